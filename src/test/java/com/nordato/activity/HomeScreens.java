/*
 * Base for the home page tests. Before each test it gives the device an Android id and media info.
 * It opens HomePageActivity on a drawer row and reads the fragment shown in content_frame, and
 * drain lets queued AsyncTask work and the results it posts finish.
 */
package com.nordato.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.nordato.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** What the home page tests share: a device with an Android id and sounds, the home screen on a drawer row. */
public abstract class HomeScreens extends AppTest {
    HomePageActivity home;

    @Before
    public void device() {
        // A device's id; the app reads it through Settings.System, which Android hands on to Secure.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07be865");
        Settings.System.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07be865");
        // Every media source reports a 100 ms duration and no preparation delay, so the sounds the
        // screens play can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Opens the home screen on the drawer row with the given title, as the "open_fragment" extra does. */
    <T extends Fragment> T openHome(int title) {
        // The row is the title's index in DRAWER_TITLES, passed as a string. A title missing from
        // the array runs the loop past its end and throws.
        int row = 0;
        while (HomePageActivity.DRAWER_TITLES[row] != title) row++;
        home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent().putExtra("open_fragment", String.valueOf(row))).setup().get();
        return page();
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T page() {
        // Idles the main looper first, so pending fragment transactions are committed before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits until the background tasks started so far have run, then runs what they posted. */
    static void drain() throws Exception {
        // A marker queued on the serial executor runs only after the tasks queued before it.
        // Waiting up to 20 seconds for it and then idling runs their posted results, and three
        // rounds also cover tasks started by those results.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> mark = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(mark);
            mark.get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    String header() {
        return loginPrefs().getString("Authorization", "");
    }
}
