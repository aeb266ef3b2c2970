/*
 * Full-screen lock screen that shows the clock, the date and a cached points balance, and lets the
 * user unlock with a switch, open the camera or go to MainActivity. onCreate wires the views,
 * applies the stored language, sets lockrunning in the MyScrnLock preferences, registers
 * timeReceiver for clock updates and starts LockScreenService. onDestroy clears that flag and
 * unregisters the receiver. Two AsyncTasks call ApiClient in the background and share the static
 * statusCode, with "FALSE" as their failure marker: fetchPoints caches points_left, and
 * fetchUnlockPoints, run on unlock, records LockPointsStatus or shows the server's message.
 */
package com.nordato.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.constants.AppConstants;
import com.nordato.device.DeviceInfo;
import com.nordato.device.JsonUtil;

import java.util.Locale;

public class LockScreenActivity extends Activity {

	Context appContext;
	SwitchButton lockSwitch;
	ImageView cameraView;
	TextView timeLabel;
	TextView dateLabel;
	TextView pointsLabel;
	boolean enabled = true;
	String pointsLast7Days, pointsYesterday, pointsToday, errorMessage;
	Typeface boldFont, italicFont;
	ImageView homeIcon;
	SharedPreferences loginPrefs,dataPrefs,appPrefs;
	SharedPreferences.Editor loginPrefsEditor;

	/**
	 * These hold the latest raw response bodies. Being static, they outlive any single instance of
	 * this activity.
	 */
	private static String pointsData,unlockPointsResponse;
	/**
	 * This is written by both background tasks. It holds "200" after a successful call and "FALSE"
	 * after a non-200 reply or an exception, and the same "FALSE" string is what doInBackground
	 * returns on failure.
	 */
	private static String statusCode="FALSE";
	Dialog dialog;

	SharedPreferences lockPrefs;
	SharedPreferences.Editor lockPrefsEditor;
	SharedPreferences myPrefs;
	SharedPreferences.Editor myPrefsEditor;

	/**
	 * ACTION_TIME_TICK arrives once a minute, and the other three actions cover manual clock, zone
	 * and date changes, so the labels follow any of them.
	 */
	static final IntentFilter timeChangeFilter;
	static {
	 timeChangeFilter = new IntentFilter();
	 timeChangeFilter.addAction(Intent.ACTION_TIME_TICK);
	 timeChangeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	 timeChangeFilter.addAction(Intent.ACTION_TIME_CHANGED);
	 timeChangeFilter.addAction(Intent.ACTION_DATE_CHANGED);
	}

	/**
	 * Maps Arabic-Indic digits (U+0660 to U+0669) and Extended Arabic-Indic digits (U+06F0 to
	 * U+06F9) to ASCII digits by subtracting each block's offset from '0', and leaves other
	 * characters as they are. For example, U+0663 minus (0x0660 - 0x30) gives 0x33, the digit 3.
	 * This happens only when the default locale language is "ar".
	 */
	private static String toWesternDigits(String naNumber) {
		String tmp = Locale.getDefault().getLanguage().toString();

		if(tmp.equals("ar")){	
			char[] chars = new char[naNumber.length()];
			for (int i=0;i<naNumber.length();i++)
			{
				char ch = naNumber.charAt(i);
				if (ch >= 0x0660 && ch <= 0x0669)
					ch -= 0x0660 - '0';
				else if (ch >= 0x06f0 && ch <= 0x06F9)
					ch -= 0x06f0 - '0';
				chars[i] = ch;
			}
			return new String(chars);
		}
		// Any other language yields null, which onCreate takes to mean the text is shown
		// unchanged.
		return null;
	}

