/*
 * The wall's top bar. A back button and a close button sit on either side of the title and the
 * points text. Clicks on back, close and the title are passed to the listener. The points text
 * shows the last value followed by the unit, and its initial visibility is read from PointsManager
 * at construction.
 */
package net.evlara.android.core.ads.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.evlara.android.core.ads.engine.config.BrowserConfig;
import net.evlara.android.core.ads.widget.points.PointsManager;

/**
 * The wall's top bar: back, the page title, the user's points and close.
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

	private final TitleBarListener listener;
	private final Button back;
	private final TextView title;
	private final TextView points;
	private final Button close;
	private int pointsValue;
	private CharSequence pointsUnit = "";

	public TitleBar(Activity activity, BrowserConfig.TitleStyle style, TitleBarListener listener, boolean fullScreen) {
		super(activity);
		this.listener = listener;
		// Sets the flag on the whole activity window, not just this bar, and only when full screen
		// is requested. Passing false does not clear a flag set earlier.
		if (fullScreen) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(0x1e, 0x5a, 0x9c));
		back = new Button(activity);
		back.setText("Back");
		back.setOnClickListener(this);
		addView(back);
		title = new TextView(activity);
		title.setTextColor(Color.WHITE);
		title.setSingleLine(true);
		title.setOnClickListener(this);
		// GONE rather than INVISIBLE, so a hidden title takes up no room.
		title.setVisibility(style.showTitle ? VISIBLE : GONE);
		// Width 0 with weight 1 lets the title take all width left over by the back button, points
		// and close, which pushes those to the ends.
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		points = new TextView(activity);
		points.setTextColor(Color.YELLOW);
		addView(points);
		close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(this);
		addView(close);
		// Visibility is read only once, here. Later changes reach this bar only through a call to
		// setPointsLayoutVisibility.
		setPointsLayoutVisibility(PointsManager.getInstance().getPointsLayoutVisibility());
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setPoints(int value) {
		pointsValue = value;
		// For example, 120 with unit "coins" shows "120 coins". With the default empty unit it
		// shows "120 " with a trailing space.
		points.setText(pointsValue + " " + pointsUnit);
	}

	public void setPointsUnit(CharSequence unit) {
		// A null unit becomes "", and the stored value is shown again so the text reflects the new
		// unit at once.
		pointsUnit = unit == null ? "" : unit;
		setPoints(pointsValue);
	}

	public void setPointsLayoutVisibility(int visibility) {
		points.setVisibility(visibility);
	}

	public void setTitleBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	@Override
	public void onClick(View v) {
		// Only back, close and the title trigger the listener. The points text has no click
		// listener.
		if (v == back) {
			listener.onTitleBackClicked();
		} else if (v == close) {
			listener.onCloseClicked();
		} else if (v == title) {
			listener.onTitleClicked();
		}
	}
}
