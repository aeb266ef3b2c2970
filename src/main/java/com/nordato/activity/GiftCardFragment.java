package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.JsonUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.drawable.ColorDrawable;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.app.Activity;
import android.telephony.TelephonyManager;
import android.widget.AdapterView.OnItemSelectedListener;
import com.nordato.device.DeviceInfo;

public class GiftCardFragment extends Fragment implements OnClickListener, OnItemClickListener {

    /**
     * Copied from the USER_VERIFIED flag in the login_check preferences, first by onCreateView and
     * again on every onResume. While it is false, onItemClick opens no dialog and shows no
     * message. Because it is static, every instance of this fragment sees the same value.
     */
    public static boolean userVerified = false;

    /**
     * Value stored under Authorization in login_check. onActivityCreated reads it before
     * loadGiftCards starts, and it is passed as the access credential to every ApiClient call in
     * this class. In submitTransaction an empty key makes the profile refresh use the login call
     * that takes only the stored SHARED_PREF_DETAIL value instead of getUserProfile.
     */
    private static String accessKey;

    /**
     * Points balance parsed from points_left in onCreateView and replaced with a rounded value by
     * the points dialog's button. Dialogs compare it with a point cost equal to the dollar label
     * times 100, so 1000 points are needed for a $10 choice. The points_left that redeemGiftCard
     * and submitTransaction store reach this field only through those two paths.
     */
    private static float balance;

    /**
     * This message, together with transactionId and responseTitle below, is written by
     * submitTransaction's doInBackground on a worker thread and read by its onPostExecute on the
     * main thread. No other method writes these three statics.
     */
    private static String responseMessage;

    private static String transactionId;

    private static String responseTitle;

    /**
     * Editor on the default preferences. The country spinner listener writes countrycode through
     * it, and for the US row countryname as well, and saves with apply, which does not block.
     */
    Editor dataEditor;

    /**
     * Each show method and each option dialog assigns a new Dialog here, so the field holds only
     * the most recent one. Task callbacks and click listeners call dialog.dismiss() or
     * dialog.findViewById() when they run, and that reaches whatever dialog was built last, not
     * necessarily the one that was on screen when a task started.
     */
    Dialog dialog;

    /**
     * Full number sent by the recharge calls: a plus sign, the dialing code and the typed digits,
     * assembled by the recharge dialog's confirm button. checkMobileNumber and submitRecharge both
     * read it from here, so it must be set before either runs.
     */
    String mobileNumber;

    EditText mobileEditText;

    /**
     * Scratch strings filled from recharge responses. plansJson holds the array under key "0" of
     * the number check response and is parsed again by the spinner listeners. selectOperator
     * decides which dialog follows the check, and productId plus selectedProductValue are the two
     * plan values that submitRecharge sends. Fields set inside the parse loops are overwritten on
     * each pass, so afterwards they hold the values of the last entry read.
     */
    String plansJson, productValue, merchantWholesale, merchantRetail, operatorName, productId, selectOperator,
            operatorResponse, itemId, accountNumber, typeId, typeName, typeFunction, countryId, mobileAccepted,
            currency, countryCode, countryName, selectedProductValue;

    /**
     * Progress bar inside the operator dialog. It is shown while loadProducts runs and swapped for
     * the plan spinner when a successful result arrives.
     */
    ProgressBar loadingBar;

    /**
     * Labels for the two plan spinners. Both builders assign a new list instead of clearing the
     * old one, so an adapter built earlier keeps the list it was given.
     */
    List<String> planLabels;

    /**
     * Operator names for the operator spinner. They are appended in the same order as itemIds, so
     * one index refers to the same operator here, in itemIds and in plansJson.
     */
    List<String> cardLabels;

    TextView noteText;

    RadioGroup amountGroup;

    Button actionButton;

    Button getStartedButton;

    /**
     * Catalogue filled by loadGiftCards. onItemClick scans it by description text to find the
     * rewards for the tapped option. Until the download has finished the list is empty, the scans
     * find nothing, and denominations stays null.
     */
    ArrayList<GiftCardData> cardProducts = new ArrayList<GiftCardData>();

    /**
     * Order parameters for redeemGiftCard. A confirm handler or prepareTransaction sets all three,
     * together with accountNumber, on the main thread before it starts the task that reads them on
     * a worker thread.
     */
    String productCode, email, amountCents;

    /**
     * Rewards of the card matched for the open dialog. The fixed-label confirm handlers order the
     * SKU of entry 0. prepareTransaction instead searches the list for the entry whose
     * denomination equals the chosen amount.
     */
    ArrayList<GiftCardsRewardData> denominations;

    String[] countryEntries;

    SharedPreferences localPrefs;

    Editor langPrefsEditor;

    String maximumAmount, minimumAmount;

    /**
     * Parts of the stored goal, split in redeemGiftCard. goalStore is the goal key derived from
     * the order response's card type. The goal is cleared when goalStore equals goalCard and the
     * returned denomination equals goalAmount.
     */
    String goalCard = "", goalAmount = "", goalStore = "";

    /**
     * Shared result flag of the recharge and gift card tasks. Each task sets it from
     * ApiClient.lastResponseCode, turns 200 into TRUE and any other code into FALSE, and returns
     * that string to its onPostExecute.
     */
    private String mobileCheckStatus;

    /**
     * Operator ids, kept in the same order as the names in cardLabels.
     */
    List<String> itemIds;

    Spinner operatorSpinner;

    /**
     * Progress dialog for the background tasks. checkMobileNumber, submitRecharge, loadGiftCards
     * and redeemGiftCard each create a new one in onPreExecute. loadProducts creates none, and
     * when it finishes it dismisses whatever this field holds at that time.
     */
    ProgressDialog progressDialog;

    TextView subtitleText, amountText, headerText, countryLabel, countryView, headerLabel;

    RadioGroup paypalAmountGroup;

    RadioButton amountButton1, amountButton2, amountButton3, amountButton4, amountButton5;

    LinearLayout emailLayout;

    EditText emailEditText, accountInput;

    Button confirmButton, cancelButton;

    /**
     * merchantCode is the text typed in the countCheck 1 dialog and merchantKey the point cost
     * chosen there; submitTransaction sends both. chosenAmountLabel is the text of the checked
     * amount button in the card dialogs, which prepareTransaction turns back into points.
     */
    String merchantCode, rewardType, merchantKey, chosenAmountLabel;

    TextView paypalTitle, paypalNote;

    ListView giftCardList;

    /**
     * cardIcons, cardNames and cardCodes are parallel arrays rebuilt by each show...Options
     * method. The adapter reads all three at the same position, so they must stay the same length
     * and in the same order.
     */
    Integer[] cardIcons;

    String[] cardNames, cardCodes;

    GiftCardAdapter adapter;

    /**
     * Reassigned in several places, sometimes to the default preferences and sometimes to the
     * MyPrefe file. onItemClick reads countrycode through this field, so it reads from whichever
     * file was assigned last. setupGoalButton, updateDenominationState, refreshCardOptions and
     * redeemGiftCard all point it at MyPrefe.
     */
    SharedPreferences prefs;

    /**
     * Editor on login_check, created in onCreateView. submitTransaction stores the refreshed point
     * fields through it.
     */
    Editor loginPrefsEditor;

    /**
     * Progress dialog used only by the countCheck 1 withdrawal. submitTransaction's onPostExecute,
     * onPause and onDestroy dismiss it when it is showing.
     */
    ProgressDialog loadingDialog;

    /**
     * Loaded in onCreateView. regularFont comes from the Bold asset and boldFont from the Regular
     * asset, so each name is the opposite of its file. headerFont is the Semibold asset and styles
     * dialog headings.
     */
    Typeface regularFont, boldFont, headerFont;

    TextView pointsText, titleText;

    Spinner countrySpinner;

    /**
     * Result of splitting the selected recharge country entry on commas. Element 0 is used as the
     * dialing code in the code field and in mobileNumber.
     */
    String[] dialingCodeParts;

    ImageView flagImage;

    /**
     * mobileCheckResponse keeps the raw body of the number check so onPostExecute can parse it.
     * errorMessage holds the body's message text and is shown in a toast when the check fails.
     */
    String mobileCheckResponse, lastPoints, errorMessage;

    Button confirmButton2, backButton, historyButton;

    /**
     * In submitTransaction this holds the message text of a withdrawal response. In submitRecharge
     * it holds the whole response body, which onPostExecute reads the message from.
     */
    String pendingData;

    /**
     * Profile body fetched after a successful withdrawal. Its four point fields are copied into
     * login_check.
     */
    String userDetailsResponse;

    /**
     * MyPrefe preferences, read by onCreateView for the language choice stored under the key
     * English.
     */
    SharedPreferences dataPrefs;

    /**
     * Passes the category, action and label straight to Globals.sendEvent. Despite the name, this
     * method puts nothing on screen.
     */
    private void showMessage(String category, String action, String label) {
        Globals.getInstance();
        Globals.sendEvent(category, action, label);
    }

