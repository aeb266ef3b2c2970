package com.nordato.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.nordato.R;
import com.nordato.device.DeviceInfo;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists redeemable gift cards and opens one redeem dialog per tapped row. Each dialog lets the
 * user pick an amount and checks it against the points balance. It then hands off to
 * checkMobileNumber, submitTransaction, redeemGiftCard or prepareTransaction. Every tap rebuilds
 * the dialog and overwrites the shared view and value fields below, so those fields always
 * describe the most recently opened dialog.
 */
public class GiftCardFragment extends Fragment implements OnClickListener, OnItemClickListener {

	Dialog dialog;
	ImageView flagImage;
	TextView headerText, countryLabel, amountText, paypalTitle, noteText, paypalNote, balanceText, pointsText, subtitleText;
	EditText emailEditText, confirmInput, mobileEditText;
	RadioGroup amountGroup, paypalAmountGroup;
	Button confirmButton, cancelButton, confirmButton2, backButton, paypalSubmitButton, actionButton;
	RadioButton amountButton1, amountButton2, amountButton3, amountButton4, amountButton5;
	LinearLayout emailLayout;
	/**
	 * Static, so every instance of this fragment shares one value. onResume reloads it from
	 * loginPrefs, and onItemClick ignores every tap while it is false.
	 */
	public static boolean userVerified;
	Spinner countrySpinner;
	/**
	 * These fields are shadowed by locals of the same names inside the recharge branch of
	 * onItemClick, which uses the locals.
	 */
	String countryEntries[], chosenAmountLabel;
	/**
	 * Filled by the country spinner's selection listener. Index 0 is the dialing code that the
	 * recharge confirm button prefixes with "+".
	 */
	String[] dialingCodeParts;
	Typeface regularFont, boldFont, headerFont;
	SharedPreferences loginPrefs, prefs;
	ArrayList<GiftCardData> cardProducts = new ArrayList<GiftCardData>();
	/**
	 * The reward list of the card the current dialog was built for. It is a field, so it keeps its
	 * old value when a dialog finds no matching card in cardProducts.
	 */
	ArrayList<GiftCardsRewardData> denominations;
	ListView giftCardList;
	ProgressDialog loadingDialog, progressDialog;
	Integer[] cardIcons;
	/**
	 * amountCents holds the chosen amount as a whole-cent string, e.g. "$25" becomes "2500". It is
	 * a field, so a label that matches none of the known amounts leaves the value from an earlier
	 * confirm in place.
	 */
	String productCode, accountNumber, activeCode, amountCents, email, mobileNumber, countryCode;
	/**
	 * Points balance compared against each amount in cents. For example, $25 needs a balance of at
	 * least 2500, and $2.50 needs 250.
	 */
	private static float balance;
	String mobileCheckResponse, lastPoints;
	/**
	 * merchantKey is the cent value of the chosen payout amount, e.g. "$5.00" becomes "500".
	 * merchantCode is the account ID typed into the payout dialog.
	 */
	String paypalAmountLabel, merchantCode, merchantKey;

