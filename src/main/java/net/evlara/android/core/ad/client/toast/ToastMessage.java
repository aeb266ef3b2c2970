/*
 * Holds a toast's text, which ToastManager shows, plus an order id.
 */
package net.evlara.android.core.ad.client.toast;

public class ToastMessage {

	private String orderId;
	private String message;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	String getMessage() {
		return message;
	}
}
