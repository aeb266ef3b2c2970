/*
 * Exposes free-form string params kept in a ConfigStore. getKeys lists every stored key, and
 * getCustomParam reads one value, giving null when the key is absent. UrlBuilder appends each such
 * pair to the query as it is.
 */
package com.obrorio.android.session;

import com.obrorio.android.config.ConfigNode;
import com.obrorio.android.config.ConfigStore;

import java.util.Set;

import org.json.JSONObject;

/**
 * Custom params have no template, so toJson returns null.
 */
public final class CustomParams extends ConfigNode{

    public CustomParams(ConfigStore store){
        super(store);
    }

    public final Set getKeys(){
        return store.keySet();
    }
    @Override
    public final JSONObject toJson(){
        return null;
    }

    public final String getCustomParam(String key)
    {
        String value;
        synchronized(this)
        {
            // Reads under the instance lock. A missing key yields the null default.
            value = (String)store.getString(key, ((String) (null)));
        }
        return value;
    }

}
