/*
 * Every call goes through one lazily started RequestQueue. fetchJson and its two other names turn
 * a GET response into a JSONObject for a JsonCallback, sendReport issues a GET whose outcome is
 * ignored, and getConnectionType reads the active network.
 */
package com.weltaren;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

/**
 * HTTP GETs of the SDK over one Volley queue. Requests run in the background and every callback
 * arrives later on the main thread, never inside the call that made the request.
 */
public class ApiClient {

	/**
	 * onSuccess gets the parsed object; onFailure gets the VolleyError, which is an Exception.
	 */
	public interface JsonCallback {
		void onSuccess(JSONObject json);

		void onFailure(Exception e);
	}

	/**
	 * Static and created once, so every caller shares one queue and its worker threads.
	 */
	private static RequestQueue requestQueue;

	/**
	 * Responses are not cached: offers, points and settings must be fresh on every request.
	 */
	public static synchronized RequestQueue getRequestQueue() {
		// The method is synchronized, so two threads arriving at once still create and start only
		// one queue.
		if (requestQueue == null) {
			requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
			// A hand-built RequestQueue dispatches nothing until start() is called.
			requestQueue.start();
		}
		return requestQueue;
	}

	/**
	 * A body that is not a JSON object, an HTTP error or no connection all reach onFailure.
	 */
	public static void fetchJson(Context context, String url, final JsonCallback callback) {
		// A GET with a null body; JsonObjectRequest parses the response body into a JSONObject
		// before onResponse is called.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						callback.onSuccess(json);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.onFailure(error);
					}
				});
		getRequestQueue().add(request);
	}

	public static void requestJson(Context context, String url, JsonCallback callback) {
		fetchJson(context, url, callback);
	}

	public static void doGetJson(Activity activity, String url, JsonCallback callback) {
		fetchJson(activity, url, callback);
	}

	/**
	 * Fire and forget: the listener, which may be null, gets the response text; errors are
	 * dropped.
	 */
	public static void sendReport(Context context, String url, Response.Listener<String> listener) {
		getRequestQueue().add(new StringRequest(Request.Method.GET, url, listener, null));
	}

	/**
	 * "NO_CONNECTION" when no network is connected, else the network's type name, e.g. "WIFI".
	 */
	public static String getConnectionType(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, so null and a network that is
		// not yet connected both give NO_CONNECTION.
		if (info == null || !info.isConnected()) {
			return "NO_CONNECTION";
		}
		return info.getTypeName();
	}
}
