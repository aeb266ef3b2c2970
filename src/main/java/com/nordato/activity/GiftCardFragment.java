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

/**
 * The fragment handles its own clicks and list taps. Most request state is kept in fields that are
 * shared between the dialogs and the async tasks instead of being passed along.
 */
public class GiftCardFragment extends Fragment implements OnClickListener, OnItemClickListener {

    public static boolean userVerified = false;

    /**
     * The access key, balance and last response fields are static, so every instance of this
     * fragment shares them. They are written on background threads and read in onPostExecute.
     */
    private static String accessKey;

    private static float balance;

    private static String responseMessage;

    private static String transactionId;

    private static String responseTitle;

    Editor dataEditor;

    Dialog dialog;

    String mobileNumber;

    EditText mobileEditText;

    String plansJson, productValue, merchantWholesale, merchantRetail, operatorName, productId, selectOperator,
            operatorResponse, itemId, accountNumber, typeId, typeName, typeFunction, countryId, mobileAccepted,
            currency, countryCode, countryName, selectedProductValue;

    ProgressBar loadingBar;

    List<String> planLabels;

    List<String> cardLabels;

    TextView noteText;

    RadioGroup amountGroup;

    Button actionButton;

    Button getStartedButton;

    ArrayList<GiftCardData> cardProducts = new ArrayList<GiftCardData>();

    String productCode, email, amountCents;

    ArrayList<GiftCardsRewardData> denominations;

    String[] countryEntries;

    SharedPreferences localPrefs;

    Editor langPrefsEditor;

    String maximumAmount, minimumAmount;

    String goalCard = "", goalAmount = "", goalStore = "";

    private String mobileCheckStatus;

    List<String> itemIds;

    Spinner operatorSpinner;

    ProgressDialog progressDialog;

    TextView subtitleText, amountText, headerText, countryLabel, countryView, headerLabel;

    RadioGroup paypalAmountGroup;

    RadioButton amountButton1, amountButton2, amountButton3, amountButton4, amountButton5;

    LinearLayout emailLayout;

    EditText emailEditText, accountInput;

    Button confirmButton, cancelButton;

    String merchantCode, rewardType, merchantKey, chosenAmountLabel;

    TextView paypalTitle, paypalNote;

    ListView giftCardList;

    Integer[] cardIcons;

    String[] cardNames, cardCodes;

    GiftCardAdapter adapter;

    SharedPreferences prefs;

    Editor loginPrefsEditor;

    ProgressDialog loadingDialog;

    Typeface regularFont, boldFont, headerFont;

    TextView pointsText, titleText;

    Spinner countrySpinner;

    String[] dialingCodeParts;

    ImageView flagImage;

    String mobileCheckResponse, lastPoints, errorMessage;

    Button confirmButton2, backButton, historyButton;

    String pendingData;

    String userDetailsResponse;

    SharedPreferences dataPrefs;

    /**
     * This sends an analytics event through Globals and displays nothing.
     */
    private void showMessage(String category, String action, String label) {
        Globals.getInstance();
        Globals.sendEvent(category, action, label);
    }

