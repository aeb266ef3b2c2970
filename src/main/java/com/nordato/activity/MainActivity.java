/*
 * Drives the sign-in screen. It checks an email and password, then in an AsyncTask sends them as a
 * Basic auth header; if that returns 404 it submits them to a registration call instead, and a
 * Facebook login result goes to the server in a third task. Each successful task writes the
 * returned profile into the "login_check" preferences and opens HomePageActivity, and a stored
 * isAlreadyLogin flag lets later launches skip this screen. Static fields carry input and status
 * from the UI thread into the background work and back to onPostExecute. On API 23 and above a
 * login starts only when all five runtime permissions are granted; otherwise dialogs either
 * request them or open the app's settings.
 */
package com.nordato.activity;

import com.nordato.R;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.Tracker;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.DeviceInfo;
import com.nordato.device.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity that is also the click listener for the email login button and the Facebook proxy
 * button; onCreate registers both with onClick, which tells them apart.
 */
public class MainActivity extends Activity implements OnClickListener {

    /**
     * Each onPostExecute checks this before showing a dialog. When get() is null or the activity
     * is finishing, the callback returns without showing anything, since a dialog cannot be shown
     * for an activity that is closing.
     */
    private final WeakReference<MainActivity> activityRef = new WeakReference<>(this);
    /**
     * Static so the trimmed values that validateInput sets on the UI thread are visible to the
     * background login and registration tasks, which build the "email:password" header from them.
     */
    private static String email = "";
    private static String password = "";
    /**
     * Set on each validation to "user " plus randomNumber(), e.g. "user 4521", and passed as the
     * user name when loginWithPasswordApi registers.
     */
    private static String generatedUserName = "";
    private static String spareText = "";
    private static String spareValue = "";
    private static String registrationExtra = "";
    /**
     * Result slot shared by doInBackground and onPostExecute of loginWithBasicAuth and
     * loginWithFacebookToken. It holds a raw response code, "TRUE" or "FALSE".
     */
    private static String loginStatus;
    /**
     * The login button sets this to true before a request starts. The Basic auth and registration
     * success paths store isAlreadyLogin only when it is true. Being a Boolean object, it is null
     * until then.
     */
    private static Boolean rememberLogin;
    /**
     * Raw body from ApiClient.registerUser, kept so onPostExecute can pull the error message out
     * of it or parse it as a JSON array.
     */
    private static String registerResponse;
    private EditText emailField;
    private EditText passwordField;
    private Button loginButton;
    Button facebookProxyButton;
    LoginButton facebookLoginButton;
    ActionBar actionBar;
    TextView forgotPasswordLink;
    /**
     * True for 3000 ms after a first back press; a second press within that window leaves the
     * screen.
     */
    boolean backPressedOnce = false;

    String lastStatus;
    Typeface boldTypeface;
    Typeface regularTypeface;
    Typeface semiboldTypeface;
    /**
     * Token string from the latest Facebook login, written by the LoginManager callback and read
     * by loginWithFacebookToken in the background.
     */
    String accessToken;
    String tag = "MainActivity";
    TextView infoText;
    Button secondaryButton;
    SharedPreferences sharedPrefsData;
    CallbackManager callbackManager;
    AccessTokenTracker accessTokenTracker;
    AccessToken currentAccessToken;
    Context appContext;
    /**
     * A compile-time constant, so onRequestPermissionsResult can use it as a switch case; it tags
     * the request made by requestPermissions.
     */
    private final int permissionRequestCode = 123;
    private final int settingsRequestCode = 124;
    /**
     * Both point at the "login_check" file. The editor is created once in onCreate and shared by
     * all three login tasks, which commit profile fields and flags through it.
     */
    public SharedPreferences loginPrefs;
    public SharedPreferences.Editor loginEditor;
    /**
     * Raw body from the Basic auth call, read again by onPostExecute to extract the server message
     * for the error dialogs.
     */
    private String basicAuthResponse;
    private String facebookLoginResponse;
    Dialog permissionDialog = null;
    Dialog settingsDialog = null;
    Dialog spareDialog = null;
    Dialog messageDialog;
    Activity activity;
    ProgressDialog progressDialog;
    SharedPreferences myPrefs;
    SharedPreferences.Editor myPrefsEditor;


    /**
     * nextInt(9901) yields 0 to 9900, so adding 100 gives 100 to 10000 inclusive; e.g. a draw of 0
     * returns 100 and a draw of 9900 returns 10000.
     */
    public static int randomNumber() {
        return (int) ((new Random().nextInt(9901)) + 100);
    }

