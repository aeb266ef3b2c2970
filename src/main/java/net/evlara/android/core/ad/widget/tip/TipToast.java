/*
 * Shows a short text message as an Android Toast.
 */
package net.evlara.android.core.ad.widget.tip;

import android.content.Context;
import android.widget.Toast;

public class TipToast {

	private final Context context;

	public TipToast(Context context) {
		this.context = context;
	}

	/** duration: 0 short, otherwise long. */
	public void show(String message, int duration) {
		// Only 0 maps to LENGTH_SHORT. Any other value, such as 1 or 5000, gives LENGTH_LONG, so
		// the argument is not a time in milliseconds.
		Toast.makeText(context, message, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}
}
