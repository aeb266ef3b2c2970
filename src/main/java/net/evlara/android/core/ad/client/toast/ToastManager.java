/*
 * Keeps one ToastManager per application context, which puts each message's text onto the main
 * thread as a long toast.
 */
package net.evlara.android.core.ad.client.toast;

import android.content.Context;
import android.widget.Toast;

import net.evlara.android.util2.MainThreadHandler;

/**
 * Shows points messages while the app is in the background, on the main thread.
 */
public class ToastManager {

	private static ToastManager instance;

	private final Context context;

	private ToastManager(Context context) {
		// Keeps the application context, so a toast can still show after an activity is gone.
		this.context = context.getApplicationContext();
	}

	public static synchronized ToastManager getInstance(Context context) {
		// one per application
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ToastManager(context);
		}
		return instance;
	}

	public void show(final ToastMessage message) {
		// A message without text is dropped before anything is posted.
		if (message.getMessage() == null) {
			return;
		}
		// The toast is always made on the main thread, whatever thread calls show.
		MainThreadHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}
}
