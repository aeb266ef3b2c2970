/*
 * Runs Downloader against the offer service with a RetryPolicy allowing two retries. Each listener
 * result goes into a blocking queue that the test polls for up to ten seconds.
 */
package com.obrorio.android.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obrorio.android.SdkTestSupport;
import com.obrorio.android.config.JsonStore;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A download is tried 1 + retry_max_count times; the listener gets the body, or null at the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {
    /**
     * Capacity 4 exceeds the single result one download produces; add would throw if the queue
     * were full.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    @Test
    public void bodyIsHandedToTheListener() throws Exception {
        download("/assets/event_handler_js");
        Object body = results.poll(10, TimeUnit.SECONDS);
        // The script body begins with the word function, read here as the first token of the
        // stream.
        assertEquals("function", new Scanner((InputStream) body).next().substring(0, 8));
    }

    @Test
    public void failedTriesAreRepeatedThenReportedAsNull() throws Exception {
        download("/missing");
        // The missing path fails every try, so the listener finally gets null, stored as none.
        assertEquals("none", results.poll(10, TimeUnit.SECONDS));
        // One first try plus retry_max_count 2 gives exactly 3 requests for the path.
        assertEquals(3, SdkTestSupport.service().requests.stream().filter(r -> r.startsWith("/missing")).count());
    }

    private void download(String path) throws Exception {
        // A small initial delay with coefficient 2 keeps all three tries well inside the
        // ten-second poll.
        RetryPolicy policy = new RetryPolicy(new JsonStore(new JSONObject(
                "{\"retry_initial_delay\":0.05,\"retry_coefficient\":2,\"retry_max_count\":2}")));
        Downloader downloader = new Downloader(policy);
        // null becomes the string none because ArrayBlockingQueue rejects null elements.
        downloader.setListener((name, data) -> results.add(data == null ? "none" : data));
        downloader.start("asset", SdkTestSupport.service().base() + path, 0);
    }
}
