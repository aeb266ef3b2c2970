/*
 * Declares the contract for a host that dispatches JSON data, keeps activity and JSON listener
 * registrations, records activity creation and destruction, and exposes a sink for pixel and video
 * events. Only activity listeners can be removed through this interface.
 */
package com.obrorio.android.support;

import android.app.Activity;

import com.obrorio.android.videocache.VideoManager;

import org.json.JSONObject;

public interface WebHost {
	public interface EventSink {
		public void fireCompletionPixel(String url);
		public void markVideoInvalid(String url);
		public void firePixelUrl(String url);
		public void openVideo(String url, String referrer, boolean useCd);
		public void fireEndcapPixel(String url, VideoManager.JsonCallback callback);
	}
	
	public interface ActivityListener {
		void onActivityCreated(Class webController);
		void onActivityDestroyed(Activity activity);		
	}

	public interface JsonListener {
		void onJson(JSONObject json);
	}
	
	public void dispatch(JSONObject data);
	public void addActivityListener(ActivityListener listener);
	public void addJsonListener(JsonListener listener);
	public void removeActivityListener(ActivityListener listener);
	public EventSink getEventSink();
	public void onActivityCreated(Class controller);
	public void onActivityDestroyed(Activity activity);
}