	/**
	 * Overwrites both labels with freshly formatted values on each time broadcast; the date is
	 * upper-cased to match onCreate.
	 */
	private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		timeLabel.setText(TimeUtils.getCurrentTime(LockScreenActivity.this.appContext));
		dateLabel.setText(TimeUtils.getCurrentDate(LockScreenActivity.this.appContext).toUpperCase());		
		}
	};

	/**
	 * Runs the points request off the main thread. On a 200 reply, onPostExecute, on the main
	 * thread, stores the reply's points_left in login_check through the editor made in onCreate.
	 * It does not touch pointsLabel.
	 */
	private boolean fetchPoints() {   
		new AsyncTask<Void, Void, String>() {
        	@Override
        	protected String doInBackground(Void... dummyParams)  {          	          
	        	try {
	        		// dataPrefs is read next without being set here, so onCreate must assign it
	        		// before this task runs.
	        		loginPrefs = getApplication().getSharedPreferences("login_check",
							Context.MODE_PRIVATE);
	        		String authKey = loginPrefs.getString("Authorization", "");
					String detail = dataPrefs.getString("SHARED_PREF_DETAIL","");
					pointsData = ApiClient.fetchPointsLockScreen(getApplication(), authKey, detail);
					statusCode = ApiClient.lastResponseCode;
					
					System.out.println("all point lockscreen"+statusCode);
					if(statusCode.equalsIgnoreCase("200")) {         			      		      			
						return pointsData;
					} else {
						// Any non-200 reply collapses to the "FALSE" marker, so onPostExecute
						// skips it.
						statusCode = "FALSE";
						return statusCode;
					}
	        	}
	        	catch(Exception e) {
	        		statusCode = "FALSE";
					e.printStackTrace();
	        	}
	        	return statusCode;
        	}
         
        	@SuppressLint("NewApi")
			@Override
        	protected void onPostExecute(String result) {
        		// result is either the response body or the "FALSE" marker from doInBackground.
        		if(!result.equalsIgnoreCase("FALSE")) {
					String points = JsonUtil.getJsonString(result, "points_left");
					
					loginPrefsEditor.putString("points_left",points);
					loginPrefsEditor.apply();
        		}
        		
			}
        }.execute(null, null, null);
		
	if(statusCode.equalsIgnoreCase("200")) return true;
						else
	return false;
}

	
	/**
	 * The camera capture started with request code 2500 returns here, and its result is not used.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}	

	/**
	 * Swallows the back key, so back cannot dismiss the lock screen.
	 */
	@Override
	public void onBackPressed() {
		return;
	}

	/**
	 * Below API 19 only the navigation bar is hidden. From 19 on, SYSTEM_UI_FLAG_IMMERSIVE is
	 * added so the bar stays hidden while the user interacts with the screen.
	 */
	public void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT < 19) {
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else { // for higher api versions.
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE;
		    decorView.setSystemUiVisibility(uiOptions);
		}
	}
	
	 /**
	  * Shows a title-less dialog with a transparent background, built from alert_message_dialog.
	  * Its OK button finishes this activity and starts it again with the same intent, with
	  * animations suppressed, which reloads the lock screen.
	  */
	 public void showMessageDialog(String message, String title)
		{
			dialog = new Dialog(LockScreenActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_message_dialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView titleTxt = (TextView) dialog.findViewById(R.id.alert_dialog_set_title);
			TextView messageTxt = (TextView) dialog.findViewById(R.id.alert_dialog_set_body);
			titleTxt.setText(title);
			messageTxt.setText(message);
			Button doneBtn = (Button) dialog.findViewById(R.id.alert_dialog_set_ok);
			doneBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					overridePendingTransition(0, 0);
					getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					LockScreenActivity.this.finish();
					overridePendingTransition(0, 0);
					startActivity(LockScreenActivity.this.getIntent());
					dialog.dismiss();
				}
			});
			dialog.show();	
		}
	 
	 /**
	  * finish runs right after the task is started, so the task's onPostExecute runs after the
	  * activity is finishing. It therefore writes through the editor made earlier and shows toasts
	  * on the application context.
	  */
	 public void closeLockScreen(){
		 	fetchUnlockPoints();
			finish();
		}

  /**
   * Fetches unlock statistics in the background. On success, it records whether a last-7-days
   * value came back. On failure, it shows the server's message as a toast.
   */
  public void fetchUnlockPoints(){
	  new AsyncTask<Void, Void, String>() {
          	@Override
          	protected String doInBackground(Void... dummyParams)  {          	          
  	        	try {         		     		
  					String authKey = loginPrefs.getString("Authorization", "");
  					String detail = dataPrefs.getString("SHARED_PREF_DETAIL","");

  					unlockPointsResponse = ApiClient.fetchLockScreen(getApplication(), authKey, detail);
  					
  					System.out.println("Lock scrn points response"+unlockPointsResponse);
  					statusCode = ApiClient.lastResponseCode;        
  		        	if(statusCode.equalsIgnoreCase("200")) {         			      		      			
  		        		return unlockPointsResponse;
  		        	}
  	        	
  		        	else {
  		        		statusCode = "FALSE";
  		        		return statusCode;
  		        	}
  	        	}
  	        	catch(Exception e) {
  	        		statusCode = "FALSE";
  					e.printStackTrace();
  	        	}
  	        	return statusCode;
          	}
           
          	@Override
          	protected void onPostExecute(String result) {
          		if(!result.equalsIgnoreCase("FALSE")) {
          			pointsLast7Days = JsonUtil.getJsonString(result, "unlock_points_last_7_days");
          			pointsYesterday = JsonUtil.getJsonString(result, "unlock_points_yesterday");
          			pointsToday = JsonUtil.getJsonString(result, "unlock_points_today");
          			// LockPointsStatus is the string "false" when the reply has no
          			// unlock_points_last_7_days value, and "true" otherwise.
          			if("".equals(pointsLast7Days)) {	
          				loginPrefsEditor.putString("LockPointsStatus", "false");
          				loginPrefsEditor.apply();
          			} else {
          				loginPrefsEditor.putString("LockPointsStatus", "true");
          				loginPrefsEditor.apply();
          			}
          		} else {
					// After a non-200 reply, unlockPointsResponse still holds that reply's body,
					// so the message is read from it. After an exception, it holds whatever the
					// last call left there.
					errorMessage = JsonUtil.getJsonString(unlockPointsResponse, AppConstants.messageKey);
					if(errorMessage != null && !errorMessage.equals("")) {
						if(errorMessage.contains("Authentication")) {						
							Toast.makeText(getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
						}
						else {
							Toast.makeText(getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
						}
					}
				}
          	}
          }.execute(null, null, null);
  }
	
	/**
	 * Order matters: the preference fields must be set before fetchPoints is called, because its
	 * task reads loginPrefs and dataPrefs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		setContentView(R.layout.lockscreen_activity);
		// The receiver is registered on the application context, and onDestroy unregisters it from
		// that same context.
		this.appContext.registerReceiver(this.timeReceiver, timeChangeFilter);		
		lockSwitch = (SwitchButton)findViewById(R.id.lockswitch);
		cameraView = (ImageView)findViewById(R.id.cameraImageView);
		homeIcon = (ImageView)findViewById(R.id.waypedialogo);
				
		boldFont = Typeface.createFromAsset(getApplication().getAssets(), "fonts/ProximaNova-Bold.ttf");
		italicFont = Typeface.createFromAsset(getApplication().getAssets(), "fonts/ProximaNova-RegIt.ttf");
		
		timeLabel = (TextView)findViewById(R.id.time);
		timeLabel.setTypeface(boldFont);
		dateLabel = (TextView)findViewById(R.id.date);
		dateLabel.setTypeface(boldFont);
		pointsLabel = (TextView)findViewById(R.id.points);
		pointsLabel.setTypeface(boldFont);
		lockSwitch.setTypeface(italicFont);

		// login_check holds the auth token and cached points, SHARED_PREF_DATA holds the detail
		// string sent with each request, and MyScrnLock holds the lockrunning flag.
		loginPrefs = getApplicationContext().getSharedPreferences("login_check", Context.MODE_PRIVATE);
		dataPrefs = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
		appPrefs = getApplicationContext().getSharedPreferences("MY_PREFS_", Context.MODE_PRIVATE);

		loginPrefsEditor = loginPrefs.edit();

		lockPrefs = getSharedPreferences("MyScrnLock", Context.MODE_PRIVATE);
		lockPrefsEditor = lockPrefs.edit();
		// lockrunning stays true while this screen is up. It is set back to false by the unlock
		// switch and by onDestroy.
		lockPrefsEditor.putBoolean("lockrunning", true);
		lockPrefsEditor.apply();

		myPrefs = getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
		myPrefsEditor = myPrefs.edit();
		// The "English" key holds the name of the chosen language, such as "español", not a locale
		// code. An empty value means no language has been chosen.
		String selected = myPrefs.getString("English", "");

		Log.d("Game LOCALE::",Locale.getDefault().getDisplayLanguage());

		// English, español, Русский and português map to en, es, ru and pt, and each rewrites the
		// same value back. Any other non-empty value falls back to the device language. With no
		// choice stored, the locale is left alone.
		if (!selected.isEmpty()) {
			if (selected.equalsIgnoreCase("English")) {
				myPrefsEditor.putString("English", "English");
				String languageToLoad  = "en";
				Locale locale = new Locale(languageToLoad);
				Locale.setDefault(locale);
		  	Configuration config = new Configuration();
		  	config.locale = locale;
		  getBaseContext().getResources().updateConfiguration(config,
		      getBaseContext().getResources().getDisplayMetrics());
	     } 
			else if (selected.equalsIgnoreCase("español")) {
				myPrefsEditor.putString("English", "español");
				String languageToLoad  = "es";
				Locale locale = new Locale(languageToLoad);
				Locale.setDefault(locale);
	   	Configuration config = new Configuration();
	   	config.locale = locale;
	  	getBaseContext().getResources().updateConfiguration(config,
	  			getBaseContext().getResources().getDisplayMetrics());
	 }
			else if (selected.equalsIgnoreCase("Русский")) {
				myPrefsEditor.putString("English", "Русский");
				String languageToLoad  = "ru";
				Locale locale = new Locale(languageToLoad);
				Locale.setDefault(locale);
	   	Configuration config = new Configuration();
	   	config.locale = locale;
	  	getBaseContext().getResources().updateConfiguration(config,
	  			getBaseContext().getResources().getDisplayMetrics());
	     } 
			else if (selected.equalsIgnoreCase("português")) {
				myPrefsEditor.putString("English", "português");
				String languageToLoad  = "pt";
				Locale locale = new Locale(languageToLoad);
				Locale.setDefault(locale);
		 	Configuration config = new Configuration();
		 	config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
		    getBaseContext().getResources().getDisplayMetrics());
     } 
			else {
		 // getDisplayLanguage names the language in the current default locale, so "español"
		 // matches only when that locale is itself Spanish. Anything unmatched ends up as English.
		 String deviceLan = Locale.getDefault().getDisplayLanguage();
		 Log.d("LOCALE",deviceLan);
		 if (deviceLan.equalsIgnoreCase("español")) {
				String languageToLoad  = "es";
				Locale locale = new Locale(languageToLoad);
				Locale.setDefault(locale);
		   	Configuration config = new Configuration();
		   	config.locale = locale;
		  	getBaseContext().getResources().updateConfiguration(config,
		  			getBaseContext().getResources().getDisplayMetrics());
		 } 
			else if (deviceLan.equalsIgnoreCase("Русский")) {
				String languageToLoad  = "ru";
				Locale locale = new Locale(languageToLoad);
				Locale.setDefault(locale);
		   	Configuration config = new Configuration();
		   	config.locale = locale;
		  	getBaseContext().getResources().updateConfiguration(config,
		  			getBaseContext().getResources().getDisplayMetrics());
		 } 
			else if (deviceLan.equalsIgnoreCase("português")) {
				String languageToLoad  = "pt";
						Locale locale = new Locale(languageToLoad);
						Locale.setDefault(locale);
						Configuration config = new Configuration();
						config.locale = locale;
					getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		 } else {
			 String languageToLoad  = "en";
				Locale locale = new Locale(languageToLoad);
				Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
			  getBaseContext().getResources().updateConfiguration(config,
			      getBaseContext().getResources().getDisplayMetrics());
		 }
			}
			// This is reached only when a choice was stored, and it writes back the value just
			// read.
			myPrefsEditor.apply();
		}

		// The request runs in the background, so the label set below shows the points_left saved
		// by an earlier fetch.
		if(DeviceInfo.isNetworkAvailable(getApplication())) {
			fetchPoints();
		}

		String pointsVal = loginPrefs.getString("points_left", "");
		String numWithArabicShow = pointsVal;
		// A stored choice always sets the default locale to en, es, ru or pt. Digits are therefore
		// converted only when no choice exists and the device language is Arabic.
		if(toWesternDigits(pointsVal) != null) numWithArabicShow = toWesternDigits(pointsVal);
		pointsLabel.setText(numWithArabicShow);

		// Only turning the switch on acts: it starts the unlock-points task, finishes the activity
		// and clears lockrunning. Turning it off does nothing.
		lockSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				lockPrefs = getSharedPreferences("MyScrnLock", Context.MODE_PRIVATE);				
				lockPrefsEditor = lockPrefs.edit();
				
				if(isChecked) {
					closeLockScreen();
					lockPrefsEditor.putBoolean("lockrunning", false);
					lockPrefsEditor.apply();
				}
			}
		});		
		
		cameraView.setOnClickListener(new OnClickListener(){			

			@Override
			public void onClick(View arg0) {
				try {
					Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				    // The exception is caught and logged, so a device without a camera app does
				    // not crash the lock screen.
				    startActivityForResult(imageCaptureIntent, 2500);
				}
				catch(Exception e) {
					Log.i("LOCK", "Unable to launch camera: " + e);
				}
			}			
		});	
		
		homeIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {			
			
				// Without a network connection, the dialog is shown and its OK button reloads this
				// screen. With a connection, MainActivity is brought up with CLEAR_TOP and the
				// lock screen is closed.
				if(!DeviceInfo.isNetworkAvailable(getApplication())) {
					showMessageDialog("No internet connection.", getString(R.string.connectivity_error));
				}
				else {
					Intent homeScrnIntent = new Intent(LockScreenActivity.this, MainActivity.class);
					homeScrnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(homeScrnIntent);
					finish();
				}				
					
				
			}			
		});
		
		// timeReceiver first fires at the next minute tick, so the labels are filled here at once.
		timeLabel.setText(TimeUtils.getCurrentTime((LockScreenActivity.this.appContext)));
		dateLabel.setText(TimeUtils.getCurrentDate((LockScreenActivity.this.appContext)).toUpperCase());
		setFullScreen();		
		// LockScreenService is started each time this activity is created.
		startService(new Intent(this,LockScreenService.class));

	}
	
	/**
	 * This marks the lock screen as no longer running and unregisters timeReceiver, which onCreate
	 * registered on the application context.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		lockPrefs = getSharedPreferences("MyScrnLock", Context.MODE_PRIVATE);					
		lockPrefsEditor = lockPrefs.edit();
		lockPrefsEditor.putBoolean("lockrunning", false);
		lockPrefsEditor.apply();
		this.appContext.unregisterReceiver(this.timeReceiver);
	}

	/**
	 * Repeats the language selection from onCreate, so a language stored while this activity was
	 * in the background applies to resources loaded after it returns. On first launch it runs
	 * right after onCreate and applies the same locale again.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		myPrefs = getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
		myPrefsEditor = myPrefs.edit();
		String selected = myPrefs.getString("English", "");

		Log.d("Game LOCALE::",Locale.getDefault().getDisplayLanguage());

		if (!selected.isEmpty()) {
			if (selected.equalsIgnoreCase("English")) {
				myPrefsEditor.putString("English", "English");
				String languageToLoad  = "en";
						Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		  	Configuration config = new Configuration();
		  	config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
		      getBaseContext().getResources().getDisplayMetrics());
	    }
			else if (selected.equalsIgnoreCase("español")) {
				myPrefsEditor.putString("English", "español");
				String languageToLoad  = "es";
						Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
	   	Configuration config = new Configuration();
	   	config.locale = locale;
	  	getBaseContext().getResources().updateConfiguration(config,
	  			getBaseContext().getResources().getDisplayMetrics());
	 }
			else if (selected.equalsIgnoreCase("Русский")) {
				myPrefsEditor.putString("English", "Русский");
				String languageToLoad  = "ru";
						Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
	   	Configuration config = new Configuration();
	   	config.locale = locale;
	  	getBaseContext().getResources().updateConfiguration(config,
	  			getBaseContext().getResources().getDisplayMetrics());
	   }
			else if (selected.equalsIgnoreCase("português")) {
				myPrefsEditor.putString("English", "português");
				String languageToLoad  = "pt";
						Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		 	Configuration config = new Configuration();
		 	config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
		    getBaseContext().getResources().getDisplayMetrics());
     }
			else
			{
			 String deviceLan = Locale.getDefault().getDisplayLanguage();
			 Log.d("LOCALE",deviceLan);
			 if (deviceLan.equalsIgnoreCase("español")) {
					String languageToLoad  = "es";
							Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			   	Configuration config = new Configuration();
			   	config.locale = locale;
		  	getBaseContext().getResources().updateConfiguration(config,
		  			getBaseContext().getResources().getDisplayMetrics());
		   } 
			else if (deviceLan.equalsIgnoreCase("Русский")) {
				String languageToLoad  = "ru";
						Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		   	Configuration config = new Configuration();
		   	config.locale = locale;
		  	getBaseContext().getResources().updateConfiguration(config,
		  			getBaseContext().getResources().getDisplayMetrics());
		   } 
			else if (deviceLan.equalsIgnoreCase("português")) {
				String languageToLoad  = "pt";
						Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		 	Configuration config = new Configuration();
		 	config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		 } else {
				String languageToLoad  = "en";
						Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
			  	Configuration config = new Configuration();
		  	config.locale = locale;
		  getBaseContext().getResources().updateConfiguration(config,
		      getBaseContext().getResources().getDisplayMetrics());
		 }
		}
			myPrefsEditor.apply();
		}

	}


}
