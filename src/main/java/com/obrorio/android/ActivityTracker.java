/*
 * Implements WebHost by posting a task to the shared TaskQueue for each call except getEventSink,
 * instead of acting on the caller's thread. Lifecycle calls and listener registration become tasks
 * that read or edit the two listener lists here. dispatch wraps its JSON payload in a
 * RewardReceivedTask. The nested TrackerCallbacks, returned as the event sink, does the same for
 * pixel and video requests.
 */
package com.obrorio.android;

import android.app.Activity;

import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.support.WebHost;
import com.obrorio.android.videocache.VideoManager;

import java.util.ArrayList;

import org.json.JSONObject;

final class ActivityTracker implements WebHost {

    private final TrackerCallbacks callbacks;

    ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);

    /**
     * Raw list. ActivityCreatedTask casts each element back to WebHost.ActivityListener, so only
     * that type may be stored here.
     */
    ArrayList activityListeners = new ArrayList(); // ActivityListener
    ArrayList jsonListeners = new ArrayList(); // JsonListener

    public ActivityTracker(VideoManager obj) {
        callbacks = new TrackerCallbacks(obj);
    }

    @Override
    public final WebHost.EventSink getEventSink() {
        return callbacks;
    }

    @Override
    public final void onActivityDestroyed(Activity destroyedActivity) {
        // The tracker lock covers only the post call; the destroy handling happens later, when the
        // queue runs the task.
        synchronized (this) {
            TaskQueue.getInstance().post(new ActivityDestroyTask(this, destroyedActivity));
        }
    }

    @Override
    public final void addActivityListener(ActivityListener onActivityDestroyed) {
        TaskQueue.getInstance().post(new AddActivityListenerTask(this, onActivityDestroyed));
    }

    @Override
    public final void addJsonListener(JsonListener listener) {
        TaskQueue.getInstance().post(new AddCallbackTask(this, listener));
    }

    @Override
    public final void onActivityCreated(Class nextActivity) {
        synchronized (this) {
            TaskQueue.getInstance().post(new ActivityCreatedTask(this, nextActivity));
        }
    }

    @Override
    public final void dispatch(JSONObject data) {
        TaskQueue.getInstance().post(new RewardReceivedTask(this, data));
    }

    @Override
    public final void removeActivityListener(ActivityListener onActivityDestroyed) {
        TaskQueue.getInstance().post(new RemoveActivityListenerTask(this, onActivityDestroyed));
    }

    /**
     * Event sink handed out by getEventSink. Each method only packages its arguments into a task
     * and posts it, so the real work happens when TaskQueue runs that task.
     */
    final class TrackerCallbacks implements WebHost.EventSink {
        final VideoManager tracker;

        public TrackerCallbacks(VideoManager parent) {
            tracker = parent;
        }

        @Override
        public final void firePixelUrl(String url) {
            TaskQueue.getInstance().post(new FirePixelUrlTask(this, url));
        }

        @Override
        public final void fireEndcapPixel(String url, VideoManager.JsonCallback callback) {
            TaskQueue.getInstance().post(new FireEndcapPixelTask(this, url, callback));
        }

        @Override
        public final void openVideo(String url, String referrer, boolean useCd) {
            // DeferredEventTask later passes these three values, in this order, to
            // tracker.openVideo.
            TaskQueue.getInstance().post(new DeferredEventTask(this, url, referrer, useCd));
        }

        @Override
        public final void fireCompletionPixel(String url) {
            TaskQueue.getInstance().post(new FireCompletionPixelTask(this, url));
        }

        @Override
        public final void markVideoInvalid(String url) {
            // DeferredCallTask later forwards url to tracker.markVideoInvalid.
            TaskQueue.getInstance().post(new DeferredCallTask(this, url));
        }
    }
}
