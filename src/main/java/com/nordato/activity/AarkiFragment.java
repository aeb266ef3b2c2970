/*
 * Shows a web page in a WebView whose URL carries the stored email, device identifiers and network
 * country code, plus a one-time welcome dialog. onCreate checks the "aarkidialogShown" flag in the
 * "login_check" preferences and, when it is unset, shows the dialog and sets the flag.
 * onCreateView builds aarkiUrl and passes it to loadWebPage, which sends "market" links to another
 * activity. onResume reloads the same URL, so it relies on onCreateView having set webView and
 * aarkiUrl.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.nordato.R;

import java.io.UnsupportedEncodingException;

public class AarkiFragment extends Fragment {

	WebView webView = null;
	SharedPreferences prefs;
	String encodedUserId;
	String email;
	AdvertisingIdClient.Info adInfo = null;
	String aarkiUrl = null;
	byte[] emailBytes;
	Dialog welcomeDialog;

	/**
	 * Builds a title-less dialog with a transparent window background, so only the layout draws.
	 * The dialog is kept in a field so the button listener can dismiss it.
	 */
	private void showWelcomeDialog() {

		welcomeDialog = new Dialog(getActivity());
		welcomeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		welcomeDialog.setContentView(R.layout.dialog_welcome);
		welcomeDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		TextView dialog_title = (TextView) welcomeDialog.findViewById(R.id.tv_title);
		TextView tv_body = (TextView) welcomeDialog.findViewById(R.id.tv_body);

		String str_title = getActivity().getString(R.string.str_dialog_title);
		String str_body = getActivity().getString(R.string.aarki_dialog_body);

		dialog_title.setText(Html.fromHtml(str_title));
		CharSequence symbol = Html.fromHtml("&#128515");
		// The numeric HTML entity is parsed to its character first, appended to the body string,
		// and then the combined text is parsed as HTML again.
		tv_body.setText(Html.fromHtml(str_body + Html.fromHtml(symbol.toString())));

		Button btncancel = (Button) welcomeDialog.findViewById(R.id.button1);

		welcomeDialog.setCancelable(true);

		btncancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {

				welcomeDialog.dismiss();
			}
		});
		welcomeDialog.show();

	}

	private void loadWebPage(String url){

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// Links with the "market" scheme open through an ACTION_VIEW intent, and returning
				// true stops the WebView from loading them; if no app handles the intent, the
				// error is only logged. Every other URL returns false, so the WebView loads it
				// itself.
				if (uri.getScheme().equals("market")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					Activity host = (Activity) view.getContext();
					try {
						host.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
				return false;
			}
		});
		// enable JavaScript for the wall
		webView.getSettings().setJavaScriptEnabled(true);
		// load wall from Aarki's servers
		webView.loadUrl(url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		boolean isAarkiAlreadyShown;
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"login_check", Context.MODE_PRIVATE);
		isAarkiAlreadyShown = prefs.getBoolean("aarkidialogShown",false);
		
		// The flag defaults to false, so the dialog appears only on the first creation; apply
		// writes the flag in the background.
		if(!isAarkiAlreadyShown){
			showWelcomeDialog();
			 SharedPreferences.Editor editor = prefs.edit();
		     editor.putBoolean("aarkidialogShown", true);
		     editor.apply();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_default, container,
				false);

		webView = (WebView) rootView.findViewById(R.id.wallWebView);

		TelephonyManager tManager = (TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		String uid = tManager.getDeviceId();
		String android_id = Settings.System.getString(getActivity().getApplicationContext().getContentResolver(), Settings.System.ANDROID_ID); 

		prefs = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
		email=prefs.getString("email", "");

		String countryCodeValue=null;
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

		try{
		// Each of the three handled phone types reads the same network country ISO, and any other
		// type leaves countryCodeValue null. An exception here makes onCreateView return null, so
		// no view is shown and no page loads.
		switch (tManager.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_NONE:
			countryCodeValue = tm.getNetworkCountryIso();
			break;

		case TelephonyManager.PHONE_TYPE_GSM:
			countryCodeValue = tm.getNetworkCountryIso();
			break;

		case TelephonyManager.PHONE_TYPE_CDMA:
			countryCodeValue = tm.getNetworkCountryIso();
			break;
		}
		}catch(Exception e){
			return null;
		}

		try {
			if(email!=null){
				emailBytes = email.getBytes("UTF-8");
				// NO_WRAP keeps line breaks out of the query value; for example, the email "ab"
				// encodes to "YWI=", which Uri.encode turns into "YWI%3D".
				encodedUserId = Base64.encodeToString(emailBytes,
						Base64.NO_WRAP);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/*
		 * Initialize the aarki url with app key and user id and further
		 * parameters by appending more data to its url.
		 */
		aarkiUrl = "https://ar.aarki.net/garden?"
				+ "src=YOUR_AARKI_SOURCE_ID" + "&user_id="
				+ Uri.encode(encodedUserId) + "&device_id="+android_id+"&phone_id="+uid+"&CounteyCode="+countryCodeValue;
		// Only user_id goes through Uri.encode; the other values are joined as they are, and a
		// null value appears as the text "null".
		loadWebPage(aarkiUrl);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the start URL on every resume and reports the screen view.
		webView.loadUrl(aarkiUrl);
		Globals.getInstance().sendScreenView("Aarki Fragment");
	}

}
