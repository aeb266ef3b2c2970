/*
 * Works through ScriptFlowEngine's pendingWebView and readyWebView. ready() calls onReady on the
 * pending page's Android interface; after that, flow calls appear as javascript urls loaded into
 * the ready page. awaitFlowCall parses the callback id from such a url, and input reads the call's
 * parameters back through the interface. answer replies with onResult, so the engine continues as
 * if its script had computed the flow.
 */
package com.obrorio.android.webview;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obrorio.android.SdkTestSupport;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Robolectric's WebView runs no script, so this drives the brain page's "Android" interface as
 * the stand-in's event_handler_js would: ready once loaded, then answer each
 * get_current_flow_android call with the first flow of the event's config.
 */
public final class BrainDriver {
    private final ScriptFlowEngine engine;

    public BrainDriver(ScriptFlowEngine engine) {
        this.engine = engine;
    }

    /** Waits for the brain page to be built from the downloaded script and reports it ready. */
    public void ready() {
        // pendingWebView is private, so it is read by reflection until the engine has created it.
        SdkTestSupport.waitFor(() -> pending() != null);
        bridge(pending()).onReady();
    }

    /** Waits for the next flow calculation and returns its callback id. */
    public String awaitFlowCall() {
        String prefix = "javascript:get_current_flow_android(\"";
        // String.valueOf turns a null last url into the text null, which fails the prefix test
        // instead of throwing.
        SdkTestSupport.waitFor(() -> engine.readyWebView != null
                && String.valueOf(shadowOf(engine.readyWebView).getLastLoadedUrl()).startsWith(prefix));
        String url = shadowOf(engine.readyWebView).getLastLoadedUrl();
        // The id sits between the prefix and the url's last two characters.
        return url.substring(prefix.length(), url.length() - 2);
    }

    public JSONObject input(String callbackId) throws Exception {
        // getInputParams returns a JSON array whose first element is the input object holding
        // event and config.
        return new JSONArray(bridge(engine.readyWebView).getInputParams(callbackId)).getJSONObject(0);
    }

    /** Answers as the script does: {"output": first flow of config.events[event.name].flows}. */
    public void answer(String callbackId) throws Exception {
        JSONObject input = input(callbackId);
        JSONObject flows = input.getJSONObject("config").getJSONObject("events")
                .getJSONObject(input.getJSONObject("event").getString("name")).getJSONObject("flows");
        // keys().next() takes the first key the flows object yields, and throws
        // NoSuchElementException if there is none.
        answer(callbackId, flows.getJSONObject(flows.keys().next()));
    }

    /** Answers with the given flow, as a script that picked it would. */
    public void answer(String callbackId, JSONObject flow) throws Exception {
        // The flow is wrapped as output and passed as a JSON string, the form onResult takes here.
        bridge(engine.readyWebView).onResult(callbackId, new JSONObject().put("output", flow).toString());
    }

    private WebView pending() {
        try {
            Field field = ScriptFlowEngine.class.getDeclaredField("pendingWebView");
            field.setAccessible(true);
            return (WebView) field.get(engine);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ScriptFlowEngine.JsBridge bridge(WebView view) {
        return (ScriptFlowEngine.JsBridge) shadowOf(view).getJavascriptInterface("Android");
    }
}
