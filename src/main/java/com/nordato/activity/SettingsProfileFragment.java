/*
 * Backs an account settings screen: it edits the nickname, changes the password, verifies the
 * account by emailed code, and keeps the sound, push-notification and UI-language choices.
 * onCreateView binds the views and loads the toggles and language from three preference files;
 * onActivityCreated then loads the stored credentials, and onResume shows or hides the verify
 * button from the stored verified flag. The save and verify buttons share onClick, which runs each
 * server request on an AsyncTask through ApiClient, reads ApiClient.lastResponseCode for the
 * status, and writes results back to the "login_check" preferences. Choosing a language saves it,
 * switches the resource locale and swaps in a fresh instance of this fragment so every label
 * reloads. The static fields carry input and credentials between the UI thread, the background
 * tasks and later instances.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.DeviceInfo;
import com.nordato.device.JsonUtil;

import java.util.Locale;

/**
 * Registered in onActivityCreated as the click listener of both the save and the verify button, so
 * both clicks arrive in the same onClick.
 */
public class SettingsProfileFragment extends Fragment implements OnClickListener {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay,
     * and state must not be passed through constructors.
     */
    public SettingsProfileFragment() {
    }

    // UI elements
    TextView headerLabel, nicknameLabel, confirmLabel, passwordLabel,
            nameLabel, emailLabel, emailView, languageLabel;

    /**
     * Wrappers around the password rows; onCreateView hides them when a profile detail string is
     * stored.
     */
    View nameSection, passwordSection, confirmSection;

    EditText nicknameInput, currentPasswordInput,
            newPasswordInput, confirmPasswordInput;

    Button saveProfileButton;

    Button verifyButton;

    Button languageButton;

    Typeface boldFont, regularFont, semiboldFont;

    // Data variables
    private static String nickname, currentPassword, newPassword,
            confirmPassword, authToken, email, savedPassword;

    /**
     * profileDetail comes from "SHARED_PREF_DETAIL" with an empty default. When it is non-empty,
     * the password rows are hidden, the password step of onClick is skipped, and it is sent along
     * with the profile update. The two message fields are written on a background thread and read
     * in onPostExecute.
     */
    String profileDetail, verificationMessage, responseMessage;

    /**
     * Static, so it keeps its value across instances; onResume reloads it from "USER_VERIFIED" and
     * a successful verification sets it to true.
     */
    public static boolean userVerified;

    // Others
    SharedPreferences loginPrefs, settingsPrefs, audioPrefs;
    /**
     * loginEditor always edits "login_check". prefsEditor is reassigned to whichever file a
     * handler is writing, either the audio file or "MyPrefe", so it must be re-fetched before each
     * write, as the handlers do.
     */
    SharedPreferences.Editor loginEditor, prefsEditor;
    /**
     * Kept so the language listener can reach the fragment manager and resources through a stable
     * reference while it replaces this fragment.
     */
    Activity hostActivity;
    /**
     * Created only when a request starts and dismissed in onPostExecute, onPause and onDestroy;
     * the null and isShowing checks cover the times when none was ever shown.
     */
    ProgressDialog profileProgress, passwordProgress;
    SwitchButton soundSwitch, notificationSwitch;
    /**
     * Name of the preference file holding the sound setting under the key "aStatus".
     */
    final String audioPrefName = "AUDIOPREF";
    /**
     * Either "ON" or "OFF" once onCreateView has run, because any other stored value is rewritten
     * to "ON".
     */
    String audioStatus;
    RadioGroup languageGroup;

