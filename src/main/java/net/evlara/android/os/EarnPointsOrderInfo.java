/*
 * An immutable pair of an order id and its message. Either may be null, because PointsPollTask
 * builds it with optString defaults of null.
 */
package net.evlara.android.os;

/** One order that earned the user points, and the text to show for it. */
public class EarnPointsOrderInfo {

	private final String orderId;
	private final String message;

	public EarnPointsOrderInfo(String orderId, String message) {
		this.orderId = orderId;
		this.message = message;
	}

	public String getOrderID() {
		return orderId;
	}

	public String getMessage() {
		return message;
	}
}
