package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.FacebookLoginReply;
import com.nordato.R;
import com.nordato.constants.AppConstants;
import com.nordato.device.DeviceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Start, login, registration, remembered login and forgotten password, against the backend stand-in. */
public class LoginTest extends AppTest {

    @Test
    public void launcherChecksTheDeviceThenOpensLogin() {
        EmulatorCheckHomeActivity home = Robolectric.buildActivity(EmulatorCheckHomeActivity.class).setup().get();
        Intent check = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(EmulatorCheckActivity.class.getName(), check.getComponent().getClassName());

        shadowOf(home).receiveResult(check, Activity.RESULT_OK,
                new Intent().putExtra("GLInfo", "Model: Adreno (TM) 530\nVendor: Qualcomm\n"));
        assertEquals(MainActivity.class.getName(), started(home).getComponent().getClassName());
        // The CPU info here has neither a hardware nor a model name line, as on many ARM devices.
        assertEquals(" Qualcomm", DeviceInfo.getDeviceKey());
    }

    @Test
    public void newEmailRegistersAndOpensHome() throws Exception {
        final MainActivity login = open(MainActivity.class).get();
        ((EditText) login.findViewById(R.id.email_input_text)).setText("new.player@example.com");
        ((EditText) login.findViewById(R.id.password_input_text)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();

        waitFor(() -> started(login) != null && started(login).getComponent().getClassName().equals(HomePageActivity.class.getName()));
        assertTrue(loginPrefs().getString("Authorization", "").startsWith("Basic "));
        assertEquals("new.player@example.com", loginPrefs().getString("email", ""));
        assertTrue(loginPrefs().getBoolean("isAlreadyLogin", false));
        assertTrue(loginPrefs().getString(AppConstants.userIdKey, "").matches("\\d+"));
        assertNull(login.messageDialog);
        assertFalse(loginPrefs().contains("password"));
        assertTrue(ShadowLog.getLogsForTag("uniqueHeader").isEmpty());
    }

    @Test
    public void aKnownUserSignsInWithTheRightPasswordOnly() throws Exception {
        loggedInUser();
        loginPrefs().edit().clear().commit();
        final MainActivity login = open(MainActivity.class).get();
        ((EditText) login.findViewById(R.id.email_input_text)).setText(email);
        ((EditText) login.findViewById(R.id.password_input_text)).setText("not-the-password");
        login.findViewById(R.id.login_button).performClick();

        waitFor(() -> "401".equals(com.nordato.api.ApiClient.lastResponseCode));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(started(login));
        assertEquals("", loginPrefs().getString("Authorization", ""));

        ((EditText) login.findViewById(R.id.password_input_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> started(login) != null);
        assertEquals(HomePageActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals(email, loginPrefs().getString("email", ""));
        assertFalse(loginPrefs().contains("password"));
    }

    @Test
    public void facebookLoginSignsInWithTheTokenAndOpensHome() throws Exception {
        final MainActivity login = open(MainActivity.class).get();
        login.findViewById(R.id.facebook_proxy_login_button).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivity();
        assertEquals(com.facebook.FacebookActivity.class.getName(), facebook.getComponent().getClassName());

        login.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK,
                FacebookLoginReply.success("fb-token-1", login.getString(R.string.facebook_app_id), "42"));
        waitFor(() -> started(login) != null);
        assertEquals(HomePageActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("fb-token-1", app().getSharedPreferences("SHARED_PREF_DATA", 0).getString("SHARED_PREF_DETAIL", ""));
    }

    @Test
    public void emptyOrMalformedEmailShowsItsErrorOnTheField() {
        MainActivity login = open(MainActivity.class).get();
        EditText emailField = login.findViewById(R.id.email_input_text);
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.login_email_error_text), String.valueOf(emailField.getError()));

        emailField.setText("not-an-email");
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(emailField.getError());
        assertNull(started(login));
    }

    @Test
    public void rememberedLoginGoesStraightHome() {
        loggedInUser();
        MainActivity login = open(MainActivity.class).get();
        assertEquals(HomePageActivity.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordAsksForACodeThenRefusesAWrongOne() throws Exception {
        loggedInUser();
        loginPrefs().edit().clear().commit();
        MainActivity login = open(MainActivity.class).get();
        login.findViewById(R.id.forgot_password_button).performClick();
        assertEquals(ForgetPassword.class.getName(), started(login).getComponent().getClassName());

        final ForgetPassword forgot = open(ForgetPassword.class).get();
        forgot.emailInput.setText(email);
        forgot.sendButton.performClick();
        waitFor(() -> forgot.resetButton.isShown());

        forgot.tokenInput.setText("WRONG123");
        forgot.passwordInput.setText("newsecret");
        forgot.confirmInput.setText("newsecret");
        forgot.resetButton.performClick();
        waitFor(() -> forgot.messageView.getText().toString().contains("invalid"));
        assertTrue(!forgot.isFinishing());
    }
}
