/*
 * Opens from a notification: it cancels the notification with id 0, then shows the intent's title
 * and text extras in two text views.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nordato.R;

public class NotificationActivity2 extends Activity {

	String title;
	String text;

	TextView titleView;
	TextView textView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and ids resolve through com.nordato.R.
		setContentView(R.layout.notification2);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancel removes only the notification posted under id 0; one posted under any other id
		// stays shown.
		notificationManager.cancel(0);

		Intent intent = getIntent();

		title = intent.getStringExtra("title");
		text = intent.getStringExtra("text");

		titleView = (TextView) findViewById(R.id.title);
		textView = (TextView) findViewById(R.id.text);

		titleView.setText(title);
		textView.setText(text);
	}
}