    /**
     * Opens the home page if the user is already logged in.
     */
    private void redirectIfLoggedIn() {

        // MediationDone is reset to false in "login_check" on every call, whether or not the user
        // is sent on to the home page.
        SharedPreferences preferences = getSharedPreferences("login_check", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("MediationDone", false).commit();
        android.util.Log.d("MediationDone", "false Closed");
        // Only when the stored flag is true is HomePageActivity opened. finish() then removes this
        // screen from the back stack, so back from the home page does not return here.
        if (isAlreadyLoggedIn()) {
            Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reads the flag with false as the default, so a missing entry counts as not logged in. It
     * also reassigns loginPrefs to the same file.
     */
    private Boolean isAlreadyLoggedIn() {
        loginPrefs = getSharedPreferences("login_check", MODE_PRIVATE);
        return loginPrefs.getBoolean("isAlreadyLogin", false);
    }

    /**
     * The checks run in order and stop at the first failure, focusing that field and setting its
     * error: empty email, then an email that fails isValidEmail or is shorter than 4 characters,
     * then an empty password. The trimmed inputs and a fresh generatedUserName are stored in the
     * static fields before any check runs, so they change even when validation fails.
     */
    private Boolean validateInput() {
        generatedUserName = "user " + Integer.toString(randomNumber());
        password = (passwordField.getText()).toString().trim();
        email = (emailField.getText()).toString().trim();
        if (email.length() == 0) {
            emailField.requestFocus();
            emailField.setError(MainActivity.this.getString(R.string.login_email_error_text));
            return false;
        }
        if (!isValidEmail((emailField.getText()).toString().trim()) || email.length() < 4) {
            emailField.requestFocus();
            emailField.setError("Please enter valid email-id");
            return false;
        }
        if (password.length() == 0) {
            passwordField.requestFocus();
            passwordField.setError(MainActivity.this.getString(R.string.login_password_error_text));
            return false;
        }
        if (password.length() < 0) {
            passwordField.requestFocus();
            passwordField.setError(MainActivity.this.getString(R.string.login_password_error_text));
            DeviceInfo.showToast(activity, "Please enter valid Password");
            return false;
        }

        return true;
    }

    public boolean isValidEmail(String emailid) {
        String emailPattern = ".+@.+\\.[a-z]+";
        Pattern pattern = Pattern.compile(emailPattern);
        return pattern.matcher(emailid).matches();
    }


    /*
     * Logs in with a Basic auth header built from the entered email and password.
     * A 404 response falls back to loginWithPasswordApi().
     */

    private void loginWithBasicAuth() {
        // The network call runs in doInBackground off the UI thread. The returned string then
        // decides the branch in onPostExecute, which runs on the UI thread and may touch views and
        // dialogs.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... args) {
                // NO_WRAP keeps the Base64 text on a single line, as a header value needs; DEFAULT
                // would add line breaks and a trailing newline.
                String login = email + ":" + password;
                String base64login;
                try {
                    base64login = Base64.encodeToString(login.getBytes("UTF-8"), Base64.NO_WRAP);
                    String header = "Basic " + base64login;
                    basicAuthResponse = ApiClient.getUserProfile(appContext, header);

                    // The status comes from ApiClient.lastResponseCode, not from the body. "404"
                    // is kept as is so onPostExecute can fall back to registration, "200" stores
                    // the profile, and any other code becomes "FALSE".
                    loginStatus = ApiClient.lastResponseCode;
                    if (loginStatus.equals("404")) {
                        // Falls back to loginWithPasswordApi() from onPostExecute.
                    } else if (loginStatus.equalsIgnoreCase("200")) {
                        // Each profile field is read from the JSON body and stored under the same
                        // key in "login_check", together with the full Authorization header,
                        // before the verified flag is written.
                        String referral_code = JsonUtil.getJsonString(basicAuthResponse, "referral_code");
                        String user_points = JsonUtil.getJsonString(basicAuthResponse, "user_points");
                        String level_1_points = JsonUtil.getJsonString(basicAuthResponse, "level_1_points");
                        String level_2_points = JsonUtil.getJsonString(basicAuthResponse, "level_2_points");
                        String userFirstName = JsonUtil.getJsonString(basicAuthResponse, "firstname");
                        String userMiddleName = JsonUtil.getJsonString(basicAuthResponse, "middlename");
                        String userLastName = JsonUtil.getJsonString(basicAuthResponse, "lastname");
                        String userEmail = JsonUtil.getJsonString(basicAuthResponse, "email");
                        String points_left = JsonUtil.getJsonString(basicAuthResponse, "points_left");
                        String verified_at = JsonUtil.getJsonString(basicAuthResponse, "verified_at");
                        String ref_user_points = JsonUtil.getJsonString(basicAuthResponse, "ref_user_points");
                        String user_id = JsonUtil.getJsonString(basicAuthResponse, AppConstants.userIdKey);
                        loginEditor.putString("referral_code", referral_code);
                        loginEditor.putString("points_left", points_left);
                        loginEditor.putString("user_points", user_points);
                        loginEditor.putString("level_1_points", level_1_points);
                        loginEditor.putString("level_2_points", level_2_points);
                        loginEditor.putString("Authorization", header);
                        loginEditor.putString("firstname", userFirstName);
                        loginEditor.putString("middlename", userMiddleName);
                        loginEditor.putString("lastname", userLastName);
                        loginEditor.putString("email", userEmail);
                        loginEditor.putString("ref_user_points", ref_user_points);
                        loginEditor.putString(AppConstants.userIdKey, user_id);
                        loginEditor.commit();
                        // USER_VERIFIED is false only when verified_at is the text "null", in any
                        // case; any other value, including an empty string, counts as verified. If
                        // verified_at is a Java null, this line throws, and the generic catch
                        // turns the result into "FALSE" after the fields above were already
                        // committed.
                        if (verified_at.equalsIgnoreCase("null")) {
                            loginEditor.putBoolean("USER_VERIFIED", false).commit();
                        } else {
                            loginEditor.putBoolean("USER_VERIFIED", true).commit();
                        }
                    } else {
                        loginStatus = "FALSE";
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (NumberFormatException nfe) {
                    loginStatus = ApiClient.lastResponseCode;
                    nfe.printStackTrace();
                } catch (Exception e) {
                    // Any other failure becomes "FALSE", which sends onPostExecute to the error
                    // branch.
                    loginStatus = "FALSE";
                    e.printStackTrace();
                }
                return loginStatus;
            }

            @Override
            protected void onPostExecute(String result) {

                // Returning before the progress dialog is dismissed keeps the spinner visible
                // while loginWithPasswordApi runs; that task dismisses it.
                if ("404".equals(result)) {
                    loginWithPasswordApi();
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }

                // Success here means the result is neither "FALSE" nor "404". In practice that is
                // "200", or the raw code set in the NumberFormatException catch.
                if (!result.equalsIgnoreCase("FALSE") && !loginStatus.equalsIgnoreCase("404")) {
                    // Only when rememberLogin is set does the next launch skip this screen through
                    // isAlreadyLoggedIn.
                    if (rememberLogin) {
                        loginEditor.putBoolean("isAlreadyLogin", true).commit();
                    }
                    Intent intentSocial = new Intent(MainActivity.this, HomePageActivity.class);
                    startActivity(intentSocial);
                    finish();

                } else {
                    // The failure dialog is chosen by the last response code. "406" shows the
                    // server message with a button leading to the store page, "0" shows the
                    // no-connection text, and any other code shows the server message. Each dialog
                    // is skipped when its message condition fails or the activity is finishing.
                    String responseCode = ApiClient.lastResponseCode;
                    if (responseCode.equalsIgnoreCase("406")) {
                        String message = JsonUtil.getJsonString(basicAuthResponse, AppConstants.messageKey);

                        if (message != null && !message.equals("")) {
                            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                                return;
                            } else {
                                showUpdateDialog(message, getString(R.string.login_error));
                            }
                        }

                    } else if (responseCode.equalsIgnoreCase("0")) {
                        String message = JsonUtil.getJsonString(basicAuthResponse, AppConstants.messageKey);
                        // For code "0" the no-connection dialog appears only when the message is
                        // an empty string; a null message shows nothing.
                        if (message != null && message.equals("")) {
                            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                                return;
                            } else {
                                showMessageDialog(getString(R.string.no_internet_connection_error), getString(R.string.login_error));
                            }
                        }
                    } else {
                        String message = JsonUtil.getJsonString(basicAuthResponse, AppConstants.messageKey);
                        // A null or empty message leaves the user on the form with no dialog, only
                        // the dismissed spinner.
                        if (message != null && !message.equals("")) {
                            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                                return;
                            } else {
                                showMessageDialog(message, getString(R.string.login_error));
                            }
                        }
                    }

                }
            }
        }.execute(null, null, null);
    }

