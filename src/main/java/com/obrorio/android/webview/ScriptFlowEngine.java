/*
 * Runs a downloaded JavaScript event handler in a hidden WebView and calls it synchronously from
 * the queue thread. A caller builds a JSON input string and stores it in pendingInputs under a
 * random callback id. It then posts a main-thread task that calls a JS function with that id and
 * blocks in awaitResult until JsBridge.onResult stores the reply or the wait ends. Replies are
 * parsed for config and dirty_events, which go to the FlowListener, and for output, which is
 * returned. A new WebView is built whenever the script asset changes, and it becomes readyWebView
 * once its script calls onReady.
 */
package com.obrorio.android.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obrorio.android.asset.AssetManager;
import com.obrorio.android.config.JsonEditor;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.session.ExtendedParams;
import com.obrorio.android.support.DeviceInfo;
import com.obrorio.android.support.TaskQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements flow extensions handling.
 */
public final class ScriptFlowEngine implements AssetManager.AssetListener {
	public interface FlowListener {
		void onReady();

		/**
		 * Called on successful config response
		 * @param config new config, can be null
		 * @param events new event list
		 */
		void onConfigResponse(JSONObject config, List events);
	}

	/**
	 * Joined with state, type, data and device fields, the pieces give [{"config": S, "event":
	 * {"name": "T", "info": {"info": D}}, device fields}]. Only the type is escaped, so state and
	 * data must already be valid JSON text.
	 */
	private static final String[] flowTemplate = {
		"[{\"config\":  ",
		",\"event\": {       \"name\" : ",
		",        \"info\" :{               \"info\":  ",
		"           }       }",
		"}]"
	};
	/**
	 * The state-change input is [{"config": S, device fields}].
	 */
	private static final String[] stateTemplate = {
		"[{\"config\":  ",
		"}]"
	};
	/**
	 * Stays empty until updateDeviceInfo runs; a value of five characters or fewer adds no fields
	 * to the inputs.
	 */
	private String deviceInfoJson = "";
	/**
	 * The WebView still loading the script; it becomes readyWebView only when its script calls
	 * Android.onReady.
	 */
	private WebView pendingWebView;
	WebView readyWebView;
	private volatile HashMap pendingInputs = new HashMap();
	/**
	 * Maps a callback id to the raw reply string, which may be null. It is guarded by the engine
	 * monitor and filled by storeResult.
	 */
	Map pendingResults = new HashMap();
	Handler mainHandler = new Handler(Looper.getMainLooper());
	ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
	private Context context;
	byte[] scriptBytes;
	private FlowConfig config;
	private ExtendedParams configSnapshot;
	private FlowListener listener;
	AssetManager assetsManager;

	/**
	 * Initializes engine.
	 * @param context context
	 * @param assetsManager assets manager
	 */
	public ScriptFlowEngine(Context context, AssetManager assetsManager) {
		TaskQueue.getInstance().checkThread();
		this.logger.debug("create");
		this.context = context;
		this.assetsManager = assetsManager;
		// Without an assets manager no WebView is ever built, so once a config is set every flow
		// call returns null.
		if (assetsManager == null) {
			logger.error("No assetsManager were provided, should have never happen");
			return;
		}
		assetsManager.subscribeOnAssetUpdated("event_handler_js", this);
		// An asset that already exists is loaded right away rather than waiting for the next
		// update.
		if (assetsManager.hasAsset("event_handler_js")) {
			onAssetUpdated("event_handler_js");
		}
	}

	/**
	 * Waits on the engine monitor, which is released during the wait, for the notifyAll in
	 * storeResult. It waits only if no result is stored yet, so a reply that arrived first is
	 * returned at once. The entry is removed on read, and null means either no reply or a null
	 * reply.
	 */
	private String awaitResult(String callbackId, int timeoutMs) {
		synchronized (this) {
			if (!pendingResults.containsKey(callbackId)) {
				try {
					wait(2000);
				} catch (InterruptedException e) {
					this.logger.error(e.toString());
				}
			}

			String result = (String) pendingResults.get(callbackId);
			this.logger.logValue("response size", (result != null ? result.length() : 0) + " for callback " + callbackId);
			pendingResults.remove(callbackId);
			return result;
		}
	}

	private void notifyListener(JSONObject config, List events) {
		synchronized (this) {
			TaskQueue.getInstance().checkThread();
			if (this.listener != null) {
				this.listener.onConfigResponse(config, events);
			}
		}
	}