	/**
	 * Opens the redeem dialog for the tapped row. Nothing happens unless the user is verified.
	 * Without a network connection, any open dialog is dismissed and the points dialog is shown
	 * instead. Rows 0 to 3 and 5 to 10 are chosen by id alone. Row 4 is chosen by id and by its
	 * title text, matched case-insensitively, so an unknown title at row 4 opens nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		System.out.print("item click" + position);
		
		// Taps before verification are silently ignored; no message is shown.
		if (userVerified) {

			String name = (String) giftCardList.getItemAtPosition(position);

			// ArrayAdapter returns the position as the item id, so with an ArrayAdapter-backed
			// list this is the row index. The long is narrowed to int, which is lossless for any
			// realistic row count.
			int countCheck = (int) giftCardList.getItemIdAtPosition(position);

			countryCode = prefs.getString("countrycode", "");
			
			System.out.print("countr chk.." + countryCode);

			// Connectivity is checked once here when the dialog opens and again inside each
			// confirm handler. The network can drop while the dialog is open.
			if (DeviceInfo.isNetworkAvailable(getActivity())) {

				if (countCheck == 0) {

					// 250 is the smallest amount in this dialog's flow. A balance below it gets
					// the error dialog instead of the recharge form.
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

						String[] countryEntries = getResources().getStringArray(R.array.countries);

						Spinner countrySpinner = (Spinner) dialog.findViewById(R.id.spinner_dialog_country);

						// The SIM and network country codes are read only to preselect a country
						// in the spinner. The user can still change the selection.
						final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

						final String localeName = tm.getSimCountryIso();
						Log.d("locale in fragment:", localeName);

						ArrayAdapter<String> adapter = new CountryFlagAdapter(getActivity(), R.layout.spinner_item, countryEntries);
						countrySpinner.setAdapter(adapter);

						Locale.getDefault().getDisplayLanguage();
						Locale locale = getResources().getConfiguration().locale;
						String country_code = getResources().getConfiguration().locale.getCountry();

						// TelephonyManager returns a lowercase ISO country code, e.g. "us". It is
						// upper-cased before the substring match below.
						String country = tm.getNetworkCountryIso();

						// pick the country entry that matches the network's country code
						for (String s : countryEntries) {
							// This is a substring match. Every entry containing the code
							// overwrites country, so the last matching entry in the array wins. If
							// nothing matches, country stays as the raw lowercase ISO code.
							if (s.contains(country.toUpperCase())) {
								country = s;
							}
						}

						// getPosition compares whole strings with equals against an adapter built
						// from the same array. When no entry matched above, the raw ISO code is
						// not an entry and getPosition returns -1.
						countrySpinner.setSelection(new CountryFlagAdapter(getActivity(), R.layout.spinner_item, countryEntries).getPosition(country));
						// The selection listener is attached after setSelection. Spinner still
						// reports the initial selection once it lays out, so dialingCodeParts is
						// filled before the user can press confirm.
						countrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

								EditText countryCodeView = (EditText) dialog.findViewById(R.id.dialog_country_code);

								String countryString = parent.getItemAtPosition(position).toString();

								// Entries are comma-separated and the first field is the dialing
								// code. For example, an entry "44,GB" would give "+44" in the code
								// field.
								dialingCodeParts = countryString.split(",");

								countryCodeView.setText("+" + dialingCodeParts[0]);
								// The dialing code comes only from the spinner; making the field
								// non-focusable keeps the user from typing into it.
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

								// Relies on dialingCodeParts having been filled by the spinner
								// listener. The final number is "+", then the dialing code, then
								// the digits as typed. For example, "+44" followed by "7123" gives
								// "+447123".
								mobileNumber = "+" + dialingCodeParts[0] + mobileEditText.getText().toString();

								Log.d("mobile no:::", mobileNumber);
								// The length counts the "+" and the dialing code as well as the
								// typed digits. "+44" plus "12" is 5 characters and is rejected,
								// while "+44" plus "123" is 6 and passes.
								if ((mobileNumber.length() > 5) && (!mobileNumber.isEmpty())) {

									// checkMobileNumber reads the mobileNumber field set just
									// above, so the assignment must come first.
									checkMobileNumber();
								} else {
									mobileEditText.requestFocus();
									mobileEditText.setError("Please enter valid mobile number");
								}
							}
						});
						

						dialog.show();

					}
					// This runs after the balance check whether or not the recharge dialog was
					// shown.
					showMessage("RECHARGE of WithDrawHistory", "Click on RECHARGE", "success");

				}

				else if (countCheck == 1) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_paypal);

					paypalTitle = (TextView) dialog.findViewById(R.id.text_dialog_title);
					paypalTitle.setTypeface(headerFont);

					// The payout dialog uses its own radio group and radio ids, separate from the
					// radioGroup_amounts used by the card dialogs.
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

					// These four labels are matched by exact string in the submit handler below.
					// Changing a label here without changing the matching branch there leaves
					// merchantKey unset for that amount.
					amountButton1.setText("$2.50");
					amountButton2.setText("$5.00");
					amountButton3.setText("$20.00");
					amountButton4.setText("$50.00");
					
					// All four ticks are made visible before setupRewardButton runs for each
					// amount and its threshold.
					button1Tick.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					
					// Each threshold is the cent value of the label in the same position. For
					// example, "$2.50" pairs with 250 and "$50.00" with 5000.
					setupRewardButton(balance, 250, button1Tick, "paypal");
					setupRewardButton(balance, 500, button2Tick, "paypal");
					setupRewardButton(balance, 2000, button3Tick, "paypal");
					setupRewardButton(balance, 5000, button4Tick, "paypal");
					
					// This runs once after all four buttons are set up, with the same balance and
					// card tag.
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

							// The connection is checked again at submit time; losing it closes
							// this dialog and shows the points dialog.
							boolean isConnected = DeviceInfo.isNetworkAvailable(getActivity());

							if (isConnected) {
							
							// This is read before the amount, but it is validated only after the
							// amount is mapped. An empty ID still updates paypalAmountLabel and
							// merchantKey.
							merchantCode = confirmInput.getText().toString();

							int selectedAmountId = paypalAmountGroup.getCheckedRadioButtonId();

							// getCheckedRadioButtonId returns -1 when nothing is checked.
							// findViewById(-1) then gives null, and the label keeps its value from
							// an earlier submit.
							RadioButton checkedAmountButton = (RadioButton) dialog.findViewById(selectedAmountId);

							if (checkedAmountButton != null) {
								paypalAmountLabel = checkedAmountButton.getText().toString();
							}

							// Label to cents: "$2.50" is "250", "$5.00" is "500", "$20.00" is
							// "2000" and "$50.00" is "5000". Any other label leaves merchantKey
							// unchanged.
							if (paypalAmountLabel.equals("$2.50")) {
								merchantKey = "250";
							} else if (paypalAmountLabel.equals("$5.00")) {
								merchantKey = "500";
							} else if (paypalAmountLabel.equals("$20.00")) {
								merchantKey = "2000";
							} else if (paypalAmountLabel.equals("$50.00")) {
								merchantKey = "5000";
							}
							
							// Any non-empty text is accepted as the ID; its format is not checked
							// here.
							if ((merchantCode != null) && (merchantCode.length() > 0)) {

							// merchantKey is parsed as a float only to compare it with the float
							// balance. For example, "2000" is 2000.0, so a balance of 1999.5 is
							// refused.
							if (balance < Float.parseFloat(merchantKey)) {
								
								// The payout dialog is dismissed before the error dialog so the
								// two are never stacked.
								dialog.dismiss();
								showErrorDialog(getActivity().getString(R.string.sorry), getActivity().getString(R.string.need_more_points));
							}

							else {
								// The loading dialog is created fresh on every submit and cannot
								// be cancelled by the user. onPause dismisses it if the fragment
								// pauses while it shows.
								loadingDialog = new ProgressDialog(getActivity());
								loadingDialog.setMessage(getString(R.string.recharging_progress));

								loadingDialog.setCancelable(false);
								loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								loadingDialog.show();

								// This is called only after the loading dialog is showing, so the
								// dialog covers the whole transaction.
								submitTransaction();

							}
							}
							
							else{
								
								confirmInput.requestFocus();
								confirmInput.setError(getString(R.string.valid_paypal_id));
							}

						} else {
							
							// Offline submit closes the form, so the user has to reopen the dialog
							// after reconnecting.
							dialog.dismiss();
							showPointsDialog();
						
					}

						
					}

					});

					dialog.show();
					
					showMessage("Paypal of WithDrawHistory", "PaypalOption is showing", "success");

				}

				else if (countCheck == 2) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					// Dialogs for rows 2, 3, 5 and 9 and the first row-4 title share the
					// dialog_work_well layout with fixed $10 to $100 amounts. Only the title,
					// logo, subtitle and the card matched in cardProducts change between them.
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

					// The email row is shown only when the stored login email contains the marker
					// string tested below. In that case the confirm handler takes the address the
					// user types instead of the stored one.
					email = loginPrefs.getString("email", "");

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
					// the last match in cardProducts wins. With no match, denominations keeps
					// whatever an earlier dialog left in it.
					for (GiftCardData dataCard : cardProducts) {

						if (dataCard.getDescription().contains("Facebook")) {

							denominations = dataCard.getRewards();
						}
					}

					// The amount buttons and ticks are made visible here explicitly for this
					// fixed-amount layout.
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
					
					// The thresholds in cents match the labels set above: $10 with 1000, $25 with
					// 2500, $50 with 5000 and $100 with 10000.
					setupRewardButton(balance, 1000, button1Tick, "facebookcard");
					setupRewardButton(balance, 2500, button2Tick, "facebookcard");
					setupRewardButton(balance, 5000, button3Tick, "facebookcard");
					setupRewardButton(balance, 10000, button4Tick, "facebookcard");
					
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
								// With nothing checked, findViewById(-1) returns null and
								// chosenAmountLabel keeps its value from an earlier confirm.
								RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
								if (radioButton != null) {
									chosenAmountLabel = radioButton.getText().toString();
								}

								if (denominations != null) {

									// The SKU always comes from the first reward, whatever amount
									// was chosen. get(0) throws on an empty reward list.
									productCode = (denominations.get(0).getSku());
								}

								// accountNumber is set again on every confirm, so a later dialog
								// never reuses an earlier value.
								accountNumber = buildFullName();

								// The email source follows the row's visibility, which was set
								// when the dialog opened from the stored email.
								if (emailLayout.getVisibility() == View.VISIBLE) {

									// A typed address is trimmed, but it is not otherwise
									// validated before redeeming.
									email = emailEditText.getText().toString().trim();
									System.out.println("emailotestvisible:" + email);

								}

								else {
									email = loginPrefs.getString("email", "");
									System.out.println("emailinnnnvisible:" + email);
								}

								// Label to cents: "$10" is "1000", "$25" is "2500", "$50" is
								// "5000" and "$100" is "10000". These must match the setText
								// labels above exactly.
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
								// The same float comparison as the payout dialog. For example, a
								// balance of 2499 with "$25" selected is refused.
								if (balance < Float.parseFloat(amountCents)) {

									dialog.dismiss();
									showErrorDialog(getActivity().getString(R.string.sorry), getActivity().getString(R.string.need_more_points));
								}

								else {
									// redeemGiftCard takes productCode, accountNumber, email and
									// amountCents from the fields set above; it gets no arguments.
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

					for (GiftCardData dataCard : cardProducts) {

						// Unlike the other branches, this one needs the exact full description,
						// not a substring. Any change to that text in the card data stops the
						// match.
						if (dataCard.getDescription().equals("Visa Prepaid Card USD Wallet Choice 3-Unit Diff")) {

							denominations = dataCard.getRewards();

						}
					}

					// Prints the chosen reward list for this dialog.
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
					
					setupRewardButton(balance, 1000, button1Tick, "prepaidvisa");
					setupRewardButton(balance, 2500, button2Tick, "prepaidvisa");
					setupRewardButton(balance, 5000, button3Tick, "prepaidvisa");
					setupRewardButton(balance, 10000, button4Tick, "prepaidvisa");
					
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
								if (radioButton != null) {
									chosenAmountLabel = radioButton.getText().toString();
								}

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

				// Row 4 is also checked by title, so only one of the row-4 branches below runs for
				// a given title.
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

					for (GiftCardData dataCard : cardProducts) {

						// This is a substring match, so any description containing the text is
						// taken, and the last one in the list wins.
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
					
					
					setupRewardButton(balance, 1000, button1Tick, "amazonus");
					setupRewardButton(balance, 2500, button2Tick, "amazonus");
					setupRewardButton(balance, 5000, button3Tick, "amazonus");
					setupRewardButton(balance, 10000, button4Tick, "amazonus");
					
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
								if (radioButton != null) {
									chosenAmountLabel = radioButton.getText().toString();
								}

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

					// Ticks 2 to 5 are shown up front, and tick 1 is left as the layout defines
					// it. The dynamic amounts below pair button N with tick N+1.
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

					for (GiftCardData dataCard : cardProducts) {

						// Here the card match is on the whole description, ignoring case, not a
						// substring.
						if (dataCard.getDescription().equalsIgnoreCase("Amazon.ca")) {

							denominations = dataCard.getRewards();

						}
					}

					System.out.println("amazone.ca::::" + denominations);

					// These are declared without values; each size branch below assigns only the
					// ones it uses.
					int amt1, amt2, amt3, amt4;
					
					// the first reward entry is skipped; amounts start at index 1
					if (denominations != null && ((denominations.size()) == 2)) {

						// With two rewards, only index 1 gives a button, because index 0 is
						// skipped in this branch family.
						amountButton1.setVisibility(View.VISIBLE);
						String denomOne = denominations.get(1).getDenomination();
						// Denominations are whole-cent strings. Integer.parseInt throws
						// NumberFormatException on anything else, such as "25.00".
						int amt = Integer.parseInt(denomOne);
						// Integer division drops the cents. For example, "2500" gives 25 and
						// "$25", and "2599" also gives 25.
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
						// Five rewards fill the four buttons from indexes 1 to 4.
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
						// Six rewards also fill only four buttons; index 5 is read nowhere.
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
						
						// The threshold is rebuilt from the truncated whole value. For example,
						// "2599" gives amt1 = 25 and a threshold of 2500. Button 1's threshold
						// goes to tick 2, and so on, matching the tick offset set earlier.
						setupRewardButton(balance, amt1*100, button2Tick, "amazonca");
						setupRewardButton(balance, amt2*100, button3Tick, "amazonca");
						setupRewardButton(balance, amt3*100, button4Tick, "amazonca");
						setupRewardButton(balance, amt4*100, button5Tick, "amazonca");
						// In this dialog the buttons are set up only when the reward list has
						// exactly six entries. Other sizes show their amounts without this step.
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

								// This dialog does no local balance or selection check;
								// prepareTransaction is reached directly whenever the device is
								// online.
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

					for (GiftCardData dataCard : cardProducts) {

						// The whole description is compared, ignoring case.
						if (dataCard.getDescription().equalsIgnoreCase("Amazon.co.uk")) {
							denominations = dataCard.getRewards();

						}
					}

					int amt1, amt2, amt3, amt4;
					
					System.out.println("amazone.c0.uk::::" + denominations);
					if (denominations != null && ((denominations.size()) == 2)) {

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
						
						// The threshold is each whole amount times 100, paired with ticks 2 to 5,
						// and set up only for exactly six rewards.
						setupRewardButton(balance, amt1*100, button2Tick, "amazonuk");
						setupRewardButton(balance, amt2*100, button3Tick, "amazonuk");
						setupRewardButton(balance, amt3*100, button4Tick, "amazonuk");
						setupRewardButton(balance, amt4*100, button5Tick, "amazonuk");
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

					for (GiftCardData dataCard : cardProducts) {

						// The whole description is compared, ignoring case.
						if (dataCard.getDescription().equalsIgnoreCase("Amazon.fr")) {

							denominations = dataCard.getRewards();

						}
					}

					System.out.println("amazon france::::" + denominations);

					int amt1, amt2, amt3, amt4;
					
					if (denominations != null && ((denominations.size()) == 2)) {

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
						
						// In this dialog the buttons are set up only for exactly five rewards;
						// indexes 1 to 4 feed amt1 to amt4.
						setupRewardButton(balance, amt1*100, button2Tick, "amazonfr");
						setupRewardButton(balance, amt2*100, button3Tick, "amazonfr");
						setupRewardButton(balance, amt3*100, button4Tick, "amazonfr");
						setupRewardButton(balance, amt4*100, button5Tick, "amazonfr");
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

					for (GiftCardData dataCard : cardProducts) {

						if (dataCard.getDescription().equalsIgnoreCase("Amazon.it")) {
							denominations = dataCard.getRewards();

						}
					}

					System.out.println("amazon italy::::" + denominations);

					int amt1, amt2, amt3, amt4;
					
					if (denominations != null && ((denominations.size()) == 2)) {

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
						
						// The same pattern as the five-reward case above. Each tick is one
						// position after its button, and each threshold is the whole amount times
						// 100.
						setupRewardButton(balance, amt1*100, button2Tick, "amazonit");
						setupRewardButton(balance, amt2*100, button3Tick, "amazonit");
						setupRewardButton(balance, amt3*100, button4Tick, "amazonit");
						setupRewardButton(balance, amt4*100, button5Tick, "amazonit");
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

					for (GiftCardData dataCard : cardProducts) {

						if (dataCard.getDescription().equalsIgnoreCase("Amazon.de")) {

							denominations = dataCard.getRewards();

						}
					}

					System.out.println("amazon germany::::" + denominations);

					int amt1, amt2, amt3, amt4;
					
					if (denominations != null && ((denominations.size()) == 2)) {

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
						
						// Set up only for exactly five rewards, using the same tick offset and
						// cents rebuild as the other row-4 dynamic dialogs.
						setupRewardButton(balance, amt1*100, button2Tick, "amazonge");
						setupRewardButton(balance, amt2*100, button3Tick, "amazonge");
						setupRewardButton(balance, amt3*100, button4Tick, "amazonge");
						setupRewardButton(balance, amt4*100, button5Tick, "amazonge");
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

					for (GiftCardData dataCard : cardProducts) {

						if (dataCard.getDescription().equalsIgnoreCase("Amazon.es")) {

							denominations = dataCard.getRewards();

						}
					}

					System.out.println("amazon spain::::" + denominations);

					int amt1, amt2, amt3, amt4;
					
					if (denominations != null && ((denominations.size()) == 2)) {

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
						
						// Set up only for exactly five rewards. amt1 to amt4 come from indexes 1
						// to 4.
						setupRewardButton(balance, amt1*100, button2Tick, "amazonsp");
						setupRewardButton(balance, amt2*100, button3Tick, "amazonsp");
						setupRewardButton(balance, amt3*100, button4Tick, "amazonsp");
						setupRewardButton(balance, amt4*100, button5Tick, "amazonsp");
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
					
					// These are fixed thresholds in cents, in step with the $10 to $100 labels
					// above and with the label to cents mapping in the confirm handler.
					setupRewardButton(balance, 1000, button1Tick, "bestbuy");
					setupRewardButton(balance, 2500, button2Tick, "bestbuy");
					setupRewardButton(balance, 5000, button3Tick, "bestbuy");
					setupRewardButton(balance, 10000, button4Tick, "bestbuy");
					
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
								if (radioButton != null) {
									chosenAmountLabel = radioButton.getText().toString();
								}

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

				if (countCheck == 6) {

					dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_work_well);

					balanceText = (TextView) dialog.findViewById(R.id.text_balance);
					balanceText.setTypeface(headerFont);
					balanceText.setText(R.string.redeem_googleplay);

					// gridLayout is looked up here but never used afterwards.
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

					// This is a substring match, so the last card whose description contains the
					// text wins.
					for (GiftCardData dataCard : cardProducts) {

						if (dataCard.getDescription().contains("Google Play")) {
							denominations = dataCard.getRewards();

						}
					}

					// All five ticks are shown regardless of how many amounts the reward list
					// yields.
					button1Tick.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					button5Tick.setVisibility(View.VISIBLE);

					int amt1, amt2, amt3, amt4, amt5;
					
					// This dialog family starts at index 0, so N rewards give N buttons, up to
					// five.
					if (denominations != null && ((denominations.size()) == 1)) {

						amountButton1.setVisibility(View.VISIBLE);
						String denomOne = denominations.get(0).getDenomination();
						int amt = Integer.parseInt(denomOne);
						// This is whole-cent to whole-unit integer division. For example, "1500"
						// gives 15 and "$15".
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
						
						// Set up only when there are exactly five rewards. Here button N pairs
						// with tick N, without the offset the row-4 dialogs use.
						setupRewardButton(balance, amt1*100, button1Tick, "googleplay");
						setupRewardButton(balance, amt2*100, button2Tick, "googleplay");
						setupRewardButton(balance, amt3*100, button3Tick, "googleplay");
						setupRewardButton(balance, amt4*100, button4Tick, "googleplay");
						setupRewardButton(balance, amt5*100, button5Tick, "googleplay");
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

								// Confirm skips the local balance check and goes straight to
								// prepareTransaction when the device is online.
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

					for (GiftCardData dataCard : cardProducts) {
						if (dataCard.getDescription().contains("PlayStation Store")) {
							denominations = dataCard.getRewards();

						}
					}

					// Only ticks 1 to 3 are shown up front in this dialog.
					button1Tick.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);

					int amt1, amt2, amt3, amt4, amt5;
					
					if (denominations != null && ((denominations.size()) == 1)) {

						amountButton1.setVisibility(View.VISIBLE);
						String denomOne = denominations.get(0).getDenomination();
						// amt1 is parsed and then divided in place. For example, "1000" becomes
						// 1000 and then 10.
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
						
						// In this dialog the buttons are set up only when there are exactly three
						// rewards. Each threshold is the truncated whole amount times 100.
						setupRewardButton(balance, amt1*100, button1Tick, "playstation");
						setupRewardButton(balance, amt2*100, button2Tick, "playstation");
						setupRewardButton(balance, amt3*100, button3Tick, "playstation");
						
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

					for (GiftCardData dataCard : cardProducts) {
						if (dataCard.getDescription().contains("Steam")) {
							denominations = dataCard.getRewards();

						}
					}

					// All five ticks are made visible before the reward count is known.
					button1Tick.setVisibility(View.VISIBLE);
					button2Tick.setVisibility(View.VISIBLE);
					button3Tick.setVisibility(View.VISIBLE);
					button4Tick.setVisibility(View.VISIBLE);
					button5Tick.setVisibility(View.VISIBLE);

					int amt1, amt2, amt3, amt4, amt5;
					
					if (denominations != null && ((denominations.size()) == 1)) {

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
						
						// Set up only for exactly five rewards. Button N pairs with tick N, using
						// thresholds rebuilt from whole amounts.
						setupRewardButton(balance, amt1*100, button1Tick, "steamcard");
						setupRewardButton(balance, amt2*100, button2Tick, "steamcard");
						setupRewardButton(balance, amt3*100, button3Tick, "steamcard");
						setupRewardButton(balance, amt4*100, button4Tick, "steamcard");
						setupRewardButton(balance, amt5*100, button5Tick, "steamcard");
						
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

					for (GiftCardData dataCard : cardProducts) {
						if (dataCard.getDescription().contains("Target")) {
							denominations = dataCard.getRewards();

						}
					}

					// This card uses fixed labels like the $10 to $100 dialogs, so the reward list
					// only supplies the SKU at index 0.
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
					
					// The thresholds in cents must stay in step with the label to cents mapping in
					// the confirm handler below.
					setupRewardButton(balance, 1000, button1Tick, "targetcard");
					setupRewardButton(balance, 2500, button2Tick, "targetcard");
					setupRewardButton(balance, 5000, button3Tick, "targetcard");
					setupRewardButton(balance, 10000, button4Tick, "targetcard");
					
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
								if (radioButton != null) {
									chosenAmountLabel = radioButton.getText().toString();
								}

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
					showMessage("TargetGiftCard of WithDrawHistory", "TargetGiftCard is showing", "success");

				}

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

					// Only ticks 1 to 3 are shown up front in this dialog.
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

					for (GiftCardData dataCard : cardProducts) {
						if (dataCard.getDescription().contains("Xbox")) {
							denominations = dataCard.getRewards();

						}
					}

					// Prints the chosen reward list for this dialog.
					System.out.println("xBoz rewards" + denominations);

					int amt1, amt2, amt3, amt4, amt5;
					
					if (denominations != null && ((denominations.size()) == 1)) {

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
						
						// Set up only for exactly three rewards, pairing button N with tick N.
						setupRewardButton(balance, amt1 * 100, button1Tick, "xboxlive");
						setupRewardButton(balance, amt2 * 100, button2Tick, "xboxlive");
						setupRewardButton(balance, amt3 * 100, button3Tick, "xboxlive");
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

				// The dialog field may hold a dialog from an earlier tap. It is dismissed so the
				// points dialog does not open on top of it.
				if (dialog != null) {
					dialog.dismiss();
				}

				showPointsDialog();

			}

		}
	}

	/**
	 * A ProgressDialog left showing while its activity goes away leaks its window. Dismissing it
	 * on pause avoids that, at the cost of hiding progress for a transaction still running.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// The null check covers a pause before any payout submit created the loading dialog.
		if ((loadingDialog != null) && (loadingDialog.isShowing())) {

			loadingDialog.dismiss();
		}
	}

	/**
	 * Verification is reloaded each time the fragment resumes, so a change saved elsewhere applies
	 * on the next tap without recreating the fragment. loginPrefs must be set before the first
	 * onResume.
	 */
	@Override
	public void onResume() {

		super.onResume();

		userVerified = loginPrefs.getBoolean("USER_VERIFIED", false);

		Globals.getInstance().sendScreenView("FragmentRedeemGiftcard Fragment");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * A row adapter over parallel arrays. titles, subtitles and iconIds are indexed by the same
	 * position, so subtitles and iconIds must be at least as long as titles. It is an inner class
	 * and reads the fragment's fonts at bind time.
	 */
	public class GiftCardAdapter extends ArrayAdapter<String> {
		Context context;
		String[] titles;
		String[] subtitles;
		Integer[] iconIds;
		float scale;

		/**
		 * remainingString is accepted but not stored, and scale is stored but only copied into an
		 * unused local in getView.
		 */
		GiftCardAdapter(Context context, Integer[] iconIds, String[] titles, String[] subtitles, String[] remainingString, float scale) {

			// ArrayAdapter uses the text view id only in its own getView, which this class
			// overrides. The count still comes from titles, so titles sets the row count.
			super(context, R.layout.list_gift_card_object, R.id.gift_card_icon, titles);
			this.context = context;
			this.iconIds = iconIds;
			this.titles = titles;
			this.scale = scale;
			this.subtitles = subtitles;
		}

		/**
		 * Caches the row's child views in the row tag, so recycled rows skip findViewById.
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

		/**
		 * Reuses the row ListView passes in when there is one. Every field is set again on each
		 * call because a recycled row still shows the previous position's content.
		 */
		@Override
		public View getView(int position, View row, ViewGroup parent) {

			ViewHolder holder = null;

			if (row == null) {

				// The context must be an Activity; any other Context fails this cast on the first
				// inflate.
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

			// The button state and background are reset on every bind, so whatever the recycled
			// row last showed is overwritten.
			holder.actionButton.setEnabled(true);
			holder.actionButton.setBackgroundResource(R.drawable.done_button);
			holder.titleView.setTypeface(regularFont);
			holder.titleView.setText(titles[position]);
			holder.subtitleView.setTypeface(boldFont);
			holder.subtitleView.setText(subtitles[position]);
			// iconIds holds drawable resource ids, one per title position.
			holder.iconView.setImageResource(iconIds[position]);

			return row;
		}

	}
}
