package com.pollfish.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.views.ScreenEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PollFishTest {
    private final StringBuilder heard = new StringBuilder();
    private final PollfishSurveyReceivedListener received = new PollfishSurveyReceivedListener() {
        public void onPollfishSurveyReceived(boolean playful, int price) { heard.append("received "); }
    };
    private final PollfishSurveyNotAvailableListener notAvailable = new PollfishSurveyNotAvailableListener() {
        public void onPollfishSurveyNotAvailable() { heard.append("not available "); }
    };
    private final PollfishUserNotEligibleListener notEligible = new PollfishUserNotEligibleListener() {
        public void onUserNotEligible() { heard.append("not eligible "); }
    };

    private RelativeLayout init(Activity act, String apiKey, String user) {
        RelativeLayout container = new RelativeLayout(act);
        PollFish.customInit(act, apiKey, Position.BOTTOM_RIGHT, 5, received, notAvailable, null, null, null,
                notEligible, container, user);
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    @Test
    public void surveyPanelIsBuiltInItsContainer() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = init(act, "YOUR_POLLFISH_API_KEY", "user42");
        assertEquals("received ", heard.toString());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ScreenEvent);
        assertEquals("pollfish_user_layout", container.getTag());
    }

    @Test
    public void noKeyIsNotAvailableAndNoUserIsNotEligible() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, init(act, "", "user42").getChildCount());
        assertEquals(0, init(act, "YOUR_POLLFISH_API_KEY", "").getChildCount());
        assertEquals("not available not eligible ", heard.toString());
    }
}
