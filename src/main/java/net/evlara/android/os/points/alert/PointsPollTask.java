/*
 * Fetches the points response through RequestSender and HttpClientUtil and notifies the user once
 * per order. Any failure is swallowed, and PointsAlarm.cancelIfExpired runs after every poll,
 * successful or not.
 */
package net.evlara.android.os.points.alert;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import net.evlara.android.core.ad.client.request.RequestSender;
import net.evlara.android.core.ad.offer.work.task.BaseTask;
import net.evlara.android.os.EarnPointsOrderInfo;
import net.evlara.android.os.settings.ServerUrls;
import net.evlara.android.storage2.HttpClientUtil;

/**
 * One run of the points alarm: asks the offer service for the orders that earned points since the
 * last poll, tells the user of each, and stops the alarm once the poll window has passed.
 */
public class PointsPollTask extends BaseTask {

	@Override
	public void execute(Context context) {
		try {
			// RequestSender.send builds the request url, and HttpClientUtil.get fetches it; a null
			// body means there are no orders.
			String body = HttpClientUtil.get(context, RequestSender.send(context, ServerUrls.getPointsUrl(), null, 580));
			// Expects a JSON object with an orders array; a missing or non-array orders field
			// gives null, and the loop does nothing.
			JSONArray orders = body == null ? null : new JSONObject(body).optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// optString with a null default keeps absent fields null rather than empty.
				PointsNotifier.notifyEarnPoints(context,
						new EarnPointsOrderInfo(order.optString("orderId", null), order.optString("message", null)));
			}
		} catch (Throwable t) {
		}
		// Placed outside the try, so a failed poll still lets the alarm stop once its window has
		// passed.
		PointsAlarm.cancelIfExpired(context);
	}
}
