/*
 * Shared base for ad request builders, holding the caller's callback, a lazily created parameter
 * map and an optional handler. Subclasses validate with checkPreconditions. A failure there, or
 * any notifyError call, posts an ErrorTask that reports the error to the callback. The task runs
 * on the handler or, if none is set, on the main-thread runner of FyberRequest. Parameter lookups
 * check this request's own map first, then the values held by FyberRequest.
 */
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;

import com.fyber.FyberRequest;
import com.fyber.utils.DeviceUtils;
import com.fyber.utils.SafeRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * The parent class of all the Ad type Request builders.
 * 
 * @param <T> The type of request to create when calling
 *            {@link AdRequest#forPlacement(String)}.
 */
public abstract class AdRequest<T> {
	
	protected RequestCallback callback;
	protected Map<String, Object> params;
	protected Handler handler;
	
	protected AdRequest(final RequestCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("callback cannot be null");
		}
		
		this.callback = callback;
	}

	/**
	 * Creates the map if needed and returns the subclass's built request. A null id is stored as
	 * null, which getParam treats as unset, so it falls back to the global value.
	 */
	public T forPlacement(final String placementId) {
		getParams().put("PLACEMENT_ID_KEY", placementId);
		return build();
	}
	
	protected abstract T build();

	protected abstract boolean isCallbackTypeValid();
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so only one error is reported;
	 * for example, a null context with an unstarted SDK reports only NULL_CONTEXT_REFERENCE.
	 * Delivery is posted, so the callback runs after this has returned false.
	 */
	protected final boolean checkPreconditions(final Context context) {
		if (context == null) {
			notifyError(FyberError.NULL_CONTEXT_REFERENCE);
			
			return false;
		}

		if (!DeviceUtils.isDeviceSupported()) {
			notifyError(FyberError.DEVICE_NOT_SUPPORTED);
			
			return false;
		}

		if (!FyberRequest.getInstance().isStarted()) {
			notifyError(FyberError.SDK_NOT_STARTED);
			
			return false;
		}

		if (!isCallbackTypeValid()) {
			notifyError(FyberError.MISMATCH_CALLBACK_TYPE);
			
			return false;
		}
		
		return true;
	}
	
	protected final void notifyError(final FyberError error) {
		runOnHandler(new ErrorTask(this, error));
	}
	
	/**
	 * A handler set on this request takes priority over the shared main-thread runner.
	 */
	protected final void runOnHandler(final SafeRunnable r) {
		if (handler != null) {
			handler.post(r);
		} else {
			FyberRequest.getInstance().mainThreadRunner.post(r);
		}
	}

	/**
	 * A key mapped to null locally counts as missing, so the global value is used instead.
	 */
	protected final Object getParam(final String key) {
		if (params != null && params.get(key) != null) {
			return params.get(key);
		}

		//lets try to fetch a general param
		return FyberRequest.getInstance().getParameter(key);
	}

	protected final Map<String, Object> getParams() {
		if (params == null) {
			params = new HashMap<String, Object>();
		}

		return params;
	}

	/**
	 * The cast checks only that the value is a HashMap; a value of any other type throws
	 * ClassCastException, and entry types are not checked.
	 */
	protected final HashMap<String, String> getMap(final String key) {
		return (HashMap<String, String>) getParam(key);
	}

	/**
	 * Returns null when neither source has the key; any other value is turned into text with
	 * toString.
	 */
	protected final String getParamString(final String key) {
		final Object param = getParam(key);

		if (param == null) {
			return null;
		}

		return param.toString();
	}

	/**
	 * A value that is not a Boolean throws ClassCastException here.
	 */
	protected final Boolean getBoolean(final String key) {
		return (Boolean) getParam(key);
	}
}
