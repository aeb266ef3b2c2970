/*
 * Keeps the activity, app key and user id given to init in static fields. show builds the wall url
 * from them and hands it to whichever app handles ACTION_VIEW.
 */
package ly.persona.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import ly.persona.sdk.request.ContainerType;
import ly.persona.sdk.request.UrlBuilder;

/**
 * The offer wall: init(activity, appKey, userId) sets it up, show() opens it in the browser. The system
 * property persona.server points it at another host.
 */
public class PersonaWall {

    /**
     * Weak, so the wall never keeps a finished activity alive; once that activity is collected,
     * show does nothing until init runs again.
     */
    private static WeakReference<Activity> activity;
    private static String appKey;
    private static String userId;

    public static void init(Activity act, String key, String uid) {
        activity = new WeakReference<Activity>(act);
        appKey = key;
        userId = uid;
    }

    public static void show() {
        Activity act = activity == null ? null : activity.get();
        // Nothing happens before init, or when init was given a null key.
        if (act == null || appKey == null) {
            return;
        }
        UrlBuilder builder = new UrlBuilder(System.getProperty("persona.server", "https://wall.persona.example"),
                "/wall", ContainerType.BROWSER);
        // Insertion-ordered: appkey, then uid.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("appkey", appKey);
        params.put("uid", userId);
        builder.setParams(params);
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.buildUrl())));
    }
}
