/*
 * Shows a screen of level-1 referral point totals and a paged list of referrals, both fetched from
 * ApiClient in background AsyncTasks. onCreateView binds the header views and starts loadPoints.
 * onActivityCreated applies the saved language, clears the list state, resets to page 1 and calls
 * loadReferrals. The See More button calls loadReferrals again for the next page. The referral
 * rows live in static lists and a static page counter, so they are shared by every instance of
 * this fragment and grow across calls. After each successful load, the "RefCount" and
 * "dialogStatus" preferences decide whether a new-referral dialog pops up.
 */
package com.nordato.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Fragment holding the level-1 referral list and the points header; its loaders must run after
 * onCreateView has bound the views they write to.
 */
public class ReferralLevel1Fragment extends Fragment {
    private String param1Value;
    private String param2Value;
    /**
     * One-based page that the next loadReferrals call requests; it advances only after a
     * successful load that leaves rows in the list, and onActivityCreated resets it to 1.
     */
    private static Integer pageNumber = 1;
    /**
     * Parallel lists: index i in dates, names, points and statuses describes the same referral,
     * and getView reads all four at one position, so they must keep equal lengths; being static
     * they outlive a recreated fragment and are cleared only in onActivityCreated.
     */
    private static List<String> dates = new ArrayList<String>();
    private static List<String> names = new ArrayList<String>();
    private static List<String> points = new ArrayList<String>();
    private static List<String> statuses = new ArrayList<String>();
    /**
     * Body and status code of the last referral request; the code is set to "FALSE" after any
     * failure.
     */
    private static String listResponse;
    private static String listResponseCode;
    /**
     * Body and status code of the last points request, with the same "FALSE" marking for failure.
     */
    private static String pointsResponse;
    private static String pointsResponseCode;
    /**
     * Layout inflated in onCreateView; loadReferrals looks up the empty-list label through it.
     */
    View rootView;
    /**
     * Application context taken in onCreateView; loadPoints reads its preferences and calls the
     * API through it.
     */
    Context context;
    TextView gamePointsLabel, gamePointsView, activeUsersLabel, activeUsersView,appPointsLabel,appPointsView;
    /**
     * Created in onActivityCreated; loadReferrals calls it in onPreExecute without a null check,
     * so it must exist before any load starts.
     */
    ProgressDialog progressDialog;

    /**
     * Replaced by a new instance after each successful referral load; read again in the failure
     * branch to refresh the list.
     */
    ReferralAdapter adapter;
    Typeface typefaceRegular, typefaceSemibold, typefaceBold;
    ListView listView;

    /**
     * Assigned in onCreateView before any load; loadReferrals reads the Authorization header from
     * it on the background thread.
     */
    SharedPreferences loginPrefs;
    /**
     * New-referral dialog built in loadReferrals; the OK button's listener reaches it through this
     * field to dismiss it.
     */
    Dialog dialog;

    SharedPreferences settingsPrefs;
    SharedPreferences.Editor settingsEditor;

    // remembers how many referrals were already announced
    SharedPreferences refCountPrefs;
    SharedPreferences.Editor refCountEditor;

    // whether the new-referral dialog should be shown
    SharedPreferences dialogStatusPrefs;
    SharedPreferences.Editor dialogStatusEditor;

    /**
     * Passes category, action and label unchanged to Globals.getInstance().sendEvent.
     */
    private void trackEvent(String categ, String action, String lable) {
        Globals.getInstance().sendEvent(categ, action, lable);
    }

