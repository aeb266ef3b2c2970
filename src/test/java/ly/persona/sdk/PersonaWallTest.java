/*
 * Checks that PersonaWall.init followed by show starts an ACTION_VIEW intent for the wall at the
 * persona.server address, carrying the app key and the user id.
 */
package ly.persona.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonaWallTest {

	@Test
	public void wallOpensForTheAppKeyAndUser() {
		System.setProperty("persona.server", "http://127.0.0.1:9");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		PersonaWall.init(activity, "key1", "user 7");
		PersonaWall.show();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The space in "user 7" must arrive encoded as "+".
		assertEquals("http://127.0.0.1:9/wall?appkey=key1&uid=user+7", intent.getDataString());
	}
}
