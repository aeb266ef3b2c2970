/*
 * Robolectric tests drive the VeldaVex SDK through init, the offer wall and its images, offer
 * clicks, the click history with its missing-credit form, video offers and the credit poll. They
 * run against the backend, host and heard fields inherited from VeldaVexTestBase. Each test acts
 * through real views or the intents they start. It then checks both the screen and what the
 * backend recorded in its requests, clicks, reports and events lists. Asynchronous work is waited
 * for with await on a condition, and the main looper is idled by hand where work is posted to it.
 */
package com.veldavex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.veldavex.sdk.sdk.VeldaVexSdkManager;
import com.veldavex.sdk.ui.activity.MissingActivity;
import com.veldavex.sdk.ui.activity.UserInfoActivity;
import com.veldavex.sdk.ui.activity.VeldaVexWallActivity;
import com.veldavex.sdk.ui.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import stub.veldavex.VeldaVexBackend;

public class VeldaVexWallTest extends VeldaVexTestBase {

    @Test
    public void initChecksTheAppWithTheBackend() {
        // The first initSdks runs with the base class's credentials and must add exactly one
        // entry, "init", before the secret key is replaced.
        VeldaVexSdkManager.getInstance().initSdks(host);
        await(() -> heard.size() == 1);
        VeldaVexSdk.getInstance().init("app1", "wrong", "user1");
        // With the secret "wrong", the second run must add the failure text as the second entry,
        // so the order of heard is init first, then failure.
        VeldaVexSdkManager.getInstance().initSdks(host);
        await(() -> heard.size() == 2);
        assertEquals(Arrays.asList("init", "fail: Invalid app id, secret key or user id"), heard);
        // Only the good first init is looked for; contains is used because the backend's request
        // list also holds other calls.
        assertTrue(backend.requests.contains("/api/app_init?platform=mobile&secretkey=secret1&appid=app1&monetization_tool=1"));
    }