    /**
     * Only the status and message are placed in the dialog. Tapping OK dismisses the dialog stored
     * in the shared field, which is the one created here.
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
        String languageCode = Locale.getDefault().getLanguage().toString();
        if (!languageCode.equals("ar") && !languageCode.equals("fa")) return null;
        char[] chars = new char[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Both digit blocks map by a fixed offset, so U+0663 becomes '3' and U+06F7 becomes
            // '7'. Every other character is copied unchanged.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    private void showBasicOptions() {
        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish};

        // The balance is copied into the adapter when the list is built. A later change to the
        // static balance shows only after the list is rebuilt. The names, codes and icons are
        // parallel arrays that must stay the same length and order.
        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    private void showExtendedOptions() {
        flagImage.setImageResource(R.drawable.global_small);

        // These eleven entries must line up one-to-one with the codes and icons below. Adding an
        // option means adding to all three arrays at the same index.
        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.bill), getString(R.string.money), getString(R.string.electric), getString(R.string.ticket), getString(R.string.apt), getString(R.string.book), getString(R.string.utility)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.bill_code), getString(R.string.international_code), getString(R.string.parking_code), getString(R.string.ticket_code), getString(R.string.rent_code), getString(R.string.hotel_code), getString(R.string.travel_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.gift, R.drawable.webprofile, R.drawable.grocery, R.drawable.gas, R.drawable.home, R.drawable.business, R.drawable.accounting};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    private void showBillOptions() {
        flagImage.setImageResource(R.drawable.aed);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.du_prepaid)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.du_prepaid_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.phone};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    private void showAirtimeOptions() {
        flagImage.setImageResource(R.drawable.sar);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.scta)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.scta_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.building};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    private void showDataOptions() {
        flagImage.setImageResource(R.drawable.emirates);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.du_data)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.du_data_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.cloud};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    private void showTvOptions() {
        flagImage.setImageResource(R.drawable.kuwait);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.e5)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.e5_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.satellite};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    private void showUtilityOptions() {
        flagImage.setImageResource(R.drawable.oman);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.nama)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.nama_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.power};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }

    private void showTransportOptions() {
        flagImage.setImageResource(R.drawable.qatar);

        cardNames = new String[]{getString(R.string.mobile_plan), getString(R.string.international_data), getString(R.string.game), getString(R.string.tv), getString(R.string.ooredoo)};

        cardCodes = new String[]{getString(R.string.mobile_code), getString(R.string.international_data_code), getString(R.string.game_code), getString(R.string.tv_code), getString(R.string.ooredoo_code)};

        cardIcons = new Integer[]{R.drawable.airtime, R.drawable.mobile, R.drawable.media, R.drawable.dish, R.drawable.antenna};

        adapter = new GiftCardAdapter(getActivity(), cardIcons, cardNames, cardCodes, cardCodes, balance);
        adapter.notifyDataSetChanged();
        giftCardList.setAdapter(adapter);
    }
    private String buildFullName() {
        String firstName = prefs.getString("firstname","");
        String middleName = prefs.getString("middlename","");
        String lastName = prefs.getString("lastname","");
        String middle="", last="";
        // A middle or last name stored as the literal text "null", or as blanks, is skipped.
        // "Ann", "null", "Lee" gives "Ann Lee", and the final trim removes a leading space when
        // the first name is empty.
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
        int selectedId = amountGroup.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
        if(radioButton!=null) chosenAmountLabel = radioButton.getText().toString();
        // Drop the leading currency symbol of the label
        chosenAmountLabel = chosenAmountLabel.substring(1);
        // The label with its first character dropped must be a whole number, or parseInt throws.
        // It is scaled by 100 to match the denomination strings and the balance, so "$25" becomes
        // "25" and then "2500".
        String amountString = String.valueOf(Integer.parseInt(chosenAmountLabel) * 100);

        float amount = Float.parseFloat(amountString);

        // The balance and the amount are in the same ×100 units. A balance of 2400 against "$25"
        // (2500) shows the insufficient-points dialog and sends nothing.
        if (balance < amount) {
            dialog.dismiss();
            showErrorDialog(getActivity().getString(R.string.error_title), getActivity().getString(R.string.insufficient));
        } else {
            for (GiftCardsRewardData gitfCardsRewardData : denominations) {
                // Denominations are matched as exact strings, so "2500" matches "2500" but not
                // "2500.0". If several entries match, the last one sets productCode.
                if (gitfCardsRewardData.getDenomination().equals(amountString)) {
                    productCode = gitfCardsRewardData.getSku();
                    accountNumber = buildFullName();

                    // The email comes from the input only when its row is visible. Otherwise the
                    // email stored in the profile is used.
                    if (emailLayout.getVisibility() == View.VISIBLE) {
                        email = emailEditText.getText().toString().trim();
                        System.out.println("emailotestvisible:" + email);
                    } else {
                        email = prefs.getString("email", "");
                        System.out.println("emailinnnnvisible:" + email);
                    }

                    // amountCents is cleared only for fixed denominations. For variable ones it
                    // keeps whatever value it already held.
                    if (!gitfCardsRewardData.isVariable()) {
                        amountCents = null;
                    }
                }
            }
            redeemGiftCard();
        }
    }




    private void submitTransaction() {

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                SharedPreferences sharedpreferences = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                String facebookId = sharedpreferences.getString("SHARED_PREF_DETAIL", "");

                String localResponseCode;

                String response = ApiClient.redeemPoints(getActivity().getApplicationContext(), accessKey, merchantCode, merchantKey, facebookId);

                // The response code is read from a static on ApiClient straight after the call,
                // before any other request can overwrite it.
                localResponseCode = ApiClient.lastResponseCode;
                pendingData = JsonUtil.getJsonString(response, AppConstants.messageKey);

                // Only a 200 refreshes the stored point totals. Other codes keep only the message,
                // plus the transaction id on a 400.
                if (localResponseCode.equalsIgnoreCase("200")) {
                    responseMessage = JsonUtil.getJsonString(response, "message");
                    transactionId = JsonUtil.getJsonString(response, "transaction_id");
                    responseTitle = "Success!";

                    // With an access key the profile is reloaded through it. Without one, the
                    // Facebook id saved under SHARED_PREF_DETAIL is used to log in again and fetch
                    // the same point fields.
                    if (!accessKey.equals("") && !accessKey.isEmpty()) {
                        userDetailsResponse = ApiClient.getUserProfile(getActivity().getApplicationContext(), accessKey);
                    } else {
                        userDetailsResponse = ApiClient.loginWithFacebook(getActivity().getApplicationContext(), facebookId);
                    }

                    String pointsLeft = JsonUtil.getJsonString(userDetailsResponse, "points_left");
                    String userPoints = JsonUtil.getJsonString(userDetailsResponse, "user_points");
                    String level1Points = JsonUtil.getJsonString(userDetailsResponse, "level_1_points");
                    String level2Points = JsonUtil.getJsonString(userDetailsResponse, "level_2_points");
                    // Each commit writes synchronously. This runs on the background thread, so the
                    // UI thread is not blocked.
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
                    // Any other code, 401 included, takes the generic error title here. The 401
                    // branch in onPostExecute then shows that title in the result dialog.
                    responseMessage = JsonUtil.getJsonString(response, "message");
                    responseTitle = getString(R.string.error_title);
                }
                return localResponseCode;
            }

            @Override
            protected void onPostExecute(String result) {

                // The loading dialog may never have been created or may already be closed, so it
                // is dismissed only when it is present and showing.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                dialog.dismiss();

                // Results are compared as the status strings returned from doInBackground. Any
                // code not listed ends in the error dialog.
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
        // The parameters are unused. Everything the task needs comes from fields and static state.
        task.execute(new Void[]{null, null, null});

    }
    private void checkMobileNumber() {
        final AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {

                SharedPreferences sharedpreferences = getActivity().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
                String facebookId = sharedpreferences.getString("SHARED_PREF_DETAIL", "");
                mobileCheckResponse = ApiClient.submitTopup(getActivity().getApplicationContext(), accessKey, mobileNumber, facebookId);
                errorMessage = JsonUtil.getJsonString(mobileCheckResponse, AppConstants.messageKey);
                System.out.println("send mobile number" + mobileCheckResponse);

                mobileCheckStatus = ApiClient.lastResponseCode;

                // The HTTP code is reduced to "TRUE" only for 200, so every other code takes the
                // toast path with the server's message.
                if (mobileCheckStatus.equalsIgnoreCase("200"))
                    mobileCheckStatus = "TRUE";
                else mobileCheckStatus = "FALSE";

                return mobileCheckStatus;
            }

            @Override
            protected void onPostExecute(String result) {
                // The check can finish after the fragment has been detached. With no activity,
                // every dialog and toast is skipped.
                if (getActivity()!=null) {
                    progressDialog.dismiss();
                    if (result.equalsIgnoreCase("TRUE")) {
                        // The number-entry dialog is dismissed before showOperatorPlans replaces
                        // the shared dialog field. Once the field is replaced, that earlier dialog
                        // can no longer be dismissed.
                        dialog.dismiss();

                        plansJson = JsonUtil.getJsonString(mobileCheckResponse, "0");
                        planLabels = new ArrayList<String>();
                        itemIds = new ArrayList<String>();
                        cardLabels = new ArrayList<String>();
                        selectOperator = JsonUtil.getJsonString(mobileCheckResponse, "select_operator");
                        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
                        // The decimal separator is fixed to '.', so point costs read like "150.00"
                        // whatever the device locale is.
                        otherSymbols.setDecimalSeparator('.');
                        DecimalFormat f = new DecimalFormat("0.00", otherSymbols);
                        f.getDecimalFormatSymbols();

                        // The server sends the string "false" when it already knows the operator.
                        // In that case the array under "0" holds plans. Otherwise it holds
                        // operators to choose from.
                        if (selectOperator.equalsIgnoreCase("false")) {
                            // Operator is known: list the plans the balance can pay for
                            try {
                                currency = JsonUtil.getJsonString(mobileCheckResponse, "product_currency");
                                JSONArray jsonArray = new JSONArray(plansJson);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    productValue = jsonObject.getString("product_value");
                                    merchantWholesale = jsonObject.getString("merchant_wholesale");
                                    merchantRetail = jsonObject.getString("merchant_retail");

                                    // A plan is listed only when the balance covers
                                    // merchant_retail × 100. A retail of "1.50" costs 150 points,
                                    // and its label reads like "5 USD  (150.00 points )", with the
                                    // product value and currency first.
                                    if (balance >= Float.parseFloat(jsonArray.getJSONObject(i).getString("merchant_retail")) * 100) {
                                        planLabels.add(jsonArray.getJSONObject(i).getString("product_value") + " " + currency + "  (" + f.format(Float.parseFloat(jsonArray.getJSONObject(i).getString("merchant_retail")) * 100) + " " + getString(R.string.rewards_points) + " )");
                                        operatorName = JsonUtil.getJsonString(mobileCheckResponse, "operator_name");
                                        productId = JsonUtil.getJsonString(mobileCheckResponse, "product_id");

                                    } else {
                                        if (planLabels.isEmpty())
                                            planLabels.add("No plan available.");
                                        // The loop stops at the first plan the balance cannot
                                        // cover, so the spinner only ever holds a leading run of
                                        // the JSON array. The placeholder is added only when not
                                        // even the first plan fits.
                                        break;
                                    }
                                }

                                showOperatorPlans();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Operator must be chosen: collect the offered operators
                            try{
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
                                    // cardLabels and itemIds are filled in step, so an operator
                                    // name and its id share an index.
                                    cardLabels.add(jsonArray.getJSONObject(i).getString("name"));
                                    itemIds.add(jsonArray.getJSONObject(i).getString("id"));
                                }

                                Log.d("STATUS", mobileCheckStatus);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            showRedeemDialog();
                        }
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "" + errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }

            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(getActivity());
                // The progress dialog cannot be cancelled, so the screen stays blocked until
                // onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.loading_text));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }
        };
        // The task ignores its parameters, and the three nulls only fill the varargs.
        task.execute(new String[]{null, null, null});
    }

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
        opName.setText(operatorName);

        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this.getActivity(),
                android.R.layout.simple_spinner_item, planLabels);
        spinner.setAdapter(adapter1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int position, long id) {
                try {
                    JSONArray jsonArray = new JSONArray(plansJson);
                    // The spinner position indexes the JSON array directly. This matches because
                    // the labels are a prefix of that array. When the placeholder is showing,
                    // position 0 still resolves to the first plan.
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

        Button dhtCheckButton = (Button) dialog.findViewById(R.id.roll);
        dhtCheckButton.setTypeface(boldFont);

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

}
