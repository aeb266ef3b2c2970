/*
 * Shows the appId and userId intent extras as one text line; a missing extra reads as null.
 */
package com.fyber.ads.ofw;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the SDK's offer wall screen: the wall's offers come from the offer service, which
 * is not rebuilt, so it shows the app and user it was opened for.
 */
public class OfferWallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("appId") + " / " + getIntent().getStringExtra("userId"));
		setContentView(text);
	}
}