    // converts Arabic-Indic and Persian digits to ASCII digits; returns null for other locales
    private static String toWesternDigits(String s) {
        String str = Locale.getDefault().getLanguage();
        if (str.equals("ar") || str.equals("fa")) {
            char chars[] = new char[s.length()];
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);

                // Subtracting 0x0660 - '0' moves the Arabic-Indic digit block onto ASCII, for
                // example U+0665 minus 0x0630 gives 0x35, which is '5'; the U+06F0 block is
                // shifted the same way, and all other characters are copied unchanged.
                if (ch >= 0x0660 && ch <= 0x0669)
                    ch -= 0x0660 - '0';
                else if (ch >= 0x06f0 && ch <= 0x06F9)
                    ch -= 0x06f0 - '0';
                chars[i] = ch;
            }
            return new String(chars);
        }
        // Callers treat null as "keep the string as it is" and test for it before replacing their
        // value.
        return null;
    }

    /**
     * Fetches total points in the background and writes three of them into the header views when
     * the task finishes.
     */
    private String loadPoints() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                try {
                    // Preferences are read inside doInBackground, so the task uses whatever
                    // Authorization and detail hash are stored when it runs.
                    loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    String authorization = loginPrefs.getString("Authorization", "");


                    SharedPreferences detailPrefs = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String hashDetail = detailPrefs.getString("SHARED_PREF_DETAIL", "");

                    pointsResponse = ApiClient.fetchTotalPointsAlt(context, authorization, hashDetail);
                    // ApiClient exposes the status of the last call as a static field, so it is
                    // read immediately after the request it describes.
                    pointsResponseCode = ApiClient.lastResponseCode;

                    // A null code is turned into an empty string so the equalsIgnoreCase call
                    // below cannot throw.
                    if (pointsResponseCode == null) {
                        pointsResponseCode = "";
                    }
                    if (pointsResponseCode.equalsIgnoreCase("200")) {
                        return pointsResponse;

                    } else {
                        // A non-200 code is marked "FALSE", but the body is still returned below,
                        // so onPostExecute filters on the content of the result, not on the code.
                        pointsResponseCode = "FALSE";
                    }
                } catch (Exception e) {
                    pointsResponseCode = "FALSE";
                    e.printStackTrace();
                }
                return pointsResponse;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Skips the update for a null result, an empty string, or the literal text "null".
                if (result != null && !result.equals("") && !result.equals("null")) {

                    // Seven fields are read, but only appPoints, gamePoints and activeUser1 are
                    // written to the screen.
                    String gamePoints = JsonUtil.getJsonString(result, "game_level1_points");
                    String lockscreen = JsonUtil.getJsonString(result, "lckscreen_points");
                    String lable1points = JsonUtil.getJsonString(result, "level1_points");
                    String lable2points = JsonUtil.getJsonString(result, "level2_points");
                    String activeUser1 = JsonUtil.getJsonString(result, "level1_active_users");
                    String activeUser2 = JsonUtil.getJsonString(result, "level2_active_users");
                    String appPoints = JsonUtil.getJsonString(result, "app_points_level1");

                    // Converts only under an "ar" or "fa" default locale; elsewhere
                    // toWesternDigits returns null and the value is kept.
                    if (toWesternDigits(appPoints) != null) {
                        appPoints = toWesternDigits(appPoints);
                    }

                    if (toWesternDigits(gamePoints) != null) {
                        gamePoints = toWesternDigits(gamePoints);
                    }
                    // An empty value shows as "0.00"; the same default is used for all three
                    // fields, including the active-user count.
                    if (!appPoints.isEmpty()) {
                        appPointsView.setText(appPoints);
                    } else {
                        appPointsView.setText("0.00");

                    }


                    if (!gamePoints.isEmpty()) {
                        gamePointsView.setText(gamePoints);
                    } else {
                        gamePointsView.setText("0.00");

                    }
                    if (!activeUser1.isEmpty()) {
                        activeUsersView.setText(activeUser1);
                    } else {
                        activeUsersView.setText("0.00");

                    }

                } else {
                    System.out.println("Server did not return ay winner");
                }
            }

        }.execute(null, null, null);
        return pointsResponse;
    }


    /**
     * Each call fetches the page named by pageNumber, 10 rows at a time, and appends it to the
     * static lists. Results accumulate across calls; onActivityCreated starts again from page 1.
     */
    public void loadReferrals() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Relies on loginPrefs having been set in onCreateView before this task runs.
                    String authorization = loginPrefs.getString("Authorization", "");


                    SharedPreferences detailPrefs = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                    String hashDetail = detailPrefs.getString("SHARED_PREF_DETAIL", "");

                            // Requests the page in pageNumber with a fixed page size of 10, both
                            // passed as strings.
                            listResponse = ApiClient.fetchLevel1Referrals(getActivity().getApplicationContext(), authorization, Integer.toString(pageNumber), "10", hashDetail);
                    listResponseCode = ApiClient.lastResponseCode;

                    // If ApiClient leaves the code null, this call throws, and the catch below
                    // sets the code to "FALSE".
                    if (listResponseCode.equalsIgnoreCase("200")) {
                        return listResponse;

                    } else {
                        listResponseCode = "FALSE";
                    }
                } catch (Exception e) {
                    listResponseCode = "FALSE";
                    e.printStackTrace();
                }
                // On failure this returns the code "FALSE" instead of a body, and onPostExecute
                // tests for exactly that string.
                return listResponseCode;
            }

            @Override
            protected void onPreExecute() {
                // Shows the same progress dialog created in onActivityCreated again, now with the
                // referral message in place of "please wait".
                progressDialog.setMessage(getResources().getString(R.string.msg_refferal));
                progressDialog.show();
            }


            @Override
            protected void onPostExecute(String response) {

                // When the fragment is no longer attached, the result is dropped and nothing in
                // the UI is touched.
                if (getActivity() != null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // A null response becomes "", which is not "FALSE", so it goes down the parse
                    // branch.
                    if (response == null) {
                        response = "";
                    }
                    if (!response.equalsIgnoreCase("FALSE")) {

                        // Appends this page's values in arrival order; the rows stay aligned only
                        // if the parser returns arrays of the same length for all four keys.
                        Collections.addAll(dates, JsonUtil.parseStringArray(response, "date"));
                        Collections.addAll(names, JsonUtil.parseStringArray(response, "name"));
                        Collections.addAll(points, JsonUtil.parseStringArray(response, "points"));
                        Collections.addAll(statuses, JsonUtil.parseStringArray(response, "status"));

                        if (dates.isEmpty()) {
                            TextView label = (TextView) rootView.findViewById(android.R.id.empty);
                            listView.setEmptyView(label);
                            System.out.println("referal1 dates" + dates);
                        } else {
                            // The new adapter wraps the same static lists, so it covers every page
                            // loaded so far, and setting it rebinds the whole list.
                            adapter = new ReferralAdapter(getActivity(), dates, names, points, statuses);
                            TextView label = (TextView) rootView.findViewById(android.R.id.empty);
                            listView.setEmptyView(label);
                            listView.setAdapter(adapter);
                            System.out.println("referal1 in else" + dates);
                        }
                        refCountPrefs = getActivity().getSharedPreferences("RefCount", Context.MODE_PRIVATE);
                        refCountEditor = refCountPrefs.edit();

                        // Number of rows already announced by the dialog, or 0 if none has been
                        // announced yet.
                        int lastResult = refCountPrefs.getInt("ref_count_no", 0);

                        dialogStatusPrefs = getActivity().getSharedPreferences("dialogStatus", Context.MODE_PRIVATE);
                        dialogStatusEditor = dialogStatusPrefs.edit();
                        // Checked only while the list holds at most one page. For example, with a
                        // stored count of 2 and 5 rows now, 2 < 5 sets the status to "TRUE"; after
                        // a second page brings 15 rows, the check is skipped.
                        if (listView.getCount() <= 10) {
                            if (lastResult < listView.getCount()) {
                                dialogStatusEditor.putString("dialog_status", "TRUE");
                                dialogStatusEditor.apply();
                                System.out.println("referal1 lastresult" + lastResult);
                                System.out.println("referal1 listview count" + listView.getCount());

                            }
                        }
                            // The status is read back from preferences, so a "TRUE" left over from
                            // an earlier visit also triggers the dialog.
                            String dialogStatus = dialogStatusPrefs.getString("dialog_status", "");

                            System.out.println("referal1 dialogue status outsided" + dialogStatus);
                            // The dialog is considered only when the list has rows; with an empty
                            // list the else branch stores 0 as the announced count.
                            if (listView.getCount() > 0) {
                                if (dialogStatus.equalsIgnoreCase("TRUE")) {
                                    System.out.println("referal1 dialogue status inside" + dialogStatus);
                                    dialog = new Dialog(getActivity());
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_winner);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    TextView mHead = (TextView) dialog.findViewById(R.id.popup_head);
                                    mHead.setVisibility(View.GONE);
                                    TextView mContent = (TextView) dialog.findViewById(R.id.body_text);
                                    mContent.setText(Html.fromHtml(getActivity().getString(R.string.title_referal)));

                                    Button okbtn = (Button) dialog.findViewById(R.id.okbtn);
                                    okbtn.setText("OK");
                                    dialog.setCancelable(true);
                                    okbtn.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                            dialogStatusEditor.putString("dialog_status", "FALSE");
                                            dialogStatusEditor.apply();

                                        }
                                    });

                                    dialog.show();


                                    // Records the current row count as announced and writes
                                    // "FALSE" right away, so the same rows do not trigger the
                                    // dialog again even if it is never dismissed with OK.
                                    refCountEditor.putInt("ref_count_no", (listView.getCount()));


                                    dialogStatusEditor.putString("dialog_status", "FALSE");


                                    refCountEditor.apply();


                                    dialogStatusEditor.apply();
                                    System.out.println("referal1 dialogue status outsidebtn" + dialogStatus);

                                }
                            } else {
                                refCountEditor.putInt("ref_count_no", (listView.getCount()));
                                refCountEditor.apply();
                                System.out.println("referal1 dialogue in esle" + listView.getCount());
                            }

                    } else {

                        // Failure branch: keeps the rows already shown, refreshes the adapter if
                        // one exists, and scrolls to the last row.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Posting the scroll defers it until the list has processed the refresh,
                        // so getCount reflects the current rows.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(listView.getCount() - 1);
                            }
                        });
                    }
                    // Advances the page for the next request after a successful load while the
                    // accumulated list holds any rows.
                    if (dates.size() > 0) {
                        if (!response.equalsIgnoreCase("FALSE")) {
                            pageNumber++;
                        }
                    } else {
                        // With no rows at all, the empty label is attached again and the adapter,
                        // which may be null, is reset on the list.
                        TextView label = (TextView) rootView.findViewById(android.R.id.empty);
                        listView.setEmptyView(label);
                        listView.setAdapter(adapter);
                    }
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Applies the saved app language, then starts a fresh referral load from page 1 behind a
     * spinner.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes, which a framework Fragment
        // allows when it is not nested.
        setRetainInstance(true);

        settingsPrefs = getActivity().getSharedPreferences("MyPrefe",
                getActivity().MODE_PRIVATE);
        settingsEditor = settingsPrefs.edit();

        // The chosen language name is stored under the key "English" in "MyPrefe"; an empty value
        // means none was chosen, and the locale block is skipped.
        String language = settingsPrefs.getString("English", "");


        if (!language.isEmpty()) {
            String lang = language;

            if (lang.equalsIgnoreCase("English")) {
                // Writes back the value that was just read; the branches for the other three
                // languages do the same.
                settingsEditor.putString("English", "English");

                Locale locale = new Locale("en");
                // Sets both the JVM default locale and the resource configuration, so later
                // getString calls and toWesternDigits see the new language.
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

            } else if (lang.equalsIgnoreCase("español")) {

                settingsEditor.putString("English", "español");

                Locale locale = new Locale("es");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

            } else if (lang.equalsIgnoreCase("Русский")) {

                settingsEditor.putString("English", "Русский");

                Locale locale = new Locale("ru");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

            } else if (lang.equalsIgnoreCase("português")) {

                settingsEditor.putString("English", "português");

                Locale locale = new Locale("pt");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

            } else {
                // getDisplayLanguage names the default language in that language itself, for
                // example "español" under a Spanish default, which is why it is compared to the
                // same names as the saved setting; anything else falls back to English.
                String st = Locale.getDefault().getDisplayLanguage();

                Log.d("LOCALE", st);

                if (st.equalsIgnoreCase("español")) {

                    Locale locale = new Locale("es");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

                } else if (st.equalsIgnoreCase("Русский")) {

                    Locale locale = new Locale("ru");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

                } else if (st.equalsIgnoreCase("português")) {
                    Locale locale = new Locale("pt");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
                } else {
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                }
            }
            // commit writes synchronously on the UI thread, unlike the apply calls used elsewhere.
            settingsEditor.commit();

        }

        // Spinner shown before the first load; loadReferrals' onPostExecute dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Clearing the shared lists and resetting the page before loading stops rows from an
        // earlier instance from being appended to again.
        dates.clear();
        names.clear();
        points.clear();
        statuses.clear();
        pageNumber = 1;
        loadReferrals();
    }

    /**
     * Stores the optional "param1" and "param2" arguments; both stay null when no arguments were
     * set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
    }

    /**
     * Binds one referral per row from the four parallel lists; ArrayAdapter counts rows by the
     * dates list it is given.
     */
    public class ReferralAdapter extends ArrayAdapter<String> {
        Context context;
        List<String> dates;
        List<String> names;
        List<String> points;
        List<String> statuses;

        /**
         * Caches the five row views so a recycled row does not repeat its findViewById lookups.
         */
        class ViewHolder {
            TextView dateView;
            TextView nameView;
            TextView pointsView;
            TextView statusView;
            Button actionButton;


            ViewHolder(View view) {
                this.dateView = (TextView) view.findViewById(R.id.date_view);
                this.nameView = (TextView) view.findViewById(R.id.name_view);
                this.pointsView = (TextView) view.findViewById(R.id.points_view);
                this.statusView = (TextView) view.findViewById(R.id.status_view);
                this.actionButton = (Button) view.findViewById(R.id.action_button);
            }
        }

        /**
         * Passes dates as the backing list, so getCount equals dates.size(); getView inflates
         * R.layout.list_row itself, so the resource given to super does not shape the rows it
         * returns.
         */
        ReferralAdapter(Context context, List<String> dates, List<String> names, List<String>
                points, List<String> statuses) {
            super(context, 2130968764, R.id.date_view, dates);
            this.context = context;
            this.dates = dates;
            this.names = names;
            this.points = points;
            this.statuses = statuses;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //setup the view and view holder
            View row = convertView;
            ViewHolder holder;
            // Inflates and tags a new row only when no recycled row is offered; otherwise it
            // reuses the holder stored in the tag.
            if (row == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                row = inflater.inflate(R.layout.list_row, parent, false);
                holder = new ViewHolder(row);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            //assign typefaces to Views
            holder.dateView.setTypeface(typefaceRegular);
            holder.nameView.setTypeface(typefaceRegular);
            holder.pointsView.setTypeface(typefaceRegular);
            holder.statusView.setTypeface(typefaceRegular);


            //set values for each item of the ListView.
            holder.dateView.setText(dates.get(position));
            String name = names.get(position);
            // Names of 22 or more characters are cut to 20 and given "...", so a 25-character name
            // shows as 23 characters; shorter names are right-padded with spaces to at least 9, so
            // "Ann" becomes "Ann" plus six spaces.
            if (name.length() >= 22) {
                name = name.substring(0, 20) + "...";
            } else if (name.length() < 22) {
                name = String.format("%-9s", name);
            }
            holder.nameView.setText(name);
            holder.pointsView.setText(points.get(position));
            holder.statusView.setText(statuses.get(position));
            // INVISIBLE hides the button but keeps its space, so the row's column layout stays the
            // same.
            holder.actionButton.setVisibility(View.INVISIBLE);

            return row;
        }
    }


    /**
     * Binds the header and list views and the fonts, and starts the points request; the referral
     * list itself is first loaded from onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_referrals_level1, container, false);
        context = getActivity().getApplicationContext();
        loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
        Button btnSeeMore = (Button) rootView.findViewById(R.id.btnSeeMore);

        appPointsLabel = (TextView) rootView.findViewById(R.id.dailylbl);
        appPointsView = (TextView) rootView.findViewById(R.id.dailypts);
        gamePointsLabel = (TextView) rootView.findViewById(R.id.weeklypts);
        gamePointsView = (TextView) rootView.findViewById(R.id.weeklypts1);
        activeUsersLabel = (TextView) rootView.findViewById(R.id.monthlypts);
        activeUsersView = (TextView) rootView.findViewById(R.id.monthlypts1);

        // Runs after the header views above are bound, because its onPostExecute writes to them.
        loadPoints(); // LOAD POINTS
        btnSeeMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click requests the page in pageNumber and appends its rows to those already
                // loaded.
                loadReferrals();

                trackEvent("ShowMore of Refferal1", "Click on ShowMore Btn", "success");
            }
        });

        listView = (ListView) rootView.findViewById(R.id.level1_list);

        // Fonts are created here, before onActivityCreated starts the first load, because getView
        // applies typefaceRegular to every row.
        typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
        typefaceSemibold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");
        typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");

        String points = loginPrefs.getString("level_1_points", "");
        String total_points = "";
        if (toWesternDigits(points) != null) {
            total_points = toWesternDigits(points);
        }


        appPointsLabel.setTypeface(typefaceBold);
        appPointsView.setTypeface(typefaceRegular);
        gamePointsLabel.setTypeface(typefaceBold);
        gamePointsView.setTypeface(typefaceRegular);
        activeUsersLabel.setTypeface(typefaceBold);
        activeUsersView.setTypeface(typefaceRegular);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides a spinner that is still showing when the fragment is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also hides the spinner when the fragment is paused, so it is not left up while the
        // screen is in the background.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view to Globals on every resume, not only on the first display.
        Globals.getInstance().sendScreenView("ReferalLevel1 Fragment");
    }
}