    /**
     * Shows the outcome of a withdrawal: status goes into the title view, message into the body,
     * and the OK button only dismisses. Assigning the dialog field replaces the reference to the
     * withdrawal dialog, which submitTransaction has already dismissed before calling this.
     */
    private void showResultDialog(String message, String transactionId, String status) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.result_dialog);
        TextView statusText = (TextView) dialog.findViewById(R.id.title);
        statusText.setTypeface(regularFont);
        statusText.setText(status);
        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        messageText.setTypeface(boldFont);
        messageText.setText(message);
        Button okButton = (Button) dialog.findViewById(R.id.ok_button);
        okButton.setTypeface(boldFont);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    // Converts Arabic-Indic and Extended Arabic-Indic digits to ASCII digits;
    // returns null unless the default locale is Arabic or Persian.
    private static String toLatinDigits(String text) {
        // Only an Arabic or Persian default is converted. For any other language, null tells the
        // caller to keep the original text, which is why onCreateView falls back to the raw
        // string.
        String languageCode = Locale.getDefault().getLanguage().toString();
        if (!languageCode.equals("ar") && !languageCode.equals("fa")) return null;
        char[] chars = new char[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Each range is shifted down by its start and up to '0'. Example: U+0663 minus (0x0660
            // - '0') gives 0x33, the character '3'; U+06F5 minus (0x06F0 - '0') gives '5'.
            // Characters outside both ranges, such as a separator, are copied unchanged.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    /**
     * Four-row list, shown for the INTERNATIONAL spinner row and for a stored code of 0 or an
     * empty code. It leaves the flag image alone; the INTERNATIONAL branch sets that itself. Row
     * order matters: onItemClick dispatches on the row position, so row 0 opens the recharge
     * dialog and row 1 the withdrawal dialog.
     */
    private void showBasicOptions() {
        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish};

        // Titles come from cardNames and subtitles from cardCodes. A new adapter replaces the
        // previous one, and setAdapter makes the list redraw with the new rows.
        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    /**
     * Eleven-row list for the US row, stored code 1. Positions 0 to 10 match the countCheck
     * branches 0 to 10 in onItemClick, so inserting or moving a row changes which dialog opens.
     * The row at position 4 also needs a title equal to one of the names tested by the countCheck
     * 4 blocks.
     */
    private void showExtendedOptions() {
        flagImage.setImageResource(R.drawable.global_small);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.bill), getString(R.string.money), getString(R.string.electric), getString(R.string.ticket), getString(R.string.apt), getString(R.string.book), getString(R.string.utility)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.bill_code), getString(R.string.international_code), getString(R.string.parking_code), getString(R.string.ticket_code), getString(R.string.rent_code), getString(R.string.hotel_code), getString(R.string.travel_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.gift, R.drawable.webprofile, R.drawable.grocery, R.drawable.gas, R.drawable.home, R.drawable.business, R.drawable.accounting};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    /**
     * Five-row list for CA, stored code 2: the four basic rows plus one at position 4. A tap on
     * that row reaches the countCheck 4 blocks, which open a dialog only when the title equals one
     * of their literal names.
     */
    private void showBillOptions() {
        flagImage.setImageResource(R.drawable.aed);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.du_prepaid)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.du_prepaid_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.phone};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    /**
     * Five-row list for GB, stored code 3. Same layout as the CA list; only the flag, the fifth
     * title and its icon differ.
     */
    private void showAirtimeOptions() {
        flagImage.setImageResource(R.drawable.sar);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.scta)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.scta_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.building};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    /**
     * Five-row list for FR, stored code 4, built the same way as the other five-row lists.
     */
    private void showDataOptions() {
        flagImage.setImageResource(R.drawable.emirates);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.du_data)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.du_data_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.cloud};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    /**
     * Five-row list for IT, stored code 5, built the same way as the other five-row lists.
     */
    private void showTvOptions() {
        flagImage.setImageResource(R.drawable.kuwait);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.e5)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.e5_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.satellite};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    /**
     * Five-row list for DE, stored code 6, built the same way as the other five-row lists.
     */
    private void showUtilityOptions() {
        flagImage.setImageResource(R.drawable.oman);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.nama)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.nama_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.power};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    /**
     * Five-row list for ES, stored code 7, built the same way as the other five-row lists.
     */
    private void showTransportOptions() {
        flagImage.setImageResource(R.drawable.qatar);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.ooredoo)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.ooredoo_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.antenna};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }
    /**
     * Builds the account name sent with gift card orders from firstname, middlename and lastname
     * in login_check, so loginPrefs must already be set. A middle or last part is added, with a
     * leading space, only when it is non-null, not the text null in any case, and not blank.
     * Example: first J, middle the text null, last K gives "J K"; an empty first name with last K
     * gives "K" after the final trim.
     */
    private String buildFullName() {
        String firstName = loginPrefs.getString("firstname","");
        String middleName = loginPrefs.getString("middlename","");
        String lastName = loginPrefs.getString("lastname","");
        String middle="", last="";
        if(middleName != null && !middleName.equalsIgnoreCase("null") && !middleName.trim().equalsIgnoreCase("")) {
            middle=" "+middleName;
        }
        if(lastName != null && !lastName.equalsIgnoreCase("null") && !lastName.trim().equalsIgnoreCase("")) {
            last = " "+lastName;
        }

        String fullName=(firstName + middle+last).trim();
        return fullName;
    }

    private void prepareTransaction() {
        // Reads the checked amount of the current card dialog through the shared amountGroup and
        // dialog fields. It returns without doing anything when nothing is checked or when no
        // rewards were matched for this dialog.
        int selectedId = amountGroup.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
        if(radioButton==null || denominations==null) return;
        chosenAmountLabel = radioButton.getText().toString();
        // Drop the leading currency symbol of the label
        chosenAmountLabel = chosenAmountLabel.substring(1);
        // Turns the label into points. These labels are built in onItemClick as a dollar sign
        // followed by denomination / 100, so "$25" becomes "25", then 2500, then the string
        // "2500". A remainder that is not a whole number makes parseInt throw.
        String amountString = String.valueOf(Integer.parseInt(chosenAmountLabel) * 100);

        float amount = Float.parseFloat(amountString);

        // balance and amount are both in points, so a $25 choice needs at least 2500. When the
        // balance is short, the card dialog closes before the error dialog takes over the field.
        if (balance < amount) {
            dialog.dismiss();
            showErrorDialog(getActivity().getString(R.string.error_title), getActivity().getString(R.string.insufficient));
        } else {
            productCode = null;
            // Looks for the reward whose denomination string equals the points string exactly,
            // "2500" and not "2500.00". When several match, the later one overwrites the fields
            // set for the earlier one. A denomination of 1050 shows as $10 and maps back to 1000,
            // which matches nothing, so then no order is sent.
            for (GiftCardsRewardData gitfCardsRewardData : denominations) {
                if (gitfCardsRewardData.getDenomination().equals(amountString)) {
                    productCode = gitfCardsRewardData.getSku();
                    // accountNumber is rebuilt from the stored names here; in the recharge flow
                    // the same field briefly held an operator name.
                    accountNumber = buildFullName();

                    // The typed address is used only when the email row is visible; otherwise the
                    // stored email from login_check is sent.
                    if (emailLayout.getVisibility() == View.VISIBLE) {
                        email = emailEditText.getText().toString().trim();
                        System.out.println("emailotestvisible:" + email);
                    } else {
                        email = loginPrefs.getString("email", "");
                        System.out.println("emailinnnnvisible:" + email);
                    }

                    // Fixed rewards send no amount. For a variable reward, amountCents keeps
                    // whatever value it already had.
                    if (!gitfCardsRewardData.isVariable()) {
                        amountCents = null;
                    }
                }
            }
            // productCode stays null when no reward matched, and the card dialog then stays open
            // with nothing sent.
            if (productCode != null) redeemGiftCard();
        }
    }




    private void submitTransaction() {

        // Sends a points withdrawal and refreshes the stored points after a 200. doInBackground
        // returns the raw status code string, onPostExecute picks a dialog from it, and the static
        // fields carry the message and title between the two threads.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                // The SHARED_PREF_DETAIL entry of SHARED_PREF_DATA is passed as the last argument
                // of the ApiClient calls in this class. Here it is also the only credential of the
                // login fallback below.
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                String facebookId = sharedpreferences.getString("SHARED_PREF_DETAIL", "");

                String localResponseCode;

                // merchantCode is the text typed in the dialog and merchantKey the point cost
                // chosen there, for example "500" for the $5.00 button.
                String response = ApiClient.redeemPoints(getActivity().getApplicationContext(), accessKey, merchantCode, merchantKey, facebookId);

                // The response code is read from a static on ApiClient straight after the call,
                // before any other request can overwrite it.
                localResponseCode = ApiClient.lastResponseCode;
                pendingData = JsonUtil.getJsonString(response, AppConstants.messageKey);

                // Status codes are compared as strings. 200 keeps the message, the transaction id
                // and a fixed title; 400 and 403 use the invalid_status title; every other code,
                // 401 included, falls through to the branch with the error_title string.
                if (localResponseCode.equalsIgnoreCase("200")) {
                    responseMessage = JsonUtil.getJsonString(response, "message");
                    transactionId = JsonUtil.getJsonString(response, "transaction_id");
                    responseTitle = "Success!";

                    // With an access key the profile comes from getUserProfile; an empty key falls
                    // back to the login call that takes only the stored detail value. Either
                    // response must carry the four point fields read below.
                    if (!accessKey.equals("") && !accessKey.isEmpty()) {
                        userDetailsResponse = ApiClient.getUserProfile(getActivity().getApplicationContext(), accessKey);
                    } else {
                        userDetailsResponse = ApiClient.loginWithFacebook(getActivity().getApplicationContext(), facebookId);
                    }

                    // getJsonString pulls each field out of the profile body as text. The values
                    // are stored as received, without parsing them as numbers.
                    String pointsLeft = JsonUtil.getJsonString(userDetailsResponse, "points_left");
                    String userPoints = JsonUtil.getJsonString(userDetailsResponse, "user_points");
                    String level1Points = JsonUtil.getJsonString(userDetailsResponse, "level_1_points");
                    String level2Points = JsonUtil.getJsonString(userDetailsResponse, "level_2_points");
                    // Each field is committed on its own with a synchronous write. That blocking
                    // write runs on the worker thread rather than the main thread.
                    // showPointsDialog later parses points_left from these stored values.
                    loginPrefsEditor.putString("points_left", pointsLeft).commit();
                    loginPrefsEditor.putString("user_points", userPoints).commit();
                    loginPrefsEditor.putString("level_1_points", level1Points).commit();
                    loginPrefsEditor.putString("level_2_points", level2Points).commit();


                } else if (localResponseCode.equalsIgnoreCase("400")) {
                    responseMessage = JsonUtil.getJsonString(response, "message");
                    transactionId = JsonUtil.getJsonString(response, "transaction_id");
                    responseTitle = getActivity().getString(R.string.invalid_status);

                } else if (localResponseCode.equalsIgnoreCase("403")) {

                    responseMessage = JsonUtil.getJsonString(response, "message");
                    responseTitle = getActivity().getString(R.string.invalid_status);

                } else {
                    responseMessage = JsonUtil.getJsonString(response, "message");
                    responseTitle = getString(R.string.error_title);
                }
                return localResponseCode;
            }

            @Override
            protected void onPostExecute(String result) {

                // loadingDialog is the spinner shown by the countCheck 1 submit button. It is
                // dismissed here first so it does not stay above the result dialog.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                // dialog still refers to the withdrawal dialog here, provided no other dialog was
                // built while the request was running.
                dialog.dismiss();

                // A 200 uses the success_status string rather than the "Success!" title stored in
                // doInBackground. 400, 403 and 401 reach the result dialog; 401 gets the
                // error_title set by the final branch in doInBackground. Any other code opens the
                // error dialog instead.
                if (result.equalsIgnoreCase("200")) {
                    showResultDialog(responseMessage, "" + transactionId, getString(R.string.success_status));
                } else if (result.equalsIgnoreCase("400")) {
                    showResultDialog(responseMessage, "" + transactionId, responseTitle);
                } else if (result.equalsIgnoreCase("403")) {
                    showResultDialog(responseMessage, "", responseTitle);
                } else if (result.equalsIgnoreCase("401")) {
                    showResultDialog(responseMessage, "", responseTitle);

                } else {
                    showErrorDialog(getActivity().getString(R.string.error_title), "" + responseMessage);
                }
            }

        };
        // The three null parameters are not read by doInBackground.
        task.execute(new Void[]{null, null, null});

    }
    private void checkMobileNumber() {
        // Checks the entered number with submitTopup and decides which recharge dialog comes next.
        // The task's result string is TRUE or FALSE rather than the status code.
        final AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {

                SharedPreferences sharedpreferences = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                String facebookId = sharedpreferences.getString("SHARED_PREF_DETAIL", "");
                // mobileNumber must already hold the full number. The response body is kept in a
                // field because onPostExecute parses it again.
                mobileCheckResponse = ApiClient.submitTopup(getActivity().getApplicationContext(), accessKey, mobileNumber, facebookId);
                errorMessage = JsonUtil.getJsonString(mobileCheckResponse, AppConstants.messageKey);
                System.out.println("send mobile number" + mobileCheckResponse);

                mobileCheckStatus = ApiClient.lastResponseCode;

                if (mobileCheckStatus.equalsIgnoreCase("200"))
                    mobileCheckStatus = "TRUE";
                else mobileCheckStatus = "FALSE";

                return mobileCheckStatus;
            }

            @Override
            protected void onPostExecute(String result) {
                // getActivity() is null once the fragment is detached; the result is then dropped,
                // and this callback does not dismiss the progress dialog.
                if (getActivity()!=null) {
                    progressDialog.dismiss();
                    if (result.equalsIgnoreCase("TRUE")) {
                        // Closes the number entry dialog before the next dialog replaces the
                        // dialog field.
                        dialog.dismiss();

                        // The plan or operator array sits under the key "0" of the response. It is
                        // kept in plansJson so the spinner listeners can parse it again by
                        // position.
                        plansJson = JsonUtil.getJsonString(mobileCheckResponse, "0");
                        planLabels = new ArrayList<String>();
                        itemIds = new ArrayList<String>();
                        cardLabels = new ArrayList<String>();
                        selectOperator = JsonUtil.getJsonString(mobileCheckResponse, "select_operator");
                        // Setting '.' as the separator makes a cost read like 1000.00 whatever the
                        // default locale is, which onCreateView may have switched.
                        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
                        otherSymbols.setDecimalSeparator('.');
                        DecimalFormat f = new DecimalFormat("0.00", otherSymbols);
                        f.getDecimalFormatSymbols();

                        // select_operator equal to false, in any case, means the response already
                        // names an operator and lists its plans. Any other value takes the
                        // operator list branch.
                        if (selectOperator.equalsIgnoreCase("false")) {
                            // Operator is known: list the plans the balance can pay for
                            try {
                                // product_currency is a top-level field shared by all plans in the
                                // response.
                                currency = JsonUtil.getJsonString(mobileCheckResponse, "product_currency");
                                JSONArray jsonArray = new JSONArray(plansJson);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    productValue = jsonObject.getString("product_value");
                                    merchantWholesale = jsonObject.getString("merchant_wholesale");
                                    merchantRetail = jsonObject.getString("merchant_retail");

                                    // A plan is listed when the balance covers merchant_retail
                                    // times 100. Example: balance 1500 and a first plan at 10.00
                                    // give 1000, so it is listed as value, currency and "(1000.00
                                    // ... )". A second plan at 20.00 gives 2000, exceeds the
                                    // balance and ends the loop. Only a leading run of the array
                                    // is listed, so each label's position is also its index in
                                    // plansJson.
                                    if (balance >= Float.parseFloat(jsonArray.getJSONObject(i).getString("merchant_retail")) * 100) {
                                        planLabels.add(jsonArray.getJSONObject(i).getString("product_value") + " " + currency + "  (" + f.format(Float.parseFloat(jsonArray.getJSONObject(i).getString("merchant_retail")) * 100) + " " + getString(R.string.rewards_points) + " )");
                                        // operator_name and product_id are top-level fields, read
                                        // again for each listed plan, so productId holds the
                                        // response's single product id.
                                        operatorName = JsonUtil.getJsonString(mobileCheckResponse, "operator_name");
                                        productId = JsonUtil.getJsonString(mobileCheckResponse, "product_id");

                                    } else {
                                        // When even the first plan is too dear, the spinner gets
                                        // one placeholder label instead of being empty.
                                        if (planLabels.isEmpty())
                                            planLabels.add("No plan available.");
                                        break;
                                    }
                                }

                                // Called inside the try, so a parse error prints its trace and no
                                // plan dialog appears.
                                showOperatorPlans();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Operator must be chosen: collect the offered operators
                            try{
                                // Each operator's name and id are appended in array order. The
                                // single-value fields assigned in this loop are overwritten on
                                // every pass and keep only the last operator. accountNumber is
                                // reused for the operator name, and the gift card paths later
                                // overwrite it with the full name.
                                JSONArray jsonArray = new JSONArray(plansJson);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    itemId = jsonObject.getString("id");
                                    accountNumber = jsonObject.getString("name");
                                    typeId = jsonObject.getString("type_id");
                                    typeName = jsonObject.getString("type_name");
                                    typeFunction = jsonObject.getString("type_function");
                                    countryId = jsonObject.getString("country_id");
                                    mobileAccepted = jsonObject.getString("check_mobile_accepted");
                                    cardLabels.add(jsonArray.getJSONObject(i).getString("name"));
                                    itemIds.add(jsonArray.getJSONObject(i).getString("id"));
                                }

                                Log.d("STATUS", mobileCheckStatus);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Called outside the try, so the operator dialog opens even when
                            // parsing stopped part way, listing the names collected before the
                            // error.
                            showRedeemDialog();
                        }
                    } else {
                        // On a failed check the response's message is shown in a toast, and the
                        // entry dialog stays open so the number can be corrected.
                        Toast.makeText(getActivity().getApplicationContext(), "" + errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }

            // The progress dialog is not cancelable, so the user waits until onPostExecute
            // dismisses it.
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.loading_text));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }
        };
        task.execute(new String[]{null, null, null});
    }

    /**
     * Dialog for a recharge whose operator is already known. The spinner lists planLabels and the
     * roll button sends the selected plan. The dialog goes into the shared field, which
     * submitRecharge dismisses when it finishes.
     */
    private void showOperatorPlans() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.operator_plans);
        TextView balanceText = (TextView) dialog.findViewById(R.id.bal);
        balanceText.setTypeface(regularFont);
        TextView opName = (TextView) dialog.findViewById(R.id.title);
        opName.setTypeface(boldFont);
        TextView acceptedCards = (TextView) dialog.findViewById(R.id.title1);
        acceptedCards.setTypeface(boldFont);
        TextView dthCodeText = (TextView) dialog.findViewById(R.id.title2);
        dthCodeText.setTypeface(boldFont);
        // operatorName was read from the number check response while the plans were listed.
        opName.setText(operatorName);

        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this.getActivity(),
                android.R.layout.simple_spinner_item, planLabels);
        spinner.setAdapter(adapter1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // position indexes plansJson directly, which works because planLabels lists a leading
            // run of that array. A Spinner also reports its initial selection once it is laid out,
            // so selectedProductValue gets plan 0's value before any tap.
            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int position, long id) {
                try {
                    JSONArray jsonArray = new JSONArray(plansJson);
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    selectedProductValue = jsonObject.getString("product_value");
                    System.out.println("mobile rechrge:" + selectedProductValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The roll button sends the recharge with the plan now selected in the spinner.
        Button dhtCheckButton = (Button) dialog.findViewById(R.id.roll);
        dhtCheckButton.setTypeface(boldFont);

        // Despite its name, continueButton only closes the dialog.
        Button continueButton = (Button) dialog.findViewById(R.id.btn_cancel);
        continueButton.setTypeface(boldFont);

        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);

        dhtCheckButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecharge();
            }
        });
        dialog.show();
    }
    /**
     * pendingNote carries the chosen operator id into loadProducts, and pendingPrice carries
     * loadProducts' response body to the plan spinner's listener.
     */
    String pendingLabel, pendingPrice, pendingNote;
    /**
     * Editor on MyPrefe, created by setupGoalButton and used by its goal click listener.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * login_check preferences, assigned in onCreateView and again in redeemGiftCard.
     * buildFullName, onActivityCreated, the points dialog, the card dialogs and onResume read it,
     * so it must be set before any of them runs.
     */
    SharedPreferences loginPrefs;
    /**
     * Body of the latest gift card request: the catalogue from loadGiftCards, or an order result
     * from redeemGiftCard.
     */
    String responseJson;
    /**
     * Message text of the latest operator or recharge response.
     */
    String lastMessage;

    /**
     * Operator picker, used when the number check asks for an operator. Picking an operator starts
     * loadProducts, which fills the second spinner with that operator's affordable plans; the
     * confirm button then calls submitRecharge with the selected plan.
     */
    private void showRedeemDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mobile_bill_recharge_dialogbox);
        TextView confirmTitle = (TextView) dialog.findViewById(R.id.oid_mobile_confirm);
        confirmTitle.setTypeface(regularFont);
        TextView confirmText = (TextView) dialog.findViewById(R.id.oid_mobile_confirm_title);
        TextView confirmText1 = (TextView) dialog.findViewById(R.id.oid_mobile_confirm_title1);
        confirmText1.setTypeface(boldFont);

        confirmText.setTypeface(boldFont);

        Spinner cardSpinner=(Spinner) dialog.findViewById(R.id.card_spinner);
        operatorSpinner=(Spinner) dialog.findViewById(R.id.card_dialog_spinner);
        loadingBar=(ProgressBar)dialog.findViewById(R.id.card_progress_bar);
        // cardLabels holds the operator names collected by checkMobileNumber, in plansJson order.
        cardSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cardLabels));
        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                try{

                    loadingBar.setVisibility(View.VISIBLE);
                    operatorSpinner.setVisibility(View.GONE);
                    JSONArray jsonArray=new JSONArray(plansJson);
                    JSONObject jsonObject=jsonArray.getJSONObject(position);
                    // Operator id at the same position in plansJson, which is in the same order as
                    // cardLabels. If parsing fails, pendingNote keeps its previous id and
                    // loadProducts still runs with it.
                    pendingNote=jsonObject.getString("id");


                }catch (Exception e){
                    e.printStackTrace();
                }
                loadProducts();


            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        Button submitButton = (Button) dialog.findViewById(R.id.oid_mobile_confirm_button);
        submitButton.setTypeface(boldFont);
        Button dismissButton = (Button) dialog.findViewById(R.id.oid_mobile_cancel_button);
        dismissButton.setTypeface(boldFont);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the recharge with the plan selected in operatorSpinner.
                submitRecharge();
            }
        });
        dialog.show();
    }
    /**
     * Fetches the plans of the operator in pendingNote and rebuilds operatorSpinner from them. It
     * has no progress dialog of its own; the inline bar shows progress. onPostExecute still
     * dismisses the field progressDialog, which checkMobileNumber already closed.
     */
    private void loadProducts(){
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... arg0) {
                SharedPreferences pref = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                        0);
                String deviceId=pref.getString("SHARED_PREF_DETAIL","");
                // The body goes into pendingPrice because the spinner listener below parses it
                // again by position.
                pendingPrice = ApiClient.fetchTopupOperator(getActivity().getApplicationContext(), accessKey, pendingNote, deviceId);
                lastMessage = JsonUtil.getJsonString(pendingPrice, AppConstants.messageKey);

                mobileCheckStatus = ApiClient.lastResponseCode;
                if (mobileCheckStatus.equalsIgnoreCase("200")) {
                    mobileCheckStatus = "TRUE";
                } else {
                    mobileCheckStatus = "FALSE";
                }

                return mobileCheckStatus;
            }

            @Override
            protected void onPostExecute(String result) {

                if (getActivity() != null) {

                    progressDialog.dismiss();

                    if (result.equalsIgnoreCase("TRUE")) {

                        // A successful result swaps the bar for the spinner; on failure the bar
                        // stays visible and the spinner stays hidden.
                        loadingBar.setVisibility(View.GONE);
                        operatorSpinner.setVisibility(View.VISIBLE);
                        planLabels = new ArrayList<String>();
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                        symbols.setDecimalSeparator('.');
                        DecimalFormat df = new DecimalFormat("0.00", symbols);
                        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
                        try {

                            JSONArray jsonArray = new JSONArray(pendingPrice);


                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                     // Each pass overwrites these fields, so after the loop they
                                     // describe the last entry read.
                                     productId = jsonObject.getString("product_id");

                                     mobileAccepted = jsonObject.getString("check_mobile_accepted");
                                     currency = jsonObject.getString("product_currency");
                                   productValue = jsonObject.getString("product_value");
                                   merchantWholesale = jsonObject.getString("merchant_wholesale");
                                   merchantRetail = jsonObject.getString("merchant_retail");
                                   typeId = jsonObject.getString("type_id");


                                // Same affordability rule as in checkMobileNumber: merchant_retail
                                // times 100 against the balance, stopping at the first plan that
                                // costs too much. Only the label wording and the placeholder text
                                // differ.
                                if(balance >= (100 * Float.parseFloat(jsonArray.getJSONObject(i).getString("merchant_retail")))){
                                    planLabels.add(jsonArray.getJSONObject(i).getString("product_value")
                                            + " "
                                            + jsonArray.getJSONObject(i).getString("product_currency")
                                            + " ("
                                            + df.format(100 * Float.parseFloat(jsonArray.getJSONObject(i).getString("merchant_retail")))
                                            + " POINTS )");

                                }else{
                                    if(planLabels.isEmpty()){
                                        planLabels.add("No any plan ");
                                    }
                                    break;
                                }

                            }

                            // A new adapter replaces the previous one each time an operator is
                            // picked.
                            final ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(
                                    getActivity(), android.R.layout.simple_spinner_item, planLabels);
                            operatorSpinner.setAdapter(languageAdapter);
                            // Sets selectedProductValue from pendingPrice at the chosen position.
                            // As with the other plan spinner, the initial selection sets it before
                            // any tap.
                            operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                                    JSONArray jsonArray = null;
                                    try {
                                        jsonArray = new JSONArray(pendingPrice);
                                        JSONObject jsonObject = jsonArray.getJSONObject(position);
                                        selectedProductValue = jsonObject.getString("product_value");

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parentView) {
                                }

                            });




                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    } else {

                        // On failure the whole response body, not only its message, is shown in
                        // the toast.
                        Toast.makeText(getActivity().getApplicationContext(), ""+pendingPrice, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
        }.execute(null, null, null);

    }

    /**
     * Sends the recharge for mobileNumber with productId and selectedProductValue, which the plan
     * dialog that ran last must have set. Its progress dialog replaces the field progressDialog,
     * and onPostExecute closes both that and the current dialog.
     */
    private void submitRecharge() {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... arg0) {

                SharedPreferences pref = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                        0);
                String deviceId=pref.getString("SHARED_PREF_DETAIL","");
                pendingData = ApiClient.submitRecharge(getActivity().getApplicationContext(),accessKey,mobileNumber,productId,selectedProductValue,deviceId);
                System.out.println("mobile rechrge1234:"+pendingData);
                lastMessage = JsonUtil.getJsonString(pendingData, AppConstants.messageKey);

                mobileCheckStatus = ApiClient.lastResponseCode;

                if (mobileCheckStatus.equalsIgnoreCase("200")) {
                    mobileCheckStatus = "TRUE";
                } else {
                    mobileCheckStatus = "FALSE";
                }
                return mobileCheckStatus;
            }

            @Override
            protected void onPostExecute(String result) {
                if (getActivity() != null) {

                    progressDialog.dismiss();
                    final String message = JsonUtil.getJsonString(pendingData,AppConstants.messageKey);

                    // Closes the plan or operator dialog before a result dialog replaces the
                    // field.
                    dialog.dismiss();

                    // A 200 shows the message in showMessageDialog; any other code shows it in
                    // showDialog.
                    if(result.equalsIgnoreCase("TRUE")) {
                        showMessageDialog(message);


                    }else{
                        showDialog(message);
                        return ;
                    }

                }


            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.loading_text));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }
        }.execute(null, null, null);




    }

    /**
     * Fetches the gift cards and parses each one with its rewards into cardProducts.
     */
    private void loadGiftCards() {



        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... arg0) {


                SharedPreferences pref = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                        0);
                String deviceId=pref.getString("SHARED_PREF_DETAIL","");
                // deviceId is the SHARED_PREF_DETAIL value. accessKey is already set because
                // onActivityCreated reads it before starting this task.
                responseJson = ApiClient.fetchGiftCards(getActivity().getApplicationContext(), accessKey,deviceId);
                mobileCheckStatus = ApiClient.lastResponseCode;

                if (mobileCheckStatus.equalsIgnoreCase("200")) {
                    mobileCheckStatus = "TRUE";
                } else {
                    mobileCheckStatus = "FALSE";
                }
                return mobileCheckStatus;
            }

            @Override
            protected void onPostExecute(String result) {

                if (getActivity() != null) {

                    // Dismisses the progress dialog from onPreExecute; a detached fragment skips
                    // the whole callback, dialog included.
                    progressDialog.dismiss();
                    String message = JsonUtil.getJsonString(responseJson, AppConstants.messageKey);

                    // On a non-200 result the error dialog shows the response's message under the
                    // app name, and no card is added.
                    if (!result.equalsIgnoreCase("TRUE")) {

                        showErrorDialog(getActivity().getString(R.string.app_name), message);

                        return;
                    }
                    try {

                        // The body must be a JSON array of cards, each with description, image_url
                        // and a rewards array. getString and getJSONArray throw on a missing key;
                        // the catch then stops parsing, and cards read before the bad one stay in
                        // cardProducts.
                        JSONArray jsonArray = new JSONArray(responseJson);


                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // description is the text onItemClick later matches, with contains or
                            // equality depending on the option.
                            String cardDescription=jsonObject.getString("description");
                            String imageUrl=jsonObject.getString("image_url");

                            JSONArray cardDesLList=jsonObject.getJSONArray("rewards");
                           ArrayList<GiftCardsRewardData> giftCardsRewardsList = new ArrayList<GiftCardsRewardData>();
                            for(int j=0; j< cardDesLList.length(); j++){

                                JSONObject jsonObject1 = cardDesLList.getJSONObject(j);
                                String rewardType = jsonObject1.getString("type");
                                String rewardDescription = jsonObject1.getString("description");
                                String skuCode = jsonObject1.getString("sku");
                                String isVariable = jsonObject1.getString("is_variable");
                                String minPrice = null, maxPrice = null, denomination = null, currencyCode;
                                // is_variable decides which price fields are read: a variable
                                // reward carries min_price and max_price and leaves denomination
                                // null, and a fixed one carries denomination and leaves both
                                // prices null. parseBoolean below ignores case too, so it agrees
                                // with this test.
                                if(isVariable.equalsIgnoreCase("true")){
                                    minPrice = jsonObject1.getString("min_price");
                                    maxPrice = jsonObject1.getString("max_price");

                                }else{
                                     denomination = jsonObject1.getString("denomination");
                                }
                                currencyCode = jsonObject1.getString("currency_code");
                                String available = jsonObject1.getString("available");

                                JSONArray countriesArray = jsonObject1.getJSONArray("countries");


                                giftCardsRewardsList.add(new GiftCardsRewardData(rewardType,rewardDescription,skuCode,Boolean.parseBoolean(isVariable),
                                                Boolean.parseBoolean(available),minPrice,maxPrice,currencyCode,null,denomination ));


                            }
                            GiftCardData giftCardData = new GiftCardData(cardDescription,imageUrl,giftCardsRewardsList);
                            // Cards are appended to cardProducts. Nothing here clears it, so
                            // each call adds to what earlier calls left.
                            cardProducts.add(giftCardData);

                        }
                        System.out.println("cardProducts" + " :: " + cardProducts);


                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.loading_text));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }
        }.execute(null, null, null);




    }
    private void redeemGiftCard() {
        // Places a gift card order with the fields the confirm handler filled, then on success
        // stores the new points and clears a goal that this order completes.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {

                SharedPreferences pref = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                        0);

                String deviceId=pref.getString("SHARED_PREF_DETAIL","");

                // Arguments in order: access key, device detail, SKU, account name, email and
                // amount. amountCents is null for fixed rewards chosen through prepareTransaction
                // and a points string such as "2500" from the fixed-label handlers.
                responseJson = ApiClient.placeGiftCardOrder(getActivity().getApplicationContext(), accessKey, deviceId,productCode, accountNumber, email, amountCents);
                System.out.println("server log" + responseJson);

                mobileCheckStatus = ApiClient.lastResponseCode;

                if (mobileCheckStatus.equalsIgnoreCase("200")) {
                    mobileCheckStatus = "TRUE";
                } else {
                    mobileCheckStatus = "FALSE";
                }
                return mobileCheckStatus;
            }

            @Override
            protected void onPostExecute(String result) {

                if (getActivity() != null) {
                    // prefs is pointed at MyPrefe here, the file where setupGoalButton keeps the
                    // goal.
                    prefs = getActivity().getSharedPreferences("MyPrefe", getActivity().MODE_PRIVATE);

                    progressDialog.dismiss();
                    String message = JsonUtil.getJsonString(responseJson,AppConstants.messageKey);
                    // The denomination and the card type come from the order response through keys
                    // defined in AppConstants; both are compared with the goal below.
                    String amount = JsonUtil.getJsonString(responseJson, AppConstants.demonimationKey);
                    String cardName = JsonUtil.getJsonString(responseJson, AppConstants.cardTypeKey);
                    String points = JsonUtil.getJsonString(responseJson, "points_left");
                    System.out.println("server amount" + amount);
                    System.out.println("server card name" + cardName);
                    System.out.println("userpoints after reedem" + points);
                    // The stored goal has the form key-points, for example k-2500; the default
                    // text null means no goal is stored.
                    String goalData = prefs.getString("goals", "null");
                    if (!goalData.equalsIgnoreCase("null")) {
                        // Element 0 is the goal key and element 1 the points.
                        String[] goalsArray = goalData.split("-");

                        goalCard = goalsArray[0];
                        goalAmount = goalsArray[1];
                        goalStore = "";

                            // Maps the response's card type code to a goal key with a run of
                            // separate ifs, so when several tests match, the last one wins. Some
                            // compare with equals and some with contains. An unknown code leaves
                            // goalStore empty, which equals no stored key.
                            if (cardName.equals("AMZN-E-V-STD")) {
                                goalStore = "amazonus";
                            }
                            if (cardName.contains("AMCA-E")) {
                                goalStore = "amazonca";
                            }
                            if (cardName.contains("AMUK-E")) {
                                goalStore = "amazonuk";
                            }
                            if (cardName.contains("AMFR-E")) {
                                goalStore = "amazonfr";
                            }
                            if (cardName.contains("AMIT-E")) {
                                goalStore = "amazonit";
                            }
                            if (cardName.contains("AMDE-E")) {
                                goalStore = "amazonge";
                            }
                            if (cardName.contains("AMES-E")) {
                                goalStore = "amazonsp";
                            }
                            if (cardName.equals("BSTB1-E-V-STD")) {
                                goalStore = "bestbuy";
                            }

                            if (cardName.equals("FBOOK-E-V-STD")) {
                                goalStore = "facebookcard";
                            }
                            if (cardName.equals("GOOG-E")) {
                                goalStore = "googleplay";
                            }
                            if (cardName.equals("PS-STORE-E")) {
                                goalStore = "playstation";
                            }
                            if (cardName.equals("PPVV-E-V-STD")) {
                                goalStore = "prepaidvisa";
                            }
                            if (cardName.equals("STEAM-E")) {
                                goalStore = "steamcard";
                            }
                            if (cardName.equals("TRGT-E-V-STD")) {
                                goalStore = "targetcard";
                            }
                            if (cardName.equals("XBOX1-E")) {
                                goalStore = "xboxlive";
                            }



                    }

                    // The card dialog is closed before a result dialog replaces the field.
                    dialog.dismiss();

                    // A 200 with an empty points_left is still reported through showDialog, and
                    // neither the goal nor the stored points change.
                    if (!result.equalsIgnoreCase("TRUE") || points.isEmpty() || points.equals("")) {

                        showDialog(message);
                        return;
                    }
                    if (!goalData.equalsIgnoreCase("null")) {

                        // The goal is cleared only when both the key and the amount match, for
                        // example goal k-2500 against a returned denomination "2500"; the amount
                        // comparison is between strings.
                        if (goalStore.equals(goalCard)) {
                            if (amount.equals(goalAmount)) {

                                prefs.edit().remove("goals").commit();

                            }
                        }
                    }
                    showMessageDialog(message);
                    // The new balance is written to login_check only; the static balance and the
                    // list pick it up when onCreateView or the points dialog reads it again.
                    loginPrefs = getActivity().getSharedPreferences("login_check", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = loginPrefs.edit();
                    editor.putString("points_left", points);
                    editor.commit();


                }
            }

                @Override
                protected void onPreExecute () {
                    super.onPreExecute();
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getString(R.string.loading_text));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();
                }
            }.execute(null, null, null);

        }

    // Asks the user to confirm, then refreshes the card list with the stored points balance.
    public void showPointsDialog() {
        final Dialog pointsDialog = new Dialog(getActivity());
        pointsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pointsDialog.setContentView(2130968667);
        pointsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) pointsDialog.findViewById(2131689934)).setText(R.string.app_name);
        ((TextView) pointsDialog.findViewById(2131689935)).setText(2131230959);
        ((Button) pointsDialog.findViewById(2131689936)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointsDialog.cancel();
                // points_left must be a parseable number here; an empty or missing value makes
                // parseFloat throw inside the click handler.
                float pointsLeft = Float.parseFloat(loginPrefs.getString("points_left", ""));
                // balance gets the rounded value, so 1234.6 becomes 1235, while the new adapter
                // receives the unrounded float.
                balance = Math.round(pointsLeft);
                GiftCardAdapter adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, pointsLeft);
                giftCardList.setAdapter(adapter);
            }
        });
        pointsDialog.show();
    }

    // Shows either a "claimable" button or a "set goal" button, depending on whether the points reach the requirement.
    public void setupGoalButton(final float points, final int requiredPoints, final ImageView goalButton, final String cardKey) {
        System.out.println("bot msx chk333" + requiredPoints);
        // prefs and prefsEditor are reset on each call; the goal listeners created below use the
        // editor from the latest call when they are tapped.
        prefs = getActivity().getSharedPreferences("MyPrefe", 0);
        prefsEditor = prefs.edit();
        // Example: 1800 points against requiredPoints 1000 take this branch and the image only
        // shows a toast when tapped; against 2500 the goal branch below is used.
        if (points >= requiredPoints) {
            goalButton.setImageResource(2130837777);
            goalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "You already have enough points to claim this reward.", Toast.LENGTH_LONG)
                            .show();
                    System.out.println("click gft");
                }
            });
            return;
        }
        // For an amount still out of reach, the goal image and the goal click behaviour are set.
        goalButton.setImageResource(2130837778);
        goalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshCardOptions runs first: it unlocks images above the balance and removes
                // any old goal with a synchronous commit, and only then is the new goal written.
                // In the other order the removal would erase the goal just stored.
                refreshCardOptions(points, cardKey);
                // After a tap the image is switched again and disabled, so each image sets a goal
                // at most once until the dialog is rebuilt.
                goalButton.setImageResource(2130837776);
                goalButton.setEnabled(false);
                // Stored as key-points, for example k-2500. updateDenominationState and
                // redeemGiftCard split it on the hyphen, so a key must not contain one.
                prefsEditor.putString("goals", cardKey + "-" + requiredPoints);
                prefsEditor.apply();
            }
        });
    }

    public void updateDenominationState(float userpoints, String giftCardType) {
        // Locks the image of the amount that is the current goal while the balance is still below
        // it, in the dialog held by the field dialog. The five image ids are looked up in that
        // dialog's layout; a view is only used when a branch locks it.
        prefs = getActivity().getSharedPreferences("MyPrefe", 0);
        String Pbones = prefs.getString("goals", "null");
        ImageView amount1_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image1);
        ImageView amount2_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image2);
        ImageView amount3_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image3);
        ImageView amount4_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image4);

        ImageView amount5_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image5);

        // Nothing changes when no goal is stored.
        if (!Pbones.equals("null")) {
            // stored goal has the form "<cardtype>-<denomination>"
            String[] parts = Pbones.split("-");
            System.out.println("parts" + parts);
            String cardtype = parts[0];

            System.out.println("cardtype" + cardtype);
            String denomination = parts[1];

            System.out.println("denomination" + denomination);

            // Each branch handles one key with fixed amounts in the same slots as
            // refreshCardOptions. Example: goal k-2500 for this key and 1800 points: the 2500 slot
            // gets amount_lock and is disabled. A goal stored for a different key leaves the
            // images as they are, and a goal amount that is not in the list matches no slot.
            if (giftCardType.equals("paypal")) {
                System.out.println("inside paypal");
                // The stored amount must be a whole number; setupGoalButton writes the integer
                // requiredPoints.
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("paypal") && (userpoints < 250)
                        && d == 250) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("paypal") && (userpoints < 500) && d == 500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("paypal") && (userpoints < 2000)
                        && d == 2000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("paypal") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("facebookcard")) {
                // Four slots on images 1 to 4, the same amounts as the prepaid branch below and
                // the one after it.
                System.out.println("inside facebookcard");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("facebookcard") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("facebookcard") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("facebookcard") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("facebookcard") && (userpoints < 10000)
                        && d == 10000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("prepaidvisa")) {
                System.out.println("inside prepaid");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("prepaidvisa") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("prepaidvisa") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("prepaidvisa") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("prepaidvisa") && (userpoints < 10000)
                        && d == 10000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonus")) {
                // Fixed four-slot branch on images 1 to 4, matching the fixed-label store dialog
                // opened first for countCheck 4.
                System.out.println("inside amazon usa");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonus") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("amazonus") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("amazonus") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonus") && (userpoints < 10000)
                        && d == 10000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonca")) {
                // This branch and the five after it place their amounts on images 2 to 5, matching
                // the store dialogs that leave the first tick hidden, so image 1 is never locked
                // for these keys.
                System.out.println("inside amazon canada");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonca") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonca") && (userpoints < 1500)
                        && d == 1500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonca") && (userpoints < 2500)
                        && d == 2500) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonca") && (userpoints < 5000)
                        && d == 5000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonuk")) {
                System.out.println("inside amazonuk");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonuk") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonuk") && (userpoints < 2000)
                        && d == 2000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonuk") && (userpoints < 2500)
                        && d == 2500) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonuk") && (userpoints < 5000)
                        && d == 5000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonfr")) {
                System.out.println("inside amazonfrance");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonfr") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonfr") && (userpoints < 2500)
                        && d == 2500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonfr") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonfr") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonit")) {
                System.out.println("inside amazon italy");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonit") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonit") && (userpoints < 2500)
                        && d == 2500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonit") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonit") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonge")) {
                System.out.println("inside amazon germany");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonge") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonge") && (userpoints < 2500)
                        && d == 2500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonge") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonge") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("amazonsp")) {
                System.out.println("inside amazonspain");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("amazonsp") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);

                }
                if (cardtype.equals("amazonsp") && (userpoints < 2500)
                        && d == 2500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("amazonsp") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("amazonsp") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("bestbuy")) {
                // From this branch on, the slots start at image 1 again.
                System.out.println("inside bestbuy");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("bestbuy") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("bestbuy") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("bestbuy") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("bestbuy") && (userpoints < 10000)
                        && d == 10000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("googleplay")) {
                // Five slots on images 1 to 5, matching a dialog that shows five catalogue
                // amounts.
                System.out.println("inside goggle play");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("googleplay") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("googleplay") && (userpoints < 1500)
                        && d == 1500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("googleplay") && (userpoints < 2500)
                        && d == 2500) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("googleplay") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("googleplay") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("playstation")) {
                // Only three slots are defined for this key, matching a dialog that sets goals on
                // three tick images.
                System.out.println("inside playstation store");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("playstation") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("playstation") && (userpoints < 2000)
                        && d == 2000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("playstation") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }

            } else if (giftCardType.equals("steamcard")) {
                // Five slots starting at 500, the lowest amount of any key here.
                System.out.println("inside steamcard");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("steamcard") && (userpoints < 500)
                        && d == 500) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("steamcard") && (userpoints < 1000)
                        && d == 1000) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("steamcard") && (userpoints < 2000)
                        && d == 2000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("steamcard") && (userpoints < 5000)
                        && d == 5000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
                if (cardtype.equals("steamcard") && (userpoints < 10000)
                        && d == 10000) {
                    amount5_image.setImageResource(R.drawable.amount_lock);
                    amount5_image.setEnabled(false);
                }
            } else if (giftCardType.equals("targetcard")) {
                System.out.println("inside targetcard");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("targetcard") && (userpoints < 1000)
                        && d == 1000) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("targetcard") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("targetcard") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }
                if (cardtype.equals("targetcard") && (userpoints < 10000)
                        && d == 10000) {
                    amount4_image.setImageResource(R.drawable.amount_lock);
                    amount4_image.setEnabled(false);
                }
            } else if (giftCardType.equals("xboxlive")) {
                // Three slots starting at 1500.
                System.out.println("inside xboxlive");
                int d = Integer.parseInt(denomination);
                if (cardtype.equals("xboxlive") && (userpoints < 1500)
                        && d == 1500) {
                    amount1_image.setImageResource(R.drawable.amount_lock);
                    amount1_image.setEnabled(false);

                }
                if (cardtype.equals("xboxlive") && (userpoints < 2500)
                        && d == 2500) {
                    amount2_image.setImageResource(R.drawable.amount_lock);
                    amount2_image.setEnabled(false);
                }
                if (cardtype.equals("xboxlive") && (userpoints < 5000)
                        && d == 5000) {
                    amount3_image.setImageResource(R.drawable.amount_lock);
                    amount3_image.setEnabled(false);
                }

            }
        }
    }

    /**
     * Success dialog with a transparent window background. The message goes into a view found by a
     * numeric id, and the only button closes the dialog.
     */
    public void showMessageDialog(String msg) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.my_war2);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView error_type = (TextView) dialog.findViewById(R.id.error_type);
        error_type.setTypeface(regularFont);
        TextView error_msg = (TextView) dialog.findViewById(2131690390);
        error_msg.setTypeface(boldFont);
        error_msg.setText(msg);

        Button save_button = (Button) dialog.findViewById(R.id.error_dialog_btn);
        save_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showErrorDialog(String error_type_1, String Message) {

        // custom dialog
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.user_error_layout);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView error_type = (TextView) dialog.findViewById(R.id.error_type);
        error_type.setTypeface(regularFont);
        error_type.setText(error_type_1);
        TextView error_msg = (TextView) dialog.findViewById(R.id.error_msg);
        error_msg.setTypeface(boldFont);
        // Only an exact empty string gets the fallback text; any other text, whitespace included,
        // is shown as given.
        if (Message.equals("")) {
            Message = "There may be some problem with your "
                    + "connection or it might be a small issue with the "
                    + "application. Check your connection "
                    + "and restart the application.";
        }
        error_msg.setText(Message);

        Button save_button = (Button) dialog
                .findViewById(R.id.error_dialog_btn);
        save_button.setTypeface(boldFont);
        // if button is clicked, close the custom dialog
        save_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Undoes locks for one key: each slot whose amount is above userpoints and that currently
     * shows an image gets amount_unlock and is enabled again. Slots a key does not use keep amount
     * 0, which a non-negative balance is never below, so those images are left alone.
     */
    public void refreshCardOptions(float userpoints, String giftcardType) {
        prefs = getActivity().getSharedPreferences("MyPrefe", 0);
        ImageView amount1_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image1);
        ImageView amount2_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image2);
        ImageView amount3_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image3);
        ImageView amount4_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image4);
        ImageView amount5_image = (ImageView) dialog
                .findViewById(R.id.buy_gift_confirmation_image5);
        int option1 = 0, option2 = 0, option3 = 0, option4 = 0, option5 = 0;
        // Amounts per key, mirroring updateDenominationState and the onItemClick dialogs; changing
        // a key's amounts means changing all three places.
        if (giftcardType.equals("facebookcard")) {
            option1 = 1000;
            option2 = 2500;
            option3 = 5000;
            option4 = 10000;
        }
        if (giftcardType.equals("paypal")) {
            option1 = 250;
            option2 = 500;
            option3 = 2000;
            option4 = 5000;
        }
        if (giftcardType.equals("prepaidvisa")) {
            option1 = 1000;
            option2 = 2500;
            option3 = 5000;
            option4 = 10000;
        }
        if (giftcardType.equals("amazonus")) {
            option1 = 1000;
            option2 = 2500;
            option3 = 5000;
            option4 = 10000;
        }
        if (giftcardType.equals("amazonca")) {
            option2 = 1000;
            option3 = 1500;
            option4 = 2500;
            option5 = 5000;
        }
        if (giftcardType.equals("amazonuk")) {
            option2 = 1000;
            option3 = 2000;
            option4 = 2500;
            option5 = 5000;
        }

        if (giftcardType.equals("amazonfr")) {
            option2 = 1000;
            option3 = 2500;
            option4 = 5000;
            option5 = 10000;
        }
        if (giftcardType.equals("amazonit")) {
            option2 = 1000;
            option3 = 2500;
            option4 = 5000;
            option5 = 10000;
        }
        if (giftcardType.equals("amazonge")) {
            option2 = 1000;
            option3 = 2500;
            option4 = 5000;
            option5 = 10000;
        }
        if (giftcardType.equals("amazonsp")) {
            option2 = 1000;
            option3 = 2500;
            option4 = 5000;
            option5 = 10000;
        }
        if (giftcardType.equals("bestbuy")) {
            option1 = 1000;
            option2 = 2500;
            option3 = 5000;
            option4 = 10000;
        }
        if (giftcardType.equals("googleplay")) {
            option1 = 1000;
            option2 = 1500;
            option3 = 2500;
            option4 = 5000;
            option5 = 10000;
        }
        if (giftcardType.equals("playstation")) {
            option1 = 1000;
            option2 = 2000;
            option3 = 5000;
        }
        if (giftcardType.equals("steamcard")) {
            option1 = 500;
            option2 = 1000;
            option3 = 2000;
            option4 = 5000;
            option5 = 10000;
        }
        if (giftcardType.equals("targetcard")) {
            option1 = 1000;
            option2 = 2500;
            option3 = 5000;
            option4 = 10000;
        }
        if (giftcardType.equals("xboxlive")) {
            option1 = 1500;
            option2 = 2500;
            option3 = 5000;
        }
        // Example: for the first key listed here with 1800 points, the slots for 2500, 5000 and
        // 10000 are unlocked and the 1000 slot is left as it is.
        if (userpoints < option1) {
            // getDrawable is null when no image was set, so an empty image view stays empty.
            boolean hasImage = (amount1_image.getDrawable() != null);
            if (hasImage) {
                amount1_image.setImageResource(R.drawable.amount_unlock);
                amount1_image.setEnabled(true);
            }

        }
        if (userpoints < option2) {
            boolean hasImage = (amount2_image.getDrawable() != null);
            if (hasImage) {
                amount2_image.setImageResource(R.drawable.amount_unlock);
                amount2_image.setEnabled(true);
            }

        }
        if (userpoints < option3) {
            boolean hasImage = (amount3_image.getDrawable() != null);
            if (hasImage) {
                amount3_image.setImageResource(R.drawable.amount_unlock);
                amount3_image.setEnabled(true);
            }

        }
        if (userpoints < option4) {
            boolean hasImage = (amount4_image.getDrawable() != null);
            if (hasImage) {
                amount4_image.setImageResource(R.drawable.amount_unlock);
                amount4_image.setEnabled(true);
            }

        }
        if (userpoints < option5) {
            boolean hasImage = (amount5_image.getDrawable() != null);
            if (hasImage) {
                amount5_image.setImageResource(R.drawable.amount_unlock);
                amount5_image.setEnabled(true);
            }

        }
        // Any stored goal is then removed with a synchronous commit, whatever key it was set for.
        String Pbones = prefs.getString("goals", "null");
        System.out.println("goal print" + Pbones);
        if (!Pbones.equals("null")) {
            prefs.edit().remove("goals").commit();

        }
    }
  String message;

  /**
   * Plain message dialog, used for failed recharges and orders. Like the other show methods it
   * replaces the dialog field; only the text gets the bold font.
   */
  public void showDialog(String label) {
    // custom dialog
    dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.custom_dialog);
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
  /**
   * Stores the country picked in the spinner and shows its options,
   * then reads the authorization and loads the gift cards.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    try {
      super.onActivityCreated(savedInstanceState);

      // Text is compared through the item's toString. The US branch is the only one that also
      // saves countryname, which onCreateView reads back only for stored code 1.
      countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

          if (parent.getItemAtPosition(position).toString().equals("US")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            dataEditor = prefs.edit();
            // The stored code is the row id as text. onCreateView maps codes back to lists, and
            // changeCountryButton uses the code as a spinner position, so the ids must be
            // INTERNATIONAL 0, US 1, CA 2, GB 3, FR 4, IT 5, DE 6 and ES 7 and must equal the
            // positions.
            dataEditor.putString("countrycode", String.valueOf(parent.getItemIdAtPosition(position)));
            dataEditor.putString("countryname", parent.getItemAtPosition(position).toString());
            dataEditor.apply();
            // A Locale built from only a country gives a display name in the current default
            // language, uppercased for the label.
            Locale locale = new Locale("", parent.getItemAtPosition(position).toString());
            countryView.setText(locale.getDisplayCountry().toUpperCase());
            showMessage("US of WithDrawHistory", "Click on US Btn", "success");
            // US gets the eleven-row list; each other country row gets a five-row list, and
            // INTERNATIONAL the four-row one.
            showExtendedOptions();
          } else if (parent.getItemAtPosition(position).toString().toUpperCase().equalsIgnoreCase("INTERNATIONAL")) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            dataEditor = prefs.edit();
            dataEditor.putString("countrycode", String.valueOf(parent.getItemIdAtPosition(position)));
            dataEditor.apply();
            // INTERNATIONAL uses the app icon as its flag and the row text itself as the label.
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


      // loginPrefs was set in onCreateView, which runs before this callback. The key must be read
      // before loadGiftCards, whose worker thread sends it.
      accessKey = loginPrefs.getString("Authorization", "");
      // The fragment itself handles list taps through onItemClick.
      giftCardList.setOnItemClickListener(this);
      loadGiftCards();
    } catch (Exception ex) {
      // An exception anywhere above is printed and the remaining steps are skipped.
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
    // Keeps this instance across configuration changes: fields such as cardProducts and balance
    // survive, onCreate is not called again, and onCreateView and onActivityCreated run again for
    // the new views.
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
    // Inflated without attaching; the fragment framework adds the returned view to container.
    View v = inflater.inflate(R.layout.fragment_gift_card, container, false);


    // Everything that needs the Activity is inside this check; when it is null, the method goes
    // straight to the language block.
    if (getActivity() != null) {
      regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
      boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
      headerFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");

      giftCardList = (ListView) v.findViewById(R.id.gift_card_list);
      headerLabel = (TextView) v.findViewById(R.id.history_title);

      countryView = (TextView) v.findViewById(R.id.country_name);
      flagImage = (ImageView) v.findViewById(R.id.country_flag);
      countrySpinner = (Spinner) v.findViewById(R.id.country_spinner);

      prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
      // countrycode is the row id saved by the country spinner. 0 or empty shows the country
      // spinner and the basic list, 1 to 7 each select one list, and any other value selects none,
      // leaving the list without an adapter.
      countryCode = prefs.getString("countrycode", "");


      if (countryCode.equalsIgnoreCase("0") || countryCode.equals(null) || countryCode.isEmpty()) {
        countrySpinner.setVisibility(View.VISIBLE);
        // The country spinner is made visible only here; otherwise changeCountryButton makes it
        // visible.
        countryEntries = getActivity().getResources().getStringArray(R.array.array_name);

        countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.spinner_country_item, countryEntries));

        showBasicOptions();
      }else if (countryCode.equalsIgnoreCase("1")) {
        countryEntries = getActivity().getResources().getStringArray(R.array.array_name);
        countrySpinner.setAdapter(new CountryNameAdapter(getActivity(), R.layout.spinner_country_item, countryEntries));
        countryName = prefs.getString("countryname", "");
        // Code 1 shows the saved country name; codes 2 to 7 build the label from a fixed country
        // code instead. Names use the default locale as it is now, before the language block at
        // the end of this method may change it.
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

      // Opens the country spinner. When a row is already selected, the stored code is first used
      // as its position, so an empty or non-numeric code makes parseInt throw.
      Button changeCountryButton = (Button) v.findViewById(R.id.change_country_button);
      changeCountryButton.setTypeface(boldFont);
      changeCountryButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          if (countrySpinner.getSelectedItem() == null) { // there is no value set
            countrySpinner.performClick();
            countrySpinner.setVisibility(View.VISIBLE);
          } else if (countrySpinner.getSelectedItem() != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            countryCode = prefs.getString("countrycode", "");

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

          // Swaps the history screen into content_frame without addToBackStack, so Back does not
          // return here through the fragment back stack.
          WithdrawHistoryFragment withdrawhistory = new WithdrawHistoryFragment();
          FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
          transaction.replace(R.id.content_frame, withdrawhistory);
          transaction.commit();
          showMessage("WithDraw History of WithDrawHistory", "Click on WithDrawHistory Btn", "success");

        }
      });

      // loginPrefs must be set here because buildFullName, onActivityCreated, onResume, the card
      // dialogs and the points dialog all read it.
      loginPrefs = getActivity().getSharedPreferences("login_check", 0);
      loginPrefsEditor = loginPrefs.edit();

      String balanceString = loginPrefs.getString("points_left", "");
      userVerified = loginPrefs.getBoolean("USER_VERIFIED",
        false);
      // toLatinDigits is called twice; when it returns null the original text is kept. Example:
      // 1200 written in Arabic-Indic digits under an Arabic default becomes ASCII 1200 before
      // parsing. An empty points_left makes parseFloat throw.
      balanceString = toLatinDigits(balanceString) != null ? toLatinDigits(balanceString) : balanceString;
      balance = Float.parseFloat(balanceString);
    }

    //Language Settings
    dataPrefs = getActivity().getSharedPreferences("MyPrefe", 0);
    // The key named English holds the chosen language name, for example español; an empty value
    // skips the block and leaves the locale untouched.
    langPrefsEditor = dataPrefs.edit();
    String dataPrefsString = dataPrefs.getString("English", "");

    if (!dataPrefsString.isEmpty()) {
      // A known name sets the JVM default locale and updates the base context's resources, so
      // later getString calls and locale-based formatting use that language, while views already
      // filled keep their text. The same name is written back before the commit below.
      if (dataPrefsString.equalsIgnoreCase("English")) {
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

        // For an unknown stored name, the device language, as a display name in the current
        // default locale, picks the locale, and anything unmatched falls back to English. Nothing
        // is written back in this case.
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
      // commit writes synchronously on the main thread.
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

    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }
	/**
	 * The first field is the heading of the card dialogs; the next three belong to the countCheck
	 * 1 dialog: its text box, its submit button and the text of its checked amount.
	 */
	TextView balanceText;
	EditText confirmInput;
	Button paypalSubmitButton;
	String activeCode;
	String paypalAmountLabel;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Dispatches on the tapped row. Each branch builds a dialog into the field dialog, sets
		// its amounts, goal images and buttons, and shows it; the confirm buttons check the
		// network again when tapped.
		System.out.print("item click" + position);
		
		// Unverified users get no dialog and no message.
		if (userVerified) {

			// The row item is the title string from cardNames; only the countCheck 4 blocks use
			// it.
			String name = (String) giftCardList.getItemAtPosition(position);

			// GiftCardAdapter keeps ArrayAdapter's getItemId, which returns the position, so
			// countCheck is the row number.
			int countCheck = (int) giftCardList.getItemIdAtPosition(position);

			// countrycode is read through prefs, which may point at the default file or at MyPrefe
			// depending on which method assigned it last; the value is only printed.
			countryCode = prefs.getString("countrycode", "");
			
			System.out.print("countr chk.." + countryCode);

			// Without a network, the else at the end closes any open dialog and shows the points
			// dialog.
			if (DeviceInfo.isNetworkAvailable(getActivity())) {

				if (countCheck == 0) {

					// 250 points is the minimum for the recharge dialog; below that only the error
					// dialog appears.
					if (balance < 250) {

						showErrorDialog(getActivity().getString(R.string.sorry), getActivity().getString(R.string.need_more_points));
					} else {
						dialog = new Dialog(getActivity());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_recharge);

						headerText = (TextView) dialog.findViewById(R.id.text_dialog_title);
						headerText.setTypeface(regularFont);

						amountText = (TextView) dialog.findViewById(R.id.text_enter_amount);
						amountText.setTypeface(boldFont);

						countryLabel = (TextView) dialog.findViewById(R.id.text_dialog_instruction);
						countryLabel.setTypeface(boldFont);

						mobileEditText = (EditText) dialog.findViewById(R.id.input_dialog_mobile_number);

						// Each entry of R.array.countries is comma separated with the dialing code
						// first; the listener below takes element 0.
						String[] countryEntries = getResources().getStringArray(R.array.countries);

						Spinner countrySpinner = (Spinner) dialog.findViewById(R.id.spinner_dialog_country);

						final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

						// The SIM country is only logged; the network country below chooses the
						// default row.
						final String localeName = tm.getSimCountryIso();
						Log.d("locale in fragment:", localeName);

						ArrayAdapter<String> adapter = new CountryFlagAdapter(getActivity(), R.layout.spinner_item, countryEntries);
						countrySpinner.setAdapter(adapter);

						Locale.getDefault().getDisplayLanguage();
						Locale locale = getResources().getConfiguration().locale;
						String country_code = getResources().getConfiguration().locale.getCountry();

						String country = tm.getNetworkCountryIso();

						// pick the country entry that matches the network's country code
						for (String s : countryEntries) {
							// Keeps the last entry that contains the uppercased code. After the
							// first hit, country holds that whole entry, so later entries must
							// contain the entry to replace it. An empty network country is
							// contained in every entry, which makes the last entry the choice.
							if (s.contains(country.toUpperCase())) {
								country = s;
							}
						}

						// getPosition on a new adapter built from the same array gives the index
						// of the matching entry.
						countrySpinner.setSelection(new CountryFlagAdapter(getActivity(), R.layout.spinner_item, countryEntries).getPosition(country));
						countrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

								// Shows the dialing code and makes the field non-focusable, so
								// only the spinner changes it. The spinner also reports its
								// initial selection after layout, which fills dialingCodeParts
								// without a tap.
								EditText countryCodeView = (EditText) dialog.findViewById(R.id.dialog_country_code);

								String countryString = parent.getItemAtPosition(position).toString();

								dialingCodeParts = countryString.split(",");

								countryCodeView.setText("+" + dialingCodeParts[0]);
								countryCodeView.setFocusable(false);

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});

						confirmButton2 = (Button) dialog.findViewById(R.id.button_dialog_confirm);
						confirmButton2.setTypeface(boldFont);

						actionButton = (Button) dialog.findViewById(R.id.button_dialog_cancel);
						actionButton.setTypeface(boldFont);

						actionButton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						dialog.setCancelable(true);

						confirmButton2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								// Example: entry 44,... and typed 7000 give +447000. The test
								// needs more than five characters in total, counting the plus sign
								// and code, and passing input goes to checkMobileNumber unchanged.
								mobileNumber = "+" + dialingCodeParts[0] + mobileEditText.getText().toString();

								Log.d("mobile no:::", mobileNumber);
								if ((mobileNumber.length() > 5) && (!mobileNumber.isEmpty())) {

									checkMobileNumber();
								} else {
									mobileEditText.requestFocus();
									mobileEditText.setError("Please enter valid mobile number");
								}
							}
						});
						

						dialog.show();

					}
					// The event is sent whether or not the dialog opened.
					showMessage("RECHARGE of WithDrawHistory", "Click on RECHARGE", "success");

				}

				else if (countCheck == 1) {

					// Withdrawal dialog with four fixed amounts. Each label is a dollar value and
					// its point cost is that number times 100: $2.50 costs 250, $5.00 500, $20.00
					// 2000 and $50.00 5000.
					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_paypal);

					paypalTitle = (TextView) dialog.findViewById(R.id.text_dialog_title);
					paypalTitle.setTypeface(headerFont);

					paypalAmountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_paypal_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioPaypal1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioPaypal2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioPaypal3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioPaypal4);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);

					amountButton1.setText("$2.50");
					amountButton2.setText("$5.00");
					amountButton3.setText("$20.00");
					amountButton4.setText("$50.00");
					
					button1Tick.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					
					// Each tick image gets the claim or goal behaviour for its cost.
					setupGoalButton(balance, 250, button1Tick, "paypal");
					setupGoalButton(balance, 500, button2Tick, "paypal");
					setupGoalButton(balance, 2000, button3Tick, "paypal");
					setupGoalButton(balance, 5000, button4Tick, "paypal");
					
					// Runs after setupGoalButton so that a lock image for an unreached goal
					// overrides the goal image set there.
					updateDenominationState(balance, "paypal");  
					

					noteText = (TextView) dialog.findViewById(R.id.text_dialog_instruction);
					noteText.setTypeface(boldFont);

					paypalNote = (TextView) dialog.findViewById(R.id.text_enter_amount);
					paypalNote.setTypeface(boldFont);

					confirmInput = (EditText) dialog.findViewById(R.id.input_dialog_textbox);
					confirmInput.setTypeface(boldFont);

					paypalSubmitButton = (Button) dialog.findViewById(R.id.button_dialog_submit);
					paypalSubmitButton.setTypeface(boldFont);

					backButton = (Button) dialog.findViewById(R.id.button_dialog_cancel);
					backButton.setTypeface(boldFont);

					backButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					paypalSubmitButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {
							
							// The typed text is sent as merchantCode; an empty field is rejected
							// below with an error shown on the input.
							merchantCode = confirmInput.getText().toString();

							int selectedAmountId = paypalAmountGroup.getCheckedRadioButtonId();

							// getCheckedRadioButtonId returns -1 when nothing is checked.
							// findViewById(-1) then gives null, and the submit does nothing.
							RadioButton checkedAmountButton = (RadioButton) dialog.findViewById(selectedAmountId);

							if (checkedAmountButton == null) {
								return;
							}
							paypalAmountLabel = checkedAmountButton.getText().toString();

							// Maps the label back to points; the labels are set above, so one of
							// the four always matches.
							if (paypalAmountLabel.equals("$2.50")) {
								merchantKey = "250";
							} else if (paypalAmountLabel.equals("$5.00")) {
								merchantKey = "500";
							} else if (paypalAmountLabel.equals("$20.00")) {
								merchantKey = "2000";
							} else if (paypalAmountLabel.equals("$50.00")) {
								merchantKey = "5000";
							}
							
							if ((merchantCode != null) && (merchantCode.length() > 0)) {

							// Example: 400 points and the $5.00 choice, which costs 500, close the
							// dialog and show need_more_points.
							if (balance < Float.parseFloat(merchantKey)) {
								
								dialog.dismiss();
								showErrorDialog(getActivity().getString(R.string.sorry), getActivity().getString(R.string.need_more_points));
							}

							else {
								// loadingDialog stays up until submitTransaction's onPostExecute,
								// onPause or onDestroy dismisses it.
								loadingDialog = new ProgressDialog(getActivity());
								loadingDialog.setMessage(getString(R.string.recharging_progress));

								loadingDialog.setCancelable(false);
								loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								loadingDialog.show();

								submitTransaction();

							}
							}
							
							else{
								
								confirmInput.requestFocus();
								confirmInput.setError(getString(R.string.valid_paypal_id));
							}

						} else {
							
							// Offline at submit time: the withdrawal dialog closes and the points
							// dialog opens.
							dialog.dismiss();
							showPointsDialog();
						
					}

						
					}

					});

					dialog.show();
					
					showMessage("Paypal of WithDrawHistory", "PaypalOption is showing", "success");

				}

				else if (countCheck == 2) {

					// Card dialog with fixed labels from $10 to $100. The rewards come from the
					// last cardProducts entry whose description contains the text tested below;
					// the order always uses the SKU of reward 0, and the checked label supplies
					// amountCents.
					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.redeem_facebook);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);

					backLogoView.setImageResource(R.drawable.work_well);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					// The email row is shown only when the stored email contains the text tested
					// here; when it is shown, the typed address replaces the stored one at
					// confirm.
					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);
					subtitleText.setText(R.string.gift_card_subtitle_1);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					// Every card whose description contains the text overwrites denominations, so
					// the last match in cardProducts wins. With no match, denominations is left
					// null.
					denominations = null;
					for (GiftCardData dataCard : cardProducts) {

						if (dataCard.getDescription().contains("Facebook")) {

							denominations = dataCard.getRewards();
						}
					}

					amountButton1.setVisibility(View.VISIBLE);
					button1Tick.setVisibility(View.VISIBLE);

					amountButton2.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);

					amountButton3.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);

					amountButton4.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);

					amountButton1.setText("$10");
					amountButton2.setText("$25");
					amountButton3.setText("$50");
					amountButton4.setText("$100");
					
					// Costs are the label dollars times 100, one per tick image.
					setupGoalButton(balance, 1000, button1Tick, "facebookcard");
					setupGoalButton(balance, 2500, button2Tick, "facebookcard");
					setupGoalButton(balance, 5000, button3Tick, "facebookcard");
					setupGoalButton(balance, 10000, button4Tick, "facebookcard");
					
					updateDenominationState(balance, "facebookcard");  

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								int selectedId = amountGroup.getCheckedRadioButtonId();
								// With nothing checked, findViewById(-1) returns null and the
								// confirm does nothing, as it does when no card matched.
								RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
								if (radioButton == null || denominations == null) {
									return;
								}
								chosenAmountLabel = radioButton.getText().toString();

								if (denominations != null) {

									// Reward 0's SKU is sent whatever amount is checked; the
									// amount travels separately in amountCents.
									productCode = (denominations.get(0).getSku());
								}

								accountNumber = buildFullName();

								if (emailLayout.getVisibility() == View.VISIBLE) {

									email = emailEditText.getText().toString().trim();
									System.out.println("emailotestvisible:" + email);

								}

								else {
									email = loginPrefs.getString("email", "");
									System.out.println("emailinnnnvisible:" + email);
								}

								// Label to points: $10 becomes 1000, $25 2500, $50 5000 and $100
								// 10000. The same string is used for the balance check and as
								// amountCents, so a $25 choice needs 2500 points.
								if (chosenAmountLabel.equals("$10")) {
									amountCents = "1000";
								}

								else if (chosenAmountLabel.equals("$25")) {
									amountCents = "2500";
								} else if (chosenAmountLabel.equals("$50")) {
									amountCents = "5000";
								} else if (chosenAmountLabel.equals("$100")) {
									amountCents = "10000";
								}
								// With too few points the dialog closes and an error shows;
								// otherwise redeemGiftCard runs with the fields set above.
								if (balance < Float.parseFloat(amountCents)) {

									dialog.dismiss();
									showErrorDialog(getActivity().getString(R.string.sorry), getActivity().getString(R.string.need_more_points));
								}

								else {
									redeemGiftCard();
								}

							} else {

								dialog.dismiss();
								showPointsDialog();
							}

						}

					});

					dialog.show();

					showMessage("FacebookCard of WithDrawHistory", "FacebookGiftCard is showing", "success");

				}

				else if (countCheck == 3) {

					// Same flow as the previous dialog, but the rewards are matched by equality
					// with one full description, so any change to that text in the catalogue
					// leaves denominations null and the confirm does nothing.
					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					balanceText.setText(R.string.redeem_prepaid_visa);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.card);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_3);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {

						if (dataCard.getDescription().equals("Visa Prepaid Card USD Wallet Choice 3-Unit Diff")) {

							denominations = dataCard.getRewards();

						}
					}

					// Prints the matched rewards, or null when no description matched.
					System.out.println("rewards:::" + denominations);
					amountButton1.setVisibility(View.VISIBLE);
					button1Tick.setVisibility(View.VISIBLE);

					amountButton2.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);

					amountButton3.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);

					amountButton4.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);

					amountButton1.setText("$10");
					amountButton2.setText("$25");
					amountButton3.setText("$50");
					amountButton4.setText("$100");
					
					setupGoalButton(balance, 1000, button1Tick, "prepaidvisa");
					setupGoalButton(balance, 2500, button2Tick, "prepaidvisa");
					setupGoalButton(balance, 5000, button3Tick, "prepaidvisa");
					setupGoalButton(balance, 10000, button4Tick, "prepaidvisa");
					
					updateDenominationState(balance, "prepaidvisa");  

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								int selectedId = amountGroup.getCheckedRadioButtonId();
								RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
								if (radioButton == null || denominations == null) {
									return;
								}
								chosenAmountLabel = radioButton.getText().toString();

								if (denominations != null) {

									productCode = (denominations.get(0).getSku());
								}

								accountNumber = buildFullName();

								if (emailLayout.getVisibility() == View.VISIBLE) {

									email = emailEditText.getText().toString().trim();
									System.out.println("emailotestvisible:" + email);

								}

								else {
									email = loginPrefs.getString("email", "");
									System.out.println("emailinnnnvisible:" + email);
								}

								if (chosenAmountLabel.equals("$10")) {
									amountCents = "1000";
								}

								else if (chosenAmountLabel.equals("$25")) {
									amountCents = "2500";
								} else if (chosenAmountLabel.equals("$50")) {
									amountCents = "5000";
								} else if (chosenAmountLabel.equals("$100")) {
									amountCents = "10000";
								}
								if (balance < Float.parseFloat(amountCents)) {

									dialog.dismiss();
									showErrorDialog(getActivity().getString(R.string.sorry), getActivity().getString(R.string.need_more_points));
								}

								else {
									redeemGiftCard();
								}

							}

							else {

								dialog.dismiss();
								showPointsDialog();

							}

						}
					});

					dialog.show();
					showMessage("PrepaidVisa of WithDrawHistory", "PrepaidVisaGiftcard is showing", "success");

				}

				// Row 4 opens one of several store dialogs chosen by the exact title; a title that
				// equals none of these names opens nothing. This first one uses fixed $10 to $100
				// labels and the same confirm flow as countCheck 2.
				if (countCheck == 4 && name.equalsIgnoreCase("Amazon.com")) {

					System.out.println("in else chk");
					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);

					balanceText.setText(R.string.Redeem_Amazon_US);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.amazon);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_gift_card);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_6);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {

						// Matched with contains, unlike the store dialogs below, which compare the
						// whole description.
						if (dataCard.getDescription().contains("Amazon.com")) {

							denominations = dataCard.getRewards();

						}
					}

					amountButton1.setVisibility(View.VISIBLE);
					button1Tick.setVisibility(View.VISIBLE);

					amountButton2.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);

					amountButton3.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);

					amountButton4.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);

					amountButton1.setText("$10");
					amountButton2.setText("$25");
					amountButton3.setText("$50");
					amountButton4.setText("$100");
					
					
					setupGoalButton(balance, 1000, button1Tick, "amazonus");
					setupGoalButton(balance, 2500, button2Tick, "amazonus");
					setupGoalButton(balance, 5000, button3Tick, "amazonus");
					setupGoalButton(balance, 10000, button4Tick, "amazonus");
					
					updateDenominationState(balance, "amazonus");  
					

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								int selectedId = amountGroup.getCheckedRadioButtonId();
								RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
								if (radioButton == null || denominations == null) {
									return;
								}
								chosenAmountLabel = radioButton.getText().toString();

								if (denominations != null) {

									productCode = (denominations.get(0).getSku());
								}

								accountNumber = buildFullName();

								if (emailLayout.getVisibility() == View.VISIBLE) {

									email = emailEditText.getText().toString().trim();
									System.out.println("emailotestvisible:" + email);
								}

								else {
									email = loginPrefs.getString("email", "");
									System.out.println("emailinnnnvisible:" + email);
								}

								if (chosenAmountLabel.equals("$10")) {
									amountCents = "1000";
								}

								else if (chosenAmountLabel.equals("$25")) {
									amountCents = "2500";
								} else if (chosenAmountLabel.equals("$50")) {
									amountCents = "5000";
								} else if (chosenAmountLabel.equals("$100")) {
									amountCents = "10000";
								}
								if (balance < Float.parseFloat(amountCents)) {

									dialog.dismiss();
									showErrorDialog(getActivity().getString(R.string.sorry), getActivity().getString(R.string.need_more_points));
								}

								else {
									redeemGiftCard();
								}
							}

							else {

								dialog.dismiss();
								showPointsDialog();
							}

						}
					});

					dialog.show();

					showMessage("AmazonUs of WithDrawHistory", "AmazonUsGiftCard is showing", "success");

				}

				// Store dialog whose amounts come from the catalogue. Amounts go to buttons 1 to 4
				// but goals attach to tick images 2 to 5, the same slots updateDenominationState
				// and refreshCardOptions use for this key.
				if (countCheck == 4 && name.equalsIgnoreCase("Amazon.ca")) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.Redeem_Amazon_Canada);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.amazon_canada);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);
					amountButton5 = (RadioButton) dialog.findViewById(R.id.radioButton5);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);
					amountButton5.setTypeface(boldFont);

					// Tick image 1 stays hidden in these store dialogs.
					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					button5Tick.setVisibility(View.VISIBLE);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_ca);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_7);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {

						// Compared with equalsIgnoreCase against the whole description, unlike the
						// contains tests used for other cards.
						if (dataCard.getDescription().equalsIgnoreCase("Amazon.ca")) {

							denominations = dataCard.getRewards();

						}
					}

					System.out.println("amazone.ca::::" + denominations);

					int amt1, amt2, amt3, amt4;
					
					// the first reward entry is skipped; amounts start at index 1
					if (denominations == null) {
						// no rewards were loaded for this card
					} else if (((denominations.size()) == 2)) {

						amountButton1.setVisibility(View.VISIBLE);
						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						// The dollar value is the denomination divided by 100 with integer
						// division, so 2500 gives 25 and 1050 gives 10; the label is a dollar sign
						// plus that number.
						amt1 = amt / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
					}

					else if (((denominations.size()) == 3)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						
						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
					}

					else if (((denominations.size()) == 4)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
					}

					else if (((denominations.size()) == 5)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(4).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
					}

					else if (((denominations.size()) == 6)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(4).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;
						
						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
						
						System.out.println("in canada\n"+amt1+"\n"+amt2+"\n"+amt3+"\n"+amt4);
						
						// Goals are attached only when the card has exactly six rewards; then
						// entries 1 to 4 fill the four buttons and entry 5 is not shown. Each goal
						// cost is the label value times 100, so $25 costs 2500.
						setupGoalButton(balance, amt1*100, button2Tick, "amazonca");
						setupGoalButton(balance, amt2*100, button3Tick, "amazonca");
						setupGoalButton(balance, amt3*100, button4Tick, "amazonca");
						setupGoalButton(balance, amt4*100, button5Tick, "amazonca");
						updateDenominationState(balance, "amazonca");  
					}

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								// prepareTransaction maps the checked label back to a reward, so
								// the labels set above must come from these same denominations.
								prepareTransaction();
							} else {

								dialog.dismiss();
								showPointsDialog();

							}

						}
					});

					dialog.show();
					
					showMessage("AmazonCanada of WithDrawHistory", "AmazonCanadaGiftcard is showing", "success");

				}

				// Same structure as the previous store dialog, with its own title, description
				// match and goal key.
				if (countCheck == 4 && name.equalsIgnoreCase("Amazon.co.uk")) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.Redeem_Amazon_UK);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.britain);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);
					amountButton5 = (RadioButton) dialog.findViewById(R.id.radioButton5);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);
					amountButton5.setTypeface(boldFont);

					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					button5Tick.setVisibility(View.VISIBLE);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_uk);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_10);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {

						// Matched with equalsIgnoreCase against the whole description.
						if (dataCard.getDescription().equalsIgnoreCase("Amazon.co.uk")) {
							denominations = dataCard.getRewards();

						}
					}

					int amt1, amt2, amt3, amt4;
					
					System.out.println("amazone.c0.uk::::" + denominations);
					if (denominations == null) {
					} else if (((denominations.size()) == 2)) {

						amountButton1.setVisibility(View.VISIBLE);
						
						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
					}

					else if (((denominations.size()) == 3)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;
						

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
					}

					else if (((denominations.size()) == 4)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);

						
						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;
						

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
					}

					else if (((denominations.size()) == 5)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(4).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
					}

					else if (((denominations.size()) == 6)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(4).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;
						
						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
						
						System.out.println("in uk\n"+amt1+"\n"+amt2+"\n"+amt3+"\n"+amt4);
						
						// Goal costs are the label values times 100 on tick images 2 to 5, as in
						// the previous store dialog.
						setupGoalButton(balance, amt1*100, button2Tick, "amazonuk");
						setupGoalButton(balance, amt2*100, button3Tick, "amazonuk");
						setupGoalButton(balance, amt3*100, button4Tick, "amazonuk");
						setupGoalButton(balance, amt4*100, button5Tick, "amazonuk");
						updateDenominationState(balance, "amazonuk");  
						
					}

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								prepareTransaction();
							}

							else {

								dialog.dismiss();
								showPointsDialog();
							}

						}
					});

					dialog.show();
					
					showMessage("AmazonUKGiftCard of WithDrawHistory", "AmazonUKGiftCard is showing", "success");

				}

				// Same structure as the previous store dialogs, for another title and goal key.
				if (countCheck == 4 && name.equalsIgnoreCase("Amazon.fr")) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.Redeem_Amazon_France);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.france);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);
					amountButton5 = (RadioButton) dialog.findViewById(R.id.radioButton5);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);
					amountButton5.setTypeface(boldFont);

					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					button5Tick.setVisibility(View.VISIBLE);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_fr);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_12);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {

						// Matched with equalsIgnoreCase against the whole description.
						if (dataCard.getDescription().equalsIgnoreCase("Amazon.fr")) {

							denominations = dataCard.getRewards();

						}
					}

					System.out.println("amazon france::::" + denominations);

					int amt1, amt2, amt3, amt4;
					
					if (denominations == null) {
					} else if (((denominations.size()) == 2)) {

						amountButton1.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
					}

					else if (((denominations.size()) == 3)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
					}

					else if (((denominations.size()) == 4)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;
						

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
					}

					else if (((denominations.size()) == 5)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(4).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
						
						System.out.println("in france\n"+amt1+"\n"+amt2+"\n"+amt3+"\n"+amt4);
						
						setupGoalButton(balance, amt1*100, button2Tick, "amazonfr");
						setupGoalButton(balance, amt2*100, button3Tick, "amazonfr");
						setupGoalButton(balance, amt3*100, button4Tick, "amazonfr");
						setupGoalButton(balance, amt4*100, button5Tick, "amazonfr");
						updateDenominationState(balance, "amazonfr");  
					}

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								prepareTransaction();
							}

							else {

								dialog.dismiss();
								showPointsDialog();
							}

						}
					});

					dialog.show();
					showMessage("AmazonFrance of WithDrawHistory", "AmazonFranceGiftCard is showing", "success");
				}

				// Same structure as the previous store dialogs, for another title and goal key.
				if (countCheck == 4 && name.equalsIgnoreCase("Amazon.it")) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.Redeem_Amazon_Italy);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.italy);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);
					amountButton5 = (RadioButton) dialog.findViewById(R.id.radioButton5);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);
					amountButton5.setTypeface(boldFont);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					button5Tick.setVisibility(View.VISIBLE);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_it);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_13);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {

						// Matched with equalsIgnoreCase against the whole description.
						if (dataCard.getDescription().equalsIgnoreCase("Amazon.it")) {
							denominations = dataCard.getRewards();

						}
					}

					System.out.println("amazon italy::::" + denominations);

					int amt1, amt2, amt3, amt4;
					
					if (denominations == null) {
					} else if (((denominations.size()) == 2)) {

						amountButton1.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
					}

					else if (((denominations.size()) == 3)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
					}

					else if (((denominations.size()) == 4)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
					}

					else if (((denominations.size()) == 5)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(4).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
						
						System.out.println("in italy\n"+amt1+"\n"+amt2+"\n"+amt3+"\n"+amt4);
						
						setupGoalButton(balance, amt1*100, button2Tick, "amazonit");
						setupGoalButton(balance, amt2*100, button3Tick, "amazonit");
						setupGoalButton(balance, amt3*100, button4Tick, "amazonit");
						setupGoalButton(balance, amt4*100, button5Tick, "amazonit");
						updateDenominationState(balance, "amazonit");  
					}

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								prepareTransaction();
							}

							else {

								dialog.dismiss();
								showPointsDialog();
							}

						}
					});

					dialog.show();
					showMessage("AmazonItaly of WithDrawHistory", "AmazonItalyGiftcard is showing", "success");

				}

				// Same structure as the previous store dialogs, for another title and goal key.
				if (countCheck == 4 && name.equalsIgnoreCase("Amazon.de")) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.Redeem_Amazon_Germany);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.germany);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);
					amountButton5 = (RadioButton) dialog.findViewById(R.id.radioButton5);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);
					amountButton5.setTypeface(boldFont);

					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					button5Tick.setVisibility(View.VISIBLE);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_de);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_11);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {

						// Matched with equalsIgnoreCase against the whole description.
						if (dataCard.getDescription().equalsIgnoreCase("Amazon.de")) {

							denominations = dataCard.getRewards();

						}
					}

					System.out.println("amazon germany::::" + denominations);

					int amt1, amt2, amt3, amt4;
					
					if (denominations == null) {
					} else if (((denominations.size()) == 2)) {

						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
					}

					else if (((denominations.size()) == 3)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
					}

					else if (((denominations.size()) == 4)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;
						

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
					}

					else if (((denominations.size()) == 5)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(4).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
						
						System.out.println("in germany\n"+amt1+"\n"+amt2+"\n"+amt3+"\n"+amt4);
						
						setupGoalButton(balance, amt1*100, button2Tick, "amazonge");
						setupGoalButton(balance, amt2*100, button3Tick, "amazonge");
						setupGoalButton(balance, amt3*100, button4Tick, "amazonge");
						setupGoalButton(balance, amt4*100, button5Tick, "amazonge");
						updateDenominationState(balance, "amazonge");  
					}

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								prepareTransaction();
							} else {

								dialog.dismiss();
								showPointsDialog();
							}

						}
					});

					dialog.show();
					showMessage("AmazonGermany of WithDrawHistory", "AmazonGermanyGiftcard is showing", "success");

				}

				// Same structure as the previous store dialogs, for another title and goal key.
				if (countCheck == 4 && name.equalsIgnoreCase("Amazon.es")) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.Redeem_Amazon_Spain);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.spain);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);
					amountButton5 = (RadioButton) dialog.findViewById(R.id.radioButton5);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					button5Tick.setVisibility(View.VISIBLE);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);
					amountButton5.setTypeface(boldFont);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_es);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_14);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {

						// Matched with equalsIgnoreCase against the whole description.
						if (dataCard.getDescription().equalsIgnoreCase("Amazon.es")) {

							denominations = dataCard.getRewards();

						}
					}

					System.out.println("amazon spain::::" + denominations);

					int amt1, amt2, amt3, amt4;
					
					if (denominations == null) {
					} else if (((denominations.size()) == 2)) {

						amountButton1.setVisibility(View.VISIBLE);
						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
					}

					else if (((denominations.size()) == 3)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						
						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
					}

					else if (((denominations.size()) == 4)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						
						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
					}

					else if (((denominations.size()) == 5)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						
						String denomOne = denominations.get(1).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(2).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(3).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(4).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
						
						System.out.println("in spain\n"+amt1+"\n"+amt2+"\n"+amt3+"\n"+amt4);
						
						setupGoalButton(balance, amt1*100, button2Tick, "amazonsp");
						setupGoalButton(balance, amt2*100, button3Tick, "amazonsp");
						setupGoalButton(balance, amt3*100, button4Tick, "amazonsp");
						setupGoalButton(balance, amt4*100, button5Tick, "amazonsp");
						updateDenominationState(balance, "amazonsp");  
					}

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								prepareTransaction();
							} else {

								dialog.dismiss();
								showPointsDialog();

							}

						}
					});

					dialog.show();
					showMessage("AmazonSpain of WithDrawHistory", "AmazonSpainGiftCard is Showing", "success");

				}

				// Fixed-label card dialog like countCheck 2; the rewards come from a contains test
				// on the description and reward 0's SKU is ordered.
				if (countCheck == 5) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.redeem_bestbuy);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.best_buy);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_gift_card);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_5);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {
						if (dataCard.getDescription().contains("Best Buy")) {
							denominations = dataCard.getRewards();

						}
					}

					amountButton1.setVisibility(View.VISIBLE);
					button1Tick.setVisibility(View.VISIBLE);

					amountButton2.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);

					amountButton3.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);

					amountButton4.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);

					amountButton1.setText("$10");
					amountButton2.setText("$25");
					amountButton3.setText("$50");
					amountButton4.setText("$100");
					
					// Costs are the label dollars times 100, matching the slots refreshCardOptions
					// uses for this key.
					setupGoalButton(balance, 1000, button1Tick, "bestbuy");
					setupGoalButton(balance, 2500, button2Tick, "bestbuy");
					setupGoalButton(balance, 5000, button3Tick, "bestbuy");
					setupGoalButton(balance, 10000, button4Tick, "bestbuy");
					
					updateDenominationState(balance, "bestbuy");  

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								int selectedId = amountGroup.getCheckedRadioButtonId();
								RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
								if (radioButton == null || denominations == null) {
									return;
								}
								chosenAmountLabel = radioButton.getText().toString();

								if (denominations != null) {

									productCode = (denominations.get(0).getSku());
								}

								accountNumber = buildFullName();

								if (emailLayout.getVisibility() == View.VISIBLE) {

									email = emailEditText.getText().toString().trim();
									System.out.println("emailotestvisible:" + email);

								}

								else {
									email = loginPrefs.getString("email", "");
									System.out.println("emailinnnnvisible:" + email);
								}

								if (chosenAmountLabel.equals("$10")) {
									amountCents = "1000";
								}

								else if (chosenAmountLabel.equals("$25")) {
									amountCents = "2500";
								} else if (chosenAmountLabel.equals("$50")) {
									amountCents = "5000";
								} else if (chosenAmountLabel.equals("$100")) {
									amountCents = "10000";
								}

								if (balance < Float.parseFloat(amountCents)) {
									
									dialog.dismiss();
									showErrorDialog(getActivity().getString(R.string.sorry), getActivity().getString(R.string.need_more_points));
								} else {
									redeemGiftCard();
								}
							} else {

								dialog.dismiss();
								showPointsDialog();

							}

						}
					});

					dialog.show();

					showMessage("BestBuyGiftCard of WithDrawHistory", "BestBuyGiftCard is showing", "success");

				}

				// Catalogue dialog that reads rewards from index 0 into up to five buttons. Goals
				// are attached only when there are exactly five rewards, one per tick image.
				if (countCheck == 6) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.redeem_googleplay);

					LinearLayout gridLayout = (LinearLayout) dialog.findViewById(R.id.linear_grid_view);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);

					backLogoView.setImageResource(R.drawable.google);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);
					amountButton5 = (RadioButton) dialog.findViewById(R.id.radioButton5);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);
					amountButton5.setTypeface(boldFont);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_gift_card);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_8);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {

						// Matched with contains on the description; the last matching card wins.
						if (dataCard.getDescription().contains("Google Play")) {
							denominations = dataCard.getRewards();

						}
					}

					button1Tick.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					button5Tick.setVisibility(View.VISIBLE);

					int amt1, amt2, amt3, amt4, amt5;
					
					if (denominations == null) {
					} else if (((denominations.size()) == 1)) {

						amountButton1.setVisibility(View.VISIBLE);
						// One reward: its denomination over 100 gives the dollar label, so 1500
						// becomes $15.
						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
					}

					else if (((denominations.size()) == 2)) {

						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
					}

					else if (((denominations.size()) == 3)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
					}

					else if (((denominations.size()) == 4)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(3).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
					}

					else if (((denominations.size()) == 5)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);
						amountButton5.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(3).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						String denomFive = denominations.get(4).getDenomination();
						int amt5t = Integer.parseInt(denomFive);
						amt5 = amt5t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
						amountButton5.setText("$" + String.valueOf(amt5));
						
						// Goal costs are the label values times 100, one per tick image.
						setupGoalButton(balance, amt1*100, button1Tick, "googleplay");
						setupGoalButton(balance, amt2*100, button2Tick, "googleplay");
						setupGoalButton(balance, amt3*100, button3Tick, "googleplay");
						setupGoalButton(balance, amt4*100, button4Tick, "googleplay");
						setupGoalButton(balance, amt5*100, button5Tick, "googleplay");
						updateDenominationState(balance, "googleplay");
					}

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								// Confirm goes through prepareTransaction, which finds the reward
								// whose denomination matches the checked label.
								prepareTransaction();
							} else {

								dialog.dismiss();
								showPointsDialog();
							}
						}
					});

					dialog.show();
					
					showMessage("GogglePlayCard of WithDrawHistory", "GogglePlayGiftCard is Showing", "success");

				}

				// Catalogue dialog like the previous one, but goals are attached only for exactly
				// three rewards.
				if (countCheck == 7) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.redeem_psn);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.play_station);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);
					amountButton5 = (RadioButton) dialog.findViewById(R.id.radioButton5);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);
					amountButton5.setTypeface(boldFont);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_gift_card);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_9);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {
						// Matched with contains on the description; the last matching card wins.
						if (dataCard.getDescription().contains("PlayStation Store")) {
							denominations = dataCard.getRewards();

						}
					}

					// Only three tick images are shown, matching the three goal slots for this
					// key.
					button1Tick.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);

					int amt1, amt2, amt3, amt4, amt5;
					
					if (denominations == null) {
					} else if (((denominations.size()) == 1)) {

						amountButton1.setVisibility(View.VISIBLE);
						String denomOne = denominations.get(0).getDenomination();
						amt1 = Integer.parseInt(denomOne);
						amt1 = amt1 / 100;
						
						amountButton1.setText("$" + String.valueOf(amt1));
						
						System.out.println("usd value in playstation1" + amt1);
					}

					else if (((denominations.size()) == 2)) {

						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						amt1 = Integer.parseInt(denomOne);
						amt1 = amt1 / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));

						System.out.println("usd value in playstation2" + amt1 + "\n" + amt2);
					}

					else if (((denominations.size()) == 3)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						amt1 = Integer.parseInt(denomOne);
						amt1 = amt1 / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));

						System.out.println("usd value in playstation3" + amt1 + "\n" + amt2 + "\n" + amt3);
						
						// Goal costs are the label values times 100 on tick images 1 to 3.
						setupGoalButton(balance, amt1*100, button1Tick, "playstation");
						setupGoalButton(balance, amt2*100, button2Tick, "playstation");
						setupGoalButton(balance, amt3*100, button3Tick, "playstation");
						
						updateDenominationState(balance, "playstation");  
					}

					else if (((denominations.size()) == 4)) {
						
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						amt1 = Integer.parseInt(denomOne);
						amt1 = amt1 / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(3).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));

						System.out.println("usd value in playstation4" + amt1 + "\n" + amt2 + "\n" + amt3 + "\n" + amt4 + "\n");
					}

					else if (((denominations.size()) == 5)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);
						amountButton5.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						amt1 = Integer.parseInt(denomOne);
						amt1 = amt1 / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(3).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						String denomFive = denominations.get(4).getDenomination();
						int amt5t = Integer.parseInt(denomFive);
						amt5 = amt5t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
						amountButton5.setText("$" + String.valueOf(amt5));

						System.out.println("usd value in playstation5" + amt1 + "\n" + amt2 + "\n" + amt3 + "\n" + amt4 + "\n" + amt5);
					}

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								prepareTransaction();
							} else {

								dialog.dismiss();
								showPointsDialog();
							}

						}
					});

					dialog.show();
					
					showMessage("PlayStationGiftcard of WithDrawHistory", "PlayStationGiftcard is showing", "success");

				}

				// Catalogue dialog with five tick images; goals are attached only when there are
				// exactly five rewards.
				if (countCheck == 8) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.redeem_steamcard_diff1);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.happy);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);
					amountButton5 = (RadioButton) dialog.findViewById(R.id.radioButton5);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);
					amountButton5.setTypeface(boldFont);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_gift_card);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_17);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {
						// Matched with contains on the description; the last matching card wins.
						if (dataCard.getDescription().contains("Steam")) {
							denominations = dataCard.getRewards();

						}
					}

					button1Tick.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					button5Tick.setVisibility(View.VISIBLE);

					int amt1, amt2, amt3, amt4, amt5;
					
					if (denominations == null) {
					} else if (((denominations.size()) == 1)) {

						amountButton1.setVisibility(View.VISIBLE);
						
						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
					}

					else if (((denominations.size()) == 2)) {

						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
					}

					else if (((denominations.size()) == 3)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
					}

					else if (((denominations.size()) == 4)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(3).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
					}

					else if (((denominations.size()) == 5)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);
						amountButton5.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(3).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						String denomFive = denominations.get(4).getDenomination();
						int amt5t = Integer.parseInt(denomFive);
						amt5 = amt5t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
						amountButton5.setText("$" + String.valueOf(amt5));
						
						// Goal costs are the label values times 100 on tick images 1 to 5.
						setupGoalButton(balance, amt1*100, button1Tick, "steamcard");
						setupGoalButton(balance, amt2*100, button2Tick, "steamcard");
						setupGoalButton(balance, amt3*100, button3Tick, "steamcard");
						setupGoalButton(balance, amt4*100, button4Tick, "steamcard");
						setupGoalButton(balance, amt5*100, button5Tick, "steamcard");
						
						updateDenominationState(balance, "steamcard");  
					}

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								prepareTransaction();
							} else {

								dialog.dismiss();
								showPointsDialog();
							}

						}
					});

					dialog.show();
					
					showMessage("SteamCard of WithDrawHistory", "SteamCard is showing", "success");

				}

				// Fixed-label dialog like countCheck 2; the rewards come from a contains test and
				// reward 0's SKU is ordered.
				if (countCheck == 9) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.redeem_target_diff1);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.target);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);

					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_gift_card);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_18);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {
						if (dataCard.getDescription().contains("Target")) {
							denominations = dataCard.getRewards();

						}
					}

					amountButton1.setVisibility(View.VISIBLE);
					amountButton2.setVisibility(View.VISIBLE);
					amountButton3.setVisibility(View.VISIBLE);
					amountButton4.setVisibility(View.VISIBLE);

					amountButton1.setText("$10");
					amountButton2.setText("$25");
					amountButton3.setText("$50");
					amountButton4.setText("$100");

					button1Tick.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					
					// Costs are the label dollars times 100, matching this key's slots in
					// refreshCardOptions.
					setupGoalButton(balance, 1000, button1Tick, "targetcard");
					setupGoalButton(balance, 2500, button2Tick, "targetcard");
					setupGoalButton(balance, 5000, button3Tick, "targetcard");
					setupGoalButton(balance, 10000, button4Tick, "targetcard");
					
					updateDenominationState(balance, "targetcard");  

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								int selectedId = amountGroup.getCheckedRadioButtonId();
								RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
								if (radioButton == null || denominations == null) {
									return;
								}
								chosenAmountLabel = radioButton.getText().toString();

								if (denominations != null) {

									// Reward 0's SKU is ordered whatever amount is checked; the
									// amount is sent as amountCents.
									productCode = (denominations.get(0).getSku());
								}

								accountNumber = buildFullName();

								if (emailLayout.getVisibility() == View.VISIBLE) {

									email = emailEditText.getText().toString().trim();
									System.out.println("emailotestvisible:" + email);

								}

								else {
									email = loginPrefs.getString("email", "");
									System.out.println("emailinnnnvisible:" + email);
								}

								if (chosenAmountLabel.equals("$10")) {
									amountCents = "1000";
								}

								else if (chosenAmountLabel.equals("$25")) {
									amountCents = "2500";
								} else if (chosenAmountLabel.equals("$50")) {
									amountCents = "5000";
								} else if (chosenAmountLabel.equals("$100")) {
									amountCents = "10000";
								}

								if (balance < Float.parseFloat(amountCents)) {

									dialog.dismiss();
									showErrorDialog(getActivity().getString(R.string.sorry), getActivity().getString(R.string.need_more_points));
								} else {
									redeemGiftCard();
								}

							} else {

								dialog.dismiss();
								showPointsDialog();

							}
						}
					});

					dialog.show();
					showMessage("TargetGiftCard of WithDrawHistory", "TargetGiftCard is showing", "success");

				}

				// Catalogue dialog with three tick images; goals are attached only when there are
				// exactly three rewards.
				if (countCheck == 10) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.redeem_xbox);

					final ImageView backLogoView = (ImageView) dialog.findViewById(R.id.background_logo);
					backLogoView.setImageResource(R.drawable.xbox_live);

					amountGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup_amounts);

					amountButton1 = (RadioButton) dialog.findViewById(R.id.radioButton1);
					amountButton2 = (RadioButton) dialog.findViewById(R.id.radioButton2);
					amountButton3 = (RadioButton) dialog.findViewById(R.id.radioButton3);
					amountButton4 = (RadioButton) dialog.findViewById(R.id.radioButton4);
					amountButton5 = (RadioButton) dialog.findViewById(R.id.radioButton5);

					amountButton1.setTypeface(boldFont);
					amountButton2.setTypeface(boldFont);
					amountButton3.setTypeface(boldFont);
					amountButton4.setTypeface(boldFont);
					amountButton5.setTypeface(boldFont);

					final ImageView button1Tick = (ImageView) dialog.findViewById(R.id.rupee1);
					final ImageView button2Tick = (ImageView) dialog.findViewById(R.id.rupee2);
					final ImageView button3Tick = (ImageView) dialog.findViewById(R.id.rupee3);
					final ImageView button4Tick = (ImageView) dialog.findViewById(R.id.rupee4);
					final ImageView button5Tick = (ImageView) dialog.findViewById(R.id.rupee5);

					button1Tick.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);

					emailLayout = (LinearLayout) dialog.findViewById(R.id.layout_input_email);

					emailEditText = (EditText) dialog.findViewById(R.id.input_dialog_email);

					email = loginPrefs.getString("email", "");

					if (!(email.contains("facebook.com"))) {

						System.out.println("required email1233" + email);

						emailLayout.setVisibility(View.GONE);
					}

					else {

						emailLayout.setVisibility(View.VISIBLE);
					}

					pointsText = (TextView) dialog.findViewById(R.id.text_points);
					pointsText.setTypeface(boldFont);
					pointsText.setText(R.string.points_to_redeem_gift_card);

					subtitleText = (TextView) dialog.findViewById(R.id.text_subtitle);
					subtitleText.setTypeface(boldFont);

					subtitleText.setText(R.string.gift_card_subtitle_16);

					confirmButton = (Button) dialog.findViewById(R.id.confirm_redeem);
					confirmButton.setTypeface(boldFont);

					cancelButton = (Button) dialog.findViewById(R.id.confirm_cancel);
					cancelButton.setTypeface(boldFont);

					denominations = null;
					for (GiftCardData dataCard : cardProducts) {
						// Matched with contains on the description; the last matching card wins.
						if (dataCard.getDescription().contains("Xbox")) {
							denominations = dataCard.getRewards();

						}
					}

					System.out.println("xBoz rewards" + denominations);

					int amt1, amt2, amt3, amt4, amt5;
					
					if (denominations == null) {
					} else if (((denominations.size()) == 1)) {

						amountButton1.setVisibility(View.VISIBLE);
						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
					}

					else if (((denominations.size()) == 2)) {

						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
					}

					else if (((denominations.size()) == 3)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						
						// Goal costs are the label values times 100 on tick images 1 to 3.
						setupGoalButton(balance, amt1 * 100, button1Tick, "xboxlive");
						setupGoalButton(balance, amt2 * 100, button2Tick, "xboxlive");
						setupGoalButton(balance, amt3 * 100, button3Tick, "xboxlive");
						updateDenominationState(balance, "xboxlive");  
					}

					else if (((denominations.size()) == 4)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(3).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
						
					}

					else if (((denominations.size()) == 5)) {
						amountButton1.setVisibility(View.VISIBLE);
						amountButton2.setVisibility(View.VISIBLE);
						amountButton3.setVisibility(View.VISIBLE);
						amountButton4.setVisibility(View.VISIBLE);
						amountButton5.setVisibility(View.VISIBLE);

						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						amt1 = amt / 100;

						String denomTwo = denominations.get(1).getDenomination();
						int amt2t = Integer.parseInt(denomTwo);
						amt2 = amt2t / 100;

						String denomThree = denominations.get(2).getDenomination();
						int amt3t = Integer.parseInt(denomThree);
						amt3 = amt3t / 100;

						String denomFour = denominations.get(3).getDenomination();
						int amt4t = Integer.parseInt(denomFour);
						amt4 = amt4t / 100;

						String denomFive = denominations.get(4).getDenomination();
						int amt5t = Integer.parseInt(denomFive);
						amt5 = amt5t / 100;

						amountButton1.setText("$" + String.valueOf(amt1));
						amountButton2.setText("$" + String.valueOf(amt2));
						amountButton3.setText("$" + String.valueOf(amt3));
						amountButton4.setText("$" + String.valueOf(amt4));
						amountButton5.setText("$" + String.valueOf(amt5));
					}

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setCancelable(true);

					confirmButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {

								prepareTransaction();
							} else {

								dialog.dismiss();
								showPointsDialog();
							}

						}
					});

					dialog.show();
					
					showMessage("XBOXGiftCard of WithDrawHistory", "XBOXGiftCard is showing", "success");

				}

			}

			else {

				// Offline: any open dialog is closed before the points dialog replaces the field.
				if (dialog != null) {
					dialog.dismiss();
				}

				showPointsDialog();

			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Only the withdrawal progress dialog is closed here. Its task keeps running, and
		// submitTransaction's onPostExecute checks isShowing before dismissing it again.
		if ((loadingDialog != null) && (loadingDialog.isShowing())) {

			loadingDialog.dismiss();
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// Reloaded on each resume, so a verification stored elsewhere takes effect on return;
		// loginPrefs must already be set by onCreateView.
		userVerified = loginPrefs.getBoolean("USER_VERIFIED", false);

		// Passes this screen's name to Globals.getInstance().sendScreenView.
		Globals.getInstance().sendScreenView("FragmentRedeemGiftcard Fragment");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Row adapter for the option list. The base ArrayAdapter is built over the titles array, so
	 * getCount is its length, getItem returns a title and getItemId returns the position that
	 * onItemClick dispatches on.
	 */
	public class GiftCardAdapter extends ArrayAdapter<String> {
		Context context;
		String[] titles;
		String[] subtitles;
		Integer[] iconIds;
		float scale;

		GiftCardAdapter(Context context, Integer[] iconIds, String[] titles, String[] subtitles, String[] remainingString, float scale) {

			// The base class gets the row layout and the titles; getView below is overridden and
			// binds every row itself.
			super(context, R.layout.list_gift_card_object, R.id.gift_card_icon, titles);
			this.context = context;
			this.iconIds = iconIds;
			this.titles = titles;
			this.scale = scale;
			this.subtitles = subtitles;
		}

		/**
		 * Caches the four child views of a row, so a recycled row does not search its layout
		 * again.
		 */
		class ViewHolder {
			TextView titleView;
			TextView subtitleView;
			Button actionButton;
			ImageView iconView;

			ViewHolder(View v) {
				titleView = (TextView) v.findViewById(R.id.text_offer_title);
				subtitleView = (TextView) v.findViewById(R.id.card_expiry_note);
				actionButton = (Button) v.findViewById(R.id.offer_qualify_btn);
				iconView = (ImageView) v.findViewById(R.id.gift_card_icon);
			}
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {

			ViewHolder holder = null;

			// A new row is inflated with the Activity's inflater, so the context given to the
			// constructor must be an Activity; recycled rows reuse the holder stored in their tag.
			if (row == null) {

				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(R.layout.list_gift_card_object, parent, false);
				holder = new ViewHolder(row);
				row.setTag(holder);

			}

			else {

				holder = (ViewHolder) row.getTag();
			}

			@SuppressWarnings("unused")
			float orScale = scale;

			// Every row's button is enabled with the same background; nothing in a row depends on
			// the balance.
			holder.actionButton.setEnabled(true);
			holder.actionButton.setBackgroundResource(R.drawable.done_button);
			// regularFont and boldFont are the outer fragment's fields, reachable because this
			// adapter is an inner class.
			holder.titleView.setTypeface(regularFont);
			holder.titleView.setText(titles[position]);
			holder.subtitleView.setTypeface(boldFont);
			holder.subtitleView.setText(subtitles[position]);
			// iconIds and subtitles are read at the same position as titles, so they must be at
			// least as long as titles.
			holder.iconView.setImageResource(iconIds[position]);

			return row;
		}

	}
}
