/*
 * Robolectric tests run the profile page: each opens it signed in, edits inputs or taps controls,
 * lets pending work finish with drain(), and then checks the server record through ApiClient, the
 * saved login prefs and the page's views. Dialogs and toasts are read through Robolectric shadows
 * as the latest one shown, so each check must follow directly after the action that raised it. The
 * verification tests read the code from the newest server message and type it into the entry
 * dialog's first child view. englishAgain resets the default locale after every test because the
 * language test changes it for the whole JVM.
 */
package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The MY PROFILE page: nickname, password, account verification, language, sound, push, logout. */
public class ProfileTest extends HomeScreens {
    /**
     * Set by openProfile or by a test's own openHome call; every helper that touches inputs reads
     * it.
     */
    SettingsProfileFragment profile;

    void openProfile() {
        loggedInUser();
        profile = openHome(R.string.drawer_my_profile);
    }

    @After
    public void englishAgain() {
        // Locale.setDefault is global to the JVM, so without this reset the Spanish test would
        // leave later tests reading Spanish strings.
        Locale.setDefault(Locale.US);
    }

    static String dialogText(int id) {
        // Reads from whichever dialog was shown last; if that dialog has no view with the id, the
        // cast call throws a NullPointerException.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    void changePassword(String current, String next) throws Exception {
        profile.currentPasswordInput.setText(current);
        profile.newPasswordInput.setText(next);
        // The confirm field always matches the new password, so only the current password decides
        // whether the change succeeds.
        profile.confirmPasswordInput.setText(next);
        profile.saveProfileButton.performClick();
        // Draining lets the request and its UI update finish before the caller asserts.
        drain();
    }

    @Test
    public void nicknameIsSavedOnTheServerAndShown() throws Exception {
        openProfile();
        profile.nicknameInput.setText("Neo");
        profile.saveProfileButton.performClick();
        drain();
        // The nickname must agree in three places: the server profile, the login prefs and the
        // input itself.
        assertEquals("Neo", JsonUtil.getJsonString(ApiClient.getUserProfile(app(), header()), "firstname"));
        assertEquals("Neo", loginPrefs().getString("firstname", ""));
        assertEquals("Neo", profile.nicknameInput.getText().toString());
    }

    @Test
    public void changedPasswordIsTheOneTheAppSignsInWith() throws Exception {
        openProfile();
        changePassword(password, "newpass1");
        assertEquals(profile.getString(R.string.profile_password_change_success), dialogText(R.id.error_dialog_message));
        // The stored header is rebuilt from the email and the new password, and the 200 on the
        // next call shows that the server accepts it.
        assertEquals("Basic " + Base64.encodeToString((email + ":newpass1").getBytes(), Base64.NO_WRAP), header());
        ApiClient.getUserProfile(app(), header());
        assertEquals("200", ApiClient.lastResponseCode);
    }

    @Test
    public void wrongCurrentPasswordShowsTheErrorOnItsField() throws Exception {
        openProfile();
        String before = header();
        changePassword("notmine1", "newpass1");
        assertEquals(profile.getString(R.string.error_mismatch_password), String.valueOf(profile.currentPasswordInput.getError()));
        // A rejected change leaves the stored header exactly as it was.
        assertEquals(before, header());
    }

