/*
 * Walks the app from launcher to home in one test. The launcher's started intent is checked rather
 * than run, and MainActivity is opened directly. A login click must start HomePageActivity, and
 * home must show points credited on the server after a pause and resume. The print helpers write
 * each screen's visible views depth first, and only when the nordato.print property is true.
 */
package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordato.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start as a person sees it: launcher, login, home. With -Dnordato.print=true it prints
 * each screen (activity, then every shown view's id and text); the README's start command does so.
 */
public class AppStartTest extends AppTest {

    @Test
    public void startLoginAndHome() throws Exception {
        EmulatorCheckHomeActivity launcher = Robolectric.buildActivity(EmulatorCheckHomeActivity.class).setup().get();
        print(launcher);
        // getNextStartedActivity removes the intent it returns, so it is read only once here.
        Intent check = shadowOf(launcher).getNextStartedActivity();
        assertEquals(EmulatorCheckActivity.class.getName(), check.getComponent().getClassName());
        say("The device check (" + check.getComponent().getShortClassName()
                + ") reads the GPU through OpenGL, which Robolectric does not render: the run goes on behind it at the login.");

        final MainActivity login = open(MainActivity.class).get();
        print(login);
        ((EditText) login.findViewById(R.id.email_input_text)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.password_input_text)).setText("secret1");
        say("Signing in as demo@example.com (new: the app registers it).");
        login.findViewById(R.id.login_button).performClick();
        // The login's result arrives after background work, so the test polls until the login
        // screen has started an activity.
        waitFor(() -> started(login) != null);
        assertEquals(HomePageActivity.class.getName(), started(login).getComponent().getClassName());

        ActivityController<HomePageActivity> screen = open(HomePageActivity.class);
        final HomePageActivity home = screen.get();
        // Home counts as ready once the stored points are no longer the default "0" or the level
        // view exists.
        waitFor(() -> !"0".equals(loginPrefs().getString("user_points", "0")) || home.findViewById(R.id.levelView) != null);
        print(home);
        assertTrue(home.getFragmentManager().findFragmentById(R.id.content_frame) instanceof OverviewFragment);

        // Points that the server credits while the user is away show when home comes back.
        backend.credit("demo@example.com", 12.5);
        // Pausing and resuming makes home fetch the balance again; the wait then looks for 12.5 in
        // points_left.
        screen.pause().resume();
        waitFor(() -> "12.5".equals(loginPrefs().getString("points_left", "")));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame rebuilds the menu
        // The title view sits in the window's decor rather than the activity's content, so it is
        // found from the decor view.
        assertEquals("12.5", ((TextView) home.getWindow().getDecorView().findViewById(R.id.action_title)).getText().toString());
    }

    static boolean printing() {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case;
        // an absent property gives false.
        return Boolean.getBoolean("nordato.print");
    }

    static void say(String line) {
        if (printing()) {
            System.out.println("\n" + line);
        }
    }

    static void print(Activity activity) {
        if (printing()) {
            // Idling first lets queued layout and posts run, so the printed tree is current.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("\n=== screen: " + activity.getClass().getSimpleName() + " ===");
            print(activity.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids above zero are looked up by name; a view without an id (-1) prints no id.
        String id = view.getId() > 0 ? idName(view) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        // A line is printed only for a view with an id name or text; a layout with neither prints
        // nothing but still recurses into its children.
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            // getResourceEntryName throws for an id with no resource entry, such as one generated
            // at run time, and that gives null.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
