/*
 * Holds the session id and the app id in a ConfigStore. A two-key template is returned by toJson
 * and passed to fromDefaults by copy. hasIdentity reports whether either of two JSON objects
 * carries either key.
 */
package com.obrorio.android.session;

import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each accessor synchronizes on its own instead of synchronizing the whole object.
 */
public final class IdentityParams extends ConfigNode{
    private static JSONObject template;
    static{
        template = new JSONObject();
        try{
            template.put("sid", new JSONObject());
            template.put("app_id", new JSONObject());
        }
        catch (JSONException exc){
            throw new RuntimeException(exc);
        }
    }

    public IdentityParams(ConfigStore store){
        super(store);
    }
    /**
     * For example, ({}, {"sid":"x"}) gives true, and two empty objects give false.
     */
    public static boolean hasIdentity(JSONObject obj1, JSONObject obj2){
        return obj1.has("sid") || obj1.has("app_id")
            || obj2.has("sid") || obj2.has("app_id");
    }
    @Override
    public final JSONObject toJson(){
        return template;
    }
    public final void setAppId(String value){
        synchronized (this){
            store.putString("app_id", value);
        }
    }
    public final String getAppId(){
        String val;
        synchronized (this){
            // An absent value reads as "" rather than null, so UrlBuilder always puts a string for
            // app_id.
            val = store.getString("app_id", "");
        }
        return val;
    }
    public final void setSid(String value){
        synchronized (this){
            store.putString("sid", value);
        }
    }
    public final String getSid(){
        String val;
        synchronized (this){
            // Uses the same "" default as getAppId, so an unset sid is sent as an empty value
            // rather than left out.
            val = store.getString("sid", "");
        }
        return val;
    }
    public final IdentityParams copy(){
        return new IdentityParams(store.fromDefaults(template));
    }
}