    @Test
    public void accountIsVerifiedWithTheCodeTheServerSent() throws Exception {
        openProfile();
        assertEquals(View.VISIBLE, profile.verifyButton.getVisibility());
        profile.verifyButton.performClick();
        // On the first dialog the negative button requests a code, which the toast confirms, and
        // the positive button opens code entry, as used below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        drain();
        assertEquals("A verification code has been sent.", ShadowToast.getTextOfLatestToast());
        String message = JsonUtil.parseStringArray(ApiClient.fetchMessages(app(), header(), ""), "message")[0];
        // The text after the last space is taken as the code; if there is no space, lastIndexOf
        // gives -1, so the whole message is used.
        String code = message.substring(message.lastIndexOf(' ') + 1);

        profile.verifyButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drain();
        // The entry dialog's custom view is a ViewGroup whose child 0 is the code field.
        AlertDialog enter = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(enter).getView()).getChildAt(0)).setText(code);
        enter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drain();
        assertEquals("Your account is verified.", ShadowToast.getTextOfLatestToast());
        assertTrue(loginPrefs().getBoolean("USER_VERIFIED", false));
        // Once verified, the button is hidden.
        assertEquals(View.GONE, profile.verifyButton.getVisibility());
    }

    @Test
    public void pickedLanguageReloadsThePageInIt() throws Exception {
        openProfile();
        profile.languageButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.language_spanish).performClick();
        // Picking Spanish rebuilds the page, so page() must return a new fragment instance whose
        // label is already in Spanish.
        SettingsProfileFragment reloaded = page();
        assertNotSame(profile, reloaded);
        assertEquals("español", reloaded.languageButton.getText().toString());
        assertEquals("es", Locale.getDefault().getLanguage());
    }

    @Test
    public void soundAndPushSwitchesAreKept() throws Exception {
        openProfile();
        profile.soundSwitch.performClick();
        profile.notificationSwitch.performClick();
        // One click on each switch turns it off; the sound state is kept as "OFF" under aStatus in
        // AUDIOPREF.
        assertEquals("OFF", app().getSharedPreferences("AUDIOPREF", 0).getString("aStatus", ""));
        // Reopening the page has to restore both switches from storage, not from the old fragment.
        SettingsProfileFragment again = openHome(R.string.drawer_my_profile);
        assertFalse(again.soundSwitch.isChecked());
        assertFalse(again.notificationSwitch.isChecked());
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToIt() throws Exception {
        openProfile();
        // With no active network, saving shows the offline dialog instead of sending anything.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        profile.saveProfileButton.performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals("No internet connection", dialogText(R.id.error_dialog_message));
        offline.findViewById(R.id.ok_btn).performClick();
        // Pressing OK on that dialog starts MainActivity from home and empties the login prefs.
        assertEquals(MainActivity.class.getName(), started(home).getComponent().getClassName());
        assertTrue(loginPrefs().getAll().isEmpty());
    }

    // ---- rules and error paths

    @Test
    public void tooLongNicknameAndUnmatchedPasswordsSendNothing() throws Exception {
        openProfile();
        // "Abcdefghijk" has 11 characters and is rejected, while the two new passwords differ;
        // each error lands on its own field.
        profile.nicknameInput.setText("Abcdefghijk");
        profile.newPasswordInput.setText("newpass1");
        profile.confirmPasswordInput.setText("newpass2");
        profile.saveProfileButton.performClick();
        drain();
        assertEquals(profile.getString(R.string.error_invalid_nickname), String.valueOf(profile.nicknameInput.getError()));
        assertEquals(profile.getString(R.string.error_mismatch_password), String.valueOf(profile.confirmPasswordInput.getError()));
        // Nothing reached the server, so the first name is still "player".
        assertEquals("player", JsonUtil.getJsonString(ApiClient.getUserProfile(app(), header()), "firstname"));
    }

    @Test
    public void wrongCodeKeepsTheAccountUnverifiedAndAVerifiedOneHasNoButton() throws Exception {
        openProfile();
        // A code is requested through the API first, so that "000000" is checked against a real
        // pending code.
        ApiClient.sendVerificationToken(app(), header(), "");
        profile.verifyButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drain();
        AlertDialog enter = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(enter).getView()).getChildAt(0)).setText("000000");
        enter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drain();
        assertEquals("The verification code is invalid.", ShadowToast.getTextOfLatestToast());
        assertFalse(loginPrefs().getBoolean("USER_VERIFIED", false));

        // Setting the flag directly and reopening hides the button, which shows that its
        // visibility follows the stored flag.
        loginPrefs().edit().putBoolean("USER_VERIFIED", true).commit();
        assertEquals(View.GONE, ((SettingsProfileFragment) openHome(R.string.drawer_my_profile)).verifyButton.getVisibility());
    }

    @Test
    public void verifyingAfterAPasswordChangeKeepsTheNewLogin() throws Exception {
        openProfile();
        changePassword(password, "newpass1");
        ShadowDialog.getLatestDialog().cancel();          // back, not OK: the user stays signed in
        String changed = header();
        // The token is requested and the messages are read with the new header, which the server
        // now requires.
        ApiClient.sendVerificationToken(app(), changed, "");
        String message = JsonUtil.parseStringArray(ApiClient.fetchMessages(app(), changed, ""), "message")[0];
        profile.verifyButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drain();
        AlertDialog enter = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(enter).getView()).getChildAt(0)).setText(message.substring(message.lastIndexOf(' ') + 1));
        enter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        drain();
        assertTrue(loginPrefs().getBoolean("USER_VERIFIED", false));
        // Verifying does not rewrite the stored header, so the new password stays in use.
        assertEquals(changed, header());
    }
}
