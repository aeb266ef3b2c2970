/*
 * Shows a list of fifteen offer providers and, when a row is tapped, asks the backend whether that
 * provider is enabled before opening it. onCreateView applies the stored language, loads fonts,
 * builds encodedUserId from the saved email, sets up two SDKs with that id and maps each list
 * position to one check…Offers method. Each check method shows a spinner, calls
 * ApiClient.checkProxy in an AsyncTask, then on the UI thread reads the provider's *_status value
 * inside offerwall_status: "1" opens the provider (directly, by swapping in a fragment, or after a
 * one-time intro popup recorded in login_check), any other value calls showErrorDialog, and a
 * failed request shows a toast chosen by the stored language. All paths share the progressDialog,
 * dialog, offerwallConfig, status and encodedUserId fields.
 */
package com.nordato.activity;

import com.nordato.R;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.sdk.ui.OffersActivity;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.veldavex.sdk.VeldaVexSdk;
import com.veldavex.sdk.sdk.VeldaVexSdkManager;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;
import com.obrorio.android.Obrorio;
import com.obrorio.android.ObrorioEvent;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.JsonUtil;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenError;
import com.weltaren.WeltarenEventListener;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Locale;

import net.evlara.android.AdManager;
import net.evlara.android.os.OffersBrowserConfig;
import net.evlara.android.os.OffersManager;

/**
 * Implements OnAdEventV2 and SessionListener so the fragment itself can be passed as `this` to
 * MonetizationManager; the NativeX session result comes back in createSessionCompleted and ad
 * events in onEvent.
 */
public class OfferListFragment extends Fragment implements OnAdEventV2,SessionListener {

	/**
	 * Application context, assigned in onCreateView before any row can be tapped. The background
	 * tasks read SharedPreferences through it, and several toasts use it, because it stays valid
	 * even when getActivity() returns null.
	 */
	Context appContext;
	/**
	 * Row order is the contract with onItemClick: index i here is handled by case i of the switch
	 * in onCreateView. For example, index 7 "EVLARA" reaches checkEvlaraOffers. Inserting or
	 * reordering a name without moving its case makes a row open the wrong provider.
	 */
	String[] offerNames = { "UENTO", "FYBER", "WELTAREN", "OBRORIO", "NATIVEX",
			"POLLFISH", "PEANUT LABS", "EVLARA", "ADSCEND MEDIA",
			"SUPERREWARDS", "PERSONA", "WANNADS", "AARKI", "VELDAVEX","APPTHIS" };

	/**
	 * offerwallConfig holds the raw checkProxy body and status holds "TRUE" or "FALSE". Both are
	 * written by whichever background task ran last, so two quick taps share and overwrite them.
	 * email is the saved login email used to build encodedUserId.
	 */
	String offerwallConfig, status, email;
	/**
	 * Each check…Offers call replaces this with a new spinner. Only the latest one can be
	 * dismissed by onPostExecute, onPause or the Pollfish callbacks.
	 */
	ProgressDialog progressDialog;
	/**
	 * Loaded from assets in onCreateView. showErrorDialog applies boldFont and regularFont, so it
	 * relies on onCreateView having run first.
	 */
	Typeface regularFont;
	Typeface boldFont;
	Typeface semiboldFont;
	/**
	 * Request code passed to startActivityForResult at every place a Fyber offer wall Intent is
	 * started: the direct tap path, the intro popup and fyberCallback.
	 */
	public static int requestCode = 40787;

	/**
	 * When non-null, the Fyber paths start this Intent directly instead of running a new
	 * FyberRequest; hasFyberIntent is the only check made on it.
	 */
	protected Intent fyberIntent;
	/**
	 * Shared by every intro popup and by showErrorDialog. Each builder overwrites it, and each
	 * button listener dismisses whatever the field holds when the button is clicked.
	 */
	Dialog dialog = null;
	/**
	 * Reassigned to the "MyPrefe" file by onCreateView, every failure branch and onEvent. The
	 * chosen language name is stored there under the key "English".
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Assigned in onCreateView and used by the Obrorio paths.
	 */
	private ObrorioEvent offerwallSession;

	/**
	 * Set by createSessionCompleted from the NativeX session result and read right away to decide
	 * whether showReadyAd is called.
	 */
	private Boolean nativeAdReady = false;
	/**
	 * Both are filled only on the direct Adscend path: sessionKey from login_check under
	 * AppConstants.userIdKey, emailBase64 from the saved email.
	 */
	String sessionKey, emailBase64;
	Boolean sessionActive = false;
	Boolean fetchStarted = false;
	/**
	 * Base64 (NO_WRAP) of the UTF-8 bytes of the saved email. For example, email "ab" gives
	 * "YWI=". It stays null until onCreateView runs and is passed as the user id to every provider
	 * SDK.
	 */
	String encodedUserId;

	ListView offerList;

