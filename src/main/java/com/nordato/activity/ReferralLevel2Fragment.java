/*
 * Shows a user's second-level referrals as a paged list, along with three level-two totals fetched
 * from the server: app points, game points and active users. onCreateView binds the views, loads
 * fonts and starts a background fetch of the totals. onActivityCreated then applies a saved
 * language, clears the shared static lists, resets the page counter and loads the first page. Each
 * successful page is appended to four static parallel lists that back ReferralAdapter, and the
 * show-more button requests the next page. Shared preferences keep a row count and a flag so that
 * a completion dialog appears when the list grows while it holds ten rows or fewer.
 */
package com.nordato.activity;

import com.nordato.R;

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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ReferralLevel2Fragment extends Fragment {

    ReferralAdapter adapter;
    ListView listView;
    /**
     * The four lists are static, so every instance of this fragment shares them and they outlive a
     * single view. They are parallel: index i of each list describes the same referral row.
     */
    private static List<String> dates = new ArrayList<>();
    private static List<String> names = new ArrayList<>();
    private static List<String> points = new ArrayList<>();
    private static List<String> statuses = new ArrayList<>();
    /**
     * The page counter is static and starts at 1. It is reset to 1, and the lists are cleared,
     * before the first page is loaded.
     */
    private static Integer pageNumber = 1;
    /**
     * Both values are written from the background thread in loadReferrals and read back there.
     * responseCode ends as either the client's code or the marker "FALSE".
     */
    private static String responseCode;
    private static String referralResponse;
    ProgressDialog progressDialog;
    private String argument1;
    private String argument2;
    View rootView;
    Typeface regularFont;
    Typeface boldFont;
    Typeface semiboldFont;
    /**
     * loginPrefs is assigned in onCreateView (and again inside loadProfileData), and loadReferrals
     * reads the Authorization token from it, so it must be set before the first page is requested.
     */
    SharedPreferences loginPrefs, localePrefs, dialogPrefs, refCountPrefs;
    SharedPreferences.Editor localeEditor, dialogEditor, refCountEditor;
    Dialog dialog;
    TextView appPointsLabel;
    TextView appPointsLevel2;
    TextView gamePointsLabel;
    TextView gamePointsLevel2;
    TextView activeUsersLabel;
    TextView activeUsersLevel2;
    Context appContext;
    /**
     * Holds the last totals response; it is static, so its value carries over from any earlier
     * instance.
     */
    private static String profileResponse;
    private static String profileResponseCode;

    /**
     * Forwards an analytics event to the Globals singleton; the show-more click is its only caller
     * here.
     */
    private void trackEvent(String category, String action, String label) {
        // Build and send an Event.
        Globals g = Globals.getInstance();
        g.sendEvent(category, action, label);
    }

    // Converts Arabic-Indic and Persian digits to ASCII digits; returns null for other locales
    private static String toWesternDigits(String u_srcDigits) {
        // The check uses the JVM default locale, which onActivityCreated may reset to en, es, ru
        // or pt. After that reset this method returns null and callers keep the raw string.
        String lang = Locale.getDefault().getLanguage(); // get current locale for locale specific check
        if (lang.equals("ar") || lang.equals("fa")) // arabic or farsi than check
        {
            int l_cnt = 0;
            // The output has the same length as the input because each char maps to exactly one
            // char. Characters outside the two digit ranges are copied unchanged.
            char[] l_ret = new char[u_srcDigits.length()];
            for (char cur : u_srcDigits.toCharArray()) {
                char l_curNew = cur;
                // Example: U+0663 minus 0x660 gives 3, and adding '0' yields the character '3'.
                // The Persian branch subtracts 0x6F0 the same way.
                if (cur >= '\u0660' && cur <= '\u0669') // convert arabic digits
                    l_curNew = (char) ((cur - 0x660) + '0');
                else if (cur >= '\u06F0' && cur <= '\u06F9') // convert farsi digits
                    l_curNew = (char) ((cur - 0x6F0) + '0');
                l_ret[l_cnt++] = l_curNew;
            }
            return new String(l_ret);
        }
        return null;
    }

    /**
     * Starts an AsyncTask that fetches the level-two totals and writes them into the three value
     * TextViews. execute only schedules the work, so the returned value is whatever
     * profileResponse held at the moment of the call.
     */
    private String loadProfileData() {
        // Creating the Asynctask that loads the level 2 points
        AsyncTask<Void, Void, String> loadProfile = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {


                // Return the response result
                try {
                    // Reads the auth token and the stored device details through the application
                    // context, so this part does not depend on the fragment still being attached.
                    loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                    String mAuth = loginPrefs.getString("Authorization", "");
                    SharedPreferences deviceDetails = appContext.getSharedPreferences("SHARED_PREF_DATA",
                            Context.MODE_PRIVATE);
                    //to get the stored data from shared preferences
                    String getDeviceDetails = deviceDetails.getString("SHARED_PREF_DETAIL", "");

                    profileResponse = ApiClient.fetchTotalPointsAlt2(
                            appContext, mAuth, getDeviceDetails);
                    // The status code is read from a static field on ApiClient right after the
                    // call. A null code becomes "" so the comparison below cannot throw.
                    profileResponseCode = ApiClient.lastResponseCode;
                    if (profileResponseCode == null)
                        profileResponseCode = "";
                    if (profileResponseCode.equalsIgnoreCase("200"))
                        return profileResponse;
                    // On a non-200 code the marker is set, but the method still returns
                    // profileResponse, so onPostExecute sees whatever body the client returned.
                    profileResponseCode = "FALSE";
                } catch (Exception e) {
                    profileResponseCode = "FALSE";
                    e.printStackTrace();
                }

                return profileResponse;
            }//doInBackground ends

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // A null, empty or literal "null" result leaves the TextViews untouched.
                if (result == null || result.equals("") || result.equals("null")) {
                    System.out.println("Server did not return ay winner");

                } else {
                    String slevel1_app_points = JsonUtil.getJsonString(result, "app_points_level2");
                    String slevel1_game_points = JsonUtil.getJsonString(result, "game_level2_points");
                    // These three lookups discard their results; only the app points, game points
                    // and active users values are displayed.
                    JsonUtil.getJsonString(result, "lckscreen_points");
                    JsonUtil.getJsonString(result, "level1_points");
                    JsonUtil.getJsonString(result, "level2_points");
                    String level2_active_users = JsonUtil.getJsonString(result, "level2_active_users");

                    // Despite the level1 names, these hold the level-two values. They default to
                    // the raw strings and are replaced only when toWesternDigits returns a
                    // converted string.
                    String level1_app_points = slevel1_app_points ;
                    String level1_game_points = slevel1_game_points ;


                    if ((toWesternDigits(slevel1_app_points)) != null) {
                        level1_app_points = toWesternDigits(slevel1_app_points);

                    }
                    if ((toWesternDigits(slevel1_game_points)) != null) {
                        level1_game_points = toWesternDigits(slevel1_game_points);

                    }

                    // These views are bound in onCreateView before this task is started, so they
                    // are non-null here.
                    appPointsLevel2.setText(level1_app_points);
                    gamePointsLevel2.setText(level1_game_points);
                    activeUsersLevel2.setText(level2_active_users);


                }//else ends


            }
        };

        // Calling the asyncTask execution
        loadProfile.execute(null, null, null);

        return profileResponse;
    }


    /**
     * Fetches the page numbered pageNumber, ten rows per page, and appends it to the static lists.
     * It is called once from onActivityCreated and again on every show-more click. onPreExecute
     * uses progressDialog, so onActivityCreated must create it before any call.
     */
    public void loadReferrals() {
        // Creating the Asynctask that loads the next page of referrals
        AsyncTask<Void, Void, String> fetchRef = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {


                // Return the response result
                try {
                    // Uses loginPrefs from onCreateView and getActivity() from the worker thread,
                    // so the fragment must still be attached when the task runs.
                    String mAuth = loginPrefs.getString("Authorization", "");
                    SharedPreferences deviceDetails = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                            Context.MODE_PRIVATE);

                    //to get the stored data from shared preferences
                    String getDeviceDetails = deviceDetails.getString("SHARED_PREF_DETAIL", "");

                    // The page number is sent as a string, and "10" is the page size. With
                    // pageNumber 3, rows 21 to 30 are requested.
                    referralResponse = ApiClient.fetchLevel2Referrals(
                            getActivity().getApplicationContext(), mAuth, Integer.toString(pageNumber), "10", getDeviceDetails);
                    responseCode = ApiClient.lastResponseCode;
                    // If the client left a null code, this call throws NullPointerException. The
                    // catch below turns that into "FALSE" like any other failure.
                    if (responseCode.equalsIgnoreCase("200"))
                        return referralResponse;
                    responseCode = "FALSE";
                } catch (Exception e) {
                    responseCode = "FALSE";
                    e.printStackTrace();
                }

                // The method returns the response body on 200 and the marker "FALSE" on every
                // other path.
                return responseCode;
            }

            @Override
            protected void onPostExecute(String result) {
                // Skips all UI work if the fragment was detached while the request ran.
                if (getActivity() != null) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // Any result other than "FALSE" is treated as a JSON page, and its arrays are
                    // appended in order. The adapter indexes all four lists by the same position,
                    // so each list must get the same number of entries.
                    if (!result.equalsIgnoreCase("FALSE")) {
                        Collections.addAll(dates, JsonUtil.parseStringArray(result, "date"));
                        Collections.addAll(names, JsonUtil.parseStringArray(result, "name"));
                        Collections.addAll(points, JsonUtil.parseStringArray(result, "points"));
                        Collections.addAll(statuses, JsonUtil.parseStringArray(result, "status"));

                        if (dates.isEmpty()) {
                            TextView textView = (TextView) rootView.findViewById(android.R.id.empty);
                            listView.setEmptyView(textView);
                            System.out.println("referal2 dates" + dates);
                        } else {
                            // A new adapter is built over the accumulated static lists on each
                            // successful page, so the view shows every row loaded so far. Setting
                            // the adapter again redraws the list from the top.
                            adapter = new ReferralAdapter(getActivity(), dates,
                                    names, points, statuses);
                            listView.setAdapter(adapter);
                            System.out.println("referal2 in else" + dates);
                        }

                        refCountPrefs=getActivity().getSharedPreferences("RefCount2",Context.MODE_PRIVATE);
                        refCountEditor=refCountPrefs.edit();
                        // ref_count_no2 stores the row count at the time the dialog last ran,
                        // defaulting to 0.
                        int lastResult=refCountPrefs.getInt("ref_count_no2",0);

                        dialogPrefs=getActivity().getSharedPreferences("dialogStatus2",Context.MODE_PRIVATE);
                        dialogEditor=dialogPrefs.edit();
                        // The flag is raised only while the list holds at most ten rows and more
                        // rows than stored. Example: stored 3, list now 5, so dialog_status2
                        // becomes TRUE. With 12 rows this branch is skipped.
                        if(listView.getCount() <= 10) {
                            if(lastResult < listView.getCount()){

                                dialogEditor.putString("dialog_status2", "TRUE");
                                dialogEditor.apply();
                                System.out.println("referal2 lastresult"+lastResult);
                                System.out.println("referal2 listview count"+listView.getCount());
                            }
                        }
                        String dialogstatus1=dialogPrefs.getString("dialog_status2","");
                        System.out.println("referal2 dialogue status outsided"+dialogstatus1);

                        // A non-empty list with the flag raised shows the dialog. An empty list
                        // only records 0 as the stored count.
                        if(listView.getCount() > 0) {

                            if (dialogstatus1.equalsIgnoreCase("TRUE")) {
                                System.out.println("referal2 dialogue status inside"+dialogstatus1);
                                dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                ((TextView) dialog.findViewById(R.id.textView_dialog_title)).setVisibility(View.GONE);
                                ((TextView) dialog.findViewById(R.id.textView_dialog_subtitle)).setText(Html.fromHtml(getActivity().getString(R.string.referral_completed_msg)));
                                Button btn2 = (Button) dialog.findViewById(R.id.beginChallengeButton);
                                btn2.setText("OK");
                                dialog.setCancelable(true);
                                // Tapping OK closes the dialog and clears the flag. The dialog can
                                // also be cancelled with back, since setCancelable is true.
                                btn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        dialogEditor.putString("dialog_status2","FALSE");
                                        dialogEditor.apply();
                                    }
                                });

                                dialog.show();
                                // The count is saved and the flag cleared immediately after show.
                                // The dialog then appears only once per increase: in the earlier
                                // example, stored 5 with 5 rows does not raise it again.
                                refCountEditor.putInt("ref_count_no2", listView.getCount());
                                refCountEditor.apply();
                                dialogEditor.putString("dialog_status2","FALSE");
                                dialogEditor.apply();
                                System.out.println("referal2 dialogue status outsidebtn"+dialogstatus1);


                            }
                        }else {
                            refCountEditor.putInt("ref_count_no2", listView.getCount());
                            refCountEditor.apply();
                            System.out.println("referal2 dialogue in esle" + listView.getCount());
                        }//ends
                    } else {
                        // On a failed request nothing is appended. The existing adapter is
                        // refreshed, and the scroll to the last row is posted so it runs after the
                        // list has laid out.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(listView.getCount() - 1);
                            }
                        });

                    }//else ends
                    // dates holds every page loaded so far, so once any row has arrived this
                    // branch increments pageNumber after every successful call.
                    if (dates.size() <= 0) {
                        // With no rows at all, the empty view is attached. adapter may still be
                        // null at this point if no page has produced rows.
                        listView.setEmptyView(rootView.findViewById(android.R.id.empty));
                        listView.setAdapter(adapter);
                    } else if (!result.equalsIgnoreCase("FALSE")) {

                        pageNumber++;
                    }
                }//if

            }

            @Override
            protected void onPreExecute() {
                // Replaces the please-wait message with the loading text and shows the same dialog
                // on each page request.
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.show();
            }

        };

        // Calling the asyncTask execution
        fetchRef.execute(null, null, null);
    }//Load Referrals ends


    @Override
    @SuppressLint("CommitPrefEdits")
    public void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so listView, rootView and loginPrefs are
        // already set when loadReferrals is called at the end.
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes rather than recreating it.
        setRetainInstance(true);
        // The key "English" in MyPrefe stores the chosen language name. When it is empty, no
        // locale change is made and nothing is committed.
        localePrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
        localeEditor = localePrefs.edit();
        String flag = localePrefs.getString("English", "");
        if (!flag.isEmpty()) {
            // Each recognised name is written back unchanged, and the matching locale becomes both
            // the JVM default and the base context configuration. That default is what
            // toWesternDigits later checks.
            if (flag.equalsIgnoreCase("English")) {
                localeEditor.putString("English", "English");
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

            } else if (flag.equalsIgnoreCase("español")) {
                localeEditor.putString("English", "español");
                Locale locale = new Locale("es");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (flag.equalsIgnoreCase("Русский")) {
                localeEditor.putString("English", "Русский");
                Locale locale = new Locale("ru");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (flag.equalsIgnoreCase("português")) {
                localeEditor.putString("English", "português");
                Locale locale = new Locale("pt");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            }
            else {
                // For an unrecognised stored name, the device's display language picks es, ru or
                // pt, and English covers everything else.
                String language= Locale.getDefault().getDisplayLanguage();

                Log.d("LOCALE", language);
                if (language.equalsIgnoreCase("español")) {
                    Locale locale = new Locale("es");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                } else if (language.equalsIgnoreCase("Русский")) {
                    Locale locale = new Locale("ru");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                } else if (language.equalsIgnoreCase("português")) {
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
            // commit writes synchronously on the main thread, unlike the apply calls elsewhere.
            localeEditor.commit();
        }
        // The dialog cannot be cancelled by the user. It is dismissed in onPostExecute, onPause or
        // onDestroy.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // Clearing the static lists and resetting the counter here stops rows left from an earlier
        // instance from being shown twice or skipped.
        dates.clear();
        names.clear();
        points.clear();
        statuses.clear();
        pageNumber = 1;
        loadReferrals();
    }

    public ReferralLevel2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Optional arguments param1 and param2 are copied into fields when a Bundle was supplied.
        if (getArguments() != null) {

            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.referral_level_2_fragment, container, false);
        String level_2_points;
        // The application context is kept for loadProfileData so that its background work does not
        // depend on the fragment staying attached.
        appContext = getActivity().getApplicationContext();

        loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
        Button viewMore = (Button) rootView.findViewById(R.id.show_more);
        appPointsLabel = (TextView) rootView.findViewById(R.id.AppPoints1);
        appPointsLevel2 = (TextView) rootView.findViewById(R.id.NoOfAppPoints1);
        gamePointsLabel = (TextView) rootView.findViewById(R.id.GamePoints1);
        gamePointsLevel2 = (TextView) rootView.findViewById(R.id.NoOfGamePoints2);
        activeUsersLabel = (TextView) rootView.findViewById(R.id.ActiveUsers1);
        activeUsersLevel2 = (TextView) rootView.findViewById(R.id.NoOfAcitveUsers2);

        /*Fetching & Displaying the points from the JSON response data*/
        loadProfileData();







        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click requests the next page, since pageNumber advanced after the last
                // successful load. A failed load leaves the counter unchanged, so the same page is
                // requested again.
                loadReferrals();
                trackEvent("ShowMore of Refferal2", "Click on ShowMore Btn", "success");
            }
        });

        listView = (ListView) rootView.findViewById(R.id.list_referrals);

        // Reads the level-two points saved at login and converts the digits when the locale is
        // Arabic or Farsi.
        level_2_points=loginPrefs.getString("level_2_points", "");
        if((toWesternDigits(level_2_points))!=null){
            level_2_points=toWesternDigits(level_2_points);
        }


        // The fonts are loaded here and are also used by ReferralAdapter.getView, so rows are
        // styled only after this view has been created.
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
        semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");


        appPointsLabel.setTypeface(boldFont);
        appPointsLevel2.setTypeface(regularFont);
        gamePointsLabel.setTypeface(boldFont);
        gamePointsLevel2.setTypeface(regularFont);
        activeUsersLabel.setTypeface(boldFont);
        activeUsersLevel2.setTypeface(regularFont);


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog avoids leaving it attached to a window that is going away. In
        // onPause this also means the spinner is gone when the fragment resumes.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Adapts the four parallel lists to rows. Its fields hold the same list references passed from
     * the fragment's static lists.
     */
    public class ReferralAdapter extends ArrayAdapter<String> {
        Context context;
        List<String> dates;
        List<String> names;
        List<String> points;
        List<String> statuses;

        ReferralAdapter(Context context, List<String> levels, List<String> names, List<String> points,
                        List<String> statuses) {
            // dates is the base adapter's backing list, so getCount equals dates.size(). The other
            // lists must hold at least that many entries for the lookups in getView.
            super(context, R.layout.activity_notification_drawer, R.id.txtDate, levels);
            this.context = context;
            this.dates = levels;
            this.names = names;
            this.points = points;
            this.statuses = statuses;
        }

        /**
         * Caches the five child views of a row so that recycled rows skip the findViewById calls.
         */
        class ViewHolder {
            TextView dateView;
            TextView nameView;
            TextView pointsView;
            TextView statusView;
            Button actionButton;

            ViewHolder(View v) {
                dateView = (TextView) v.findViewById(R.id.txtDate);
                nameView = (TextView) v.findViewById(R.id.txtName);
                pointsView = (TextView) v.findViewById(R.id.txtPoints);
                statusView = (TextView) v.findViewById(R.id.txtStatus);
                actionButton = (Button) v.findViewById(R.id.btnAction);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row;
            ViewHolder holder;
            // New rows are inflated from list_item_referral and tagged with a holder. A recycled
            // row reuses the holder stored in its tag.
            if (convertView == null) {
                row = getActivity().getLayoutInflater().inflate(R.layout.list_item_referral, parent, false);
                holder = new ViewHolder(row);
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (ViewHolder) row.getTag();
            }

            holder.dateView.setTypeface(regularFont);
            holder.nameView.setTypeface(regularFont);
            holder.pointsView.setTypeface(regularFont);
            holder.statusView.setTypeface(regularFont);

            holder.dateView.setText(dates.get(position));
            String displayName = names.get(position);
            // Long names are cut to 20 chars plus "...": a 25-char name becomes 23 chars. Shorter
            // names are left-aligned and padded to at least 9 chars, so "Ann" gains six trailing
            // spaces.
            if (displayName.length() >= 22) {
                displayName = displayName.substring(0, 20) + "...";
            } else if (displayName.length() < 22) {
                displayName = String.format("%-9s", displayName);
            }
            holder.nameView.setText(displayName);
            holder.pointsView.setText(points.get(position));

            holder.statusView.setText(statuses.get(position));

            // INVISIBLE keeps the button's space in the row layout while hiding it.
            holder.actionButton.setVisibility(View.INVISIBLE);

            return row;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view to the Globals analytics helper each time the fragment resumes.
        Globals g = Globals.getInstance();
        g.sendScreenView("ReferalLevel2 Fragment");
    }
}
