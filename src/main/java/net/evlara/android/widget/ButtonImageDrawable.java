/*
 * Builds the states only from the images it is given: a null pressed image adds no pressed state,
 * and a null normal image leaves no default.
 */
package net.evlara.android.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** The button's image: the pressed picture while pressed, the normal one otherwise. */
class ButtonImageDrawable extends StateListDrawable {

	ButtonImageDrawable(BitmapButton button, Drawable normal, Drawable press) {
		if (press != null) {
			addState(new int[] { android.R.attr.state_pressed }, press);
		}
		if (normal != null) {
			// Added last because the empty set matches every state, and an earlier match would
			// hide the pressed picture.
			addState(new int[0], normal);
		}
	}
}
