/*
 * Shows a list of app offers fetched from a server and opens a tracking link in a browser or other
 * viewer when a row is tapped. The lifecycle sets it up in order: onCreate loads the login and
 * language preferences, shows a one-time info dialog and applies the saved locale. onCreateView
 * finds the list, loads fonts and Base64-encodes the stored user id. onActivityCreated shows a
 * spinner and starts fetchApps, whose background task fills the static offer lists and binds an
 * AppOfferAdapter. onItemClick later reads those same static lists and the encoded id to build the
 * link.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.image.ImageLoader;
import com.nordato.device.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppOfferFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static String response;
    private static String status;
    ListView listView;
    /**
     * These four static lists are shared by every instance of the fragment and are passed by
     * reference to the adapter, so clearing them also empties the rows the adapter shows. They are
     * expected to line up index by index: entry i of each describes the same offer.
     */
    private static List<String> appTitles = new ArrayList<String>();
    private static List<String> appIcons = new ArrayList<String>();
    private static List<String> appPayouts = new ArrayList<String>();
    private static List<String> appClickUrls = new ArrayList<String>();


    /**
     * Static, so a value set here would survive a new fragment instance.
     */
    static String statusMessage = null;
    SharedPreferences langPrefs, loginPrefs;
    ProgressDialog progressDialog;
    SharedPreferences.Editor langPrefsEditor, loginPrefsEditor;

    SharedPreferences timePrefs;
    SharedPreferences.Editor timePrefsEditor;
    long currentTime;
    public Dialog infoDialog;

    String rawUserId;
    String encodedUserId;
    /**
     * Set from the tapped row and used as the index into appClickUrls.
     */
    static int selectedItemId;

    AppOfferAdapter adapter;
    Context appContext;

    Typeface regularFont, boldFont, semiboldFont;


    // Builds a string of random lowercase letters of the given length
    public static String randomString(int length)
    {
        Random r = new Random();
        StringBuilder randomstring = new StringBuilder(length);

        for (int i = 0; i < length; i++)
        {
            // 97 is the code of 'a', and nextInt(26) yields 0 to 25, so each character falls in
            // 'a' to 'z'. For example, nextInt returning 2 appends 'c'.
            randomstring.append((char) (97 + r.nextInt(26)));
        }

        return randomstring.toString();
    }



    private void showInfoDialog() {
        infoDialog = new Dialog(getActivity());
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.activity_infodialog);
        // A color value of 0 is fully transparent, so only the dialog layout's own background
        // shows.
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView txtHeader = (TextView) infoDialog.findViewById(R.id.txtDialogHeader);
        TextView txtDialog = (TextView) infoDialog.findViewById(R.id.txtDialog);
        String header = getActivity().getString(R.string.info_dialog_header);
        String message = getActivity().getString(R.string.info_dialog_message);
        // Converts an HTML character entity into a text character, which is appended after the
        // message below.
        Spanned smiley = Html.fromHtml("&#128515");
        String emoji = smiley.toString();
        txtHeader.setText(Html.fromHtml(header));
        txtDialog.setText(Html.fromHtml(message + Html.fromHtml(emoji)));

        Button ok = (Button) infoDialog.findViewById(R.id.btn_ok);
        // The dialog can be closed with the back key as well as with the OK button.
        infoDialog.setCancelable(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    public AppOfferFragment() {

    }

    /**
     * Binds one offer per row. The payout list is handed to the ArrayAdapter superclass, so the
     * row count and getItem come from payouts, while the other lists are read by the same position
     * in getView.
     */
    public class AppOfferAdapter extends ArrayAdapter<String> {

        Context context;
        List<String> iconUrls;
        List<String> appTitles;
        List<String> appPayouts;
        List<String> clickUrls;

        AppOfferAdapter(Context c, List<String> titles, List<String> iconUrls, List<String> payout, List<String> clickUrl) {

            super(c, R.layout.applist_item, R.id.txtapp_title,payout);
            this.context = c;
            this.iconUrls = iconUrls;
            this.appTitles = titles;
            this.appPayouts = payout;
            this.clickUrls = clickUrl;
        }

        /**
         * Gives every position its own view type, so ListView only recycles a row view back into
         * the same position and never into another offer's row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // ListView rejects a view type count below one
            return Math.max(1, getCount());
        }

        /**
         * Caches the four child views of a row so the findViewById lookups run once per inflated
         * row rather than on every bind.
         */
        class ViewHolder {
            TextView titleView;
            TextView subtitleView;
            TextView payoutView;
            ImageView iconView;


            ViewHolder(View parentView) {
                iconView = (ImageView) parentView.findViewById(R.id.app_thumbnail);
                titleView = (TextView) parentView.findViewById(R.id.txtapp_title);
                subtitleView = (TextView) parentView.findViewById(R.id.txtapp_subtitle);
                payoutView = (TextView) parentView.findViewById(R.id.txtpoints);
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // A new view gets a holder stored as its tag, and a recycled view gets its holder back
            // from that tag; both paths leave holder non-null.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.applist_item, parent, false);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // boldFont is loaded in onCreateView, which runs before any list binding.
            holder.titleView.setTypeface(boldFont);
            holder.payoutView.setTypeface(boldFont);


            holder.titleView.setText(appTitles.get(position));
            // An empty icon URL selects a bundled drawable, and any other value is loaded through
            // ImageLoader with R.drawable.nordato_ad passed along.
            if (iconUrls.get(position).isEmpty()) {
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.adjust_ad));
            } else {
                ImageLoader.loadImage(holder.iconView, iconUrls.get(position), R.drawable.nordato_ad);

            }
            // View.setBackground exists only from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable, which draws the same background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.payoutView.setBackground(getResources().getDrawable(R.drawable.waytext));
                holder.payoutView.setText(appPayouts.get(position));

            } else {
                holder.payoutView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waytext));
                holder.payoutView.setText(appPayouts.get(position));
            }

            return convertView;
        }
    }
    /**
     * Starts the background load and attaches the click listener. It needs loginPrefs, listView
     * and appContext, which onCreate and onCreateView set before onActivityCreated calls it.
     */
    public void fetchApps(){
        class LoadAppThis extends android.os.AsyncTask<Void, Void, String> {

            private String message;
            /**
             * Per-task buffers, so the parsed results reach the shared static lists only in
             * onPostExecute, on the main thread.
             */
            private List<String> titles = new ArrayList<String>(), icons = new ArrayList<String>(), payouts = new ArrayList<String>(), clickUrls = new ArrayList<String>();

            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread, and returns either the HTTP status string or the
                // marker "FALSE".
                try {
                    String authCode = loginPrefs.getString("Authorization", "");
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SHARED_PREF_DATA", 0);
                    String detail = sharedPreferences.getString("SHARED_PREF_DETAIL", "");

                    //Http Request
                    response = ApiClient.fetchAddThisList(appContext, authCode, detail);
                    status = ApiClient.lastResponseCode;
                    System.out.println("app this response"+response);
                    System.out.println("app this status"+status);


                    // Only a "200" status is parsed. Each key is pulled as its own array from the
                    // same response, so the four lists line up only if the server sends every
                    // field for every offer.
                    if (status.equalsIgnoreCase("200")) {

                        Collections.addAll(titles, JsonUtil.parseStringArray(response, "title"));
                        Collections.addAll(icons, JsonUtil.parseStringArray(response, "icon_url"));
                        Collections.addAll(payouts, JsonUtil.parseStringArray(response, "payout"));
                        Collections.addAll(clickUrls, JsonUtil.parseStringArray(response, "click_url"));


                    } else
                    {
                        // Any other status becomes "FALSE", which onPostExecute treats as failure
                        // and leaves the list unchanged.
                        status = "FALSE";
                    }
                } catch (Exception e) {
                    status = "FALSE";
                    setErrorMessage("Unexpected Error Occured!");
                    e.printStackTrace();
                }

                return status;

            }

            // Set message on error
            public void setErrorMessage(String m) {
                message = m;
            }

            @Override
            protected void onPostExecute(String result) {
                //check activity field
                if (getActivity() == null) return;

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // Guards the comparison below against a null result, which is then treated as
                // success.
                if (result == null) result = "";
                if (!result.equalsIgnoreCase("FALSE")) {

                    // Clears and refills in place instead of swapping references, so every holder
                    // of these static lists sees the new offers.
                    appTitles.clear();
                    appIcons.clear();
                    appPayouts.clear();
                    appClickUrls.clear();
                    appTitles.addAll(titles);
                    appIcons.addAll(icons);
                    appPayouts.addAll(payouts);
                    appClickUrls.addAll(clickUrls);

                    System.out.println("checking appnames"+appTitles);
                    System.out.println("checking appimage"+appIcons);
                    System.out.println("checking point"+appPayouts);

                    // A fresh adapter is built on each successful load, replacing the one
                    // onItemClick uses.
                    adapter = new AppOfferAdapter(getActivity(), appTitles, appIcons, appPayouts,appClickUrls);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);


                }


            }


        }

        // load the app offer list
        LoadAppThis loadAppThis = new LoadAppThis();
        // The task runs asynchronously, so the listener below is attached before any rows exist;
        // taps can only happen once onPostExecute has set the adapter.
        loadAppThis.execute(null, null, null);

        listView.setOnItemClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loginPrefs is already set here because onCreate runs before onActivityCreated.
        loginPrefsEditor = loginPrefs.edit();
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it by hand; it is closed in onPostExecute if
        // the fragment is still attached.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading_list_msg));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // Empties the shared lists so the rows from an earlier load do not show while the new
        // request runs.
        appTitles.clear();
        appIcons.clear();
        appPayouts.clear();
        appClickUrls.clear();

        fetchApps();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //force fragment to retain its instance
        setRetainInstance(true);

        langPrefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
        langPrefsEditor = langPrefs.edit();

        loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);


        // The flag is committed synchronously, so the info dialog appears only once per install
        // unless the preference is cleared.
        if (!loginPrefs.getBoolean("aapthisdialogShown", false)) {
            showInfoDialog();
            SharedPreferences.Editor editor = loginPrefs.edit();
            editor.putBoolean("aapthisdialogShown", true);
            editor.commit();
        }


        String lang = Locale.getDefault().getDisplayLanguage();
        Log.d("applist LOCALE::",lang);

        // The preference key "English" holds whichever language name the user picked. An empty
        // value means nothing was chosen, and the whole locale block is skipped.
        String selectedLang = langPrefs.getString("English", "");

        if (!selectedLang.isEmpty()) {
            if (selectedLang.equalsIgnoreCase("English")) {

                // Writes back the value just read, so the preference is left unchanged by this
                // branch.
                langPrefsEditor.putString("English", "English");
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                // Each branch sets the process default locale and pushes it into the base
                // context's resources, so strings loaded afterwards resolve in that language.
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

            } else if (selectedLang.equalsIgnoreCase("español")) {

                langPrefsEditor.putString("English", "español");
                Locale locale = new Locale("es");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
            } else if (selectedLang.equalsIgnoreCase("Русский")) {
                langPrefsEditor.putString("English", "Русский");
                Locale locale = new Locale("ru");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

            } else if (selectedLang.equalsIgnoreCase("português")) {

                langPrefsEditor.putString("English", "português");
                Locale locale = new Locale("pt");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

            } else {
                String language = Locale.getDefault().getDisplayLanguage();
                Log.d("LOCALE",language);
                if (language.equalsIgnoreCase("español")){
                    Locale locale = new Locale("es");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                }else if (language.equalsIgnoreCase("Русский")) {
                    Locale locale = new Locale("ru");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

                }else if (language.equalsIgnoreCase("português")) {
                    Locale locale = new Locale("pt");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
                }else {
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
                }

            }
            // Commits the put from whichever explicit-language branch ran; the fallback branch
            // queues no change.
            langPrefsEditor.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.app_offer_fragment, container, false);
        setHasOptionsMenu(true);

        // The application context is stored for the background request, which outlives any single
        // activity.
        appContext =  getActivity().getApplicationContext();
        long time= System.currentTimeMillis();
        currentTime = time;
        timePrefs = getActivity().getSharedPreferences("mySharedCurrentTime", Context.MODE_PRIVATE);
        timePrefsEditor = timePrefs.edit();
        timePrefsEditor.putLong("storeCurrentTime",currentTime);

        // Read again here, as well as in onCreate, so loginPrefs is set when onCreateView runs.
        loginPrefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);

        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
        semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");

        listView = (ListView) rootView.findViewById(R.id.mylistview);


        rawUserId = loginPrefs.getString(AppConstants.userIdKey, "");

        try {
            if (rawUserId != null) {
                // NO_WRAP keeps the encoding on one line, so it can be embedded in a URL. With the
                // default "" for a missing id, the encoded value is also empty.
                encodedUserId = Base64.encodeToString(rawUserId.getBytes("UTF-8"), Base64.NO_WRAP);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        listView.getAdapter().getItem(position);
        // ArrayAdapter returns the position as the item id, so this is the tapped row's index into
        // appClickUrls.
        selectedItemId= (int) listView.getItemIdAtPosition(position);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String encodedLink = appClickUrls.get(selectedItemId);
        // trackingId is the value used in the link. The print on the next line calls randomString
        // again and so shows a different value.
        String trackingId=randomString(5);
        System.out.print(" random no"+randomString(5));
        String newUserId=encodedUserId;

        // Removes at most one trailing '='. For example, the id "abcd" encodes to "YWJjZA==" and
        // becomes "YWJjZA=".
        if (newUserId != null && newUserId.endsWith("=")) {
            newUserId = newUserId.substring(0, newUserId.length() - 1);

        }
        // The click id is the trimmed user id followed by the 5 random letters, for example
        // "YWJjZA=qxkfa".
        String finalTrackingId = newUserId + trackingId;
        System.out.print(" clickid"+finalTrackingId);

        System.out.print(" user id"+encodedUserId);


        // The parameters are joined with '&' rather than '?', so they are appended after whatever
        // the offer's click URL already holds. The values are not URL-encoded.
        String trackingLink = encodedLink + "&source=" + newUserId + "&clickid=" + finalTrackingId;


        System.out.print("\n link appt this"+trackingLink);
        Log.d("AppLink",trackingLink  + " \n click id:" + finalTrackingId  + " \n newUserid:" +newUserId);
        intent.setData(Uri.parse(trackingLink));

        // Starts whichever app handles ACTION_VIEW for the built URI, usually a browser.
        startActivity(intent);

        System.out.println("\n item click"+position);



    }
    @Override
    public void onResume() {

        super.onResume();
        // Reports this screen's name through the Globals singleton each time the fragment resumes.
        Globals globalVariable = Globals.getInstance();
        globalVariable.sendScreenView("FragmentNAppthisOffer Fragment");

    }
}
