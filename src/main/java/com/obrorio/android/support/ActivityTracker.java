/*
 * Registers for the application's activity lifecycle callbacks and acts only on resume and pause,
 * each of which posts a task to the TaskQueue, so that handling happens through the queue rather
 * than inside the main-thread callback. All other callbacks are empty. Listener declares
 * foreground and background events, and addListener keeps listeners in a plain list that may only
 * be changed on the TaskQueue thread.
 */
package com.obrorio.android.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.Bundle;

import com.obrorio.android.logging.ObrorioLogger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
/**
 * Tracks state of activity for Obrorio.
 *
 */
public final class ActivityTracker implements ActivityLifecycleCallbacks {
	/**
	 * Listener of foreground/background events
	 *
	 */
	public interface Listener {
		void onForeground();
		void onBackground();
	}

	boolean firstRun = true;
	List listeners = new ArrayList();
	Runnable pendingTask;

	ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);

	/**
	 * initializes tracker (registers activity lifecycle callbacks of client app)
	 */
	public ActivityTracker(Context context) {
		((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
		logger.debug("init");
	}

	/**
	 * Returns the shared TaskQueue singleton.
	 */
	protected static TaskQueue getTracker() {
		return TaskQueue.getInstance();
	}

	/**
	 * Add listener of foreground/background events
	 */
	public final void addListener(Listener listener) {
		// listeners is an unsynchronized ArrayList, so this thread check is what keeps every add
		// on a single thread.
		TaskQueue.getInstance().checkThread();
		listeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see android.app.Application.ActivityLifecycleCallbacks#onActivityCreated(android.app.Activity, android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	/* (non-Javadoc)
	 * @see android.app.Application.ActivityLifecycleCallbacks#onActivityStarted(android.app.Activity)
	 */
	@Override
	public void onActivityStarted(Activity activity) {
	}

	/* (non-Javadoc)
	 * @see android.app.Application.ActivityLifecycleCallbacks#onActivityResumed(android.app.Activity)
	 */
	@Override
	public void onActivityResumed(Activity activity) {
		// A resume of any activity posts a task. Switching between two activities pauses the old
		// one before resuming the new one, so a PausedTask is queued ahead of the ResumedTask.
		TaskQueue.getInstance().post(new ResumedTask(this));
	}

	/* (non-Javadoc)
	 * @see android.app.Application.ActivityLifecycleCallbacks#onActivityPaused(android.app.Activity)
	 */
	@Override
	public void onActivityPaused(Activity activity) {
		TaskQueue.getInstance().post(new PausedTask(this));
	}

	/* (non-Javadoc)
	 * @see android.app.Application.ActivityLifecycleCallbacks#onActivityStopped(android.app.Activity)
	 */
	@Override
	public void onActivityStopped(Activity activity) {
	}

	/* (non-Javadoc)
	 * @see android.app.Application.ActivityLifecycleCallbacks#onActivitySaveInstanceState(android.app.Activity, android.os.Bundle)
	 */
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	/* (non-Javadoc)
	 * @see android.app.Application.ActivityLifecycleCallbacks#onActivityDestroyed(android.app.Activity)
	 */
	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
