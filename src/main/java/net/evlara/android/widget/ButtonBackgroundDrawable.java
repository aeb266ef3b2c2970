/*
 * The pressed state draws white at alpha 0x40 (64 of 255, about 25% opaque) over a transparent
 * default.
 */
package net.evlara.android.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/** A light shade behind the button while it is pressed. */
class ButtonBackgroundDrawable extends StateListDrawable {

	ButtonBackgroundDrawable(BitmapButton button) {
		addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.argb(0x40, 0xff, 0xff, 0xff)));
		// The empty set matches every state and the first match wins, so this entry must stay
		// after the pressed one.
		addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
	}
}