    /**
     * Stores the host so it is known before onCreateView, which refreshes it again from
     * getActivity().
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    /**
     * Inflates the layout, binds every view, and restores the sound, language and notification
     * controls from their preferences before any listener is attached. It also opens "login_check"
     * and "MyPrefe", which the later lifecycle methods and handlers use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        hostActivity = getActivity();
        View v = inflater.inflate(R.layout.fragment_account, viewGroup, false);

        // Sends a screen-view hit for this screen to the app's analytics tracker each time the
        // view is created.
        Tracker t = ((Globals) getActivity().getApplication()).getTracker(Globals.TrackerType.APP_TRACKER);
        t.setScreenName("Profile");
        t.send(new HitBuilders.ScreenViewBuilder().build());


        SharedPreferences prefs = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
        // An empty value here is what keeps the password rows visible and enables the password
        // change in onClick.
        profileDetail = prefs.getString("SHARED_PREF_DETAIL", "");

        // Set fonts
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
        semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");

        headerLabel = (TextView) v.findViewById(R.id.header_label);
        nicknameLabel = (TextView) v.findViewById(R.id.nick_label);
        confirmLabel = (TextView) v.findViewById(R.id.confirm_label);
        passwordLabel = (TextView) v.findViewById(R.id.password_label);
        nameLabel = (TextView) v.findViewById(R.id.name_label);
        emailLabel = (TextView) v.findViewById(R.id.email_label);
        nameSection = v.findViewById(R.id.name_section);
        passwordSection = v.findViewById(R.id.password_section);
        confirmSection = v.findViewById(R.id.confirm_section);
        nicknameInput = (EditText) v.findViewById(R.id.nick_input);
        currentPasswordInput = (EditText) v.findViewById(R.id.current_password_input);
        newPasswordInput = (EditText) v.findViewById(R.id.new_password_input);
        confirmPasswordInput = (EditText) v.findViewById(R.id.confirm_password_input);
        saveProfileButton = (Button) v.findViewById(R.id.btn_save_changes);
        emailView = (TextView) v.findViewById(R.id.email_label_id);
        verifyButton = (Button) v.findViewById(R.id.verify_btn);
        // The verify button starts hidden; onResume shows it while the account is unverified.
        verifyButton.setVisibility(View.GONE);
        TextView tvSound = (TextView) v.findViewById(R.id.tv_sound);
        tvSound.setTypeface(regularFont);
        soundSwitch = (SwitchButton) v.findViewById(R.id.toggle_sound);
        audioPrefs = getActivity().getSharedPreferences(audioPrefName, 0);
        audioStatus = audioPrefs.getString("aStatus", "ON"); //By default audiostatus is set to ON
        // The switch is set before its listener is attached, so restoring the saved state writes
        // nothing and shows no toast. A missing key reads as "ON"; any other unexpected value is
        // treated as "ON" and stored back as "ON".
        if (audioStatus.equals("ON")) {
            soundSwitch.setChecked(true);
        } else if (audioStatus.equals("OFF")) {
            soundSwitch.setChecked(false);
        } else {
            soundSwitch.setChecked(true);
            prefsEditor = audioPrefs.edit();
            prefsEditor.putString("aStatus", "ON");
            prefsEditor.apply();
        }

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The switch state is read rather than the callback argument; both give the same
                // value here. Each change is written with apply, which saves in the background and
                // does not block the UI thread.
                if (soundSwitch.isChecked()) {
                    prefsEditor = audioPrefs.edit();
                    prefsEditor.putString("aStatus", "ON");
                    prefsEditor.apply();
                    Toast.makeText(getActivity(), "Sound Enabled", Toast.LENGTH_SHORT).show();
                } else {
                    prefsEditor = audioPrefs.edit();
                    prefsEditor.putString("aStatus", "OFF");
                    prefsEditor.apply();
                    Toast.makeText(getActivity(), "Sound Disabled", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //language
        languageButton = (Button) v.findViewById(R.id.language_button);
        // "MyPrefe" holds two settings: the chosen language name under the key "English" and the
        // push-notification flag under "appnotify".
        settingsPrefs = getActivity().getSharedPreferences("MyPrefe", 0);
        prefsEditor = settingsPrefs.edit();
        loginPrefs = getActivity().getSharedPreferences("login_check", 0);
        loginEditor = loginPrefs.edit();
        String defaultLocale = Locale.getDefault().getDisplayLanguage();
        Log.d("Settings LOCALE::", defaultLocale);
        // The key "English" stores the chosen language's display name, not a flag; an empty string
        // means nothing has been chosen. For example, a stored "português" puts "português" on the
        // button, and any value outside the three named ones falls through to "Русский".
        String value = settingsPrefs.getString("English", "");
        Log.d("outside oncreate view:", value);
        if (!value.isEmpty()) {
            if (value.equalsIgnoreCase("English")) {
                languageButton.setText("English");
            } else if (value.equalsIgnoreCase("español")) {
                languageButton.setText("español");
            } else if (value.equalsIgnoreCase("português")) {
                languageButton.setText("português");
            } else {
                languageButton.setText("Русский");

            }
        } else {
            // With no saved choice, the label follows the device language. getDisplayLanguage
            // names the language in the default locale's own language, so a Spanish device gives
            // "español", while a French device gives "français" and lands in the final branch.
            String LanguageCode = Locale.getDefault().getDisplayLanguage();
            Log.d("LOCALE", LanguageCode);
            if (LanguageCode.equalsIgnoreCase("español")) {
                languageButton.setText("español");

            } else if (LanguageCode.equalsIgnoreCase("English")) {
                languageButton.setText("English");
            } else if (LanguageCode.equalsIgnoreCase("português")) {
                languageButton.setText("português");
            } else {
                languageButton.setText("Русский");

            }

        }

        // Opens a custom language dialog. A choice takes effect the moment a radio button is
        // checked, not when the dialog's button is pressed.
        languageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                //custom dialog
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_language_dialog);
                languageLabel = (TextView) dialog.findViewById(R.id.language_label);
                RadioButton englishradio = (RadioButton) dialog.findViewById(R.id.language_english);
                final RadioButton spanishradio = (RadioButton) dialog.findViewById(R.id.language_spanish);
                final RadioButton rusradio = (RadioButton) dialog.findViewById(R.id.language_rus);
                final RadioButton bulradio = (RadioButton) dialog.findViewById(R.id.language_bulg);
                Button ok = (Button) dialog.findViewById(R.id.language_save);
                // if button is clicked, close the custom dialog
                ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // The current choice is marked by swapping background drawables (rg_checked
                // against rg) rather than by checking a radio button. That way, tapping any option
                // still fires onCheckedChanged.
                String radiovalue = settingsPrefs.getString("English", "");
                if (!radiovalue.isEmpty()) {
                    if (radiovalue.equalsIgnoreCase("English")) {
                        englishradio.setBackgroundResource(R.drawable.rg_checked);
                        spanishradio.setBackgroundResource(R.drawable.rg);
                        rusradio.setBackgroundResource(R.drawable.rg);
                        bulradio.setBackgroundResource(R.drawable.rg);

                    } else if (radiovalue.equalsIgnoreCase("español")) {
                        spanishradio.setBackgroundResource(R.drawable.rg_checked);
                        englishradio.setBackgroundResource(R.drawable.rg);
                        rusradio.setBackgroundResource(R.drawable.rg);
                        bulradio.setBackgroundResource(R.drawable.rg);
                    } else if (radiovalue.equalsIgnoreCase("português")) {
                        bulradio.setBackgroundResource(R.drawable.rg_checked);
                        englishradio.setBackgroundResource(R.drawable.rg);
                        rusradio.setBackgroundResource(R.drawable.rg);
                        spanishradio.setBackgroundResource(R.drawable.rg);
                    } else {
                        rusradio.setBackgroundResource(R.drawable.rg_checked);
                        englishradio.setBackgroundResource(R.drawable.rg);
                        spanishradio.setBackgroundResource(R.drawable.rg);
                        bulradio.setBackgroundResource(R.drawable.rg);
                    }


                } else {

                    // When no language is saved, opening the dialog also applies the device
                    // language's locale right away without saving it. Only views inflated
                    // afterwards pick up the new strings.
                    String LanguageCode = Locale.getDefault().getDisplayLanguage();
                    Log.d("LOCALE", LanguageCode);
                    if (LanguageCode.equalsIgnoreCase("español")) {
                        spanishradio.setBackgroundResource(R.drawable.rg_checked);
                        englishradio.setBackgroundResource(R.drawable.rg);
                        rusradio.setBackgroundResource(R.drawable.rg);
                        bulradio.setBackgroundResource(R.drawable.rg);

                        // Locale.setDefault changes the JVM default, and updateConfiguration on
                        // the base context's resources makes later resource lookups use the new
                        // locale. Text that is already on screen stays as it is until it is
                        // reloaded.
                        Locale locale = new Locale("es");
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getActivity().getBaseContext().getResources().updateConfiguration(config,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());
                    } else if (LanguageCode.equalsIgnoreCase("English")) {
                        englishradio.setBackgroundResource(R.drawable.rg_checked);
                        spanishradio.setBackgroundResource(R.drawable.rg);
                        rusradio.setBackgroundResource(R.drawable.rg);
                        bulradio.setBackgroundResource(R.drawable.rg);
                        Locale locale = new Locale("en");
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getActivity().getBaseContext().getResources().updateConfiguration(config,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());
                    } else if (LanguageCode.equalsIgnoreCase("português")) {
                        bulradio.setBackgroundResource(R.drawable.rg_checked);
                        spanishradio.setBackgroundResource(R.drawable.rg);
                        rusradio.setBackgroundResource(R.drawable.rg);
                        englishradio.setBackgroundResource(R.drawable.rg);
                        Locale locale = new Locale("pt");
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getActivity().getBaseContext().getResources().updateConfiguration(config,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());
                    } else {
                        rusradio.setBackgroundResource(R.drawable.rg_checked);
                        spanishradio.setBackgroundResource(R.drawable.rg);
                        englishradio.setBackgroundResource(R.drawable.rg);
                        bulradio.setBackgroundResource(R.drawable.rg);
                        Locale locale = new Locale("ru");
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getActivity().getBaseContext().getResources().updateConfiguration(config,
                                getActivity().getBaseContext().getResources().getDisplayMetrics());
                    }


                }


                // The radio group is looked up and settingsPrefs re-opened each time the dialog
                // opens, so the listener writes to the current preference file.
                languageGroup = (RadioGroup) dialog.findViewById(R.id.language);
                Log.d("Out Side of radio::", ".........");
                settingsPrefs = getActivity().getSharedPreferences("MyPrefe", 0);
                // Each known option follows the same four steps: save its display name under
                // "English", move the highlight, apply the matching locale, and replace this
                // fragment in content_frame with a new instance. The new instance's onCreateView
                // then reloads every string. An unknown id changes nothing and commits an empty
                // edit.
                languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        Log.d("Inside of Radio::", ".........");
                        prefsEditor = settingsPrefs.edit();
                        Log.d("inside shared pref::", ".........");

                        if (checkedId == R.id.language_english) {
                            Log.d("Radio english::", ".........");
                            prefsEditor.putString("English", "English");
                            englishradio.setBackgroundResource(R.drawable.rg_checked);
                            spanishradio.setBackgroundResource(R.drawable.rg);
                            rusradio.setBackgroundResource(R.drawable.rg);
                            bulradio.setBackgroundResource(R.drawable.rg);
                            Locale locale = new Locale("en");
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            hostActivity.getBaseContext().getResources().updateConfiguration(config,
                                    hostActivity.getBaseContext().getResources().getDisplayMetrics());

                            // The replacement is a fresh instance, but it shares the static fields
                            // of this class, so credentials loaded earlier are still available to
                            // it.
                            Bundle args = new Bundle();
                            SettingsProfileFragment fr = new SettingsProfileFragment();
                            args.putString("itemName", "SettingsFragment");
                            fr.setArguments(args);
                            FragmentManager fm = hostActivity.getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.content_frame, fr)
                                    .commit();
                        } else if (checkedId == R.id.language_spanish) {
                            Log.d("Radio spanish::", ".........");
                            prefsEditor.putString("English", "español");
                            spanishradio.setBackgroundResource(R.drawable.rg_checked);
                            englishradio.setBackgroundResource(R.drawable.rg);
                            rusradio.setBackgroundResource(R.drawable.rg);
                            bulradio.setBackgroundResource(R.drawable.rg);
                            Locale locale = new Locale("es");
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            hostActivity.getBaseContext().getResources().updateConfiguration(config,
                                    hostActivity.getBaseContext().getResources().getDisplayMetrics());

                            Bundle args = new Bundle();
                            SettingsProfileFragment fr = new SettingsProfileFragment();
                            args.putString("itemName", "SettingsFragment");
                            fr.setArguments(args);
                            FragmentManager fm = hostActivity.getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.content_frame, fr)
                                    .commit();
                        } else if (checkedId == R.id.language_rus) {
                            Log.d("Radio russia::", ".........");
                            prefsEditor.putString("English", "Русский");
                            rusradio.setBackgroundResource(R.drawable.rg_checked);
                            spanishradio.setBackgroundResource(R.drawable.rg);
                            englishradio.setBackgroundResource(R.drawable.rg);
                            bulradio.setBackgroundResource(R.drawable.rg);
                            Locale locale = new Locale("ru");
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            hostActivity.getBaseContext().getResources().updateConfiguration(config,
                                    hostActivity.getBaseContext().getResources().getDisplayMetrics());

                            Bundle args = new Bundle();
                            SettingsProfileFragment fr = new SettingsProfileFragment();
                            args.putString("itemName", "SettingsFragment");
                            fr.setArguments(args);
                            FragmentManager fm = hostActivity.getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.content_frame, fr)
                                    .commit();
                        } else if (checkedId == R.id.language_bulg) {
                            // The language_bulg option stores "português" and applies the "pt"
                            // locale, matching the label and highlight checks above.
                            Log.d("Radio russia::", ".........");
                            prefsEditor.putString("English", "português");
                            bulradio.setBackgroundResource(R.drawable.rg_checked);
                            spanishradio.setBackgroundResource(R.drawable.rg);
                            englishradio.setBackgroundResource(R.drawable.rg);
                            rusradio.setBackgroundResource(R.drawable.rg);
                            Locale locale = new Locale("pt");
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            hostActivity.getBaseContext().getResources().updateConfiguration(config,
                                    hostActivity.getBaseContext().getResources().getDisplayMetrics());

                            Bundle args = new Bundle();
                            SettingsProfileFragment fr = new SettingsProfileFragment();
                            args.putString("itemName", "SettingsFragment");
                            fr.setArguments(args);
                            FragmentManager fm = hostActivity.getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.content_frame, fr)
                                    .commit();
                        }
                        // The preference commit is synchronous, while the fragment transaction
                        // committed above runs later on the main thread. So the saved name is
                        // already on disk when the new instance reads it in onCreateView.
                        prefsEditor.commit();

                    }
                });


                dialog.show();
            }

        });

        // True whenever profileDetail is non-empty. In that case every password label, row and
        // input is hidden, and onClick skips the password change to match.
        if (!profileDetail.isEmpty() || !profileDetail.equals("")) {
            nameSection.setVisibility(View.GONE);
            passwordSection.setVisibility(View.GONE);
            confirmSection.setVisibility(View.GONE);
            nicknameLabel.setVisibility(View.GONE);
            confirmLabel.setVisibility(View.GONE);
            passwordLabel.setVisibility(View.GONE);
            currentPasswordInput.setVisibility(View.GONE);
            newPasswordInput.setVisibility(View.GONE);
            confirmPasswordInput.setVisibility(View.GONE);
        }

        nicknameLabel.setTypeface(regularFont);
        confirmLabel.setTypeface(regularFont);
        passwordLabel.setTypeface(regularFont);
        nameLabel.setTypeface(regularFont);
        emailLabel.setTypeface(regularFont);
        emailView.setTypeface(regularFont);
        nicknameInput.setTypeface(regularFont);
        currentPasswordInput.setTypeface(regularFont);
        newPasswordInput.setTypeface(regularFont);
        confirmPasswordInput.setTypeface(regularFont);
        saveProfileButton.setTypeface(semiboldFont);
        verifyButton.setTypeface(semiboldFont);

        loginPrefs = getActivity().getSharedPreferences("login_check", 0);
        loginEditor = loginPrefs.edit();

        notificationSwitch = (SwitchButton) v.findViewById(R.id.toggle_push_notify);
        settingsPrefs = getActivity().getSharedPreferences("MyPrefe", 0);
        // A missing key reads as true, so notifications show as on until the user turns them off.
        Boolean value_appnotify = settingsPrefs.getBoolean("appnotify", true);

        if (value_appnotify) {
            notificationSwitch.setChecked(value_appnotify);
            Log.d("kmkm", value_appnotify.toString());
        } else {
            notificationSwitch.setChecked(value_appnotify);
            Log.d("kmkm123", value_appnotify.toString());
        }

        // The listener is attached only after the stored value has been applied, so loading writes
        // nothing. Each change is saved with a synchronous commit on the UI thread.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                settingsPrefs = getActivity().getSharedPreferences("MyPrefe", 0);
                prefsEditor = settingsPrefs.edit();

                if (isChecked) {
                    prefsEditor.putBoolean("appnotify", true);
                } else {
                    prefsEditor.putBoolean("appnotify", false);
                }
                prefsEditor.commit();
            }
        });

        return v;
    }

    /**
     * Must run after onCreateView, because it uses loginPrefs and the views bound there. It copies
     * the stored auth header, email and password into the static fields that the background tasks
     * read. It also fills the nickname from the stored name parts, and only then attaches the
     * click listeners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        authToken = loginPrefs.getString("Authorization", "");
        email = loginPrefs.getString("email", "");
        savedPassword = loginPrefs.getString("password", "");
        emailView.setText(email);
        nicknameInput.setText(getFullName());
        saveProfileButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    /**
     * Runs on every return to the screen. The verify button is shown first and hidden again only
     * when "USER_VERIFIED" is true, so it tracks a verification done elsewhere. The notification
     * switch is re-synced from "MyPrefe" only for verified users.
     */
    @Override
    public void onResume() {
        super.onResume();
        userVerified = loginPrefs.getBoolean("USER_VERIFIED", false);
        verifyButton.setVisibility(View.VISIBLE);

        if (userVerified == true) {

            verifyButton.setVisibility(View.GONE);
            //UDPATE notification screen
            settingsPrefs = getActivity().getSharedPreferences("MyPrefe", 0);
            Boolean value_appnotify = settingsPrefs.getBoolean("appnotify", true);
            if (value_appnotify) {
                notificationSwitch.setChecked(value_appnotify);
            } else {
                notificationSwitch.setChecked(value_appnotify);
            }

        }

        // Reports a second screen view, this time through the app-wide Globals instance.
        Globals.getInstance().sendScreenView("SettingFragmentUserProfile Fragment");

    }