	/**
	 * A reply containing "error" is logged and gives null. Otherwise config and dirty_events go to
	 * the listener when either is present, each event as its string form, and the output object is
	 * returned, or null when it is absent. For example, {"dirty_events":[1,"a"],"output":{}}
	 * passes events "1" and "a" with a null config and returns {}.
	 */
	private JSONObject parseResponse(String responseStr) {
		JSONObject res = null;
		if (responseStr != null) {
			try {
				res = new JSONObject(responseStr);
				if (res.has("error")) {
					this.logger.error("error: " + res.getString("error"));
					res = null;
				}

				if (res != null) {
					JSONObject config = res.optJSONObject("config");
					JSONArray dirtyEvents = res.optJSONArray("dirty_events");
					List events = new ArrayList();

					if (dirtyEvents != null) {
						for (int i = 0; i < dirtyEvents.length(); i++) {
							events.add(dirtyEvents.get(i).toString());
						}
					}

					if (config != null || dirtyEvents != null) {
						notifyListener(config, events);
					}
				}

				if (res != null) {
					res = res.optJSONObject("output");
				}
			} catch (JSONException e) {
				this.logger.logError(e);
				res = null;
			}
		}

		return res;
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initWebView() {
		synchronized (this) {
			this.logger.debug("init webview");
			this.pendingWebView = new WebView(this.context);
			this.pendingWebView.getSettings().setJavaScriptEnabled(true);
			this.pendingWebView.getSettings().setDomStorageEnabled(true);
			this.pendingWebView.setWebChromeClient(new ConsoleLogClient(this));
			this.pendingWebView.addJavascriptInterface(new JsBridge(), "Android");
			String html = "<html><head>" +
				"<script>" +
				"function ready() {" +
				"   console.log(\"ready at 2 (of 2)\");" +
				"};\n" +
				new String(scriptBytes) + "; Android.onReady();</script></head>" +
				"</html>";
			this.pendingWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
		}
	}

	/**
	 * Wakes any caller waiting in awaitResult. The ClearResultTask posted here drops the entry
	 * after 4000 ms if nobody reads it, which also covers replies that arrive after their caller
	 * has given up.
	 */
	void storeResult(String callbackId, String response) {
		synchronized (this) {
			pendingResults.put(callbackId, response);
			mainHandler.postDelayed(new ClearResultTask(this, callbackId), 4000);
			notifyAll();
		}
	}

	/**
	 * Returns null without a config or merged config. The finally block removes the input and
	 * result for this id even after a timeout; a late reply is still stored and is then cleared by
	 * ClearResultTask.
	 */
	private JSONObject fireStateChange() {
		TaskQueue tq = TaskQueue.getInstance();
		tq.checkThread();
		String inputStr = null;
		this.logger.debug("onStateChange");
		if (this.config == null) {
			this.logger.debug("config not provided");
			return null;
		}

		if (this.config.getMergedConfig() == null) {
			this.logger.debug("merged config not provided");
			return null;
		}

		String state = this.config.getMergedConfig();
		String dic = this.deviceInfoJson;
		StringBuilder sb = new StringBuilder();
		sb.append(stateTemplate[0]).append(state);
		// Device fields are spliced in by dropping the outer braces: {"osName":"x"} adds
		// ,"osName":"x" inside the object, while "" and "{}" add nothing.
		if (dic.length() > 5) {
			sb.append(',').append(dic.substring(1, dic.length() - 1));
		}
		sb.append(stateTemplate[1]);
		inputStr = sb.toString();

		// A random UUID ties the stored input, the JS call and its reply together.
		final String callbackId = UUID.randomUUID().toString();
		this.logger.logValue("callbackId", callbackId);
		this.logger.logValue("inputStr", inputStr);

		try {
			pendingInputs.put(callbackId, inputStr);
			mainHandler.post(new StateChangeTask(this, callbackId));
			String responseStr = awaitResult(callbackId, 2000);
			return parseResponse(responseStr);
		} finally {
			synchronized (this) {
				pendingInputs.remove(callbackId);
				pendingResults.remove(callbackId);
			}
		}
	}

	/**
	 * Executes the flow extension handler.
	 * @param type event type
	 * @param data event data
	 * @return response, or null
	 */
	public JSONObject calculateCurrentFlow(String type, String data) {
		// Must run on the queue thread, which it blocks while waiting for the script. For example,
		// type click and data {"x":1} give [{"config": S, "event": {"name": "click", "info":
		// {"info": {"x":1}}}}] plus any device fields.
		TaskQueue tq = TaskQueue.getInstance();
		tq.checkThread();
		String inputStr = null;
		this.logger.debug("calculateCurrentFlow " + type + " " + data);
		if (this.config == null) {
			this.logger.debug("config not provided");
			return null;
		}

		if (this.config.getMergedConfig() == null) {
			this.logger.debug("merged config not provided");
			return null;
		}

		String state = this.config.getMergedConfig();
		String dic = this.deviceInfoJson;
		StringBuilder sb = new StringBuilder();
		sb.append(flowTemplate[0]).append(state);
		sb.append(flowTemplate[1]).append("\"").append(JsonEditor.escape(type)).append("\"");
		sb.append(flowTemplate[2]).append(data);
		sb.append(flowTemplate[3]);
		if (dic.length() > 5) {
			sb.append(',').append(dic.substring(1, dic.length() - 1));
		}
		sb.append(flowTemplate[4]);
		inputStr = sb.toString();

		final String callbackId = UUID.randomUUID().toString();
		this.logger.logValue("callbackId", callbackId);
		this.logger.logValue("inputStr", inputStr);

		try {
			pendingInputs.put(callbackId, inputStr);
			mainHandler.post(new CurrentFlowTask(this, callbackId));
			String responseStr = awaitResult(callbackId, 2000);
			return parseResponse(responseStr);
		} finally {
			synchronized (this) {
				pendingInputs.remove(callbackId);
				pendingResults.remove(callbackId);
			}
		}
	}

	/**
	 * Reached on the queue thread through the task that JsBridge.onReady posts.
	 */
	protected void notifyReady() {
		synchronized (this) {
			TaskQueue.getInstance().checkThread();
			if (this.listener != null) {
				this.listener.onReady();
			}
		}
	}

	/**
	 * Sets flow extensions listener.
	 * @param listener listener
	 */
	public void setListener(FlowListener listener) {
		synchronized (this) {
			this.listener = listener;
		}
	}

	/**
	 * Updates config.
	 * @param config new config
	 * @param params used params to create config snapshot
	 */
	public void updateConfig(FlowConfig config, ExtendedParams params) {
		TaskQueue tq = TaskQueue.getInstance();
		tq.checkThread();
		// The config copy is replaced on every call, but the state-change script runs only when
		// params differ from the last snapshot, and its result is discarded.
		this.config = config.copy();
		if (this.configSnapshot == null || !this.configSnapshot.equals(params)) {
			this.configSnapshot = params.copy();
			fireStateChange();
		}
	}

	/**
	 * Updates device info.
	 * @param deviceInfo new device info
	 */
	public void updateDeviceInfo(DeviceInfo deviceInfo) {
		TaskQueue tq = TaskQueue.getInstance();
		tq.checkThread();
		JSONObject info = new JSONObject();

		// A failing put is logged, and the fields added before it are kept.
		try {
			info.put("osName", deviceInfo.getPlatform());
			info.put("sdkVersion", deviceInfo.getAppKey());
			info.put("osVersion", deviceInfo.getSdkVersion());
		} catch (JSONException e) {
			this.logger.logError(e);
		}

		this.deviceInfoJson = info.toString();
	}

	@Override
	public void onAssetUpdated(String name) {
		TaskQueue tq = TaskQueue.getInstance();
		// The asset name is not passed on; AssetUpdateTask always reads event_handler_js.
		tq.post(new AssetUpdateTask(this));
	}

	final class JsBridge {
		private JsBridge() {
		}

		@JavascriptInterface
		public String getInputParams(String callbackId) {
			synchronized (ScriptFlowEngine.this) {
				// Returns null once the calling method has finished and removed its input.
				String input = (String) pendingInputs.get(callbackId);
				return input;
			}
		}

		@JavascriptInterface
		public void onResult(String callbackId, String response) {
			logger.logValue("onResult callbackId", callbackId);
			logger.logValue("result", response);
			storeResult(callbackId, response);
		}

		@JavascriptInterface
		public void onReady() {
			final TaskQueue queue = TaskQueue.getInstance();
			synchronized (ScriptFlowEngine.this) {
				logger.debug("ready at 1 (of 2)");
				// Only one WebView is kept alive. The previous one loses its bridge and is
				// destroyed on the main thread when the new one is promoted.
				if (readyWebView != null) {
					final WebView oldWebView = readyWebView;
					mainHandler.post(new Runnable() {
						public void run() {
							oldWebView.removeJavascriptInterface("Android");
							oldWebView.destroy();
						}
					});
					readyWebView = null;
				}

				// The promoted view starts receiving CurrentFlowTask and StateChangeTask calls,
				// and listeners are told through notifyReady on the queue thread.
				readyWebView = pendingWebView;
				queue.post(new Runnable() {
					public void run() {
						notifyReady();
					}
				});
				mainHandler.post(new MainThreadReadyTask(this));
			}
		}
	}
}