	/**
	 * Handles the "UENTO" row. When uento_status is "1" it replaces this list with
	 * AppListFragment. Its request-then-branch shape is repeated by every check…Offers method
	 * below.
	 */
	private void checkUentoOffers() {
		progressDialog = new ProgressDialog(getActivity());
		// Not cancelable, so the back key cannot hide the spinner while the request runs. Only
		// onPostExecute and onPause dismiss it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			// Receives the invalidresponse text when the request throws. onPostExecute decides
			// only from the returned status.
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				// Runs on a worker thread. The Authorization token and the session detail are read
				// from two different preference files and default to "" when absent.
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					// The response body is stored in the shared offerwallConfig field rather than
					// returned, so onPostExecute reads it from there.
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					// The HTTP code is read from a static ApiClient field right after checkProxy
					// returns, so it reflects whichever request set that field last.
					status = ApiClient.lastResponseCode;

					// Only an exact "200" counts as success; "404" or "500" map to "FALSE". A null
					// code makes equalsIgnoreCase throw, and the catch below also turns that into
					// "FALSE".
					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					// Any exception, from reading preferences, the network call or the code check,
					// leads to the same outcome as a non-200 reply: the no-offers toast.
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				// AsyncTask delivers this on the UI thread even if the fragment has been detached
				// meanwhile. A null activity skips all dialog, toast and fragment work.
				if (getActivity() != null) {
					// onPause may already have dismissed the spinner, so isShowing keeps it from
					// being dismissed again here.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						// Two-level lookup: the value under offerwall_status is parsed again for
						// the provider key. A body shaped
						// {"offerwall_status":{"uento_status":"1"}} takes the open branch.
						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String uento_status = JsonUtil.getJsonString(
								offerwall, "uento_status");

						// Exact string comparison: "0", "" or " 1" all go to the error dialog.
						if (uento_status.equals("1")) {
							// Posting defers the fragment swap until after onPostExecute returns,
							// so the transaction is not started from inside the AsyncTask
							// callback.
							new Handler().post(new Runnable() {
								public void run() {
									// Checked again because the fragment can detach between
									// posting and running the Runnable.
									if (getActivity() == null)
										return;
									AppListFragment appListFragment = new AppListFragment();
									FragmentTransaction ft = getActivity()
											.getFragmentManager()
											.beginTransaction();
									// Replaces whatever is in content_frame, which is this list,
									// with the provider screen.
									ft.replace(R.id.content_frame,
											appListFragment);
									// Putting the swap on the back stack lets the back key return
									// to this list.
									ft.addToBackStack(null);

									// Commits even if the activity has already saved its state,
									// which avoids IllegalStateException at the cost of the
									// transaction possibly not being restored.
									ft.commitAllowingStateLoss();
								}
							});

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							// showErrorDialog takes no arguments, so the dialog shows the text
							// from the alertmessage layout, not the server message read above.
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();

						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// The language name chosen in settings (for example "español"), written by
						// onCreateView; "" when the user never chose one.
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						// With no stored choice, the resource string is used, and it follows
						// whatever locale the resources are configured with.
						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								// The duration 1 is the value of Toast.LENGTH_LONG.
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {

								// The Spanish, Russian and Portuguese texts are literals rather
								// than resources, so they appear whatever the resource locale is.
								// Names are matched case-insensitively, so "ESPAÑOL" also matches.
								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
											"Ой! Нет доступных предложений.", 1)
											.show();
							} else if (localemz.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.", 1)
										.show();
							} else
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.no_more_offers), 1)
										.show();

						} else {

							// Stored choice empty: same text as the English and unknown-language
							// branches.
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.no_more_offers), 1).show();
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "FYBER" row. The first enabled tap shows the intro popup and records
	 * fyberdialogShown; later taps go straight to the Fyber launch.
	 */
	private void checkFyberOffers() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					// Same checkProxy call as the other rows. Every row asks for the full provider
					// config and reads only its own key.
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String fyber_status = JsonUtil.getJsonString(offerwall,
								"fyber_status");

						// Only the value "1" for fyber_status enables the launch or popup below.
						if (fyber_status.equals("1")) {

							// The login_check file holds both the Authorization token and the
							// per-provider "popup already shown" flags.
							SharedPreferences login_check = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							// Defaults to false, so a fresh install or cleared data shows the
							// popup again.
							boolean dialogShown = login_check.getBoolean(
									"fyberdialogShown", false);
							if (dialogShown) {
								// Reuses a stored offer wall Intent when one exists, skipping a
								// new request.
								if (hasFyberIntent()) {
									startActivityForResult(fyberIntent,
											requestCode);
								} else {
									// Starts the SDK with the app id, encodedUserId and security
									// token. The launcher below then asks for the wall, and
									// fyberCallback.onAdAvailable starts it with requestCode.
									com.fyber.FyberRequest
											.with(
													"YOUR_FYBER_APP_ID",
													getActivity()) 
											.withUserId(encodedUserId)
											// the user's ID
											.withSecurityToken(
													"YOUR_FYBER_SECURITY_TOKEN") // the security token
											.start();

									com.fyber.requesters.FyberOfferLauncher
											.create(fyberCallback)
											.request(
													getActivity());
								}
							} else {

								// The flag is saved right after the popup is shown, not when its
								// button is pressed. Cancelling the popup therefore still counts,
								// and the next tap launches directly.
								showFyberDialog();

								SharedPreferences.Editor editor = login_check
										.edit();
								editor.putBoolean("fyberdialogShown", true);
								// commit() writes synchronously, so the flag is on disk before
								// another tap can read it.
								editor.commit();

							}

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							// Reached when fyber_status is anything other than "1", including when
							// the key is missing.
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// Same language-keyed fallback as checkUentoOffers: a stored name picks a
						// literal translation, anything else uses no_more_offers.
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {

								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
											"Ой! Нет доступных предложений.", 1)
											.show();
							} else if (localemz.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.", 1)
										.show();
							} else
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.no_more_offers), 1)
										.show();

						} else {

							// Covers the case where no language was ever stored.
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.no_more_offers), 1).show();
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "POLLFISH" row. container is the parent ViewGroup captured in onCreateView and
	 * handed to PollFish.customInit, which reports results through the listeners passed below.
	 */
	private void checkPollfishSurveys(final ViewGroup container) {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					// The same shared offerwallConfig and status fields as the other rows are
					// written here.
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String pollfish_status = JsonUtil.getJsonString(
								offerwall, "pollfish_status");

						// Unlike most rows there is no first-tap popup; Pollfish is initialised on
						// every enabled tap.
						if (pollfish_status.equals("1")) {


							// Argument order is what the SDK reads: API key,
							// Position.BOTTOM_RIGHT, 5, four listeners with two null slots before
							// the eligibility listener, then the container and encodedUserId as
							// the user id.
							PollFish.customInit(getActivity(),
									"YOUR_POLLFISH_API_KEY",
									Position.BOTTOM_RIGHT,5, new PollfishSurveyReceivedListener() {
										// Define what happens when a survey is received
										@Override
										public void onPollfishSurveyReceived(
												boolean playfulSurveyAvailable,
												int surveyPrice) {
											// SDK callbacks may arrive off the main thread, so
											// dialog work is routed through runOnUiThread, which
											// runs at once when already on it.
											getActivity().runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													// onPostExecute has already dismissed the spinner
													// before customInit runs; this dismiss applies to
													// whatever progressDialog holds now.
													progressDialog.dismiss();												
												}
											});

										}

									}, new PollfishSurveyNotAvailableListener() {
										// Define what happens when no survey is available
										@Override
										public void onPollfishSurveyNotAvailable() {
											// No survey: logs, dismisses the spinner, then shows a
											// "no surveys for you" toast in the stored language.
											getActivity().runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													 Log.d("Pollfish", "Survey not available!");
													 progressDialog.dismiss();
													
													 
													 // A second runOnUiThread inside a Runnable that is
													 // already on the UI thread runs its body
													 // immediately.
													 getActivity().runOnUiThread(new Runnable() {
															
															@Override
															public void run() {
																String jssLanguage;
																jssLanguage = Locale.getDefault().getLanguage();
																
																prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
																prefsEditor = prefs.edit();
																// Same stored language name as everywhere else. Here
																// the texts are survey-specific and the resource
																// used is no_offers_for_you rather than
																// no_more_offers.
																String localemz=prefs.getString("English", "");

																String mLocal = Locale.getDefault().getDisplayLanguage();

																if(!localemz.isEmpty()){
																if(localemz.equalsIgnoreCase("English")){

																	Toast.makeText(getActivity(), getResources().getString(R.string.no_offers_for_you), Toast.LENGTH_LONG).show();
																}
																else if(localemz.equalsIgnoreCase("español") ){

																	Toast.makeText(appContext, "Oops! No hay encuestas disponibles para TI.", Toast.LENGTH_LONG).show();
																}
																else if(localemz.equalsIgnoreCase("Русский")){
																	Toast.makeText(getActivity(), "Ой! Для ВАС нет опросов.", Toast.LENGTH_LONG).show();
																}
																else if(localemz.equalsIgnoreCase("português")){
																	Toast.makeText(getActivity(), "Oops! O inquérito não está disponível para VOCÊ.", Toast.LENGTH_LONG).show();
																}
																else	 Toast.makeText(getActivity(), getResources().getString(R.string.no_offers_for_you), Toast.LENGTH_LONG).show();

																}
																else {
																	Toast.makeText(getActivity(), getResources().getString(R.string.no_offers_for_you), Toast.LENGTH_LONG).show();
																}	
															}

														});
												
												}
											});

											
										}

									},  new PollfishSurveyCompletedListener() {
										// Define what happens when a survey has been completed
										@Override
										public void onPollfishSurveyCompleted(boolean playfulSurvey,
												int surveyPrice) {
											// Survey completed: shows a thank-you toast chosen by
											// the stored language; the callback's reward and price
											// arguments are not used.
											getActivity().runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													String jssLanguage;
													jssLanguage = Locale.getDefault().getLanguage();

													prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
													prefsEditor = prefs.edit();
													String localemz=prefs.getString("English", "");

													String mLocal = Locale.getDefault().getDisplayLanguage();

													if(!localemz.isEmpty()){
													if(localemz.equalsIgnoreCase("English")){
														
														// survey_complete is the resource fallback for
														// English, empty and unknown language values.
														Toast.makeText(getActivity(), getResources().getString(R.string.survey_complete), Toast.LENGTH_LONG).show();
													}
													else if(localemz.equalsIgnoreCase("español") ){

														 
														Toast.makeText(appContext, "Gracias por completar la encuenta.", Toast.LENGTH_LONG).show();
													}
													else if(localemz.equalsIgnoreCase("Русский")){
														 Toast.makeText(getActivity(), "Спасибо, что закончили опрос.", Toast.LENGTH_LONG).show();
													}
													else if(localemz.equalsIgnoreCase("português")){
														 Toast.makeText(getActivity(), "Obrigado por completar o inquérito.", Toast.LENGTH_LONG).show();
													}
													else Toast.makeText(getActivity(), getResources().getString(R.string.survey_complete), Toast.LENGTH_LONG).show();
													}
													else {
														Toast.makeText(getActivity(), getResources().getString(R.string.survey_complete), Toast.LENGTH_LONG).show();
													}
													
												}
											});

										}

									},null,null, new PollfishUserNotEligibleListener() {
										// Define what happens when a user is not eligible
										@Override
										public void onUserNotEligible() {
											// Called on the callback's thread before the UI work
											// is posted, unlike the other listeners, which dismiss
											// inside runOnUiThread.
											progressDialog.dismiss();
											
											 // User not eligible: shows the same "no surveys for
											 // you" texts as the not-available case.
											 getActivity().runOnUiThread(new Runnable() {
													
													@Override
													public void run() {
														String jssLanguage;
														jssLanguage = Locale.getDefault().getLanguage();

														prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
														prefsEditor = prefs.edit();
														String localemz=prefs.getString("English", "");

														String mLocal = Locale.getDefault().getDisplayLanguage();

														if(!localemz.isEmpty()){
														if(localemz.equalsIgnoreCase("English")){

															Toast.makeText(getActivity(), getResources().getString(R.string.no_offers_for_you), Toast.LENGTH_LONG).show();
														}
														else if(localemz.equalsIgnoreCase("español") ){

															Toast.makeText(appContext, "Oops! No hay encuestas disponibles para TI.", Toast.LENGTH_LONG).show();
														}
														else if(localemz.equalsIgnoreCase("Русский")){
															Toast.makeText(getActivity(), "Ой! Для ВАС нет опросов.", Toast.LENGTH_LONG).show();
														}
														else if(localemz.equalsIgnoreCase("português")){
															Toast.makeText(getActivity(), "Oops! O inquérito não está disponível para VOCÊ.", Toast.LENGTH_LONG).show();
														}
														else	 Toast.makeText(getActivity(), getResources().getString(R.string.no_offers_for_you), Toast.LENGTH_LONG).show();

														}
														else {
															Toast.makeText(getActivity(), getResources().getString(R.string.no_offers_for_you), Toast.LENGTH_LONG).show();
														}	
													}

												});
											
										}

									}, container,
									encodedUserId);


						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							// pollfish_status other than "1" shows the generic error dialog.
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();
						// Request failed: unlike the other rows, the toast here uses the survey
						// wording and the no_offers_for_you resource.
						prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String localemz=prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						if(!localemz.isEmpty()){
						if(localemz.equalsIgnoreCase("English")){

							Toast.makeText(getActivity(), getResources().getString(R.string.no_offers_for_you), Toast.LENGTH_LONG).show();
						}
						else if(localemz.equalsIgnoreCase("español") ){

							Toast.makeText(appContext, "Oops! No hay encuestas disponibles para TI.", Toast.LENGTH_LONG).show();
						}
						else if(localemz.equalsIgnoreCase("Русский")){
							Toast.makeText(getActivity(), "Ой! Для ВАС нет опросов.", Toast.LENGTH_LONG).show();
						}
						else if(localemz.equalsIgnoreCase("português")){
							Toast.makeText(getActivity(), "Oops! O inquérito não está disponível para VOCÊ.", Toast.LENGTH_LONG).show();
						}
						else	 Toast.makeText(getActivity(), getResources().getString(R.string.no_offers_for_you), Toast.LENGTH_LONG).show();
						}
						else {
							Toast.makeText(getActivity(), getResources().getString(R.string.no_offers_for_you), Toast.LENGTH_LONG).show();
						}	
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "VELDAVEX" row. When veldavex_status is "1", the first tap shows the intro
	 * popup and saves the "veldavex" flag; later taps call showVeldavexOffers directly.
	 */
	private void checkVeldavexOffers() {
		// The spinner message here comes through getResources().getString; it resolves to the same
		// string as getString in the other rows.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(
				R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				// Dismissed before the activity check, so the spinner closes even when the
				// fragment has detached.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();

				}

				// Stops here when detached; everything below needs an activity for preferences,
				// dialogs and toasts.
				if (getActivity() == null) {
					return;
				}

				if (status.equalsIgnoreCase("TRUE")) {

					String offerwall = JsonUtil.getJsonString(offerwallConfig,
							"offerwall_status");

					String veldavex_status = JsonUtil.getJsonString(offerwall,
							"veldavex_status");

					// veldavex_status must be exactly "1".
					if (veldavex_status.equals("1")) {
						SharedPreferences login_check = getActivity()
								.getSharedPreferences("login_check",
										Context.MODE_PRIVATE);
						// The flag key is "veldavex". Renaming it makes every user see the intro
						// popup once more.
						boolean dialogShown = login_check.getBoolean(
								"veldavex", false);
						if (dialogShown) {
							showVeldavexOffers();
							// Debug log written after the wall has been requested.
							Log.d("veldavex", "msz");
						} else {
							showVeldavexDialog();

							SharedPreferences.Editor editor = login_check
									.edit();
							editor.putBoolean("veldavex", true);
							// Saved synchronously right after the popup appears, so even a
							// cancelled popup counts as shown.
							editor.commit();

						}

					} else {
						String message = JsonUtil.getJsonString(offerwall,
								"message");
						// Any other status value shows the generic error dialog.
						showErrorDialog();

					}

				} else {

					String jssLanguage;
					jssLanguage = Locale.getDefault().getLanguage();

					prefs = appContext.getSharedPreferences("MyPrefe",
							Context.MODE_PRIVATE);
					prefsEditor = prefs.edit();
					// Same language selection as checkUentoOffers for the failure toast.
					String localemz = prefs.getString("English", "");

					String mLocal = Locale.getDefault().getDisplayLanguage();

					if (!localemz.isEmpty()) {

						if (localemz.equalsIgnoreCase("English")) {

							Toast.makeText(getActivity(),
									getResources()
											.getString(R.string.no_more_offers),
									1).show();
						} else if (localemz.equalsIgnoreCase("español")) {

							Toast.makeText(appContext,
									"Oops! No hay ofertas disponibles.", 1)
									.show();
						} else if (localemz.equalsIgnoreCase("Русский")) {
							Toast.makeText(getActivity(),
									"Ой! Нет доступных предложений.", 1).show();
						} else if (localemz.equalsIgnoreCase("português")) {
							Toast.makeText(getActivity(),
									"Oops! Ofertas não disponíveis.", 1).show();
						} else
							Toast.makeText(getActivity(),
									getResources()
											.getString(R.string.no_more_offers),
									1).show();

					} else {

						Toast.makeText(getActivity(),
								getResources()
										.getString(R.string.no_more_offers), 1)
								.show();
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "APPTHIS" row. When appthis_status is "1" it swaps AppOfferFragment into
	 * content_frame; there is no popup or flag.
	 */
	private void checkAppThisOffers() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String appthis_status = JsonUtil.getJsonString(offerwall,
								"appthis_status");

						// The fragment swap is posted and re-checks the activity, as in
						// checkUentoOffers.
						if (appthis_status.equals("1")) {
							new Handler().post(new Runnable() {
								public void run() {
									if (getActivity() == null)
										return;
									AppOfferFragment appListFragment = new AppOfferFragment();
									FragmentTransaction ft = getActivity()
											.getFragmentManager()
											.beginTransaction();
									ft.replace(R.id.content_frame,
											appListFragment);
									ft.addToBackStack(null);

									// Added to the back stack, so back returns to the list;
									// committed allowing state loss.
									ft.commitAllowingStateLoss();
								}
							});

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							// appthis_status other than "1" shows the generic error dialog.
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();

						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						// Failure toast selection: an empty stored name or an unknown name falls
						// back to no_more_offers.
						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {

								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.", 1)
										.show();
							} else
								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();

						} else {

							Toast.makeText(getActivity(),
									getString(R.string.no_more_offers), 1)
									.show();
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "EVLARA" row. The first tap shows the intro popup and saves "adxmidialog"; later
	 * taps open the wall directly.
	 */
	private void checkEvlaraOffers() {
		// Spinner set up as in the other rows; it is dismissed in onPostExecute only when the
		// activity is still attached.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(
				R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String evlara_status = JsonUtil.getJsonString(offerwall,
								"evlara_status");

						// Only evlara_status "1" leads to the wall or the popup.
						if (evlara_status.equals("1")) {

							SharedPreferences login_check = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							// The flag key is "adxmidialog"; renaming it would show every user the
							// popup again.
							boolean dialogShown = login_check.getBoolean(
									"adxmidialog", false);
							if (dialogShown) {
								Log.d("chk2", "....");
								// Uses the application context; OffersManager was already given
								// encodedUserId in onCreateView through setCustomUserId.
								OffersManager.getInstance(appContext)
										.showOffersWall();
								OffersBrowserConfig.setPointsLayoutVisibility(
										false); // hide the points layout on the offer wall
							} else {
								showEvlaraDialog();
								Log.d("chk1", "....");
								SharedPreferences.Editor editor = login_check
										.edit();
								// The flag is set when the popup appears, before the user presses
								// its button.
								editor.putBoolean("adxmidialog", true);
								editor.commit();

							}

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// Same language-keyed toast fallback as the other rows.
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {

								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.", 1)
										.show();
							} else
								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();

						} else {

							Toast.makeText(getActivity(),
									getString(R.string.no_more_offers), 1)
									.show();
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "WANNADS" row. wannads_status "1" swaps WannadsOfferFragment into content_frame;
	 * there is no popup or flag.
	 */
	private void checkWannadsOffers() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(
				R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String wannads_status = JsonUtil.getJsonString(offerwall,
								"wannads_status");

						if (wannads_status.equals("1")) {
							// Posted so the transaction runs after onPostExecute completes; the
							// activity is re-checked inside.
							new Handler().post(new Runnable() {
								public void run() {
									if (getActivity() == null)
										return;
									WannadsOfferFragment wfragment = new WannadsOfferFragment();
									FragmentTransaction ft = getActivity()
											.getFragmentManager()
											.beginTransaction();
									ft.replace(R.id.content_frame, wfragment);
									ft.addToBackStack(null);

									// Back-stacked and committed allowing state loss, like the
									// other fragment-swapping rows.
									ft.commitAllowingStateLoss();
								}
							});
						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();

						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// Failure path: the toast text is selected by the stored language name.
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {

								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.", 1)
										.show();
							} else
								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();

						} else {

							Toast.makeText(getActivity(),
									getString(R.string.no_more_offers), 1)
									.show();
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "OBRORIO" row. The first tap shows the intro popup and saves
	 * "trialdialogShown"; later taps call offerwallSession directly.
	 */
	private void checkObrorioOffers() {
		// Spinner is not cancelable and stays up until onPostExecute or onPause dismisses it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(
				R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {

					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE)
							.getString("Authorization", "");
					String session = appContext.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE)
							.getString("SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
                            token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						// The Obrorio row reads the key "trailpay_status", not a key named after
						// the row label.
						String trailpay_status = JsonUtil.getJsonString(
								offerwall, "trailpay_status");

						if (trailpay_status.equals("1")) {

							SharedPreferences login_check = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							boolean dialogShown = login_check.getBoolean(
									"trialdialogShown", false);
							if (dialogShown) {
								// Uses the event built once in onCreateView; if onCreateView has
								// not assigned offerwallSession, this call throws
								// NullPointerException.
								offerwallSession.flush();
							} else {

								showObrorioDialog();

								SharedPreferences.Editor editor = login_check
										.edit();
								// Recorded as soon as the popup appears.
								editor.putBoolean("trialdialogShown", true);
								editor.commit();

							}

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							showErrorDialog();

						}

					} else {

						// Same language fallback as the other rows, without the unused locale
						// lookups.
						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						String localemz = prefs.getString("English", "");

						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {

								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.", 1)
										.show();
							} else
								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();

						} else {

							Toast.makeText(getActivity(),
									getString(R.string.no_more_offers), 1)
									.show();
						}
						// Debug log written after the failure toast.
						Log.d("nativezz :", "listner ");
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "SUPERREWARDS" row. The first enabled tap shows the popup and records
	 * suprdialogShown; later taps call launchSuperRewards directly.
	 */
	private void checkSuperRewardsOffers() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(
				R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String superrewards_status = JsonUtil.getJsonString(
								offerwall, "superrewards_status");

						// superrewards_status "1" enables the row.
						if (superrewards_status.equals("1")) {

							SharedPreferences login_check = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							boolean dialogShown = login_check.getBoolean(
									"suprdialogShown", false);
							if (dialogShown) {
								// Opens the SuperRewards web view with encodedUserId; see
								// launchSuperRewards.
								launchSuperRewards();
							} else {

								showSuperRewardsDialog();

								SharedPreferences.Editor editor = login_check
										.edit();
								editor.putBoolean("suprdialogShown", true);
								// Written with commit(), so the flag survives even if the process
								// dies right after.
								editor.commit();

							}

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();

						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// The failure toast follows the stored language name.
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {

								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.", 1)
										.show();
							} else
								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();

						} else {

							Toast.makeText(getActivity(),
									getString(R.string.no_more_offers), 1)
									.show();
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "PERSONA" row. The first enabled tap shows the popup and records
	 * personadialogShown; later taps initialise and show the wall.
	 */
	private void checkPersonaOffers() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String persona_status = JsonUtil.getJsonString(
								offerwall, "persona_status");

						if (persona_status.equals("1")) {

							SharedPreferences login_check = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							boolean dialogShown = login_check.getBoolean(
									"personadialogShown", false);
							if (dialogShown) {
								// init runs before show on every tap, each time with the current
								// encodedUserId as the user id.
								ly.persona.sdk.PersonaWall.init(
										getActivity(),
										"YOUR_PERSONA_APP_KEY",
										encodedUserId);

								ly.persona.sdk.PersonaWall.show();
							} else {

								showPersonaDialog();

								SharedPreferences.Editor editor = login_check
										.edit();
								editor.putBoolean("personadialogShown", true);
								// The flag is saved at popup time, so the popup appears at most
								// once per stored preferences.
								editor.commit();

							}

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();

						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// Failure toast chosen from the stored language name.
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {

								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.", 1)
										.show();
							} else
								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();

						} else {

							Toast.makeText(getActivity(),
									getString(R.string.no_more_offers), 1)
									.show();
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "AARKI" row. aarki_status "1" swaps AarkiFragment into content_frame.
	 */
	private void checkAarkiOffers() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String aarki_status = JsonUtil.getJsonString(offerwall,
								"aarki_status");

						if (aarki_status.equals("1")) {
							// Posted swap with an activity re-check, as in checkUentoOffers.
							new Handler().post(new Runnable() {
								public void run() {
									if (getActivity() == null)
										return;
									AarkiFragment appListFragment = new AarkiFragment();
									FragmentTransaction ft = getActivity()
											.getFragmentManager()
											.beginTransaction();
									ft.replace(R.id.content_frame,
											appListFragment);
									ft.addToBackStack(null);

									ft.commitAllowingStateLoss();
								}
							});

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();

						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// Failure toast chosen from the stored language name.
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {

								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.", 1)
										.show();
							} else
								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();

						} else {

							Toast.makeText(getActivity(),
									getString(R.string.no_more_offers), 1)
									.show();
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "PEANUT LABS" row. The key read is "peanutslabs_status", and "1" swaps in
	 * PeanutsOfferwallFragment.
	 */
	private void checkPeanutLabsOffers() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String peanutslabs_status = JsonUtil.getJsonString(
								offerwall, "peanutslabs_status");

						if (peanutslabs_status.equals("1")) {
							// Posted swap with an activity re-check, like the other fragment rows.
							new Handler().post(new Runnable() {
								public void run() {
									if (getActivity() == null)
										return;
									PeanutsOfferwallFragment appListFragment = new PeanutsOfferwallFragment();
									FragmentTransaction ft = getActivity()
											.getFragmentManager()
											.beginTransaction();
									ft.replace(R.id.content_frame,
											appListFragment);
									ft.addToBackStack(null);

									ft.commitAllowingStateLoss();
								}
							});

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();

						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// The language checks here run in a different order (Portuguese before
						// Spanish), but each stored name still maps to the same text as in the
						// other rows.
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("português")) {

									Toast.makeText(getActivity(),
											"Oops! Ofertas não disponíveis.", 1)
											.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {
								
								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else
								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();

						} else {

							Toast.makeText(getActivity(),
									getString(R.string.no_more_offers), 1)
									.show();
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "ADSCEND MEDIA" row. The key read is "adsendmedia_status", the popup flag is
	 * "adsecnedialog", and later taps build the Adscend offers Intent directly.
	 */
	private void checkAdscendOffers() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String adsendmedia_status = JsonUtil.getJsonString(
								offerwall, "adsendmedia_status");

						if (adsendmedia_status.equals("1")) {

							SharedPreferences login_check = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							boolean dialogShown = login_check.getBoolean(
									"adsecnedialog", false);
							if (dialogShown) {
								Log.d("chk2", "....");

								// Read again from login_check at tap time, so a changed email is
								// picked up here even though encodedUserId was built in
								// onCreateView.
								String userEmail = login_check.getString("email", "");
								// Stored in the sessionKey field; the Intent below does not use
								// it.
								sessionKey = login_check.getString(
										AppConstants.userIdKey, "");
								System.out.println("nn" + encodedUserId);

								try {
									if (userEmail != null) {
										// UTF-8 is a charset every Java platform must support, so
										// the catch below is not reached in practice. With an
										// unchanged email, emailBase64 equals encodedUserId: "ab"
										// gives "YWI=".
										byte[] tempmail = userEmail
												.getBytes("UTF-8");
										emailBase64 = Base64.encodeToString(
												tempmail, Base64.NO_WRAP);
										System.out.println("kk" + emailBase64);
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								// Hashtable rejects null values, so encodedUserId must be non-null
								// here or put throws NullPointerException.
								Hashtable<String, String> metadataTable = new Hashtable<String, String>();
								metadataTable.put(
										OffersActivity.subId2Param,
										encodedUserId);

								// Arguments are the publisher id, adwall id, the Base64 email and
								// the metadata table carrying encodedUserId under subId2Param.
								Intent intent = OffersActivity.createIntent(
										getActivity(), "YOUR_ADSCEND_PUB_ID", "YOUR_ADSCEND_ADWALL_ID",
										emailBase64, metadataTable);

								// Started with startActivity, so no result comes back, unlike the
								// Fyber wall.
								startActivity(intent);
							} else {
								showAdscendDialog();
								Log.d("chk1", "....");
								SharedPreferences.Editor editor = login_check
										.edit();
								editor.putBoolean("adsecnedialog", true);
								// Set when the popup appears; the popup's own button builds a
								// similar Intent.
								editor.commit();

							}

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();

						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// Failure toast chosen from the stored language name.
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {

								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.", 1)
										.show();
							} else
								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();

						} else {

							Toast.makeText(getActivity(),
									getString(R.string.no_more_offers), 1)
									.show();
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "NATIVEX" row. The first enabled tap shows the popup and records
	 * nativexdialogShown; later taps create a NativeX session, whose result arrives asynchronously
	 * in createSessionCompleted.
	 */
	private void checkNativeXOffers() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(
				R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {
				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String nativex_status = JsonUtil.getJsonString(
								offerwall, "nativex_status");

						if (nativex_status.equals("1")) {

							SharedPreferences login_check = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							boolean dialogShown = login_check.getBoolean(
									"nativexdialogShown", false);
							if (dialogShown) {
								// Only starts the session; any ad is shown later from
								// createSessionCompleted or onEvent.
								createNativeXSession();
							} else {

								showNativeXDialog();

								SharedPreferences.Editor editor = login_check
										.edit();
								editor.putBoolean("nativexdialogShown", true);
								// Saved with commit() right after the popup appears.
								editor.commit();

							}

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();

						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// Only "English" and "español" are told apart here, and the Spanish text
						// is the survey wording. "Русский" and "português" get the no_more_offers
						// resource.
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(
										getActivity(),
										getString(R.string.no_more_offers),
										1).show();
							} else if (localemz.equalsIgnoreCase("español")) {

								Toast.makeText(
										appContext,
										"Oops! No hay encuestas disponibles para TI.",
										1).show();
							} else
								Toast.makeText(
										getActivity(),
										getString(R.string.no_more_offers),
										1).show();

						} else {

							Toast.makeText(getActivity(),
									getString(R.string.no_more_offers), 1)
									.show();
						}
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Handles the "WELTAREN" row. The first tap shows the intro popup and saves "woobidialogShown";
	 * later taps initialise Weltaren directly.
	 */
	private void checkWeltarenOffers() {
		// The spinner is dismissed in onPostExecute after the activity check.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(
				R.string.progressdialog));
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		// ask the server which offerwalls are enabled
		new AsyncTask<Void, Void, String>() {
			private String errorMessage;

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					String token = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE).getString(
							"Authorization", "");
					String session = appContext
							.getSharedPreferences("SHARED_PREF_DATA",
									Context.MODE_PRIVATE).getString(
									"SHARED_PREF_DETAIL", "");
					offerwallConfig = ApiClient.checkProxy(getActivity(),
							token, session);
					status = ApiClient.lastResponseCode;

					if (status.equalsIgnoreCase("200"))
						status = "TRUE";
					else
						status = "FALSE";
				} catch (Exception e) {
					status = "FALSE";
					setErrorMessage(getString(R.string.invalidresponse));
					e.printStackTrace();
				}

				return status;
			}

			public void setErrorMessage(String message) {
				this.errorMessage = message;
			}

			@Override
			protected void onPostExecute(String status) {

				if (getActivity() != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();

					}

					if (status.equalsIgnoreCase("TRUE")) {

						String offerwall = JsonUtil.getJsonString(
								offerwallConfig, "offerwall_status");

						String weltaren_status = JsonUtil.getJsonString(offerwall,
								"weltaren_status");

						// weltaren_status "1" enables the row.
						if (weltaren_status.equals("1")) {

							SharedPreferences login_check = getActivity()
									.getSharedPreferences("login_check",
											Context.MODE_PRIVATE);
							boolean dialogShown = login_check.getBoolean(
									"woobidialogShown", false);
							if (dialogShown) {
								// Weltaren.init runs again on every tap. The wall opens only from
								// onInitialized; every other callback just logs.
								Weltaren.init(getActivity(), "YOUR_WELTAREN_APP_ID",
										new WeltarenEventListener() {

											@Override
											public void onCloseOffers() {
												Log.d("nativezz :",
														"ONCLOSE ");

											}

											@Override
											public void onClosePopup() {
												Log.d("nativezz :", "CLOSER ");

											}

											@Override
											public void onCloseWoobProDialog() {
												Log.d("nativezz :",
														"CLOSEWOBEPRO ");

											}

											@Override
											public void onError(WeltarenError error) {
												Log.d("nativezz :", "ONERROR ");

											}

											@Override
											public void onInitialized() {
												// Opening the wall waits for this callback, so
												// nothing shows if initialisation fails; onError
												// only logs.
												Weltaren.showOffers(
														getActivity(),
														"YOUR_WELTAREN_APP_ID", encodedUserId);

											}

											@Override
											public void onShowOffers() {
												Log.d("nativezz :",
														"SHOWOFFER ");

											}

											@Override
											public void onShowPopup() {
												Log.d("nativezz :",
														"SHOWPOPUP ");

											}

											@Override
											public void onShowWoobProDialog() {
												Log.d("nativezz :",
														"PRODIALOGUE ");

											}

										});
							} else {

								showWeltarenDialog();

								SharedPreferences.Editor editor = login_check
										.edit();
								editor.putBoolean("woobidialogShown", true);
								// Saved with commit() right after the popup appears.
								editor.commit();

							}

						} else {
							String message = JsonUtil.getJsonString(offerwall,
									"message");
							showErrorDialog();

						}

					} else {

						String jssLanguage;
						jssLanguage = Locale.getDefault().getLanguage();

						prefs = appContext.getSharedPreferences("MyPrefe",
								Context.MODE_PRIVATE);
						prefsEditor = prefs.edit();
						// Failure toast chosen from the stored language name.
						String localemz = prefs.getString("English", "");

						String mLocal = Locale.getDefault().getDisplayLanguage();

						if (!localemz.isEmpty()) {

							if (localemz.equalsIgnoreCase("English")) {

								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();
							} else if (localemz.equalsIgnoreCase("español")) {

								Toast.makeText(appContext,
										"Oops! No hay ofertas disponibles.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("Русский")) {
								Toast.makeText(getActivity(),
										"Ой! Нет доступных предложений.", 1)
										.show();
							} else if (localemz.equalsIgnoreCase("português")) {
								Toast.makeText(getActivity(),
										"Oops! Ofertas não disponíveis.", 1)
										.show();
							} else
								Toast.makeText(getActivity(),
										getString(R.string.no_more_offers), 1)
										.show();

						} else {

							Toast.makeText(getActivity(),
									getString(R.string.no_more_offers), 1)
									.show();
						}
						Log.d("nativezz :", "listner ");
					}
				}
			}
		}.execute(null, null, null);
	}
	
	/**
	 * Shared by checkFyberOffers and showFyberDialog. The launcher hands the offer wall Intent to
	 * onAdAvailable.
	 */
	com.fyber.requesters.FyberCallback fyberCallback = new com.fyber.requesters.FyberCallback() {

        // the offer wall intent is handed over here
        @Override
        public void onAdAvailable(Intent intent) {
            // Started for a result with the shared requestCode.
            startActivityForResult(intent, requestCode);
        }

        // Errors are ignored; the spinner is already gone and the user sees no message.
        @Override
        public void onRequestError(com.fyber.requesters.FyberError error) {
        }

    };

    /**
     * Intro popup shown on the first Veldavex tap. Its button opens the wall through
     * showVeldavexOffers. The other show…Dialog methods below build the same popup and differ
     * only in what their button starts.
     */
    private void showVeldavexDialog() {

		// A new Dialog replaces the shared dialog field each time, so its button dismisses this
		// instance unless another popup is created first.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupdialog);
		// A ColorDrawable with color 0 is fully transparent, so only the popupdialog layout itself
		// is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		// Title and message are resource strings rendered as HTML, so markup in them is formatted.
		String ttl = getActivity().getString(R.string.congrats_Ttl);
		String mzs = getActivity().getString(R.string.congrats_Mzs);

		title.setText(Html.fromHtml(ttl));
		// The HTML entity is parsed once, turned back into a String and parsed again inside the
		// concatenation with mzs; the message ends with that parsed character.
		String smiley_index = "&#128515";
		CharSequence smiley = Html.fromHtml(smiley_index);

		message.setText(Html.fromHtml(mzs + Html.fromHtml(smiley.toString())));

		Button dialogBtty = (Button) dialog.findViewById(R.id.ratebutton);
		// Back or an outside tap closes the popup without opening the wall. The caller has already
		// saved the flag, so the next row tap opens the wall directly.
		dialog.setCancelable(true);
		dialogBtty.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Dismissed before the wall opens so the popup does not stay behind it.
				dialog.dismiss();
				 showVeldavexOffers();
			}
		});
		dialog.show();

	}
    
    /**
     * Intro popup for Persona; its button initialises and shows the wall the same way later direct
     * taps do.
     */
    private void showPersonaDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		String ttl = getActivity().getString(R.string.congrats_Ttl);
		String mzs = getActivity().getString(R.string.congrats_Mzs);

		title.setText(Html.fromHtml(ttl));
		String smiley_index = "&#128515";
		CharSequence smiley = Html.fromHtml(smiley_index);

		message.setText(Html.fromHtml(mzs + Html.fromHtml(smiley.toString())));

		Button dialogBtty = (Button) dialog.findViewById(R.id.ratebutton);
		dialog.setCancelable(true);
		dialogBtty.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Same init with encodedUserId as in checkPersonaOffers, followed by show.
				ly.persona.sdk.PersonaWall.init(getActivity(),
						"YOUR_PERSONA_APP_KEY",encodedUserId);

				ly.persona.sdk.PersonaWall.show();
				dialog.dismiss();

			}
		});
		dialog.show();

	}

    /**
     * Intro popup for Fyber; its button repeats the launch logic of checkFyberOffers.
     */
    private void showFyberDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		String ttl = getActivity().getString(R.string.congrats_Ttl);
		String mzs = getActivity().getString(R.string.congrats_Mzs);

		title.setText(Html.fromHtml(ttl));
		String smiley_index = "&#128515";
		CharSequence smiley = Html.fromHtml(smiley_index);

		message.setText(Html.fromHtml(mzs + Html.fromHtml(smiley.toString())));

		Button dialogBtty = (Button) dialog.findViewById(R.id.ratebutton);
		dialog.setCancelable(true);
		dialogBtty.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// Reuses a stored Intent when present; otherwise it starts the SDK and asks the
				// launcher, which reaches fyberCallback.
				if (hasFyberIntent()) {
					startActivityForResult(fyberIntent, requestCode);
				} else {
					com.fyber.FyberRequest
							.with("YOUR_FYBER_APP_ID",
									getActivity())
							.withUserId(encodedUserId)
							// the user's ID
							.withSecurityToken(
									"YOUR_FYBER_SECURITY_TOKEN")
							// the security token
							.start();

					com.fyber.requesters.FyberOfferLauncher.create(
							fyberCallback).request(
							getActivity());
				}

			}
		});
		dialog.show();

	}

    /**
     * Intro popup for NativeX; its button only creates the session, and the ad appears later
     * through createSessionCompleted.
     */
    private void showNativeXDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		String ttl = getActivity().getString(R.string.congrats_Ttl);
		String mzs = getActivity().getString(R.string.congrats_Mzs);

		title.setText(Html.fromHtml(ttl));
		String smiley_index = "&#128515";
		CharSequence smiley = Html.fromHtml(smiley_index);

		message.setText(Html.fromHtml(mzs + Html.fromHtml(smiley.toString())));

		Button dialogBtty = (Button) dialog.findViewById(R.id.ratebutton);
		dialog.setCancelable(true);
		dialogBtty.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Asynchronous call; the popup is dismissed right after, before the session result
				// arrives.
				createNativeXSession();

				dialog.dismiss();

			}
		});
		dialog.show();

	}

    /**
     * Weltaren intro popup. Its button initialises Weltaren with the same listener as checkWeltarenOffers,
     * and the wall opens from onInitialized.
     */
    private void showWeltarenDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		String ttl = getActivity().getString(R.string.congrats_Ttl);
		String mzs = getActivity().getString(R.string.congrats_Mzs);

		title.setText(Html.fromHtml(ttl));
		String smiley_index = "&#128515";
		CharSequence smiley = Html.fromHtml(smiley_index);

		message.setText(Html.fromHtml(mzs + Html.fromHtml(smiley.toString())));

		Button dialogBtty = (Button) dialog.findViewById(R.id.ratebutton);
		dialog.setCancelable(true);
		dialogBtty.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Initialisation starts here, and the wall opens only from onInitialized.
				Weltaren.init(getActivity(), "YOUR_WELTAREN_APP_ID", new WeltarenEventListener() {

					@Override
					public void onCloseOffers() {
						Log.d("nativezz :", "ONCLOSE ");

					}

					@Override
					public void onClosePopup() {
						Log.d("nativezz :", "CLOSER ");

					}

					@Override
					public void onCloseWoobProDialog() {
						Log.d("nativezz :", "CLOSEWOBEPRO ");

					}

					@Override
					public void onError(WeltarenError error) {
						Log.d("nativezz :", "ONERROR ");

					}

					@Override
					public void onInitialized() {
						Weltaren.showOffers(getActivity(), "YOUR_WELTAREN_APP_ID", encodedUserId);

					}

					@Override
					public void onShowOffers() {
						Log.d("nativezz :", "SHOWOFFER ");

					}

					@Override
					public void onShowPopup() {
						Log.d("nativezz :", "SHOWPOPUP ");

					}

					@Override
					public void onShowWoobProDialog() {
						Log.d("nativezz :", "PRODIALOGUE ");

					}

				});

				// Dismissed as soon as init is called; the wall opens later from onInitialized.
				dialog.dismiss();

			}
		});
		dialog.show();

	}

    /**
     * Obrorio intro popup. Its button uses offerwallSession, which must have been assigned in
     * onCreateView.
     */
    private void showObrorioDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		String ttl = getActivity().getString(R.string.congrats_Ttl);
		String mzs = getActivity().getString(R.string.congrats_Mzs);

		title.setText(Html.fromHtml(ttl));
		String smiley_index = "&#128515";
		CharSequence smiley = Html.fromHtml(smiley_index);

		message.setText(Html.fromHtml(mzs + Html.fromHtml(smiley.toString())));

		Button dialogBtty = (Button) dialog.findViewById(R.id.ratebutton);
		dialog.setCancelable(true);
		dialogBtty.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Fails with NullPointerException if onCreateView never assigned offerwallSession.
				offerwallSession.flush();
				dialog.dismiss();

			}
		});
		dialog.show();

	}

    /**
     * EvlaRa intro popup. Its button opens the wall with the points layout hidden, as the direct
     * path does.
     */
    private void showEvlaraDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		String ttl = getActivity().getString(R.string.congrats_Ttl);
		String mzs = getActivity().getString(R.string.congrats_Mzs);

		title.setText(Html.fromHtml(ttl));
		String smiley_index = "&#128515";
		CharSequence smiley = Html.fromHtml(smiley_index);

		message.setText(Html.fromHtml(mzs + Html.fromHtml(smiley.toString())));

		Button dialogBtty = (Button) dialog.findViewById(R.id.ratebutton);
		dialog.setCancelable(true);
		dialogBtty.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Same two calls, in the same order, as the direct path in checkEvlaraOffers.
				OffersManager.getInstance(appContext).showOffersWall();
				OffersBrowserConfig.setPointsLayoutVisibility(false);
				dialog.dismiss();

			}
		});
		dialog.show();

	}

    /**
     * Intro popup for Adscend; its button builds the offers Intent with encodedUserId in both the
     * email slot and the metadata table.
     */
    private void showAdscendDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		String ttl = getActivity().getString(R.string.congrats_Ttl);
		String mzs = getActivity().getString(R.string.congrats_Mzs);

		title.setText(Html.fromHtml(ttl));
		String smiley_index = "&#128515";
		CharSequence smiley = Html.fromHtml(smiley_index);

		message.setText(Html.fromHtml(mzs + Html.fromHtml(smiley.toString())));

		Button dialogBtty = (Button) dialog.findViewById(R.id.ratebutton);
		dialog.setCancelable(true);
		dialogBtty.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Hashtable<String, String> metadataTable = new Hashtable<String, String>();
				// Hashtable.put throws on a null value, so encodedUserId must be set.
				metadataTable.put(OffersActivity.subId2Param, encodedUserId);
				// The direct path passes emailBase64 here. Both come from the Base64 of the saved
				// email, so they match while the email is unchanged.
				String emailval= encodedUserId;
				 Intent intent = OffersActivity.createIntent(getActivity(), "YOUR_ADSCEND_PUB_ID", "YOUR_ADSCEND_ADWALL_ID", emailval, metadataTable);
				 // Started without a result, as on the direct path.
				 startActivity(intent);
				dialog.dismiss();

			}
		});
		dialog.show();

	}

    /**
     * Intro popup for SuperRewards; its button calls launchSuperRewards, as later direct taps do.
     */
    private void showSuperRewardsDialog() {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popupdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		String ttl = getActivity().getString(R.string.congrats_Ttl);
		String mzs = getActivity().getString(R.string.congrats_Mzs);

		title.setText(Html.fromHtml(ttl));
		String smiley_index = "&#128515";
		CharSequence smiley = Html.fromHtml(smiley_index);

		message.setText(Html.fromHtml(mzs + Html.fromHtml(smiley.toString())));

		Button dialogBtty = (Button) dialog.findViewById(R.id.ratebutton);
		dialog.setCancelable(true);
		dialogBtty.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				launchSuperRewards();

				dialog.dismiss();

			}
		});
		dialog.show();

	}

    
    /**
     * True only when fyberIntent is non-null; both Fyber launch paths branch on it.
     */
    protected boolean hasFyberIntent() {
		if (fyberIntent != null) {
			return true;
		} else
			return false;
	}

	/**
	 * Passes the fragment as the SessionListener, so the outcome is delivered to
	 * createSessionCompleted.
	 */
	public void createNativeXSession() {
		MonetizationManager.createSession(getActivity(), "YOUR_NATIVEX_APP_ID",encodedUserId,this);
	}

	/**
	 * Opens the Veldavex wall with encodedUserId, minus one trailing padding character. Requires
	 * encodedUserId to have been set by onCreateView; a null value throws at endsWith.
	 */
	public void showVeldavexOffers(){
		String userId = encodedUserId;
		// drop a trailing Base64 padding character from the user id
		if (userId.endsWith("=")) {
			// Removes one '=' only. "YWI=" becomes "YWI", "YQ==" becomes "YQ=", and "YWJj" is left
			// unchanged.
			userId = userId.substring(0, userId.length() - 1);
		}
		// The SDK receives the ids first; initSdks and openOfferWall are called after it.
		VeldaVexSdk.getInstance().init("YOUR_VELDAVEX_APP_ID", "YOUR_VELDAVEX_SECRET_KEY", userId);
		VeldaVexSdkManager.getInstance().initSdks(getActivity());
		VeldaVexSdkManager.getInstance().openOfferWall(getActivity());
		}
	/**
	 * On success it sets nativeAdReady, asks for a Game_Launch ad and immediately tries
	 * showReadyAd. onEvent's FETCHED case tries showReadyAd again once the fetch finishes.
	 */
	@Override
	public void createSessionCompleted(boolean success, boolean wasReset, String error) {
		if (success) {
			System.out.println("Wahoo! We are now ready to show an ad!");
			nativeAdReady = true;
			MonetizationManager.fetchAd(getActivity(), NativeXAdPlacement.Game_Launch, this);
		} else {
			System.out.println("Oh no! Something isn't set up correctly - re-read the documentation or ask customer support for help https://selfservice.nativex.com/Help");
			nativeAdReady = false;
		}

		// Decided from the nativeAdReady value just set above, so a failed session never reaches
		// showReadyAd.
		if (!nativeAdReady) {
			Log.d("ShowAd", "Can't show ads but still button clicked");
		} else {
			MonetizationManager.showReadyAd(getActivity(), NativeXAdPlacement.Game_Launch, this);
		}
	}
	
