/*
 * Checks that Asset reads url and url_info both from a nested url object and from flat keys, and
 * that the flat form still yields ttl as an Integer.
 */
package com.obrorio.android.asset;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obrorio.android.config.JsonStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An asset's url comes either as an url object or flat beside ttl, as the SDK itself writes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetTest {
    @Test
    public void urlObjectAndFlatUrlAreBothRead() throws Exception {
        Asset nested = new Asset(new JsonStore(new JSONObject("{\"url\":{\"url\":\"http://h/a\",\"url_info\":[\"sid\"]},\"ttl\":5}")));
        assertEquals("http://h/a", nested.getUrlConfig().getUrl());
        // url_info lists one key, so exactly one url info is read.
        assertEquals(1, nested.getUrlConfig().getUrlInfos().length);
        Asset flat = new Asset(new JsonStore(new JSONObject("{\"url\":\"http://h/b\",\"url_info\":[\"sid\"],\"ttl\":5}")));
        assertEquals("http://h/b", flat.getUrlConfig().getUrl());
        // Integer.valueOf keeps assertEquals on its Object overload, matching getTtl's boxed
        // result.
        assertEquals(Integer.valueOf(5), flat.getTtl());
    }
}