    @Test
    public void wallOpensWithItsOffersAndTheirImages() {
        VeldaVexWallActivity wall = openWall();
        // openWall comes from the base class; the wall's first reported event must be "opened".
        assertEquals("opened", heard.get(0));
        assertEquals("Earn Coins", ((TextView) wall.findViewById(R.id.header_title)).getText().toString());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.user_info_btn).getVisibility());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.content_view).getVisibility());
        View row = row(wall, 0);
        assertEquals("Offer one", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("100", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        ImageView image = row.findViewById(R.id.image);
        // The row image loads asynchronously, so the test waits for a drawable before checking
        // that the backend served /image/1.png.
        await(() -> image.getDrawable() != null);
        assertTrue(backend.requests.contains("/image/1.png"));
        wall.findViewById(R.id.header_close_btn).performClick();
        // Running the queued main-looper tasks lets the close click's work finish before
        // isFinishing and the last heard entry are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wall.isFinishing());
        assertEquals("closed", heard.get(heard.size() - 1));
    }

    @Test
    public void tappingAnOfferOpensItsUrlAndTheClickIsRecorded() throws Exception {
        row(openWall(), 0).performClick();
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri url = browser.getData();
        assertEquals("1", url.getQueryParameter("offer_id"));
        assertEquals("user1", url.getQueryParameter("USER_ID"));
        // Only presence is checked for gaid, since its value depends on the device.
        assertFalse(url.getQueryParameter("gaid").isEmpty());
        // Fetching the click URL sends it to the backend; the body is read fully so the request
        // completes before the single recorded click for user1 is checked.
        try (InputStream page = new URL(url.toString()).openStream()) {
            page.readAllBytes();
        }
        assertEquals(1, backend.clicks.size());
        assertEquals("user1", backend.clicks.get(0).userId);
    }

    @Test
    public void clickHistoryOffersMissingCreditOnlyForOlderClicks() {
        long now = new Date().getTime();
        // Two clicks on offer 1: one 2 h old (2 * 3,600,000 = 7,200,000 ms) and one 60,000 ms (one
        // minute) old.
        VeldaVexBackend.Click old = backend.addClick("user1", 1, now - 2 * 3600_000);
        backend.addClick("user1", 1, now - 60_000);
        openWall().findViewById(R.id.user_info_btn).performClick();
        UserInfoActivity info = next(UserInfoActivity.class);
        ListView list = info.findViewById(R.id.offer_list);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Your Coins", ((TextView) info.findViewById(R.id.header_title)).getText().toString());
        // Row 0 must be the one-minute-old click with its missing_btn invisible; row 1 is the
        // two-hour-old one, the only one that offers the missing-credit button.
        assertEquals(View.INVISIBLE, row(info, 0).findViewById(R.id.missing_btn).getVisibility());
        View older = row(info, 1);
        assertEquals("100 Coins", ((TextView) older.findViewById(R.id.amount)).getText().toString());
        older.findViewById(R.id.missing_btn).performClick();
        Intent missing = nextIntent();
        assertEquals(MissingActivity.class.getName(), missing.getComponent().getClassName());
        // The form is tied to the older click through its secToken, passed as the
        // "bundle_sec_token" extra.
        assertEquals(old.secToken, missing.getStringExtra("bundle_sec_token"));
    }

    @Test
    public void missingCreditIsReportedWithAPictureAndNeedsAnEmail() throws Exception {
        // The click is one hour (3,600,000 ms) old; initSdks runs before MissingActivity.launch
        // because the form is opened directly, not through the wall.
        VeldaVexBackend.Click click = backend.addClick("user1", 1, new Date().getTime() - 3600_000);
        VeldaVexSdkManager.getInstance().initSdks(host);
        MissingActivity.launch(host, "Coins", 1, "Offer one", click.secToken);
        MissingActivity form = next(MissingActivity.class);
        // The read permission is granted so that the form can read the picked picture file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.png");
        try (InputStream in = new URL(backend.url("/image/7.png")).openStream()) {
            Files.write(picture.toPath(), in.readAllBytes());
        }
        form.findViewById(R.id.select_photo_btn).performClick();
        // The photo picker the button started is answered by hand with RESULT_OK and a file Uri
        // for the cached picture.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        LinearLayout attached = form.findViewById(R.id.attached_images_layout);
        await(() -> attached.getChildCount() == 1);
        ((EditText) form.findViewById(R.id.description)).setText("Installed it, got nothing");
        View submit = form.findViewById(R.id.submit);
        // A description alone is not enough: submit stays disabled without an email, and "me@"
        // still counts as invalid; only the full address enables it.
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.email)).setText("me@");
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.email)).setText("me@example.com");
        assertTrue(submit.isEnabled());
        Thread.sleep(500); // taps closer than 450 ms to the last one are refused
        submit.performClick();
        await(form::isFinishing);
        assertEquals("Thank you, we will look into it", ShadowToast.getTextOfLatestToast());
        // The report must carry the email, the click's secToken under "username", and a photo
        // count of "1".
        Map<String, String> report = backend.reports.get(0);
        assertEquals("me@example.com", report.get("email"));
        assertEquals(click.secToken, report.get("username"));
        assertEquals("1", report.get("photos"));
    }

    @Test
    public void videoOfferPlaysThenOpensTheOfferAndLogsTheEnd() throws Exception {
        // A second offer with a video URL is added, which puts it in row 1 of the wall.
        backend.addOffer(2, "Video offer", 50, backend.url("/video/2.mp4"), false);
        row(openWall(), 1).performClick();
        VideoActivity video = next(VideoActivity.class);
        assertEquals("Video offer", ((TextView) video.findViewById(R.id.name)).getText().toString());
        // The VideoView plays nothing under Robolectric, so its completion listener is called
        // directly with a null player.
        shadowOf((VideoView) video.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, video.findViewById(R.id.installLayout).getVisibility());
        video.findViewById(R.id.installLayout).performClick();
        Uri url = nextIntent().getData();
        assertEquals("2", url.getQueryParameter("offer_id"));
        // The offer link opened after the video carries playVideo=0, and the video screen
        // finishes.
        assertEquals("0", url.getQueryParameter("playVideo"));
        assertTrue(video.isFinishing());
        // The finish_video event for offer 2 reaches the backend asynchronously.
        await(() -> backend.events.size() == 1);
        assertEquals("finish_video", backend.events.get(0).get("event_name"));
        assertEquals("2", backend.events.get(0).get("offer_id"));
    }

    @Test
    public void creditsArePolledEveryThreeMinutesOnce() throws Exception {
        VeldaVexSdkManager.getInstance().initSdks(host);
        // Init runs twice on purpose: each call adds an entry to heard, but the credit poll must
        // still be started only once.
        VeldaVexSdkManager.getInstance().initSdks(host);
        await(() -> heard.size() == 2);
        backend.addClick("user1", 1, new Date().getTime());
        backend.complete("user1", 1);
        // Earlier entries are cleared so that only poll results are counted below.
        heard.clear();
        // Advancing 180 s (three minutes) of looper time triggers one poll, which finds the
        // 100-coin completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        await(() -> heard.size() == 1);
        // The sleep and idle give a second poll, if two were running, time to report; the list
        // must still hold a single entry.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("credited 100.0 of 100.0"), heard);
        // The next three-minute poll reports 0.0 credited out of the same 100.0 total, so a
        // completion is credited once only.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        await(() -> heard.size() == 2);
        assertEquals("credited 0.0 of 100.0", heard.get(1));
    }
}