    /*
     * Called when the Basic auth request returns 404: submits the entered
     * credentials through ApiClient.registerUser.
     */

    private void loginWithPasswordApi() {
        // Builds the header the same way as loginWithBasicAuth, but the call registers with the
        // generated user name, the password given twice, registrationExtra and the flag "yes".
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... args) {
                String login = email + ":" + password;
                String base64login;
                try {
                    base64login = Base64.encodeToString(login.getBytes("UTF-8"), Base64.NO_WRAP);
                    String header = "Basic " + base64login;
                    registerResponse = ApiClient.registerUser(appContext, header, generatedUserName, email, password, password, registrationExtra, "yes");
                    lastStatus = ApiClient.lastResponseCode;
                    // On "200" the same profile keys as the Basic auth path are stored, so both
                    // paths leave the same entries in "login_check", Authorization included.
                    if (lastStatus.equalsIgnoreCase("200")) {
                        String referral_code = JsonUtil.getJsonString(registerResponse, "referral_code");
                        String user_points = JsonUtil.getJsonString(registerResponse, "user_points");
                        String level_1_points = JsonUtil.getJsonString(registerResponse, "level_1_points");
                        String level_2_points = JsonUtil.getJsonString(registerResponse, "level_2_points");
                        String userFirstName = JsonUtil.getJsonString(registerResponse, "firstname");
                        String userMiddleName = JsonUtil.getJsonString(registerResponse, "middlename");
                        String userLastName = JsonUtil.getJsonString(registerResponse, "lastname");
                        String userEmail = JsonUtil.getJsonString(registerResponse, "email");
                        String points_left = JsonUtil.getJsonString(registerResponse, "points_left");
                        String verified_at = JsonUtil.getJsonString(registerResponse, "verified_at");
                        String ref_user_points = JsonUtil.getJsonString(registerResponse, "ref_user_points");
                        String user_id = JsonUtil.getJsonString(registerResponse, AppConstants.userIdKey);
                        loginEditor.putString("referral_code", referral_code);
                        loginEditor.putString("points_left", points_left);
                        loginEditor.putString("user_points", user_points);
                        loginEditor.putString("level_1_points", level_1_points);
                        loginEditor.putString("level_2_points", level_2_points);
                        loginEditor.putString("Authorization", header);
                        loginEditor.putString("firstname", userFirstName);
                        loginEditor.putString("middlename", userMiddleName);
                        loginEditor.putString("lastname", userLastName);
                        loginEditor.putString("email", userEmail);
                        loginEditor.putString("ref_user_points", ref_user_points);
                        loginEditor.putString(AppConstants.userIdKey, user_id);
                        loginEditor.commit();
                        if (verified_at.equalsIgnoreCase("null")) {
                            loginEditor.putBoolean("USER_VERIFIED", false).commit();
                        } else {
                            loginEditor.putBoolean("USER_VERIFIED", true).commit();
                        }

                    } else {
                        lastStatus = "FALSE";
                    }
                } catch (Exception e) {
                    lastStatus = "FALSE";
                    e.printStackTrace();
                }
                return lastStatus;
            }

