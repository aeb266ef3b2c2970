/*
 * An ImageButton showing the platform play icon. reset hides it while it keeps its space in the
 * layout, and replay does the same.
 */
package net.evlara.android.download;

import android.content.Context;
import android.widget.ImageButton;

/** Shown when a video ended; a tap puts it away. */
public class ReplayButton extends ImageButton {

	public ReplayButton(Context context) {
		super(context);
		setImageResource(android.R.drawable.ic_media_play);
	}

	public void reset() {
		setVisibility(INVISIBLE);
	}

	public void replay() {
		reset();
	}
}
