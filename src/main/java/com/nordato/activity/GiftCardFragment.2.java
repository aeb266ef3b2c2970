package com.nordato.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.JsonUtil;

// Gift card fragment: loads gift card products and plans, redeems them,
// and sets up the reward goal buttons.
public class GiftCardFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static, so the key and the points balance are shared by every instance of this fragment.
     */
    private static String accessKey;
    /**
     * The balance is in points and is compared against 100 × merchant_retail.
     */
    private static float balance;
    Typeface regularFont,boldFont;
    ProgressDialog progressDialog;
    private String mobileCheckStatus;
    TextView headerText;
    Button actionButton;
    String pendingLabel, pendingPrice, pendingData, pendingNote;
    ProgressDialog loadingDialog;
    Spinner operatorSpinner;
    TextView countryView;
    Spinner countrySpinner;
    String plansJson;
    String mobileNumber;
    Button confirmButton2;
    ProgressBar loadingBar;
    Dialog dialog;
    String productValue;
    String merchantWholesale;
    String merchantRetail;
    String productId;
    String accountNumber;
    String typeId;
    String mobileAccepted;
    String currency;
    String selectedProductValue;
    List<String> planLabels;
    List<String> cardLabels;
    ArrayList<GiftCardData> giftCardDataList = new ArrayList<>();
    String productCode;
    String email;
    String amountCents;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String goalCard = "";
    String goalAmount = "";
    String goalStore = "";
    ListView cardListView;
    Integer[] cardImages;
    String[] cardTitles;
    String[] cardCodes;
    SharedPreferences loginPrefs;
    String responseJson;
    String lastMessage;

    public static boolean userVerified;

    /**
     * Needs cardLabels and plansJson to be filled first, because the card spinner and its
     * selection read them.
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
        cardSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cardLabels));
        cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                try{

                    // The operator spinner stays hidden behind the progress bar until products
                    // load. It is shown again only on a successful response.
                    loadingBar.setVisibility(View.VISIBLE);
                    operatorSpinner.setVisibility(View.GONE);
                    // The card spinner position indexes plansJson, so cardLabels must be in the
                    // same order as the plansJson entries. If parsing fails, pendingNote keeps its
                    // previous value and loadProducts still runs with it.
                    JSONArray jsonArray=new JSONArray(plansJson);
                    JSONObject jsonObject=jsonArray.getJSONObject(position);
                    pendingNote=jsonObject.getString("id");


                }catch (Exception e){
                    e.printStackTrace();
                }
                // A Spinner also reports its initial selection once the adapter is set, so this
                // runs as soon as the dialog shows, not only on user changes.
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
                submitRecharge();
            }
        });
        dialog.show();
    }
    private void loadProducts(){
        // Loads the products for the plan id in pendingNote and fills the operator spinner with
        // those the balance can cover.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... arg0) {
                SharedPreferences pref = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                        0);
                String deviceId=pref.getString("SHARED_PREF_DETAIL","");
                // Fields set in doInBackground are read in onPostExecute. AsyncTask makes these
                // writes visible to the UI thread.
                pendingPrice = ApiClient.fetchTopupOperator(getActivity().getApplicationContext(), accessKey, pendingNote, deviceId);
                lastMessage = JsonUtil.getJsonString(pendingPrice, AppConstants.messageKey);

                mobileCheckStatus = ApiClient.lastResponseCode;
                // This reads the code left by the call just made. Only "200" counts as success,
                // and it is reported as the string "TRUE".
                if (mobileCheckStatus.equalsIgnoreCase("200")) {
                    mobileCheckStatus = "TRUE";
                } else {
                    mobileCheckStatus = "FALSE";
                }

                return mobileCheckStatus;
            }

            @Override
            protected void onPostExecute(String result) {

                // The fragment may be detached by the time the task finishes. In that case all UI
                // work is skipped.
                if (getActivity() != null) {

                    // loadProducts creates no dialog of its own. This dismisses whichever
                    // progressDialog an earlier task created.
                    progressDialog.dismiss();

                    if (result.equalsIgnoreCase("TRUE")) {

                        loadingBar.setVisibility(View.GONE);
                        operatorSpinner.setVisibility(View.VISIBLE);
                        planLabels = new ArrayList<String>();
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                        symbols.setDecimalSeparator('.');
                        // The '.' separator is fixed so the points show the same in every locale.
                        // For example, 2.5 × 100 is shown as "250.00".
                        DecimalFormat df = new DecimalFormat("0.00", symbols);
                        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
                        try {

                            JSONArray jsonArray = new JSONArray(pendingPrice);


                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                     // These fields are overwritten on every pass. After the loop
                                     // they hold the last entry read, which is the entry that
                                     // stopped the loop if it broke early. submitRecharge sends
                                     // the productId kept here, but takes the value from the
                                     // spinner selection.
                                     productId = jsonObject.getString("product_id");

                                     mobileAccepted = jsonObject.getString("check_mobile_accepted");
                                     currency = jsonObject.getString("product_currency");
                                   productValue = jsonObject.getString("product_value");
                                   merchantWholesale = jsonObject.getString("merchant_wholesale");
                                   merchantRetail = jsonObject.getString("merchant_retail");
                                   typeId = jsonObject.getString("type_id");


                                // The balance is in points and each plan costs 100 points per
                                // retail unit, so a merchant_retail of "2.50" needs a balance of
                                // at least 250. The loop stops at the first plan the balance
                                // cannot cover, so no later entry is listed even if it costs less.
                                // If the very first plan is out of reach, only the placeholder
                                // label is shown.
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

                            final ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(
                                    getActivity(), android.R.layout.simple_spinner_item, planLabels);
                            operatorSpinner.setAdapter(languageAdapter);
                            operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                                    JSONArray jsonArray = null;
                                    try {
                                        jsonArray = new JSONArray(pendingPrice);
                                        // The spinner position indexes the full product array.
                                        // This lines up because labels are added in array order
                                        // from index 0 and the loop stops instead of skipping
                                        // entries, so label i always belongs to entry i.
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
     * Sends the recharge for mobileNumber with the product and value selected in loadProducts. It
     * then shows the server message either way.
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

                    // The redeem dialog is closed before the result is shown, on both success and
                    // failure.
                    dialog.dismiss();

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
     * Fetches the gift cards and parses each one with its rewards into giftCardDataList.
     */
    private void loadGiftCards() {



        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... arg0) {


                SharedPreferences pref = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                        0);
                String deviceId=pref.getString("SHARED_PREF_DETAIL","");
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

                    progressDialog.dismiss();
                    String message = JsonUtil.getJsonString(responseJson, AppConstants.messageKey);

                    // On failure the error is shown and the list is left as it was.
                    if (!result.equalsIgnoreCase("TRUE")) {

                        showErrorDialog(getActivity().getString(R.string.app_name), message);

                        return;
                    }
                    try {

                        JSONArray jsonArray = new JSONArray(responseJson);


                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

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
                                // Variable rewards carry min_price and max_price, and fixed ones
                                // carry a denomination. The fields that do not apply stay null.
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
                            // Cards are appended to giftCardDataList. Nothing here clears it, so
                            // each call adds to what earlier calls left.
                            giftCardDataList.add(giftCardData);

                        }
                        System.out.println("giftCardDataList" + " :: " + giftCardDataList);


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
    /**
     * Places the gift card order. On success it clears a matching goal and stores the new points
     * balance.
     */
    private void redeemGiftCard() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arg0) {

                SharedPreferences pref = getActivity().getSharedPreferences("SHARED_PREF_DATA",
                        0);

                String deviceId=pref.getString("SHARED_PREF_DETAIL","");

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
                    // This is the same preferences file that setupGoalButton writes the goal to.
                    prefs = getActivity().getSharedPreferences("MyPrefe", getActivity().MODE_PRIVATE);

                    progressDialog.dismiss();
                    String message = JsonUtil.getJsonString(responseJson,AppConstants.messageKey);
                    String amount = JsonUtil.getJsonString(responseJson, AppConstants.demonimationKey);
                    String cardName = JsonUtil.getJsonString(responseJson, AppConstants.cardTypeKey);
                    String points = JsonUtil.getJsonString(responseJson, "points_left");
                    System.out.println("server amount" + amount);
                    System.out.println("server card name" + cardName);
                    System.out.println("userpoints after reedem" + points);
                    // setupGoalButton stores the goal as "<cardKey>-<requiredPoints>", and the
                    // string "null" means no goal is set. For example, "steamcard-5000" splits
                    // into goalCard "steamcard" and goalAmount "5000". This only works while card
                    // keys contain no '-'.
                    String goalData = prefs.getString("goals", "null");
                    if (!goalData.equalsIgnoreCase("null")) {
                        String[] goalsArray = goalData.split("-");

                        goalCard = goalsArray[0];
                        goalAmount = goalsArray[1];
                        goalStore = "";

                            // Maps the card type code from the response to the same store key that
                            // setupGoalButton saves as the goal's first part. The checks are not
                            // exclusive, so a later match overrides an earlier one. An unknown
                            // code leaves goalStore empty.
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

                    dialog.dismiss();

                    // A redemption counts as successful only with a 200 code and a non-empty
                    // points_left. Otherwise the goal and the stored balance are left untouched.
                    if (!result.equalsIgnoreCase("TRUE") || points.isEmpty() || points.equals("")) {

                        showDialog(message);
                        return;
                    }
                    if (!goalData.equalsIgnoreCase("null")) {

                        // The goal is removed only when both the store key and the amount match
                        // the redeemed card.
                        if (goalStore.equals(goalCard)) {
                            if (amount.equals(goalAmount)) {

                                prefs.edit().remove("goals").commit();

                            }
                        }
                    }
                    showMessageDialog(message);
                    // The new balance goes to the "login_check" file under "points_left".
                    // showPointsDialog reads it from there.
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
        // Color 0 is fully transparent, so only the layout's own background shows.
        pointsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) pointsDialog.findViewById(2131689934)).setText(R.string.app_name);
        ((TextView) pointsDialog.findViewById(2131689935)).setText(2131230959);
        ((Button) pointsDialog.findViewById(2131689936)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointsDialog.cancel();
                // This requires loginPrefs to be set and points_left to be stored, as
                // redeemGiftCard does after a successful redemption. An empty value makes
                // parseFloat throw NumberFormatException.
                float pointsLeft = Float.parseFloat(loginPrefs.getString("points_left", ""));
                // The static balance is rounded (1234.6 becomes 1235), while the adapter receives
                // the unrounded value.
                balance = Math.round(pointsLeft);
                GiftCardAdapter adapter = new GiftCardAdapter(getActivity(), cardImages, cardTitles, cardCodes, cardCodes, pointsLeft);
                cardListView.setAdapter(adapter);
            }
        });
        pointsDialog.show();
    }

    // Shows either a "claimable" button or a "set goal" button, depending on whether the points reach the requirement.
    public void setupGoalButton(final float points, final int requiredPoints, final ImageView goalButton, final String cardKey) {
        System.out.println("bot msx chk333" + requiredPoints);
        prefs = getActivity().getSharedPreferences("MyPrefe", 0);
        prefsEditor = prefs.edit();
        // With enough points, the button only shows a toast. The return keeps the goal-setting
        // listener below from replacing it.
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
        goalButton.setImageResource(2130837778);
        goalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping sets this card as the goal and disables the button, so it can be set
                // only once per view. Any earlier goal is overwritten, because only one "goals"
                // entry is kept.
                refreshCardOptions(points, cardKey);
                goalButton.setImageResource(2130837776);
                goalButton.setEnabled(false);
                prefsEditor.putString("goals", cardKey + "-" + requiredPoints);
                // apply writes in the background, while redeemGiftCard removes the goal with
                // commit.
                prefsEditor.apply();
            }
        });
    }

}