            @Override
            protected void onPostExecute(String result) {
                // The code is read before the dialog is dismissed and is used only by the failure
                // branches below.
                String responseCode = ApiClient.lastResponseCode;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }
                // Any result other than "FALSE" counts as success. With rememberLogin set, the
                // next launch goes straight to the home page.
                if (!result.equalsIgnoreCase("FALSE")) {
                    if (rememberLogin) {
                        loginEditor.putBoolean("isAlreadyLogin", true).commit();
                    }
                    Intent intentSocial = new Intent(MainActivity.this, HomePageActivity.class);
                    startActivity(intentSocial);
                } else {
                    // The failure branches are tried in order. A non-empty server message is shown
                    // first. Otherwise code "0" with an empty message shows the no-connection
                    // text, code "400" shows the message field, and for anything else the body is
                    // parsed as a JSON array and its first element is shown.
                    String message = JsonUtil.getJsonString(registerResponse, AppConstants.messageKey);

                    if (message != null && !message.equals("")) {
                        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                            showMessageDialog(message, getString(R.string.login_error));
                        }
                    } else if (responseCode.equalsIgnoreCase("0")) {
                        if (message != null && message.equals("")) {
                            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                                return;
                            } else {
                                showMessageDialog(getString(R.string.no_internet_connection_error), getString(R.string.login_error));
                            }
                        }
                    } else if (responseCode.equalsIgnoreCase("400")
                            && activityRef.get() != null && !activityRef.get().isFinishing()) {
                        String emailResponse = JsonUtil.getJsonString(registerResponse, AppConstants.messageKey);
                        showMessageDialog(emailResponse, getString(R.string.login_error));
                    } else {
                        try {
                            // A body such as ["Some error"] shows "Some error". A body that is not
                            // a JSON array lands in the catch, which shows the generic error text.
                            JSONArray jsonArr = new JSONArray(registerResponse);
                            String response = jsonArr.getString(0);
                            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                                return;
                            } else {
                                showMessageDialog(response, getString(R.string.password_replacement_credentials));
                            }
                        } catch (JSONException e) {
                            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                                showMessageDialog(getString(R.string.something_went_wrong), getString(R.string.login_error));
                            }
                            e.printStackTrace();
                        }

                    }

                }
            }

        }.execute(null, null, null);
    }

    /*
     * Sends the Facebook access token to the server. On success the user's
     * details are stored and the home page is opened.
     */
    private void loginWithFacebookToken() {
        // Runs the server side of the Facebook login started by the LoginManager callback in
        // onCreate. It reads the accessToken field, so that field must be set before execute() is
        // called.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(Void... args) {

                String fbToken = accessToken;
                Log.d("AccessToken :: ", "received");
                try {
                    facebookLoginResponse = ApiClient.loginWithFacebook(appContext, fbToken);

                    loginStatus = ApiClient.lastResponseCode;
                    // Only "200" counts as success and is rewritten to "TRUE"; every other code,
                    // and any exception, ends as "FALSE".
                    if (loginStatus.equalsIgnoreCase("200")) {

                        loginStatus = "TRUE";
                        String referral_code = JsonUtil.getJsonString(facebookLoginResponse, "referral_code");
                        String user_points = JsonUtil.getJsonString(facebookLoginResponse, "user_points");
                        String level_1_points = JsonUtil.getJsonString(facebookLoginResponse, "level_1_points");
                        String level_2_points = JsonUtil.getJsonString(facebookLoginResponse, "level_2_points");
                        String userFirstName = JsonUtil.getJsonString(facebookLoginResponse, "firstname");
                        String userMiddleName = JsonUtil.getJsonString(facebookLoginResponse, "middlename");
                        String userLastName = JsonUtil.getJsonString(facebookLoginResponse, "lastname");
                        String userEmail = JsonUtil.getJsonString(facebookLoginResponse, "email");
                        String points_left = JsonUtil.getJsonString(facebookLoginResponse, "points_left");
                        String verified_at = JsonUtil.getJsonString(facebookLoginResponse, "verified_at");
                        String ref_user_points = JsonUtil.getJsonString(facebookLoginResponse, "ref_user_points");
                        String user_id = JsonUtil.getJsonString(facebookLoginResponse, AppConstants.userIdKey);
                        // Unlike the password paths, no Authorization header is stored here. The
                        // Facebook token is kept under SHARED_PREF_DETAIL, and verified_at is also
                        // stored as text next to the USER_VERIFIED flag.
                        loginEditor.putString("referral_code", referral_code);
                        loginEditor.putString("user_points", user_points);
                        loginEditor.putString("level_1_points", level_1_points);
                        loginEditor.putString("level_2_points", level_2_points);
                        loginEditor.putString("firstname", userFirstName);
                        loginEditor.putString("middlename", userMiddleName);
                        loginEditor.putString("lastname", userLastName);
                        loginEditor.putString("SHARED_PREF_DETAIL", fbToken);
                        loginEditor.putString("email", userEmail);
                        loginEditor.putString("points_left", points_left);
                        loginEditor.putString("verified_at", verified_at);
                        loginEditor.putString("ref_user_points", ref_user_points);
                        loginEditor.putString(AppConstants.userIdKey, user_id);
                        loginEditor.commit();
                        // The token is also written under the same key to the separate
                        // "SHARED_PREF_DATA" file, through the application context.
                        sharedPrefsData = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", android.content.Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sharedPrefsData.edit();
                        ed.putString("SHARED_PREF_DETAIL", accessToken);
                        ed.commit();
                        if (verified_at.equalsIgnoreCase("null")) {
                            loginEditor.putBoolean("USER_VERIFIED", false).commit();
                        } else {
                            loginEditor.putBoolean("USER_VERIFIED", true).commit();
                        }
                    } else {
                        loginStatus = "FALSE";
                    }

                } catch (NumberFormatException nfe) {
                    loginStatus = "FALSE";
                    nfe.printStackTrace();
                } catch (Exception e) {

                    loginStatus = "FALSE";
                    e.printStackTrace();
                }
                return loginStatus;
            }

            @Override
            protected void onPostExecute(String result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A Facebook login sets isAlreadyLogin without checking rememberLogin, so after it
                // succeeds the next launch skips this screen.
                if (!result.equalsIgnoreCase("FALSE")) {
                    loginEditor.putBoolean("isAlreadyLogin", true).commit();
                    Intent intentSocial = new Intent(MainActivity.this, HomePageActivity.class);
                    startActivity(intentSocial);
                    finish();
                } else {
                    String responseCode = ApiClient.lastResponseCode;
                    // Error handling follows loginWithBasicAuth: "406" offers the store page, "0"
                    // with an empty message shows the no-connection text, and other codes show a
                    // non-empty server message.
                    if (responseCode.equalsIgnoreCase("406")) {

                        String message = JsonUtil.getJsonString(facebookLoginResponse, AppConstants.messageKey);
                        if (message != null && !message.equals("")) {

                            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                                return;
                            } else {
                                showUpdateDialog(message, getString(R.string.login_error));
                            }
                        }

                    } else {
                        String message = JsonUtil.getJsonString(facebookLoginResponse, AppConstants.messageKey);
                        if (responseCode.equalsIgnoreCase("0")) {

                            if (message != null && message.equals("")) {

                                if (activityRef.get() == null || activityRef.get().isFinishing()) {
                                    return;
                                } else {
                                    showMessageDialog(getString(R.string.no_internet_connection_error), getString(R.string.login_error));
                                }
                            }
                        } else {

                            if (message != null && !message.equals("")) {
                                if (activityRef.get() == null || activityRef.get().isFinishing()) {
                                    return;
                                } else {
                                    showMessageDialog(message, getString(R.string.login_error));
                                }

                            }
                        }
                    }
                }
            }

        }.execute(null, null, null);
    }

    /*Requests the permissions the app needs*/
    private void requestPermissions() {
        // The order of this array matters, because onRequestPermissionsResult checks grantResults
        // indices 0 to 4 against these five permissions in this order.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.GET_ACCOUNTS, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

    }

    /*Open Apps Permission Setting Screen*/
    private void openAppSettings() {
        // The package: URI opens this app's details page in system settings, where the user can
        // turn on denied permissions by hand; onStart checks again when the user comes back.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + appContext.getPackageName());
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /*
     * Display message on the screen when value of response is not SUCCESS
     */
    public void showMessageDialog(String message, String title) {

        // The dialog is kept in a field so the button's listener can dismiss it after restarting
        // the activity.
        messageDialog = new Dialog(this);

        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setContentView(R.layout.fragment_dialog_update);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleText = (TextView) messageDialog.findViewById(R.id.update_title);
        TextView textMessage = (TextView) messageDialog.findViewById(R.id.update_text);
        titleText.setText(title);
        textMessage.setText(message);
        Button btnOkay = (Button) messageDialog.findViewById(R.id.update_okay);

        // The button restarts this activity from its own intent with transitions and animation
        // turned off, so the screen is rebuilt from its layout. The dialog is then dismissed to
        // release its window.
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(0, 0);
                getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /*
     * Shows a message whose button opens the app's store page.
     */
    public void showUpdateDialog(String message, String title) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dialog_update);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleText = (TextView) dialog.findViewById(R.id.update_title);
        TextView textMessage = (TextView) dialog.findViewById(R.id.update_text);
        titleText.setText(title);
        textMessage.setText(message);
        Button btnUpdate = (Button) dialog.findViewById(R.id.update_okay);
        btnUpdate.setText(R.string.update_button);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(0, 0);
                getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                String url = "market://details?id=org.example.mobile";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
     * Returns true if any required permission is not granted
     */
    public boolean isAnyPermissionMissing() {
        // Returns true when at least one of the five permissions is not granted, the opposite of
        // allPermissionsGranted. Example: four granted and GET_ACCOUNTS denied gives true.
        int hasPhoneStatePermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE);
        int hasFineLocationPermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int hasAccountPermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.GET_ACCOUNTS);
        int hasWriteExternalStorage = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasPhoneStatePermission == PackageManager.PERMISSION_GRANTED && hasFineLocationPermission == PackageManager.PERMISSION_GRANTED && hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED && hasAccountPermission == PackageManager.PERMISSION_GRANTED && hasWriteExternalStorage == PackageManager.PERMISSION_GRANTED) {

            return false;
        }

        return true;
    }

    /*
     * Check all Permission permission granted or not
     */
    public boolean allPermissionsGranted() {
        // Returns true only when all five permissions asked for by requestPermissions are granted.
        // On API 23 and above, the login paths start only in that case.
        int hasPhoneStatePermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE);
        int hasFineLocationPermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int hasAccountPermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.GET_ACCOUNTS);
        int hasWriteExternalStorage = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasPhoneStatePermission == PackageManager.PERMISSION_GRANTED && hasFineLocationPermission == PackageManager.PERMISSION_GRANTED && hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED && hasAccountPermission == PackageManager.PERMISSION_GRANTED && hasWriteExternalStorage == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            return false;

        }

    }

    /*
     * Returns true if none of the required permissions is granted
     */
    public boolean allPermissionsDenied() {
        // Returns true only when none of the five is granted. Together with isAnyPermissionMissing
        // it picks the dialog: with none granted, showPermissionDialog appears; with a partial
        // grant, such as only the two location permissions, showSettingsDialog appears.
        int hasPhoneStatePermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE);
        int hasFineLocationPermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int hasAccountPermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.GET_ACCOUNTS);
        int hasWriteExternalStorage = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasPhoneStatePermission != PackageManager.PERMISSION_GRANTED && hasFineLocationPermission != PackageManager.PERMISSION_GRANTED && hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED && hasAccountPermission != PackageManager.PERMISSION_GRANTED && hasWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    /*
     *Open popup for permission Required.
     */
    public void showPermissionDialog() {

        // Not cancelable, so back or an outside tap cannot close it. The only way out is the
        // continue button, which dismisses it and asks for the permissions again. The field lets
        // onRequestPermissionsResult and onDestroy reach it.
        permissionDialog = new Dialog(this);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setContentView(R.layout.fragment_dialog_permission);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionDialog.setCancelable(false);
        TextView titleText = (TextView) permissionDialog.findViewById(R.id.permission_title);
        TextView textMessage = (TextView) permissionDialog.findViewById(R.id.permission_text);
        Button continueButton = (Button) permissionDialog.findViewById(R.id.permission_continue);
        String permission_message = MainActivity.this.getString(R.string.permission_message);
        textMessage.setText(Html.fromHtml(permission_message));
        titleText.setTypeface(boldTypeface);
        textMessage.setTypeface(regularTypeface);
        continueButton.setTypeface(regularTypeface);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                permissionDialog.dismiss();
                requestPermissions();
            }
        });
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /*
     * Open Popup for setting Required
     */

    public void showSettingsDialog() {

        // Same layout and text as the permission dialog, but the button, relabelled with
        // setting_message, sends the user to the app's settings page instead of the system prompt.
        settingsDialog = new Dialog(this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(R.layout.fragment_dialog_permission);
        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        settingsDialog.setCancelable(false);
        TextView titleText = (TextView) settingsDialog.findViewById(R.id.permission_title);
        TextView textMessage = (TextView) settingsDialog.findViewById(R.id.permission_text);
        Button continueButton = (Button) settingsDialog.findViewById(R.id.permission_continue);
        String permission_message = MainActivity.this.getString(R.string.permission_message);
        textMessage.setText(Html.fromHtml(permission_message));
        titleText.setTypeface(boldTypeface);
        textMessage.setTypeface(regularTypeface);
        continueButton.setTypeface(regularTypeface);
        continueButton.setText(MainActivity.this.getString(R.string.setting_message));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                settingsDialog.dismiss();
                openAppSettings();
            }
        });
        if (!settingsDialog.isShowing()) {
            settingsDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding the result to the Facebook CallbackManager is what delivers the login outcome
        // to the FacebookCallback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast and sets the flag. A second press at 2 s leaves
        // the screen, while a press at 4 s finds the flag cleared and shows the toast again.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.back_press_alert), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;


                }
            }, 3000);
        }
    }

    @Override
    public void onClick(View v) {
        // Only Button views are handled, and only while a network is available. The analytics
        // event at the end is sent for every click.
        if (v instanceof Button) {

            if (DeviceInfo.isNetworkAvailable(activity)) {
                if (v.getId() == R.id.login_button) {
                    if(validateInput()){
                        // rememberLogin is set before the request starts, so a success branch
                        // stores isAlreadyLogin.
                        rememberLogin = true;
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setMessage("Signing In");
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        // Below API 23 permissions are granted at install, so the login runs at
                        // once. From 23 on it runs only when all five are granted, and otherwise
                        // the permission or settings dialog below is shown instead.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (allPermissionsGranted()) {
                                loginWithBasicAuth();

                            }


                        } else {
                            if (Build.VERSION.SDK_INT < 23) {
                                loginWithBasicAuth();

                            }

                        }
                        if (Build.VERSION.SDK_INT >= 23) {

                            if (allPermissionsDenied()) {
                                showPermissionDialog();
                            } else if (isAnyPermissionMissing()) {
                                showSettingsDialog();
                            }
                        }
                    }
                } else if (v == facebookProxyButton) {
                    // The styled proxy button forwards its click to the SDK's LoginButton, which
                    // starts the Facebook login; its result arrives through onActivityResult and
                    // the registered callback.
                    facebookLoginButton.performClick();
                }

            } else {
                showMessageDialog("No internet connection.", getString(R.string.password_replacement_credentials));
            }
            if (!DeviceInfo.isNetworkAvailable(activity)) {
                showMessageDialog("No internet connection.", getString(R.string.password_replacement_credentials));


            }
        }
        // Every click sends the same login event through Globals, whatever the outcome above.
        Globals.getInstance();
        Globals.sendEvent("logininfo", "Login", "loginsend event example");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Facebook SDK is initialised before setContentView, so the LoginButton in the layout
        // can be inflated and used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        System.out.println("Main Activity Man!!!");
        appContext = getApplicationContext();
        // The application object is cast to Globals to get its app tracker, which then records a
        // screen view for this activity.
        Tracker t = ((Globals) this.getApplication()).getTracker(Globals.TrackerType.APP_TRACKER);
        t.setScreenName("MainActivity");
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());



        /*Call Method To redirect to Homepage*/
        redirectIfLoggedIn();

        // The preference key "English" holds the chosen language name, not a flag. An empty value
        // leaves the locale untouched and skips the commit.
        myPrefs = getSharedPreferences("MyPrefe", MODE_PRIVATE);
        myPrefsEditor = myPrefs.edit();
        String language =  myPrefs.getString("English", "");
        // The locale is set before setContentView, so the layout and strings load in the chosen
        // language. Each recognised name maps to a code (en, es, ru or pt) and is written back
        // unchanged. Any other stored name falls back to the device's display language, with
        // English used when that is none of the other three.
        if(!language.isEmpty()){
            if(language.equalsIgnoreCase("English")){
                myPrefsEditor.putString("English", "English");
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }else if(language.equalsIgnoreCase("espa\u00f1ol")){
                myPrefsEditor.putString("English", "espa\u00f1ol");
                Locale locale = new Locale("es");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }else if(language.equalsIgnoreCase("\u0420\u0443\u0441\u0441\u043a\u0438\u0439")){
                myPrefsEditor.putString("English", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439");
                Locale locale = new Locale("ru");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }else if(language.equalsIgnoreCase("portugu\u00eas")){
                myPrefsEditor.putString("English", "portugu\u00eas");
                Locale locale = new Locale("pt");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }else{
                String  currentLocale = Locale.getDefault().getDisplayLanguage();
                Log.d("LOCALE",currentLocale);
                if(currentLocale.equalsIgnoreCase("espa\u00f1ol")) {
                    Locale locale = new Locale("es");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                }
                else if(currentLocale.equalsIgnoreCase("\u0420\u0443\u0441\u0441\u043a\u0438\u0439")) {
                    Locale locale = new Locale("ru");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                }
                else if(currentLocale.equalsIgnoreCase("portugu\u00eas")) {
                    Locale locale = new Locale("pt");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                }
                else {
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                }
            }
            // The commit runs only when a language was stored, and it rewrites the same value.
            myPrefsEditor.commit();
        }

        setContentView(R.layout.activity_main);

        // The fonts are loaded once here and reused by the dialogs, so showPermissionDialog and
        // showSettingsDialog rely on onCreate having run first.
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
        semiboldTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Semibold.ttf");

        /*
        * This is facebook callback manager*/
        callbackManager = CallbackManager.Factory.create();

        facebookLoginButton = (LoginButton) findViewById(R.id.facebook_login_button);
        facebookProxyButton = (Button) findViewById(R.id.facebook_proxy_login_button);

        String facebookProxyText = MainActivity.this.getString(R.string.facebook_login_button_text);
        facebookProxyButton.setText(Html.fromHtml(facebookProxyText));
        facebookProxyButton.setTypeface(semiboldTypeface);
        // The Facebook login asks for the email and public profile read permissions.
        facebookLoginButton.setReadPermissions("email", "public_profile");
        activity = this;
        actionBar = getActionBar();
        actionBar.hide();

        /*
         * Preferences holding the logged-in user's details.
         */
        loginPrefs = getSharedPreferences("login_check", MODE_PRIVATE);
        // The same "login_check" file that isAlreadyLoggedIn reads. The editor is shared by every
        // login task that stores the profile.
        loginEditor = loginPrefs.edit();
        infoText = (TextView) findViewById(R.id.need_helb_textview);
        infoText.setTypeface(regularTypeface);

        emailField = (EditText) findViewById(R.id.email_input_text);
        passwordField = (EditText) findViewById(R.id.password_input_text);

        if (emailField != null)
            emailField.setTypeface(regularTypeface);
        if (passwordField != null)
            passwordField.setTypeface(regularTypeface);

        loginButton = (Button) findViewById(R.id.login_button);
        String log = MainActivity.this.getString(R.string.sign_in);
        loginButton.setText(Html.fromHtml(log));
        loginButton.setTypeface(semiboldTypeface);

        forgotPasswordLink = (TextView) findViewById(R.id.forgot_password_button);


        // Logs the Facebook key hash of the app's signing certificates.
        try {
            // The package name is a fixed string. If no such package is installed, the exception
            // is caught and nothing is logged. Each signing certificate is hashed with SHA and
            // logged in Base64.
            PackageInfo info = getPackageManager().getPackageInfo("org.example.mobile", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("Again KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


            // Registered on the LoginManager singleton that the LoginButton uses, so this callback
            // gets the LoginButton's result once onActivityResult forwards it.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    // The local variable shadows the field, so the token string is written through
                    // MainActivity.this. An empty token skips the server login and shows no
                    // spinner.
                    MainActivity.this.accessToken = accessToken.getToken();
                    if(!MainActivity.this.accessToken.isEmpty()) {
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setMessage(getResources().getString(R.string.saving_data));
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        // Same permission gating as the email login: below API 23 the server login
                        // runs at once, and from 23 on only when all five permissions are granted,
                        // with a dialog otherwise.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (allPermissionsGranted()) {
                                loginWithFacebookToken();

                            }

                        } else {
                            if (Build.VERSION.SDK_INT < 23) {
                                loginWithFacebookToken();

                            }

                        }
                        if (Build.VERSION.SDK_INT >= 23) {

                            if (allPermissionsDenied()) {
                                showPermissionDialog();
                            } else if (isAnyPermissionMissing()) {
                                showSettingsDialog();
                            }
                        }
                    }
                    AccessToken.getCurrentAccessToken();
                    // The tracker's change handler is empty. It is kept in a field so onDestroy
                    // can stop it.
                    accessTokenTracker = new AccessTokenTracker() {
                        @Override
                        protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {}
                    };
                    currentAccessToken = AccessToken.getCurrentAccessToken();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    // Errors are only logged and a cancelled login does nothing, so the user stays
                    // on the form.
                    Log.e("FB Error", error.getMessage());

                }

        });


        // The help link opens a dialog built from activity_need_help, whose okay view only
        // dismisses it. A new dialog is built on each tap.
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open Popup
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_need_help);
                dialog.show();
                TextView title = (TextView) dialog.findViewById(R.id.title);
                TextView info = (TextView) dialog.findViewById(R.id.information);
                title.setTypeface(semiboldTypeface);
                info.setTypeface(regularTypeface);
                TextView acceptButton = (TextView) dialog.findViewById(R.id.okay);
                acceptButton.setTypeface(semiboldTypeface);
                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });

        // onClick on login button will verify entered data and launch Home
        // screen
        if (loginButton != null) {
            // Both buttons go to this activity's onClick, which tells the login button by id and
            // the proxy button by reference.
            loginButton.setOnClickListener(this);
        }

        if (facebookProxyButton != null) {
            facebookProxyButton.setOnClickListener(this);
        }

        // Forgot-password opens ForgetPassword on top of this screen without finishing it.
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open forgetpassword screen
                Intent intentForgot = new Intent(MainActivity.this, ForgetPassword.class);
                startActivity(intentForgot);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the token tracker and dismisses dialogs still attached to this window. The
        // permission and settings fields are also cleared.
        if (accessTokenTracker != null)
            accessTokenTracker.stopTracking();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (settingsDialog != null) {
            settingsDialog.dismiss();
            settingsDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The spinner is dismissed whenever the screen pauses, so a login still running finishes
        // without it. onPause and onResume also pair the Facebook app-events deactivate and
        // activate calls.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        AppEventsLogger.deactivateApp(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:

                // grantResults follows the permission order in requestPermissions. An empty array,
                // as when the request is interrupted, goes to the else branch. When all five are
                // granted the permission dialog is cancelled; otherwise a full denial shows it
                // again and a partial grant shows the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED) {

                    permissionDialog.cancel();

                } else {
                    if (allPermissionsDenied()) {
                        showPermissionDialog();
                    } else {
                        showSettingsDialog();
                    }
                }

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app active for Facebook app events; onPause records the matching deactivation.
        AppEventsLogger.activateApp(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records a screen view each time the activity starts, in addition to the one sent from
        // onCreate.
        Tracker t = ((Globals) this.getApplication()).getTracker(Globals.TrackerType.APP_TRACKER);
        t.setScreenName("MainActivity");
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());


        // Runs each time the screen becomes visible, including after the user returns from the
        // settings page, so the dialogs reappear until every permission is granted.
        if (Build.VERSION.SDK_INT >= 23) {

            if (allPermissionsDenied()) {
                showPermissionDialog();
            } else if (isAnyPermissionMissing()) {
                showSettingsDialog();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A touch that reaches the activity hides the soft keyboard of the focused view. Returning
        // true marks the event as consumed.
        InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            localInputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        return true;
    }


}