    /**
     * Dismisses any spinner still showing, so a dialog does not outlive the fragment. onPause runs
     * the same checks first, which makes this call a no-op in most cases.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (profileProgress != null && profileProgress.isShowing()) {
            profileProgress.dismiss();
        }

        if (passwordProgress != null && passwordProgress.isShowing()) {
            passwordProgress.dismiss();
        }

    }

    /**
     * A request in flight keeps running after pause. Its onPostExecute checks getActivity before
     * touching the views.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (profileProgress != null && profileProgress.isShowing()) {
            profileProgress.dismiss();
        }

        if (passwordProgress != null && passwordProgress.isShowing()) {
            passwordProgress.dismiss();
        }

    }

    /**
     * Every Button routed here, the verify button included, runs the nickname step when the
     * nickname is valid and the password step when no profile detail is stored. Only the
     * verification branch checks the view id.
     */
    @Override
    public void onClick(View viewClicked) {

        if (viewClicked instanceof Button) {

            // Without a network connection nothing is sent. The message dialog's OK button calls
            // logout, so dismissing this notice clears the stored login.
            if (!DeviceInfo.isNetworkAvailable(getActivity())) {
                showMessageDialog("No internet connection", "Oops!");
                return;
            }

            // Update the name / nickname
            if (validateNickname()) {
                profileProgress = new ProgressDialog(getActivity());
                profileProgress.setMessage(getString(R.string.dialog_title_processing));
                profileProgress.setCancelable(false);
                profileProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                profileProgress.show();

                // The server call runs on a background thread. onPostExecute returns to the UI
                // thread to dismiss the spinner and refresh the name.
                new AsyncTask<Void, Void, String>() {
                    protected String doInBackground(Void... voids) {
                        try {
                            String jsonResponse = ApiClient.updateProfile(getActivity().getApplicationContext(),
                                    authToken, nickname, profileDetail);

                            // Body response code
                            String bodyResponseCode = ApiClient.lastResponseCode;

                            if (bodyResponseCode.equalsIgnoreCase("200")) {

                                // The server's split name parts replace the stored ones, so
                                // getFullName afterwards shows the name as the server saved it.
                                // Each commit writes synchronously on this background thread.
                                String fName = JsonUtil.getProfileString(jsonResponse, "firstname");
                                String mName = JsonUtil.getProfileString(jsonResponse, "middlename");
                                String lName = JsonUtil.getProfileString(jsonResponse, "lastname");

                                // Save to shared preferences
                                loginEditor.putString("firstname", fName).commit();
                                loginEditor.putString("middlename", mName).commit();
                                loginEditor.putString("lastname", lName).commit();
                                return bodyResponseCode.equalsIgnoreCase("200") ? "TRUE" : "FALSE";
                            } else {
                                return "FALSE";
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return "FALSE";
                        }
                    }

                    // The field is refreshed from the stored name parts whatever the result was.
                    // After a failure it shows the previously stored name again, not what was
                    // typed.
                    protected void onPostExecute(String success) {

                        if (getActivity() != null) {

                            if (profileProgress != null && profileProgress.isShowing()) {
                                profileProgress.dismiss();
                            }

                            nicknameInput.setText(getFullName());

                        }

                    }

                }.execute(null, null, null);
            }
            // Update the password
            if (profileDetail == null || profileDetail.isEmpty() || profileDetail.equals("")) {
                // Passes when the current password is filled in and the new and confirmation
                // fields match. Leaving all three empty fails quietly, so saving only a nickname
                // sends no password request.
                if (validatePasswords()) {
                    passwordProgress = new ProgressDialog(getActivity());
                    passwordProgress.setMessage(getString(R.string.dialog_title_processing));
                    passwordProgress.setCancelable(false);
                    passwordProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    passwordProgress.show();

                    new AsyncTask<Void, Void, String>() {

                        protected String doInBackground(Void... voids) {
                            // The profile detail is read again from preferences inside the task
                            // rather than taken from the field.
                            SharedPreferences prefs = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                            String shardPrefDetail = prefs.getString("SHARED_PREF_DETAIL", "");
                            try {
                                ApiClient.changePassword(getActivity().getApplicationContext(),
                                        authToken, currentPassword, newPassword, confirmPassword, shardPrefDetail);

                                // Body response code
                                String responseValue = ApiClient.lastResponseCode;
                                if (responseValue.equalsIgnoreCase("200")) {
                                    // After a successful change, the Basic auth header is rebuilt
                                    // from the stored email and the new password. For example,
                                    // email "u" and password "p" give the pair "u:p", which
                                    // encodes to "dTpw" and yields "Basic dTpw". NO_WRAP keeps the
                                    // encoding free of line breaks.
                                    String authPair = email + ":" + confirmPassword;
                                    String encodedAuthDetails = Base64.encodeToString((authPair).getBytes("UTF-8"), Base64.NO_WRAP);
                                    String newAuthDetails = "Basic " + encodedAuthDetails;
                                    // Save auth to shared preferences
                                    loginEditor.putString("Authorization", newAuthDetails).commit();
                                    // The static authToken is updated as well, so requests later
                                    // in this session use the new header without rereading
                                    // preferences.
                                    authToken = newAuthDetails;
                                    return "TRUE";
                                } else {
                                    return "FALSE";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return "FALSE";
                            }
                        }

                        protected void onPostExecute(String success) {

                            if (getActivity() != null) {
                                if (passwordProgress != null && passwordProgress.isShowing()) {
                                    passwordProgress.dismiss();
                                }

                                // On success, the message dialog is shown, and its OK button logs
                                // out. On failure, the error goes on the current-password field,
                                // which takes focus and opens the keyboard.
                                if (!success.equalsIgnoreCase("FALSE")) {
                                    showMessageDialog(getActivity().getString(R.string.profile_password_change_success), getString(R.string.dialog_title_success));
                                } else {
                                    currentPasswordInput.setError(getActivity().getString(R.string.error_mismatch_password));
                                    currentPasswordInput.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(currentPasswordInput, InputMethodManager.SHOW_IMPLICIT);
                                }
                            }
                        }
                    }.execute(null, null, null);
                }
            }
            //Verify Account
            if (viewClicked.getId() == R.id.verify_btn) {

                // Asks whether to enter a code that has already been received or to have the
                // server send a new one.
                AlertDialog.Builder sAlertDialog = new AlertDialog.Builder(getActivity(), 4);
                sAlertDialog.setTitle(R.string.verify_account_title);
                sAlertDialog.setIcon(R.drawable.icon);
                sAlertDialog.setMessage(R.string.dialog_message_verifyout);
                sAlertDialog.setPositiveButton(R.string.button_enter_code,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showVerifyDialog();
                            }
                        });

                sAlertDialog.setNegativeButton(R.string.resend,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                new AsyncTask<Void, Void, String>() {
                                    protected String doInBackground(Void... voids) {
                                        try {
                                            // The auth header is read fresh from preferences, so a
                                            // header saved by a password change earlier in the
                                            // session is used.
                                            String auth = loginPrefs.getString("Authorization", "");
                                            SharedPreferences prefs = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                                            String shardPrefDetail = prefs.getString("SHARED_PREF_DETAIL", "");
                                            String jsonResponse = ApiClient.sendVerificationToken(getActivity().getApplicationContext(), auth, shardPrefDetail);
                                            // The server message is parsed before the status is
                                            // checked, so the toast shows it for success and
                                            // failure alike. If the call throws first, the
                                            // previous message is shown instead, and a null
                                            // message shows as the text "null".
                                            responseMessage = JsonUtil.getJsonString(jsonResponse, AppConstants.messageKey);
                                            String responseCode = ApiClient.lastResponseCode;
                                            return responseCode.equalsIgnoreCase("200") ? "TRUE" : "FALSE";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return "FALSE";
                                        }
                                    }

                                    public void onPostExecute(String result) {
                                        if (getActivity() != null) {
                                            if (result.equalsIgnoreCase("TRUE")) {
                                                Toast.makeText(getActivity(), responseMessage + "", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(getActivity(), responseMessage + "", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                }.execute(null, null, null);
                            }
                        });

                sAlertDialog.show();

            }
        }
    }


    // Display the verification dialog
    public void showVerifyDialog() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(getActivity(), 4);
        mAlertDialog.setMessage(R.string.dialog_message_enter_confirm_code);
        mAlertDialog.setTitle(R.string.verifiy_account);
        final EditText input = new EditText(getActivity());
        input.setTextColor(getResources().getColorStateList(R.color.text_dark));
        input.setHint(R.string.prompt_email_code);
        // Marks the field as a password variation for the keyboard.
        input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(getActivity().getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        mAlertDialog.setView(layout);
        mAlertDialog.setIcon(R.drawable.icon);
        mAlertDialog.setPositiveButton(R.string.button_verify,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String verificationCode = input.getText().toString();
                        if (verificationCode != null && !verificationCode.isEmpty()) {
                            //send the verification code to the server
                            new AsyncTask<Void, Void, String>() {

                                protected String doInBackground(Void... voids) {
                                    try {
                                        String auth = loginPrefs.getString("Authorization", "");
                                        SharedPreferences prefs = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                                        String shardPrefDetail = prefs.getString("SHARED_PREF_DETAIL", "");
                                        // Sends the static email loaded in onActivityCreated,
                                        // together with the typed code and the auth header
                                        // currently stored.
                                        String jsonResponse = ApiClient.verifyAccount(getActivity().getApplicationContext(), auth, email, verificationCode, shardPrefDetail);
                                        String responseCode = ApiClient.lastResponseCode;
                                        verificationMessage = JsonUtil.getJsonString(jsonResponse, AppConstants.messageKey);
                                        return responseCode.equalsIgnoreCase("200") ? "TRUE" : "FALSE";
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return "FALSE";
                                    }
                                }

                                protected void onPostExecute(String result) {
                                    if (getActivity() != null) {
                                        if (result.equalsIgnoreCase("TRUE")) {
                                            verifyButton.setVisibility(View.GONE);
                                            userVerified = true;
                                            // Writes back the currently stored token, along with
                                            // the verified flag, so onResume keeps the verify
                                            // button hidden.
                                            loginEditor.putString("Authorization", loginPrefs.getString("Authorization", authToken)).commit();
                                            loginEditor.putBoolean("USER_VERIFIED", true).commit();
                                            Toast.makeText(getActivity(), "" + verificationMessage, Toast.LENGTH_LONG).show();
                                        } else {
                                            // On failure, the verify button stays visible and only
                                            // the server's message is shown.
                                            Toast.makeText(getActivity(), "" + verificationMessage, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }.execute(null, null, null);
                        } else {
                            //show an error message about invalid code
                            dialog.dismiss();
                            // An empty code closes the dialog and shows an error; the user must
                            // press verify again to retry.
                            Toast.makeText(getActivity(), R.string.dialog_message_invalid_code, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        mAlertDialog.setNegativeButton(R.string.button_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        mAlertDialog.show();
    }


    // Verify edit texts
    private Boolean validatePasswords() {
        // With a profile detail stored, it returns true without reading the fields. Otherwise it
        // trims the three fields into the static password fields. An empty current password fails,
        // but its error is shown only when both new fields are filled. A mismatch between new and
        // confirmation, such as "abc" and "abd", fails and marks the confirmation field.
        Boolean response = true;

        if (profileDetail.isEmpty() || profileDetail == null || profileDetail.equals("")) {
            currentPassword = currentPasswordInput.getText().toString().trim();
            newPassword = newPasswordInput.getText().toString().trim();
            confirmPassword = confirmPasswordInput.getText().toString().trim();

            // Current password needs to be filled out
            if (currentPassword.length() == 0) {
                response = false;
                if (newPassword.length() != 0 && confirmPassword.length() != 0) {
                    currentPasswordInput.setError(getString(R.string.error_missing_current_password));
                }
            }

            if (!newPassword.equals(confirmPassword)) {
                confirmPasswordInput.setError(getActivity().getString(R.string.error_mismatch_password));
                response = false;
            }
            return response;
        }
        return true;
    }

    // Verify edit text
    private Boolean validateNickname() {
        // Trims the input into the static nickname before checking it, so the field keeps whatever
        // was typed last. For example, "  Sam  " becomes "Sam" and passes. Empty input fails
        // without an error, and more than 10 characters fails with one.
        Boolean valid = true;

        nickname = nicknameInput.getText().toString().trim();

        if (nickname.length() == 0) {
            valid = false;
        }

        if (nickname.length() > 10) {
            nicknameInput.setError(getActivity().getString(R.string.error_invalid_nickname));
            valid = false;
        }
        return valid;
    }

    // Display a message dialog; its OK button logs out
    public void showMessageDialog(String message, String title) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.error_dialog_layout);
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.error_dialog_title);
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.error_dialog_message);
        dialogTitle.setText(title);
        dialogMessage.setText(message);
        Button ok = (Button) dialog.findViewById(R.id.ok_btn);


        // The OK button does not dismiss the dialog. It clears the login and starts MainActivity,
        // which replaces this screen.
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                logout();

            }
        });
        dialog.show();
    }

    // Logout of app
    public void logout() {
        // logout
        loginPrefs = getActivity()
                .getSharedPreferences("login_check", 0);
        // clear() removes every key in "login_check": the auth header, email, password, name parts
        // and verified flag. "MyPrefe", the audio preferences and "SHARED_PREF_DATA" are left
        // untouched.
        loginEditor = loginPrefs.edit();
        // Clear the shared preferences
        loginEditor.clear();
        loginEditor.commit();
        // CLEAR_TOP removes the activities above an existing MainActivity, and NEW_TASK allows the
        // start from this context.
        Intent i = new Intent(getActivity(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    // Get the full set of names
    private String getFullName() {
        // Middle and last names are skipped when they are missing, blank or the literal text
        // "null". Each kept part gets a leading space. For example, "Ana", "null" and "Lopez" give
        // "Ana Lopez".
        String fName = loginPrefs.getString("firstname", "");
        String mName = loginPrefs.getString("middlename", "");
        String lName = loginPrefs.getString("lastname", "");
        String fullName = "";

        if (mName != null && !mName.equalsIgnoreCase("null") && !mName.trim().equalsIgnoreCase("")) {
            mName = " " + mName;
        } else {
            mName = "";
        }
        if (lName != null && !lName.equalsIgnoreCase("null") && !lName.trim().equalsIgnoreCase("")) {
            lName = " " + lName;
        } else {
            lName = "";
        }

        fullName = fName + mName + lName;
        // The trim matters when the first name is empty: "" plus " Lopez" gives " Lopez", which
        // trims to "Lopez".
        return fullName.trim();
    }

}
