package com.nordato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rewards screen (drawer row REWARDS) against the backend stand-in. */
public class GiftCardTest extends HomeScreens {
    GiftCardFragment rewards;

    /** A verified, logged-in user with the given balance, on the rewards screen once its catalogue is loaded. */
    void openRewards(double points) throws Exception {
        loggedInUser();
        backend.credit(email, points);
        loginPrefs().edit().putString("points_left", String.valueOf(points)).putString("firstname", "player")
                .putBoolean("USER_VERIFIED", true).commit();
        reopenRewards();
    }

    /** The home screen opened again on REWARDS, which reads the stored login anew. */
    void reopenRewards() throws Exception {
        rewards = openHome(R.string.drawer_rewards);
        waitFor(() -> !rewards.cardProducts.isEmpty());
    }

    /** The list row at the position, tapped as the user would. */
    void tapRow(int position) {
        ListView list = home.findViewById(R.id.gift_card_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    String serverPoints() {
        return JsonUtil.getJsonString(ApiClient.getUserProfile(app(), loginPrefs().getString("Authorization", "")), "points_left");
    }

    /** The dialog on top once it holds the view, after background requests finish. */
    static Dialog dialogWith(int viewId) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    static int imageOf(Dialog dialog, int viewId) {
        return shadowOf(((ImageView) dialog.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickingACountryShowsItsCardList() throws Exception {
        openRewards(0);
        ListView list = home.findViewById(R.id.gift_card_list);
        assertEquals(4, list.getAdapter().getCount());
        Spinner countries = home.findViewById(R.id.country_spinner);
        countries.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("UNITED KINGDOM", ((TextView) home.findViewById(R.id.country_name)).getText().toString());
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app()).getString("countrycode", ""));
    }

    @Test
    public void mobileTopUpPicksAnOperatorAndAPlanThenRecharges() throws Exception {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("fr");
        openRewards(1000);
        tapRow(0);
        Dialog numberDialog = dialogWith(R.id.input_dialog_mobile_number);
        assertEquals("+33", text(numberDialog, R.id.dialog_country_code));
        ((EditText) numberDialog.findViewById(R.id.input_dialog_mobile_number)).setText("612345678");
        numberDialog.findViewById(R.id.button_dialog_confirm).performClick();

        Dialog operatorDialog = dialogWith(R.id.card_dialog_spinner);
        waitFor(() -> ((Spinner) operatorDialog.findViewById(R.id.card_dialog_spinner)).getAdapter() != null);
        Spinner plans = operatorDialog.findViewById(R.id.card_dialog_spinner);
        assertEquals(2, plans.getAdapter().getCount());
        plans.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        operatorDialog.findViewById(R.id.oid_mobile_confirm_button).performClick();

        assertEquals("Your top-up of 25 AED is on its way.", text(dialogWith(R.id.error_msg), R.id.error_msg));
        assertEquals("315.00", serverPoints());
    }

    @Test
    public void payPalCashOutPaysTheChosenAmountToTheEmail() throws Exception {
        openRewards(600);
        tapRow(1);
        Dialog paypal = dialogWith(R.id.radioGroup_paypal_amounts);
        ((RadioButton) paypal.findViewById(R.id.radioPaypal2)).setChecked(true);
        ((EditText) paypal.findViewById(R.id.input_dialog_textbox)).setText("player@paypal.example");
        paypal.findViewById(R.id.button_dialog_submit).performClick();

        Dialog result = dialogWith(R.id.ok_button);
        assertEquals(home.getString(R.string.success_status), text(result, R.id.title));
        assertEquals("100.00", serverPoints());
        assertEquals("100.00", loginPrefs().getString("points_left", ""));
    }

    @Test
    public void orderingAGiftCardSpendsItsPoints() throws Exception {
        openRewards(3000);
        tapRow(2);
        Dialog card = dialogWith(R.id.radioGroup_amounts);
        ((RadioButton) card.findViewById(R.id.radioButton2)).setChecked(true);
        card.findViewById(R.id.confirm_redeem).performClick();

        assertEquals("Your gift card has been ordered and will be sent to " + email + ".", text(dialogWith(R.id.error_msg), R.id.error_msg));
        assertEquals("500.00", serverPoints());
        assertEquals("500.0", loginPrefs().getString("points_left", ""));
    }

    @Test
    public void aSavingsGoalIsSetOnAnAmountAndClearedWhenThatCardIsOrdered() throws Exception {
        openRewards(1000);
        SharedPreferences goals = app().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
        tapRow(2);
        Dialog card = dialogWith(R.id.rupee2);
        assertEquals(R.drawable.goal_reached, imageOf(card, R.id.rupee1));
        assertEquals(R.drawable.amount_unlock, imageOf(card, R.id.rupee2));
        card.findViewById(R.id.rupee2).performClick();
        assertEquals("facebookcard-2500", goals.getString("goals", null));
        assertEquals(R.drawable.amount_lock, imageOf(card, R.id.rupee2));
        card.dismiss();

        tapRow(2);
        assertEquals(R.drawable.amount_lock, imageOf(dialogWith(R.id.rupee2), R.id.buy_gift_confirmation_image2));

        backend.credit(email, 2000);
        loginPrefs().edit().putString("points_left", "3000.00").commit();
        reopenRewards();
        tapRow(2);
        card = dialogWith(R.id.rupee2);
        ((RadioButton) card.findViewById(R.id.radioButton2)).setChecked(true);
        card.findViewById(R.id.confirm_redeem).performClick();
        dialogWith(R.id.error_msg);
        assertNull(goals.getString("goals", null));
    }

    @Test
    public void withdrawHistoryListsTheCashOuts() throws Exception {
        openRewards(1000);
        ApiClient.redeemPoints(app(), loginPrefs().getString("Authorization", ""), "player@paypal.example", "500", "");
        home.findViewById(R.id.history_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView history = (ListView) home.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        waitFor(() -> history.getAdapter().getCount() == 1);
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("PayPal $5.00 to player@paypal.example", ((TextView) row.findViewById(R.id.name_view)).getText().toString());
        assertEquals("500.0", ((TextView) row.findViewById(R.id.points_view)).getText().toString());
        assertEquals("PENDING", ((TextView) row.findViewById(R.id.status_view)).getText().toString());
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void rowTapsNeedAVerifiedUserTheNetworkAndForTopUpsEnoughPoints() throws Exception {
        openRewards(200);
        loginPrefs().edit().putBoolean("USER_VERIFIED", false).commit();
        reopenRewards();
        tapRow(2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        drain(); // the refresh of the home just opened is in, so it cannot overwrite the balance set here
        backend.credit(email, 2300); // home reads the balance from the server when it opens
        loginPrefs().edit().putBoolean("USER_VERIFIED", true).putString("points_left", "2500").commit();
        reopenRewards();
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        tapRow(2);
        dialogWith(R.id.dialog_ok).findViewById(R.id.dialog_ok).performClick();
        shadowOf(network).setActiveNetworkInfo(online);
        tapRow(2);
        assertEquals(R.drawable.goal_reached, imageOf(dialogWith(R.id.rupee2), R.id.rupee2));

        drain();
        backend.credit(email, -2300);
        loginPrefs().edit().putString("points_left", "200").commit();
        reopenRewards();
        tapRow(0);
        assertEquals(home.getString(R.string.need_more_points), text(dialogWith(R.id.error_msg), R.id.error_msg));
    }

    @Test
    public void topUpRefusesAShortNumberHereAndAnInvalidOneAtTheServer() throws Exception {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("fr");
        openRewards(1000);
        tapRow(0);
        Dialog numberDialog = dialogWith(R.id.input_dialog_mobile_number);
        EditText number = numberDialog.findViewById(R.id.input_dialog_mobile_number);
        number.setText("12");
        numberDialog.findViewById(R.id.button_dialog_confirm).performClick();
        assertEquals("Please enter valid mobile number", String.valueOf(number.getError()));

        number.setText("123");
        numberDialog.findViewById(R.id.button_dialog_confirm).performClick();
        waitFor(() -> "Enter a valid mobile number.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1000.00", serverPoints());
    }

    @Test
    public void aKnownOperatorsNumberOffersOnlyThePlansTheBalanceCovers() throws Exception {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("gb");
        openRewards(1000);
        tapRow(0);
        Dialog numberDialog = dialogWith(R.id.input_dialog_mobile_number);
        ((EditText) numberDialog.findViewById(R.id.input_dialog_mobile_number)).setText("7700900123");
        numberDialog.findViewById(R.id.button_dialog_confirm).performClick();

        Dialog plansDialog = dialogWith(R.id.roll);
        assertEquals("EE", text(plansDialog, R.id.title));
        Spinner plans = plansDialog.findViewById(R.id.spinner);
        assertEquals(1, plans.getAdapter().getCount());
        assertEquals("5 GBP  (650.00 " + home.getString(R.string.rewards_points) + " )", plans.getAdapter().getItem(0));
        plansDialog.findViewById(R.id.roll).performClick();
        assertEquals("Your top-up of 5 GBP is on its way.", text(dialogWith(R.id.error_msg), R.id.error_msg));
        assertEquals("350.00", serverPoints());
    }

    @Test
    public void payPalRefusesAnAmountAboveTheBalanceAndABadEmail() throws Exception {
        openRewards(600);
        tapRow(1);
        Dialog paypal = dialogWith(R.id.radioGroup_paypal_amounts);
        EditText address = paypal.findViewById(R.id.input_dialog_textbox);
        ((RadioButton) paypal.findViewById(R.id.radioPaypal2)).setChecked(true);
        paypal.findViewById(R.id.button_dialog_submit).performClick();
        assertEquals(home.getString(R.string.valid_paypal_id), String.valueOf(address.getError()));

        ((RadioButton) paypal.findViewById(R.id.radioPaypal3)).setChecked(true);
        address.setText("player@paypal.example");
        paypal.findViewById(R.id.button_dialog_submit).performClick();
        assertEquals(home.getString(R.string.need_more_points), text(dialogWith(R.id.error_msg), R.id.error_msg));

        tapRow(1);
        paypal = dialogWith(R.id.radioGroup_paypal_amounts);
        ((RadioButton) paypal.findViewById(R.id.radioPaypal2)).setChecked(true);
        ((EditText) paypal.findViewById(R.id.input_dialog_textbox)).setText("not-an-email");
        paypal.findViewById(R.id.button_dialog_submit).performClick();
        Dialog result = dialogWith(R.id.ok_button);
        assertEquals(home.getString(R.string.invalid_status), text(result, R.id.title));
        assertEquals("Invalid PayPal email.", text(result, R.id.message));
        assertEquals("600.00", serverPoints());
    }

    @Test
    public void aCardAboveTheBalanceIsRefusedHereOrByTheServer() throws Exception {
        openRewards(1000);
        tapRow(2);
        Dialog card = dialogWith(R.id.radioGroup_amounts);
        ((RadioButton) card.findViewById(R.id.radioButton2)).setChecked(true);
        card.findViewById(R.id.confirm_redeem).performClick();
        assertEquals(home.getString(R.string.need_more_points), text(dialogWith(R.id.error_msg), R.id.error_msg));

        loginPrefs().edit().putString("points_left", "5000").commit();
        reopenRewards();
        tapRow(2);
        card = dialogWith(R.id.radioGroup_amounts);
        ((RadioButton) card.findViewById(R.id.radioButton2)).setChecked(true);
        card.findViewById(R.id.confirm_redeem).performClick();
        assertEquals("Not enough points.", text(dialogWith(R.id.textDlg), R.id.textDlg));
        assertEquals(Double.parseDouble(serverPoints()), Double.parseDouble(loginPrefs().getString("points_left", "")), 0.001);
    }

    @Test
    public void aStoredCountrysCardOffersTheServersAmountsAndOrdersBySku() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("countrycode", "3").commit();
        openRewards(2500);
        assertEquals("UNITED KINGDOM", ((TextView) home.findViewById(R.id.country_name)).getText().toString());
        tapRow(4);
        Dialog card = dialogWith(R.id.radioGroup_amounts);
        assertEquals("$10", text(card, R.id.radioButton1));
        assertEquals("$50", text(card, R.id.radioButton4));
        ((RadioButton) card.findViewById(R.id.radioButton4)).setChecked(true);
        card.findViewById(R.id.confirm_redeem).performClick();
        assertEquals(home.getString(R.string.insufficient), text(dialogWith(R.id.error_msg), R.id.error_msg));

        tapRow(4);
        card = dialogWith(R.id.radioGroup_amounts);
        ((RadioButton) card.findViewById(R.id.radioButton2)).setChecked(true);
        card.findViewById(R.id.confirm_redeem).performClick();
        dialogWith(R.id.error_msg);
        assertEquals("500.00", serverPoints());
    }

    @Test
    public void aNewGoalReplacesTheOldOneAndAReachedAmountTakesNone() throws Exception {
        app().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE).edit().putString("goals", "facebookcard-2500").commit();
        openRewards(1000);
        tapRow(2);
        Dialog card = dialogWith(R.id.rupee3);
        card.findViewById(R.id.rupee3).performClick();
        assertEquals("facebookcard-5000", app().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE).getString("goals", null));
        assertEquals(R.drawable.amount_unlock, imageOf(card, R.id.buy_gift_confirmation_image2));

        card.findViewById(R.id.rupee1).performClick();
        assertEquals("You already have enough points to claim this reward.", ShadowToast.getTextOfLatestToast());
        assertEquals("facebookcard-5000", app().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE).getString("goals", null));
    }

    @Test
    public void payPalSubmitWithNoAmountChosenSendsNothing() throws Exception {
        openRewards(600);
        tapRow(1);
        Dialog paypal = dialogWith(R.id.radioGroup_paypal_amounts);
        ((EditText) paypal.findViewById(R.id.input_dialog_textbox)).setText("player@paypal.example");
        paypal.findViewById(R.id.button_dialog_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("600.00", serverPoints());
    }

    @Test
    public void aCardConfirmedWithNoAmountChosenDoesNotReorderTheLastOne() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("countrycode", "3").commit();
        openRewards(5000);
        tapRow(4);
        Dialog card = dialogWith(R.id.radioGroup_amounts);
        ((RadioButton) card.findViewById(R.id.radioButton2)).setChecked(true);
        card.findViewById(R.id.confirm_redeem).performClick();
        dialogWith(R.id.error_msg);
        assertEquals("3000.00", serverPoints());

        tapRow(4);
        dialogWith(R.id.radioGroup_amounts).findViewById(R.id.confirm_redeem).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3000.00", serverPoints());
    }
}
