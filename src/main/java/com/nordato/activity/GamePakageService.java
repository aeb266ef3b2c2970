/*
 * A started service that, when the "fragmentopn" preferences hold "open" under key "open" (case
 * ignored), checks in the background for a fixed set of package names and reports a hit to the
 * server. onStartCommand fills the context and preference fields that reportSession's background
 * task and detectBlockedApps read later, so it must run before them. detectBlockedApps needs three
 * things in turn: DeviceInfo.isRooted(), one of four package names installed, and a foreground
 * process with one of those names. Only then does the task call ApiClient.disablePayment with the
 * stored auth token and detail.
 */
package com.nordato.activity;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.nordato.api.ApiClient;
import com.nordato.device.DeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GamePakageService extends Service {
	
	Context context;
	Handler handler;
	/**
	 * Once set true by a detection pass, it keeps that value for later passes in this service
	 * instance; only a null running-process list sets it back to false.
	 */
	boolean blockedAppFound = false;
	SharedPreferences loginPrefs,fragmentPrefs;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler = new Handler();
		context = this;
		
		loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        fragmentPrefs =context.getSharedPreferences("fragmentopn",Context.MODE_PRIVATE);
        String fragopn = fragmentPrefs.getString("open","");
         // Any other value, including the empty default, skips the check; START_STICKY still asks
         // the system to recreate the service if it is killed.
         if(fragopn.equalsIgnoreCase("OPEN")) {
        	 reportSession();
         }else if(fragopn.equalsIgnoreCase("")){
         }
		
		return START_STICKY;
	}
	
	private void reportSession() {
		 /*
		  This will check for blocked apps in the background
		  and report them using an AsyncTask
		  */
		  new AsyncTask<Void, Void, Void>() {
			 @Override
			 protected Void doInBackground(Void... params) {
				 // Empty-string defaults mean a missing token or detail is sent as "" rather than
				 // null.
				 String authtoken = loginPrefs.getString("Authorization", "");
				 SharedPreferences pref = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA",
				 Context.MODE_PRIVATE);
				 String detail = pref.getString("SHARED_PREF_DETAIL", "");

				 boolean isGranted = detectBlockedApps();
				
				 if (isGranted) {
					try {
						ApiClient.disablePayment(context, authtoken,
								detail);
						// The code reads ApiClient's static field after the call; a code other
						// than "200" is only logged.
						String responseCode = ApiClient.lastResponseCode;
						if (!responseCode.equalsIgnoreCase("200")) {

							System.out
							.println("Unexpected behaviour...:"
									+ responseCode);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				 } else {
						System.out.println("repetivetouch not found");
				 }
				 return null;
			  }

			  @Override
			  protected void onPostExecute(Void result) {
			  }
		  }.execute(null, null, null);
	  }
	
	
	/**
	 * this will check multiple pre value packages with installed packages
	 * @return
	 */
	boolean detectBlockedApps() {
		
		PackageManager manager = context.getPackageManager();
		
		boolean result = false;
		// On an unrooted device both scans are skipped and the current blockedAppFound value is
		// returned.
		boolean isRooted = DeviceInfo.isRooted();
		//the installed packages are only checked if device is rooted
		if (isRooted) {
			//to get installed apps list
			List<PackageInfo> packages = listInstalledPackages(context, 0);
			List<PackageInfo> runningPackageInfos = new ArrayList<PackageInfo>();

			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
 		
				String packageName = packageInfo.packageName;

				//if package found or installed on user device
				if (packageName
						.equals("com.cygery.repetitouch.pro")
						|| packageName.equals("com.cygery.repetitouch.free")
						|| packageName.equals("com.xmodgame")
						|| packageName.equals("com.gotleep.gameguardian")) {
					// Stops at the first installed match. result only decides whether the
					// running-process scan below runs.
					result = true;
					System.out.println("device is roooted : repetive touch found");
					break;
				}
			}
		}
                            
		//if application found
		if(result) {
		    //this will check any running process in Task Manager
	        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);         
	        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();  
	        
	        System.out.println("123"+ infos);
	        // getRunningAppProcesses can return null; that case counts as no blocked app running.
	        if(infos == null){
	        	blockedAppFound = false;
	        	return blockedAppFound;
	        }

	        String name = context.getPackageName();  
	        
	        for(ActivityManager.RunningAppProcessInfo ai:infos){

				int importance = ai.importance;
				System.out.println("**123"+"com.cygery.repetitouch.pro");
		        // A hit needs foreground importance and a process name equal to one of the same
		        // four names; a matching process in the background does not count.
		        if(importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
		                && (ai.processName.equals("com.cygery.repetitouch.pro") || ai.processName.equals("com.cygery.repetitouch.free")
		                		|| ai.processName.equals("com.xmodgame") || ai.processName.equals("com.gotleep.gameguardian")) ){
		        	blockedAppFound = true ; 
		        	
	            	return blockedAppFound;
	            }  
	          }
		  }
		
		return blockedAppFound;  
	  }

	/**
	 * this returns all installed packages in user device
	 * 
	 * @param context
	 * @param requiredFlags
	 * @return
	 */
	public static List<PackageInfo> listInstalledPackages(Context context,
												int requiredFlags) {
		PackageManager pm = context.getPackageManager();
		
		try {
			// If this query throws, the fallback runs "pm list packages" and looks up each listed
			// name again through getPackageInfo. A failed lookup ends the loop, and the packages
			// collected so far are returned.
			return pm.getInstalledPackages(requiredFlags);
		}catch(Exception e) {
			//retrieve packages using shell commands
			List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
			BufferedReader reader = null;
			try {
				Process process = Runtime.getRuntime().exec("pm list packages");
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

				String str;
				while ((str = reader.readLine()) != null) {
					// Output lines look like "package:com.example.app"; a line without ':' gives
					// indexOf -1, so the whole line is used.
					String packageName = str.substring(str.indexOf(':')+1);
					PackageInfo packageInfo = pm.getPackageInfo(packageName, requiredFlags);
					packageInfos.add(packageInfo);
				}
				process.waitFor();
			}catch(Exception e4) {
				e4.printStackTrace();
			}finally {

				if(reader !=null ) {
					try {
						reader.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
            }
			
			return packageInfos;
		}
	}
}
