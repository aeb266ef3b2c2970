/*
 * A clickable TextView showing "X" in white on a dark circle.
 */
package net.evlara.android.core.ads.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The round "X" laid over a corner of the wall.
 */
public class CloseButton extends TextView {

	public CloseButton(Context context) {
		super(context);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		// Alpha 0xcc (204 of 255) gives black at about 80% opacity.
		circle.setColor(Color.argb(0xcc, 0, 0, 0));
		setBackgroundDrawable(circle);
		setText("X");
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// Makes the view receive clicks. The caller sets its size and position and attaches a
		// click listener.
		setClickable(true);
	}
}