// SuperRewards
	
	public void launchSuperRewards() {

		// Builds a SuperRewards object from the app resources and a package name string, then
		// opens its web view with the app hash and encodedUserId.
		String apiKey = "YOUR_SUPERREWARDS_APP_HASH";

		String uniqueUserId = encodedUserId;

		// A new instance is created on every launch; nothing keeps it after this method returns.
		com.solrozo.superrewards.SuperRewards superRewardsSDK = new com.solrozo.superrewards.SuperRewards(getResources(),
				"com.app.uento");

		superRewardsSDK.openWebView(getActivity(), apiKey, uniqueUserId);

		System.out.print("superrewards:::::::::::" + superRewardsSDK);
	}

	
	 /**
	  * Generic "provider unavailable" dialog used by every row whose *_status is not "1". Its
	  * texts come from the alertmessage layout.
	  */
	 public void showErrorDialog() {

         dialog = new Dialog(getActivity());
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(R.layout.alertmessage);
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

         TextView headMessage = (TextView) dialog
                         .findViewById(R.id.headmessage);
         TextView bottomMessage = (TextView) dialog
                         .findViewById(R.id.bottommessage);

         // boldFont and regularFont are loaded in onCreateView; this method relies on that having
         // run.
         headMessage.setTypeface(boldFont);
         bottomMessage.setTypeface(regularFont);

         Button okBtn = (Button) dialog.findViewById(R.id.okbutton);
         okBtn.setTypeface(regularFont);

         // The OK button dismisses whatever the shared dialog field holds at click time.
         okBtn.setOnClickListener(new View.OnClickListener() {

                 public void onClick(View v) {

                         dialog.dismiss();

                 }
         });
         dialog.show();
  	}

	@Override
	public void onAttach(Context context) {
		// Only forwards to super; appContext is assigned later, in onCreateView.
		super.onAttach(context);

		
	}
	
	/**
	 * Applies the stored language, loads the fonts, builds encodedUserId, initialises EvlaRa and
	 * Obrorio with it, and wires the list. Provider setup comes after encodedUserId is built so
	 * each SDK receives the id.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		LayoutInflater layout = inflater;
		View layoutView = layout.inflate(R.layout.offer_list, container, false);
		// Assigned before the list gets its listener, so every check method can read preferences
		// through appContext.
		appContext = getActivity().getApplicationContext();

		// apply the language chosen in the app settings
		if (getActivity() != null) {
			prefs = getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			// The stored language name, written by the app settings and read back by every failure
			// toast.
			String localemz = prefs.getString("English", "");
			Locale locale;
			Log.d("OfferList LOCALE :: ", Locale.getDefault().getDisplayLanguage());
			// With no stored choice, the locale is left as it is and nothing is committed.
			if (!(localemz.isEmpty())) {

				if (localemz.equalsIgnoreCase("English")) {
					// Writes back the same value it matched, normalising it to this exact
					// spelling, for example "ENGLISH" becomes "English".
					prefsEditor.putString("English", "English");

					locale = new Locale("en");
					// Locale.setDefault changes the process-wide default, which Locale.getDefault
					// calls elsewhere then return.
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					// Updating the base context's resources makes later R.string lookups, such as
					// no_more_offers, use the chosen language.
					getActivity().getBaseContext().getResources().updateConfiguration(config,
							getActivity().getBaseContext().getResources().getDisplayMetrics());

				} else if (localemz.equalsIgnoreCase("español")) {
					prefsEditor.putString("English", "español");

					locale = new Locale("es");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources().updateConfiguration(config,
							getActivity().getBaseContext().getResources().getDisplayMetrics());
				} else if (localemz.equalsIgnoreCase("Русский")) {
					prefsEditor.putString("English", "Русский");

					locale = new Locale("ru");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources().updateConfiguration(config,
							getActivity().getBaseContext().getResources().getDisplayMetrics());
				} else if (localemz.equalsIgnoreCase("português")) {
					prefsEditor.putString("English", "português");

					locale = new Locale("pt");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity().getBaseContext().getResources().updateConfiguration(config,
							getActivity().getBaseContext().getResources().getDisplayMetrics());
				} else {

					// Unknown stored name: falls back to the device language's display name.
					// Because getDisplayLanguage names the language in the default locale, a
					// Spanish default yields "español", which selects "es".
					String mLocal = Locale.getDefault().getDisplayLanguage();
					Log.d("LOCALE", mLocal);
					if (mLocal.equalsIgnoreCase("español")) {

						locale = new Locale("es");
						Locale.setDefault(locale);
						Configuration config = new Configuration();
						config.locale = locale;
						getActivity().getBaseContext().getResources().updateConfiguration(config,
								getActivity().getBaseContext().getResources().getDisplayMetrics());

					} else if (mLocal.equalsIgnoreCase("Русский")) {

						locale = new Locale("ru");
						Locale.setDefault(locale);
						Configuration config = new Configuration();
						config.locale = locale;
						getActivity().getBaseContext().getResources().updateConfiguration(config,
								getActivity().getBaseContext().getResources().getDisplayMetrics());

					} else if (mLocal.equalsIgnoreCase("português")) {

						locale = new Locale("pt");
						Locale.setDefault(locale);
						Configuration config = new Configuration();
						config.locale = locale;
						getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());

					} else {

						// Any other display language ends up as English.
						locale = new Locale("en");
						Locale.setDefault(locale);
						Configuration config = new Configuration();
						config.locale = locale;
						getActivity().getBaseContext().getResources().updateConfiguration(config,
								getActivity().getBaseContext().getResources().getDisplayMetrics());
					}

				}
				// Saves the normalised language name written above.
				prefsEditor.commit();

			}

			// All three fonts are created on every onCreateView call.
			regularFont = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/ProximaNova-Regular.ttf");

			boldFont = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/ProximaNova-Bold.ttf");

			semiboldFont = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/ProximaNova-Semibold.ttf");

			TextView mTitle = (TextView) layoutView.findViewById(R.id.appTitle);

			mTitle.setTypeface(regularFont);

			// Defaults to "" when no email has been saved.
			email = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE).getString("email", "");

			try {
				if (email != null) {
					byte[] tempmail = email.getBytes("UTF-8");
					// NO_WRAP keeps the result on one line; for example "ab" encodes to "YWI=".
					// Every provider receives this value as its user id.
					encodedUserId = Base64.encodeToString(tempmail, Base64.NO_WRAP);

				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The adapter is built from offerNames, so list positions match array indexes, which
			// the switch below relies on.
			LabelAdapter adapter = new LabelAdapter(getActivity(), offerNames);
			offerList = (ListView) layoutView.findViewById(R.id.appListView);
			offerList.setAdapter(adapter);

			// EvlaRa Initialisation
			AdManager.getInstance(getActivity()).init("YOUR_EVLARA_APP_ID", "YOUR_EVLARA_APP_SECRET");
			// Runs on every onCreateView, so returning to this screen repeats the EvlaRa setup with
			// the current encodedUserId.
			OffersManager.getInstance(getActivity()).onAppLaunch();
			// Hands the freshly built encodedUserId to the EvlaRa offers manager.
			OffersManager.getInstance(appContext).setCustomUserId(encodedUserId);
			// Obrorio Initialisation
			Obrorio.initApp(getActivity(), "YOUR_OBRORIO_APP_KEY");

			 // Gives Obrorio the same id before the event below is created.
			 Obrorio.setSessionId(encodedUserId);

			// offerwallSession is assigned only here. checkObrorioOffers and showObrorioDialog
			// call it and depend on this line having run.
			offerwallSession = Obrorio.createEventNoInfo("onStart");
			offerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Each position is the index in offerNames; position 5 forwards the container
					// captured from onCreateView to Pollfish.
					switch (position) {
					case 0:
						checkUentoOffers();
						break;
					case 1:
						checkFyberOffers();
						break;
					case 2:
						checkWeltarenOffers();
						break;
					case 3:

						checkObrorioOffers();

						break;
					case 4:
						checkNativeXOffers();
						
						break;
					case 5:

						checkPollfishSurveys(container);

						break;
					case 6:

						checkPeanutLabsOffers();

						break;
					case 7:
						checkEvlaraOffers();
						break;
					case 8:

						checkAdscendOffers();

						break;
					case 9:

						 checkSuperRewardsOffers();

						break;
					case 10:

						checkPersonaOffers();

						break;
					case 11:

						checkWannadsOffers();

						break;
					case 12:

						checkAarkiOffers();

						break;
					case 13:

						checkVeldavexOffers();

						break;
					case 14:

						checkAppThisOffers();

						break;
					}
				}
			});
		}
		// Returns the inflated view whether or not the setup block ran.
		return layoutView;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning from a provider screen also calls sendScreenView with
		// this label.
		Globals.getInstance().sendScreenView("FragmentOfferlist Fragment");

	}

	@Override
	public void onPause() {

		super.onPause();

		// Only the latest spinner is reachable through the field. Dismissing it here means a
		// spinner is not left on screen while the fragment is paused; onPostExecute then sees it
		// is not showing and skips its own dismiss.
		if (progressDialog != null) {

			progressDialog.dismiss();

		}

	}

	/**
	 * NativeX ad events: arg0 is the event type, arg1 the ad info and arg2 the message. Only
	 * FETCHED, DISMISSED, ERROR and NO_AD are handled; other events are ignored.
	 */
	@Override
	public void onEvent(AdEvent arg0, AdInfo arg1, String arg2) {
		
		// The language is read before the switch on every event, even though only NO_AD uses it.
		prefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		String localemz = prefs.getString("English", "");
		
		switch (arg0) {
		// A fetch that completes shows the Game_Launch ad right away.
		case FETCHED:
			// Only show when fetch completes
			MonetizationManager.showReadyAd(getActivity(), NativeXAdPlacement.Game_Launch, this);
			break;
		// After an ad is dismissed, another ad for the same placement, taken from arg1, is
		// fetched; its FETCHED event shows it in turn.
		case DISMISSED:
			// fetch another ad of the same placement for the next time
			MonetizationManager.fetchAd(getActivity(), arg1.getPlacement(), this);

			break;
		case ERROR:
			// Errors are printed only; the user gets no toast.
			System.out.println("Error: " + arg2);
			break;
		case NO_AD:
			
			// Same language-keyed no_more_offers texts as the check methods' failure branches.
			if(!localemz.isEmpty()){

				
				if(localemz.equalsIgnoreCase("English")){

					Toast.makeText(getActivity(), getResources().getString(R.string.no_more_offers), Toast.LENGTH_LONG).show();
				}
				else if(localemz.equalsIgnoreCase("español") ){

					
					Toast.makeText(appContext, "Oops! No hay ofertas disponibles.", Toast.LENGTH_LONG).show();
					
				}
				else if(localemz.equalsIgnoreCase("Русский")){
					Toast.makeText(getActivity(), "Ой! Нет доступных предложений.", Toast.LENGTH_LONG).show();
				}
				else if(localemz.equalsIgnoreCase("português")){
					Toast.makeText(getActivity(), "Oops! Ofertas não disponíveis.", Toast.LENGTH_LONG).show();
				}
				else	 Toast.makeText(getActivity(), getResources().getString(R.string.no_more_offers), Toast.LENGTH_LONG).show();
				
				}
				else {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_more_offers), Toast.LENGTH_LONG).show();
				}	
			
			break;

		default:
		}
	
		
	}
}
