/*
 * Runnable that PointsNotifier posts to the main thread to show the stored message with TipToast;
 * a null context or message makes it do nothing, and errors are swallowed.
 */
package net.evlara.android.os.points.alert;

import android.content.Context;

import net.evlara.android.core.ad.widget.tip.TipToast;

public class ToastTask implements Runnable {

	private Context context;
	private String message;
	private int duration;
	private int yOffset;

	public ToastTask(Context context, String message, int duration, int yOffset) {
		this.context = context;
		this.message = message;
		this.duration = duration;
		this.yOffset = yOffset;
	}

	@Override
	public void run() {
		try {
			if (context == null) {
				return;
			}
			if (message == null) {
				return;
			}

			TipToast tipToast = new TipToast(context);
			tipToast.show(message, 0);

		} catch (Throwable t) {
		}
	}

}
