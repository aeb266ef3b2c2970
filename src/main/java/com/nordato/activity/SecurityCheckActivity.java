/*
 * Checks the device for installed package names from a fixed list and for an Android ID that does
 * not look like 13 to 17 lowercase hex digits; if either check fails it shows a dialog that cannot
 * be cancelled and ends the process seven seconds later. startVpnCheck runs VpnCheckTask, whose
 * background step reads the Android ID, lists installed packages, stores their names in the
 * login_check preferences and intersects them with blockedApps. The main-thread step then applies
 * the ID pattern and acts on the package result. The instance is built with a caller's Context and
 * uses it for all resources, preferences and dialogs.
 */
package com.nordato.activity;

import com.nordato.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class SecurityCheckActivity extends Activity{
	String androidId;
	private CharSequence message;
	Context context;
	  /**
	   * Lowercase hex only, 13 to 17 characters long; a 16-character lowercase hex string matches,
	   * while one containing uppercase letters does not.
	   */
	  Pattern androidIdPattern = Pattern.compile("^[a-f0-9]{13,17}$"); 
	  
	public SecurityCheckActivity(Context context){
		this.context = context;
	}
	
	String[] blockedApps = { "com.jrummy.apps.build.prop.editor",
			 "com.ksharkapps.buildproptweakerlite",
			 "com.joeykrim.buildpropeditor",
			 "com.tomitools.buildpropeditor",
			 "com.ypsisysutils.popropeditorads",
			 "org.build.prop.fix",
			 "org.pnmedia.editor.build.prop",
			 "ro.ciubex.propeditor",
			 "com.ypsisysutils.PoPropEditor",
			 "com.texdroider.texdroider_dpi",
			 "Jinseo.Park.AfterRooting",
			 "com.scheffsblend.devicespoof", // Device Spoof
			 "com.vcastroi.changeid", // Change Id
			 "com.liamw.root.androididchanger", // ID Changer
			 "adaptive.cogid",
			 "com.finchvpn.android" // Finch VPN
	};
	
	public static String getAndroidId(Context context){
		return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static List<PackageInfo> getInstalledPackages(Context context, int flags) {
    	try {
    		PackageManager pm = context.getPackageManager();
    		try {
    			return pm.getInstalledPackages(flags);
    		} catch (Exception e) {
    			e.printStackTrace();
    			// If the PackageManager call throws, this fallback runs the pm list packages shell
    			// command and looks up each listed name.
    			List<PackageInfo> result = new ArrayList<PackageInfo>();
    			BufferedReader in = null;
    			try {
    				Process proc = Runtime.getRuntime().exec("pm list packages");
    				in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
    				String line;
    				while((line = in.readLine()) != null) {
    					// Each output line has the form package:name, so the text after the first
    					// colon is the name; a name that cannot be resolved ends the loop through
    					// the catch below, and the packages found so far are still returned.
    					result.add(pm.getPackageInfo(line.substring(line.indexOf(':') + 1), flags));
					}
    				proc.waitFor();
    			} catch(Exception e2) {
    				e2.printStackTrace();
				} finally {
					if(in != null) {
	    				try {
	    					in.close();
	    				} catch(IOException e2) {
	    					e2.printStackTrace();
	    				}
	    			}
				}
    			return result;
			}
    	} catch (RuntimeException re) {
    		throw re;
    	}
    }
	
	void startVpnCheck(){
		 new VpnCheckTask().execute();
		 System.out.println("vpn chk needed");
	}
	
	
	private class VpnCheckTask extends AsyncTask<Void, Void, String> {
		
		protected String checkInBackground(Void... params) {
			try{
				 androidId = getAndroidId(context);
			 }catch(Exception e){
				 e.printStackTrace();
			 }
			 boolean hasBadApps = false;
			 List<PackageInfo> appList = getInstalledPackages(context, 0);
			 ArrayList<String> appIdList = new ArrayList<String>();
			 for (int i = 0; i < appList.size(); i++) {
					String appId = appList.get(i).packageName;
					appIdList.add(appId);
			 }
			 // Store Installed Apps in Shared Preference
			SharedPreferences preferences = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorInfo = preferences.edit();
			// Stored as a set, so duplicate names collapse, and apply writes the preferences
			// asynchronously.
			Set<String> appListHashSet = new HashSet<String>(appIdList);
			editorInfo.putStringSet("installed_apps", appListHashSet);
			editorInfo.apply();
			// Checking for blocked apps
			appIdList.retainAll(Arrays.asList(blockedApps));
				   if (!appIdList.isEmpty()) {
					   hasBadApps = true;
				   }
				   if(hasBadApps == true){
					   // The message is set before returning so that showExitDialog can show it
					   // later on the main thread.
					   setMessage("\n" + context.getResources().getString(R.string.compatiblity_message) + "\n");
					   return "true";
				   }
			 return "false";
		}
		
		public void onCheckResult(String result){	 
			
			 
			 // Runs on the main thread after the background step; when both checks fail, the
			 // rooted message replaces the one set in the background and is shown in both dialogs.
			 if(!androidIdPattern.matcher(androidId).matches()){
				 setMessage("\n" + context.getResources().getString(R.string.rooted_message) + "\n");
				 showExitDialog();
			 }
			if(result.equalsIgnoreCase("true")){
				showExitDialog();
			}
		}
		
		@Override
		protected String doInBackground(Void... params) {
			return checkInBackground(params);
		}

		@Override
		public void onPostExecute(String result) {
			onCheckResult(result);
			
		}
		
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public CharSequence getMessage(){
		return this.message;
	}
	
	void showExitDialog(){

		// The exit is scheduled before the dialog is built, and Handler() binds to the calling
		// thread's looper, so this must run on a thread that has one, as onPostExecute does; the
		// process ends 7000 ms later whatever the user does.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				System.exit(0);
			}
		}, 7000L);

		AlertDialog.Builder alert = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alert.setMessage(getMessage());
		// Not cancelable, so Back or a tap outside cannot dismiss the dialog before the exit.
		alert.setCancelable(false);
		alert.setTitle(R.string.compatiblity_title);
		alert.setIcon(R.drawable.app_icon);
		alert.show();
	}

}
