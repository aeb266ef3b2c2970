/*
 * A horizontal bar of three equally wide buttons. Each click is routed to the matching
 * NavigationBarListener method by comparing the clicked view with the stored buttons.
 */
package net.evlara.android.core.ads.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The wall's bottom bar: back, forward and stop.
 */
public class NavigationBar extends LinearLayout implements View.OnClickListener {

	private final NavigationBarListener listener;
	private final Button back;
	private final Button forward;
	private final Button stop;

	public NavigationBar(Context context, NavigationBarListener listener) {
		super(context);
		this.listener = listener;
		setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
		back = addButton(context, "Back");
		forward = addButton(context, "Forward");
		stop = addButton(context, "Stop");
		// Back and forward start disabled. The owner must call setBackEnable and setForwardEnable
		// as the WebView's history changes, while stop is always enabled.
		setBackEnable(false);
		setForwardEnable(false);
	}

	private Button addButton(Context context, String text) {
		Button b = new Button(context);
		b.setText(text);
		b.setOnClickListener(this);
		// Width 0 with weight 1 shares the bar's width equally among the buttons, whatever their
		// labels.
		addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return b;
	}

	public void setBackEnable(boolean enabled) {
		back.setEnabled(enabled);
	}

	public void setForwardEnable(boolean enabled) {
		forward.setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		// Compares by reference, so only the three buttons built here trigger the listener.
		if (v == back) {
			listener.onBackClicked();
		} else if (v == forward) {
			listener.onForwardClicked();
		} else if (v == stop) {
			listener.onStopClicked();
		}
	}
}
