package com.obrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.obrorio.android.storage.FileStorage;
import com.obrorio.android.support.TaskQueue;
import com.obrorio.android.views.videocontainer.VideoContainerActivity;

import com.obrorio.android.views.webcontainer.WebContainerActivity;
import com.obrorio.android.views.webcontainer.WebContainerPopupActivity;
import com.obrorio.android.webview.BrainDriver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's calls into the SDK: d_2.a(activity, key) = Obrorio.initApp, d_2.a(userId) =
 * Obrorio.setSessionId, d_2.b("onStart") = Obrorio.createEventNoInfo, e_2.a() = flush.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObrorioTest {
    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
    }

    @Test
    public void initFetchesConfigAssetsAndBrainFromTheOfferService() throws Exception {
        ObrorioSdk sdk = SdkTestSupport.initApp();
        SdkTestSupport.waitFor(() -> requested("/api/config/default/?") && requested("/api/config/app/")
                && requested("/assets/event_handler_js"));
        assertTrue(requested("/api/config/default/?sdkver=" + ObrorioSdk.getSdkVersion()));
        assertTrue(requested("/api/config/app/?app_id=YOUR_OBRORIO_APP_KEY"));
        new BrainDriver(SdkTestSupport.brain(sdk)).ready();
    }

    @Test
    public void userIdAndOnStartEventReachTheBrain() throws Exception {
        BrainDriver brain = new BrainDriver(SdkTestSupport.brain(SdkTestSupport.initApp()));
        Obrorio.setSessionId("dXNlckBleGFtcGxlLmNvbQ==");
        ObrorioEvent event = Obrorio.createEventNoInfo("onStart");
        brain.ready();
        event.flush();
        JSONObject input = brain.input(brain.awaitFlowCall());
        assertEquals("onStart", input.getJSONObject("event").getString("name"));
        assertEquals("dXNlckBleGFtcGxlLmNvbQ==", input.getJSONObject("config").getString("sid"));
        assertEquals("YOUR_OBRORIO_APP_KEY", input.getJSONObject("config").getString("app_id"));
    }

    @Test
    public void flushOpensTheWebContainerWithTheFlowUrl() throws Exception {
        BrainDriver brain = new BrainDriver(SdkTestSupport.brain(SdkTestSupport.initApp()));
        Obrorio.setSessionId("c2lk");
        ObrorioEvent event = Obrorio.createEventNoInfo("onStart");
        brain.ready();
        event.flush();
        brain.answer(brain.awaitFlowCall());
        Intent[] started = new Intent[1];
        SdkTestSupport.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WebContainerActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(SdkTestSupport.service().base() + "/wall?sid=c2lk&app_id=YOUR_OBRORIO_APP_KEY", started[0].getStringExtra("url"));
        assertEquals("wall", started[0].getStringExtra("vic"));
    }

    @Test
    public void popupFlowOpensThePopupContainer() throws Exception {
        BrainDriver brain = new BrainDriver(SdkTestSupport.brain(SdkTestSupport.initApp()));
        ObrorioEvent event = Obrorio.createEventNoInfo("onStart");
        brain.ready();
        event.flush();
        String page = SdkTestSupport.service().base() + "/wall";
        brain.answer(brain.awaitFlowCall(), new JSONObject("{\"container\":\"popup\",\"vic\":\"pop\","
                + "\"container_config\":{\"urls\":{\"flow\":{\"url\":\"" + page + "\"}}}}"));
        Intent[] started = new Intent[1];
        SdkTestSupport.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WebContainerPopupActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(page, started[0].getStringExtra("url"));
        Robolectric.buildActivity(WebContainerPopupActivity.class, started[0]).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoFlowOpensTheVideoContainerWithTheFlowVideo() throws Exception {
        ObrorioSdk sdk = SdkTestSupport.initApp();
        BrainDriver brain = new BrainDriver(SdkTestSupport.brain(sdk));
        FileStorage files = (FileStorage) SdkTestSupport.get(ObrorioSdk.class, sdk, "networkMonitor");
        String video = SdkTestSupport.service().base() + "/video";
        SdkTestSupport.waitFor(() -> files.getFile(video).length() > 0);
        ObrorioEvent event = Obrorio.createEventNoInfo("onVideo");
        brain.ready();
        event.flush();
        brain.answer(brain.awaitFlowCall());
        Intent[] started = new Intent[1];
        SdkTestSupport.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(VideoContainerActivity.class.getName(), started[0].getComponent().getClassName());
        VideoContainerActivity activity = Robolectric.buildActivity(VideoContainerActivity.class, started[0]).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(files.getFile(video).getAbsolutePath(), shadowOf((VideoView) layout.getChildAt(0)).getVideoPath());
    }

    @Test
    public void aDelayedTaskRunsOnTimeWhileTheQueueWaitsForWork() throws Exception {
        TaskQueue queue = new TaskQueue();  // the SDK's kind of queue, which nothing else posts to
        queue.startThread();
        Thread.sleep(200);  // the worker has nothing to do and waits
        CountDownLatch ran = new CountDownLatch(1);
        queue.postDelayed(ran::countDown, 100);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    private static boolean requested(String prefix) {
        try {
            return SdkTestSupport.requested(prefix);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
