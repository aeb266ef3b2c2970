package com.nordato.activity;

import com.nordato.R;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.Locale;

/**
 * Gift card screen: a country spinner picks which option set is shown, and the choice is kept in
 * the default preferences under "countrycode" so the next onCreateView can restore it.
 */
public class GiftCardFragment extends Fragment implements AdapterView.OnItemClickListener,
    View.OnClickListener {
  /**
   * These are static, so every instance shares them; they are refreshed from "login_check" each
   * time a view is created.
   */
  public static boolean userVerified = false;
  private static String accessKey;
  private static float balance = 0.0f;
  ProgressDialog loadingDialog;
  Dialog dialog;
  TextView countryView;
  ImageView flagImage;
  Typeface regularFont, boldFont, headerFont;
  TextView headerLabel;
  ListView giftCardList;
  Button historyButton, actionButton;
  HistoryListAdapter adapter;
  SharedPreferences prefs;
  SharedPreferences.Editor dataEditor;
  String countryCode;
  Spinner countrySpinner;
  SharedPreferences dataPrefs;
  SharedPreferences.Editor langPrefsEditor;
  SharedPreferences loginPrefs;
  SharedPreferences.Editor loginPrefsEditor;
  String[] countryEntries;
  String message;

  /**
   * Each call replaces the dialog field, so the button always dismisses the latest dialog, even
   * when pressed on an earlier one.
   */
  public void showDialog(String label) {
    // custom dialog
    dialog = new Dialog(getActivity());
    // requestWindowFeature must run before setContentView, or the title bar request is rejected.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.custom_dialog);
    // A transparent window background leaves only the layout's own drawing visible.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    //set up text
    TextView tittle = (TextView) dialog.findViewById(R.id.textTitle);
    tittle.setTypeface(regularFont);
    TextView text = (TextView) dialog.findViewById(R.id.textDlg);
    text.setTypeface(boldFont);
    text.setText(label);
    Button dialogButton = (Button) dialog.findViewById(R.id.btnDialog);
    dialogButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  String countryName;
  /**
   * Stores the country picked in the spinner and shows its options,
   * then reads the authorization and loads the gift cards.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Any exception here is only printed. If onCreateView ran without an activity, countrySpinner
    // and loginPrefs are never set, and the rest of this method, including loadGiftCards, is
    // skipped.
    try {
      super.onActivityCreated(savedInstanceState);

      // The stored id must match the numeric codes that onCreateView checks: 1 for US, 2 for CA, 3
      // for GB, 4 for FR, 5 for IT, 6 for DE, 7 for ES, and 0 or empty for the basic set.
      // Reordering the spinner entries changes these ids.
      countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

          // "US" is matched exactly, while every other entry is compared ignoring case. An entry
          // that matches no branch stores nothing and changes no options.
          if (parent.getItemAtPosition(position).toString().equals("US")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            dataEditor = prefs.edit();
            dataEditor.putString("countrycode", String.valueOf(parent.getItemIdAtPosition(position)));
            // Only the US branch stores "countryname". It is the only code whose restore in
            // onCreateView reads the name back.
            dataEditor.putString("countryname", parent.getItemAtPosition(position).toString());
            dataEditor.apply();
            // An empty language with the entry as the region makes getDisplayCountry return the
            // country name in the current default locale. For example, "GB" gives "UNITED KINGDOM"
            // when the default is English.
            Locale locale = new Locale("", parent.getItemAtPosition(position).toString());
            countryView.setText(locale.getDisplayCountry().toUpperCase());
            showMessage("US of WithDrawHistory", "Click on US Btn", "success");
            showExtendedOptions();
          } else if (parent.getItemAtPosition(position).toString().toUpperCase().equalsIgnoreCase("INTERNATIONAL")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            dataEditor = prefs.edit();
            dataEditor.putString("countrycode", String.valueOf(parent.getItemIdAtPosition(position)));
            dataEditor.apply();
            // Only this branch changes the flag image. Other countries leave whatever image was
            // already set.
            flagImage.setImageResource(R.mipmap.my_icon);
            countryView.setText(parent.getItemAtPosition(position).toString().toUpperCase());
            showMessage("INTERNATIONAL of WithDrawHistory", "Click on INTERNATIONAL Btn", "success");
            showBasicOptions();
          } else if (parent.getItemAtPosition(position).toString().toUpperCase().equalsIgnoreCase("CA")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            dataEditor = prefs.edit();
            dataEditor.putString("countrycode", String.valueOf(parent.getItemIdAtPosition(position)));
            dataEditor.apply();
            Locale locale = new Locale("", parent.getItemAtPosition(position).toString());
            countryView.setText(locale.getDisplayCountry().toUpperCase());
            showMessage("CANADA of WithDrawHistory", "Click on CANADA Btn", "success");
            showBillOptions();
          } else if (parent.getItemAtPosition(position).toString().toUpperCase().equalsIgnoreCase("GB")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            dataEditor = prefs.edit();
            dataEditor.putString("countrycode", String.valueOf(parent.getItemIdAtPosition(position)));
            dataEditor.apply();
            Locale locale = new Locale("", parent.getItemAtPosition(position).toString());
            countryView.setText(locale.getDisplayCountry().toUpperCase());
            showMessage("UK of WithDrawHistory", "Click on UK Btn", "success");
            showAirtimeOptions();
          } else if (parent.getItemAtPosition(position).toString().toUpperCase().equalsIgnoreCase("FR")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            dataEditor = prefs.edit();
            dataEditor.putString("countrycode", String.valueOf(parent.getItemIdAtPosition(position)));
            dataEditor.apply();
            Locale locale = new Locale("", parent.getItemAtPosition(position).toString());
            countryView.setText(locale.getDisplayCountry().toUpperCase());
            showMessage("FRANCE of WithDrawHistory", "Click on FRANCE Btn", "success");
            showDataOptions();
          } else if (parent.getItemAtPosition(position).toString().toUpperCase().equalsIgnoreCase("IT")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            dataEditor = prefs.edit();
            dataEditor.putString("countrycode", String.valueOf(parent.getItemIdAtPosition(position)));
            dataEditor.apply();
            Locale locale = new Locale("", parent.getItemAtPosition(position).toString());
            countryView.setText(locale.getDisplayCountry().toUpperCase());
            showMessage("ITALY of WithDrawHistory", "Click on ITALY Btn", "success");
            showTvOptions();
          } else if (parent.getItemAtPosition(position).toString().toUpperCase().equalsIgnoreCase("DE")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            dataEditor = prefs.edit();
            dataEditor.putString("countrycode", String.valueOf(parent.getItemIdAtPosition(position)));
            dataEditor.apply();
            Locale locale = new Locale("", parent.getItemAtPosition(position).toString());
            countryView.setText(locale.getDisplayCountry().toUpperCase());
            showMessage("GERMANY of WithDrawHistory", "Click on GERMANY Btn", "success");
            showUtilityOptions();
          } else if (parent.getItemAtPosition(position).toString().toUpperCase().equalsIgnoreCase("ES")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            dataEditor = prefs.edit();
            dataEditor.putString("countrycode", String.valueOf(parent.getItemIdAtPosition(position)));
            dataEditor.apply();
            Locale locale = new Locale("", parent.getItemAtPosition(position).toString());
            countryView.setText(locale.getDisplayCountry().toUpperCase());
            showMessage("SPAIN of WithDrawHistory", "Click on SPAIN Btn", "success");
            showTransportOptions();
          }

        }

        public void onNothingSelected(AdapterView<?> parent) {
        }

      });


      // loginPrefs is assigned in onCreateView, which runs before this method, so the key is
      // available when loadGiftCards runs.
      accessKey = loginPrefs.getString("Authorization", "");
      giftCardList.setOnItemClickListener(this);
      loadGiftCards();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  @Override
  public void onClick(View v) {
    if (v instanceof ImageButton) {
      v.getId();
    }
  }




  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The instance is retained across configuration changes, so the fields survive while
    // onCreateView runs again and rebinds them to new views.
    setRetainInstance(true);
  }

  /**
   * This fragments regroups all the views that will be on the main tab and
   * assigns proper event listeners.
   *
   * @param inflater  To be a able to set up the view if necessary.
   * @param container Parent of the inflated layout.
   * @param savedInstanceState Not used.
   * @return The fragment
   */


  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The container attaches the view, so attachToRoot stays false.
    View v = inflater.inflate(R.layout.fragment_gift_card, container, false);


    if (getActivity() != null) {
      // As loaded, regularFont holds the Bold face and boldFont holds the Regular face. Swapping
      // the files changes every label that uses them.
      regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
      boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
      headerFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");

      giftCardList = (ListView) v.findViewById(R.id.gift_card_list);
      headerLabel = (TextView) v.findViewById(R.id.history_title);

      countryView = (TextView) v.findViewById(R.id.country_name);
      flagImage = (ImageView) v.findViewById(R.id.country_flag);
      countrySpinner = (Spinner) v.findViewById(R.id.country_spinner);

      prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
      // The default is "" when no country has been chosen yet. That case is treated like "0".
      countryCode = prefs.getString("countrycode", "");


      // Only this branch makes the spinner visible. A code outside 0 to 7 matches no branch, so no
      // adapter is set and no option set is shown.
      if (countryCode.equalsIgnoreCase("0") || countryCode.equals(null) || countryCode.isEmpty()) {
        countrySpinner.setVisibility(View.VISIBLE);
        countryEntries = getActivity().getResources().getStringArray(R.array.array_name);

        countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.spinner_country_item, countryEntries));

        showBasicOptions();
      }else if (countryCode.equalsIgnoreCase("1")) {
        countryEntries = getActivity().getResources().getStringArray(R.array.array_name);
        countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.spinner_country_item, countryEntries));
        // This name was written by the US branch of the spinner listener. For codes 2 to 7 it is
        // read but not used, because a fixed region code is used instead.
        countryName = prefs.getString("countryname", "");
        Locale locale = new Locale("", countryName);
        countryView.setText(locale.getDisplayCountry().toUpperCase());

        showExtendedOptions();
      } else if (countryCode.equalsIgnoreCase("2")) {
        countryEntries = getActivity().getResources().getStringArray(R.array.array_name);
        countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.spinner_country_item, countryEntries));
        countryName = prefs.getString("countryname", "");
        Locale locale = new Locale("", "CA");
        System.out.println("canada chk locel"+locale);
        System.out.println("canada chk"+locale.getDisplayCountry().toUpperCase());
        countryView.setText(locale.getDisplayCountry().toUpperCase());

        showBillOptions();
      } else if (countryCode.equalsIgnoreCase("3")) {
        countryEntries = getActivity().getResources().getStringArray(R.array.array_name);
        countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.spinner_country_item, countryEntries));
        countryName = prefs.getString("countryname", "");
        Locale locale = new Locale("", "GB");
        System.out.println("united kindom chk"+locale.getDisplayCountry().toUpperCase());
        countryView.setText(locale.getDisplayCountry().toUpperCase());

        showAirtimeOptions();
      } else if (countryCode.equalsIgnoreCase("4")) {
        countryEntries = getActivity().getResources().getStringArray(R.array.array_name);
        countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.spinner_country_item, countryEntries));
        countryName = prefs.getString("countryname", "");
        Locale locale = new Locale("", "FR");
        System.out.println("France chk"+locale.getDisplayCountry().toUpperCase());
        countryView.setText(locale.getDisplayCountry().toUpperCase());

        showDataOptions();
      } else if (countryCode.equalsIgnoreCase("5")) {
        countryEntries = getActivity().getResources().getStringArray(R.array.array_name);
        countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.spinner_country_item, countryEntries));
        countryName = prefs.getString("countryname", "");
        Locale locale = new Locale("", "IT");
        System.out.println("Italy chk"+locale.getDisplayCountry().toUpperCase());
        countryView.setText(locale.getDisplayCountry().toUpperCase());

        showTvOptions();
      } else if (countryCode.equalsIgnoreCase("6")) {
        countryEntries = getActivity().getResources().getStringArray(R.array.array_name);
        countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.spinner_country_item, countryEntries));
        countryName = prefs.getString("countryname", "");
        Locale locale = new Locale("", "DE");
        System.out.println("Italy chk"+locale.getDisplayCountry().toUpperCase());

        countryView.setText(locale.getDisplayCountry().toUpperCase());

        showUtilityOptions();
      } else if (countryCode.equalsIgnoreCase("7")) {
        countryEntries = getActivity().getResources().getStringArray(R.array.array_name);
        countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.spinner_country_item, countryEntries));
        countryName = prefs.getString("countryname", "");
        Locale locale = new Locale("", "ES");
        System.out.println("Italy chk"+locale.getDisplayCountry().toUpperCase());
        countryView.setText(locale.getDisplayCountry().toUpperCase());

        showTransportOptions();
      }

      Button changeCountryButton = (Button) v.findViewById(R.id.change_country_button);
      changeCountryButton.setTypeface(boldFont);
      changeCountryButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // With no selection, the spinner is just opened and nothing is read from preferences.
          if (countrySpinner.getSelectedItem() == null) { // there is no value set
            countrySpinner.performClick();
            countrySpinner.setVisibility(View.VISIBLE);
          } else if (countrySpinner.getSelectedItem() != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            countryCode = prefs.getString("countrycode", "");

            // This requires the stored code to parse as an int and to be a valid spinner position.
            // An empty code makes parseInt throw. If the position changes, the selection listener
            // runs and stores the code again.
            countrySpinner.setSelection(Integer.parseInt(countryCode));
            countrySpinner.setVisibility(View.VISIBLE);

            countrySpinner.performClick();

          }
          showMessage("ChangeCountry of WithDrawHistory", "Click on Changecountry Btn", "success");

        }
      });


      historyButton = (Button) v.findViewById(R.id.history_button);
      historyButton.setTypeface(boldFont);
      historyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          WithdrawHistoryFragment withdrawhistory = new WithdrawHistoryFragment();
          // The history screen replaces this one without adding to the back stack, so Back does
          // not return here.
          FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
          transaction.replace(R.id.content_frame, withdrawhistory);
          transaction.commit();
          showMessage("WithDraw History of WithDrawHistory", "Click on WithDrawHistory Btn", "success");

        }
      });

      // Mode 0 is MODE_PRIVATE.
      loginPrefs = getActivity().getSharedPreferences("login_check", 0);
      loginPrefsEditor = loginPrefs.edit();

      String balanceString = loginPrefs.getString("points_left", "");
      userVerified = loginPrefs.getBoolean("USER_VERIFIED",
        false);
      // When toLatinDigits returns null, the raw string is kept.
      balanceString = toLatinDigits(balanceString) != null ? toLatinDigits(balanceString) : balanceString;
      // This requires "points_left" to hold a number. The default "" makes parseFloat throw
      // NumberFormatException.
      balance = Float.parseFloat(balanceString);
    }

    //Language Settings
    dataPrefs = getActivity().getSharedPreferences("MyPrefe", 0);
    langPrefsEditor = dataPrefs.edit();
    // The language choice is stored under the key "English", whatever language it names.
    String dataPrefsString = dataPrefs.getString("English", "");

    // This runs after the country labels above were set, so those labels use the previous default
    // locale. Locale.setDefault affects later getDisplayCountry calls. An empty preference leaves
    // the locale unchanged and commits nothing.
    if (!dataPrefsString.isEmpty()) {
      if (dataPrefsString.equalsIgnoreCase("English")) {
        // This writes back the value just read, so the stored choice stays the same.
        langPrefsEditor.putString("English", "English");
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

      } else if (dataPrefsString.equalsIgnoreCase("español")) {
        langPrefsEditor.putString("English", "español");
        Locale locale = new Locale("es");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

      } else if (dataPrefsString.equalsIgnoreCase("Русский")) {
        langPrefsEditor.putString("English", "Русский");

        Locale locale = new Locale("ru");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

      } else if (dataPrefsString.equalsIgnoreCase("português")) {
        langPrefsEditor.putString("English", "português");

        Locale locale = new Locale("pt");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

      } else {

        // getDisplayLanguage names the language in the current default locale, so a Spanish
        // default gives "español". Any name not listed here falls back to English. An unrecognised
        // stored value is left as it was.
        String devicDeafualtLanguage = Locale.getDefault().getDisplayLanguage();
        Log.d("LOCALE", devicDeafualtLanguage);
        if (devicDeafualtLanguage.equalsIgnoreCase("español")) {
          Locale locale = new Locale("es");
          Locale.setDefault(locale);
          Configuration config = new Configuration();
          config.locale = locale;
          getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
        } else if (devicDeafualtLanguage.equalsIgnoreCase("Русский")) {
          Locale locale = new Locale("ru");
          Locale.setDefault(locale);
          Configuration config = new Configuration();
          config.locale = locale;
          getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
        } else if (devicDeafualtLanguage.equalsIgnoreCase("português")) {
          Locale locale = new Locale("pt");
          Locale.setDefault(locale);
          Configuration config = new Configuration();
          config.locale = locale;
          getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
        } else {
          // loacle english
          Locale locale = new Locale("en");
          Locale.setDefault(locale);
          Configuration config = new Configuration();
          config.locale = locale;
          getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
        }
      }
      // commit writes synchronously on this thread. It runs only when a language value was stored.
      langPrefsEditor.commit();
    }


    return v;
  }

  /**
   * Dismisses the loading dialog if it is still showing.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();

    // The loading dialog may never have been created or may already be closed, so both checks come
    // before dismiss.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

}
