/*
 * Shows server-fetched app-install campaigns, registers an install when a verified user taps one,
 * opens the store, and polls the foreground app to report runs of registered installs. Nine static
 * parallel lists hold one JSON field each, with index i being the same campaign in all of them.
 * loadAppList fills them, installed packages and completed installs are removed from all nine
 * together, and AppListAdapter reads them by position. onCreate starts a five-second poll,
 * onCreateView sets up preferences and views, and onActivityCreated clears the lists and fetches.
 * Campaign ids seen on screen accumulate in visibleIds and are posted as impressions when the view
 * is destroyed.
 */
package com.nordato.activity;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppListFragment extends Fragment implements  OnClickListener, OnItemClickListener {

	/**
	 * Raw response bodies and the last status code of server calls. They are static, so the
	 * list-loading task and the impression task both write the same responseStatus.
	 */
	private static String appListResponse;
	private static String campaignResponse;
	private static String responseStatus;

	AppListAdapter appAdapter;
	/**
	 * Parallel column lists, one per campaign field of the fetch response: position i in each list
	 * belongs to the same campaign. Any removal has to hit all nine lists at the same index, or
	 * later rows would pair one campaign's name with another's id. Being static, they outlive this
	 * fragment instance, which is why onActivityCreated clears them before each load.
	 */
	private static List<String> appNames = new ArrayList<String>();
	private static List<String> imageUrls = new ArrayList<String>();
	private static List<String> fastInstallFlags = new ArrayList<String>(); 
	private static List<String> packageNames = new ArrayList<String>();
	private static List<String> appIds = new ArrayList<String>();
	private static List<String> retentionPeriods = new ArrayList<String>();
	private static List<String> pointsList = new ArrayList<String>();
	private static List<String> affiliateLinks = new ArrayList<String>();
	private static List<String> keywordsList = new ArrayList<String>();

	/**
	 * Request codes matched in onRequestPermissionsResult and onActivityResult to tell which
	 * request a result belongs to.
	 */
	private final int permissionRequestCode = 123;
	private final int usageAccessRequestCode = 124;

	/**
	 * Filled by RunningAppChecker from a successful run report; pointsLeft and installResponse
	 * keep parts of the server's reply.
	 */
	private boolean hasPointsInfo = false;
	private String pointsLeft = "";
	private String installResponse = "";

	Context appContext;
	SharedPreferences loginPrefs;
	SharedPreferences.Editor loginPrefsEditor;

	SharedPreferences prefs;
	/**
	 * Gate for onItemClick: unverified users only get an error dialog. Static, and read from
	 * loginPrefs both in onCreateView and in onResume, so the onResume value is the one in effect
	 * when rows are tapped.
	 */
	public static boolean userVerified;
	/**
	 * Selection remembered by onItemClick. showUsageAccessHelp reuses selectedItemId and
	 * selectedAppName to start an install later, and InstallAppTask sends nothing until
	 * itemSelected is true.
	 */
	static String selectedAppName = null;
	static String selectedKeyword = null;
	static String selectedImageUrl = null;
	static String selectedPoints = null;
	static boolean itemSelected = false;
	static int selectedItemId;

	SharedPreferences languagePrefs;
	SharedPreferences.Editor languagePrefsEditor;

	/**
	 * Kept as fields so onDestroy can dismiss any that are still open.
	 */
	Dialog permissionDialog = null;
	Dialog settingsDialog = null;
	Dialog usageAccessDialog = null;
	Dialog detailDialog = null;
	/**
	 * mainHandler posts toasts for RunningAppChecker, pollHandler drives the five-second checker
	 * loop, and toggleHandler animates the switch in the usage access dialog.
	 */
	Handler mainHandler,pollHandler,toggleHandler;
	Runnable pollRunnable,toggleRunnable;
	ListView appListView;
	private String audioStatus;

	Typeface regularFont, boldFont, semiboldFont;
	SharedPreferences timePrefs;
	SharedPreferences.Editor timePrefsEditor;


	String currentDate;
	SimpleDateFormat dateFormat;      
	View rootView;
	LinearLayout loadingLayout;
	private Menu optionsMenu;
	public Dialog errorDialog;
	CountDownTimer scrollTimer;
	/**
	 * Campaign ids of rows that stayed on screen after scrolling or at view teardown. Each stop
	 * appends the ids then visible, so an id seen at several stops appears several times. The same
	 * list object is the value placed in campaignParams.
	 */
	List<String> visibleIds=new ArrayList<String>();
	String campaignJson;
	/**
	 * Request body for impressions: one key, campaign_id, mapped to visibleIds, so Gson produces
	 * for example {"campaign_id":["12","15"]}.
	 */
	Map<String,List<String>> campaignParams = new HashMap<String,List<String>>();
	SwitchCompat toggleSwitch;
	/**
	 * Set when the usage access settings screen cannot be opened. It makes the help dialog's
	 * button go on with the install, and keeps onActivityResult from showing the usage access
	 * dialog again.
	 */
	boolean usageAccessDenied=false;
	ProgressDialog progressDialog;
	long currentTime;
		
	/**
	 * Posts the accumulated visible campaign ids as impressions on a background thread. The auth
	 * token comes from loginPrefs and the device detail string from SHARED_PREF_DATA. No
	 * onPostExecute is defined, so the status returned by doInBackground is not acted on.
	 */
	private void sendVisibleCampaigns() {
		
		new AsyncTask<Void, Void, String>(){

			@Override
			protected String doInBackground(Void... voids) {

				try {
					String Auth =  loginPrefs.getString("Authorization", ""); 
					SharedPreferences prefs = appContext.getSharedPreferences("SHARED_PREF_DATA", 0);
					String appDetail = prefs.getString("SHARED_PREF_DETAIL", "");

					// put replaces any earlier value under the same key; since the value is the
					// live visibleIds list, serialization sees every id added up to this moment.
					campaignParams.put("campaign_id", visibleIds);

					System.out.println("mp"+campaignParams);

					campaignJson=new Gson().toJson(campaignParams );
					System.out.println("inside webservice impresion"+campaignJson);

					// The call's status is not returned with the body; it is read from ApiClient's
					// static lastResponseCode right afterwards.
					campaignResponse = ApiClient.recordImpression(appContext, Auth, campaignJson, appDetail);
					responseStatus = ApiClient.lastResponseCode;
					System.out.println(" Overall Total camp id inside webservice"+visibleIds);

					// Anything but "200" becomes "FALSE". A NumberFormatException leaves
					// responseStatus as the call left it, while any other exception sets "FALSE".
					if (responseStatus.equalsIgnoreCase("200")) {
						responseStatus = ApiClient.lastResponseCode;
						if(responseStatus.equalsIgnoreCase("200")){
						}
					} else {
						responseStatus = "FALSE";
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					responseStatus = "FALSE";
					e.printStackTrace();
				}

				return responseStatus;
			}
                   
		}.execute(null,null,null);

	}

	/*
	 * Requesting for permissions
	 */
	private void requestPermissions() {

		// Five permissions in one system prompt. onRequestPermissionsResult reads grantResults[0]
		// to [4] in this same order, and hasAllPermissions, hasMissingPermissions and
		// hasNoPermissions check the same five.
		ActivityCompat.requestPermissions(getActivity(), new String[] { permission.READ_PHONE_STATE,
				permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION,
				permission.GET_ACCOUNTS, permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
	}

	/*
	 * Opening application settings
	 */
	private void openAppSettings() {

		// setAction overrides the ACTION_VIEW given here; the settings action with a package: URI
		// built from this app's package name opens this app's details page, where denied
		// permissions can be changed.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.parse("package:" + appContext.getPackageName());
		intent.setData(uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/*
	 * Generic check usage access permission
	 * returns check status
	 */
	private boolean hasUsageAccess() {
		// AppOps check of GET_USAGE_STATS for this app's own uid. OPSTR_GET_USAGE_STATS exists
		// only from Lollipop, hence the version branch; below it, and on any exception, the result
		// is false. onItemClick combines this with the noUsageAccessShown flag, so a false here
		// stops blocking installs once the help dialog has been shown.
		try {
			AppOpsManager appOps = (AppOpsManager) appContext.getSystemService(Context.APP_OPS_SERVICE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), appContext.getPackageName());

				return (mode == AppOpsManager.MODE_ALLOWED);

			} else {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}

	/*
	 * Loading app list
	 */
	public void loadAppList(){

		// Fetches the campaign list off the main thread. onPostExecute then drops campaigns whose
		// package is in the installed_apps set and either binds the adapter, swaps to
		// NoOfferFragment when nothing is left, or shows an error dialog whose button ends the
		// process.
		new AsyncTask<Void, Void, String>() {

			// Server or fallback text for the failure dialog; set only on the failure paths of
			// doInBackground.
			private String errorMessage;

			public String getErrorMessage() {
				return errorMessage;
			}

			@Override
			protected String doInBackground(Void... params) {

				try {
					String authorisation = loginPrefs.getString("Authorization", "");
					// getActivity() is called on the background thread, so the fragment must still
					// be attached when the task runs.
					SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SHARED_PREF_DATA", 0);
					String appDetail = sharedPreferences.getString("SHARED_PREF_DETAIL", "");
					// The fetch is keyed by the device's Android ID along with the auth token and
					// the stored device detail.
					String androidId = com.nordato.device.DeviceInfo.getAndroidId(getActivity());

					appListResponse = ApiClient.fetchCampaigns(appContext, authorisation, androidId, appDetail);

					responseStatus = ApiClient.lastResponseCode;

					// Each field of the response is parsed into its own column list. Rows line up
					// only if all nine arrays have the same length and order. onActivityCreated
					// clears the lists before calling this, and addAll appends, so without that
					// clear stale rows would stay in front and shift every index.
					if(responseStatus.equalsIgnoreCase("200")) {

						Collections.addAll(appNames, JsonUtil.parseStringArray(appListResponse, "app_name"));
						Collections.addAll(imageUrls, JsonUtil.parseStringArray(appListResponse, "image_url"));
						Collections.addAll(fastInstallFlags, JsonUtil.parseStringArray(appListResponse, "is_fast_install"));
						Collections.addAll(packageNames, JsonUtil.parseStringArray(appListResponse, "package_name"));
						Collections.addAll(appIds, JsonUtil.parseStringArray(appListResponse, "id"));
						Collections.addAll(retentionPeriods, JsonUtil.parseStringArray(appListResponse, "retention_period"));
						Collections.addAll(pointsList, JsonUtil.parseStringArray(appListResponse, "points"));
						Collections.addAll(affiliateLinks, JsonUtil.parseStringArray(appListResponse, "affiliate_link"));
						Collections.addAll(keywordsList, JsonUtil.parseStringArray(appListResponse, "keywords"));

					} else {
						responseStatus = "FALSE";
						// A non-200 reply carries its reason in the body's message field; it
						// becomes the error dialog text.
						setErrorMessage(JsonUtil.getJsonString(appListResponse,"message"));
					}
					

				} catch (Exception e) {
					// Network or parsing failures end up here and show a generic message.
					responseStatus = "FALSE";
					setErrorMessage("Unexpected Error Occured!"); 
					e.printStackTrace();
				}
				return responseStatus;
			}


			public void setErrorMessage(String errorMessage) {
				this.errorMessage = errorMessage;
			}

			@Override
			protected void onPostExecute(String status) {
				// The task can finish after the fragment is detached; touching views or resources
				// then would fail, so the result is dropped.
				if(!isAdded() || getActivity()==null) {
					return;
				}
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// Guards the comparisons below; a null status counts as not "FALSE" and takes the
				// success branch.
				if (status == null) status = "";

				if (!status.equalsIgnoreCase("FALSE")) { 

					SharedPreferences installedAppsPrefs = loginPrefs;
					// installed_apps is a string set of package names kept in the login_check
					// preferences.
					Collection<String> TestData = installedAppsPrefs.getStringSet("installed_apps", null);
					List<String> test = new ArrayList<String>(TestData);

					// Intersection of fetched packages and the installed set, in fetch order. Each
					// match is looked up again with indexOf before removal because every removal
					// shifts later indexes. Example: packageNames [a, b, c] with installed {b, c}
					// gives [b, c]; b is found at 1 and removed from all nine lists, then c is now
					// at 1 and removed, leaving [a].
					List<String> packageResult = new ArrayList<String>();
					packageResult.addAll(packageNames);
					packageResult.retainAll(test);
					for (String state1 : packageResult) {

						int positionAdd = packageNames.indexOf(state1);
						appNames.remove(positionAdd);
						imageUrls.remove(positionAdd);
						fastInstallFlags.remove(positionAdd);
						packageNames.remove(positionAdd);
						retentionPeriods.remove(positionAdd);
						pointsList.remove(positionAdd);
						appIds.remove(positionAdd);
						affiliateLinks.remove(positionAdd);
						keywordsList.remove(positionAdd);
					}


					// Nothing left to offer: hide the loading view, stop the poll loop and replace
					// this fragment with NoOfferFragment.
					if (appNames == null || appNames.isEmpty()) {

						TextView emptyView = (TextView) rootView.findViewById(android.R.id.empty);
						appListView.setEmptyView(emptyView);

						loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadinglayout);

						loadingLayout.setVisibility(View.GONE);

						if(pollHandler != null){
							pollHandler.removeCallbacks(pollRunnable); // Stop poll runnable
						}

						// The replace is posted to the main thread's queue, so it runs after
						// onPostExecute returns instead of inside it.
						new Handler().post(new Runnable(){
							public void run() {
								NoOfferFragment secondFragment = new NoOfferFragment();
								android.app.FragmentTransaction fragmentTransaction = 
										getActivity().getFragmentManager().beginTransaction();                
								fragmentTransaction.replace(R.id.content_frame, secondFragment);
								if(getActivity() != null) {
									fragmentTransaction.commit();
								} else{
									fragmentTransaction.commitAllowingStateLoss();
								}
							}
						});

					} else {

						// The adapter gets the same static list objects, so later removals
						// followed by notifyDataSetChanged change the rows it shows. Its backing
						// item list is packageNames.
						appAdapter = new AppListAdapter(getActivity(), appNames, imageUrls,fastInstallFlags, packageNames, retentionPeriods, pointsList, keywordsList);
						appAdapter.notifyDataSetChanged();
						appListView.setAdapter(appAdapter);
					}
				} else {

					// Failure path: an error dialog whose only button ends the whole process.
					appListView.setEmptyView(rootView.findViewById(android.R.id.empty));

					// custom dialog
					if(getActivity() != null){
						errorDialog = new Dialog(getActivity());
					} else {
						errorDialog = new Dialog(Globals.getAppContext());
					}

					errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					errorDialog.setContentView(R.layout.error_dialog_custom);
					errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					TextView title = (TextView) errorDialog.findViewById(R.id.title);
					TextView message = (TextView) errorDialog.findViewById(R.id.message);

					title.setText(getResources().getString(R.string.dialog_error_title_failed));
					// Shows the server or catch message, falling back to a fixed text when it is
					// null.
					message.setText((getErrorMessage()!="" && getErrorMessage()!=null)?getErrorMessage():"Something went wrong!");

					final Button dialogButton = (Button) errorDialog.findViewById(R.id.dialog_button);

					errorDialog.setCancelable(true);
					dialogButton.setOnClickListener(new OnClickListener() {

						public void onClick(View view) {
							// System.exit(0) terminates the process rather than just closing the
							// dialog, so the app must be started again to continue.
							System.exit(0);
						}
					});

					// display dialog
					if(isAdded()) {
						errorDialog.show();
					}
				}

			}
		}.execute(null,null,null);

		// Registered right away while the fetch runs; until onPostExecute binds an adapter the
		// list has no rows to click.
		appListView.setOnItemClickListener(this);
	}

	/*
	 * Showing detail dialog before installing app
	 * params string keyword
	 * params string imageUrl
	 * params string points
	 */
	public void showDetailDialog(String key, String url, String points) {

		// Shows keyword, icon and retention tier for a campaign whose title is hidden in the list,
		// and opens a store search for the keyword when confirmed. onItemClick calls it right
		// after starting InstallAppTask for that row, so the install is being registered while
		// this dialog is up.
		detailDialog = new Dialog(getActivity());
		detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		detailDialog.setContentView(R.layout.app_detail_dialog_custom);

		TextView title = (TextView) detailDialog.findViewById(R.id.detail_title);
		TextView message = (TextView) detailDialog.findViewById(R.id.detail_message);
		TextView hint = (TextView) detailDialog.findViewById(R.id.hint);
		TextView keywords = (TextView) detailDialog.findViewById(R.id.keywords);
		TextView time = (TextView) detailDialog.findViewById(R.id.time);
		TextView days = (TextView) detailDialog.findViewById(R.id.days);
		ImageView imageview = (ImageView) detailDialog.findViewById(R.id.Image_Icon);
		final Button dialogButton = (Button) detailDialog.findViewById(R.id.dialog_ok_button);

		// Plus signs in the keyword become spaces for display and for the search URI, e.g.
		// "word+puzzle" becomes "word puzzle".
		final String appName = key.replaceAll("\\+"," ");
		System.out.println("key:::::"+appName);
		keywords.setText(Html.fromHtml("<![CDATA[\""+appName+"\"]]>"));
		title.setTypeface(boldFont);
		message.setTypeface(regularFont);
		hint.setTypeface(regularFont);
		hint.setText(hint.getText()+" ");
		time.setTypeface(regularFont);
		days.setTypeface(regularFont);
		keywords.setTypeface(boldFont);

		
		// Tier text by substring match on points, tested in this order: "7" wins first, so "17"
		// and "27" get bronze; "9" or "19" get silver; "12" gets gold; a value with none of these,
		// such as "5", leaves the layout's default days text.
		if(points.contains("7")){
			days.setText(Html.fromHtml(getString(R.string.appDetailDayes_bronze)));
		} else if (points.contains("9")) {
			days.setText(Html.fromHtml(getString(R.string.appDetailDayes_silver)));
		} else if (points.contains("12")) {
			days.setText(Html.fromHtml(getString(R.string.appDetailDayes_gold)));
		}
		com.nordato.image.ImageLoader.loadImage(imageview, url, R.drawable.default_icon);

		dialogButton.setTypeface(regularFont);

		dialogButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The dialog is dismissed before the store opens, so it is gone when the user
				// comes back to the list.
				detailDialog.dismiss();
				//Open market for keyword search
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q="+appName));
				startActivity(intent);
			}
		});

		// display dialog
		if(isAdded()) {
			detailDialog.show();
		}
	}

	/*
	 * Check for missing permissions
	 * returns missing permission status
	 */
	public boolean hasMissingPermissions() {
		// True unless all five permissions are granted, so it is always the opposite of
		// hasAllPermissions. onItemClick calls it only after hasNoPermissions returned false,
		// where it means some but not all are granted.
		int perm1 = ContextCompat.checkSelfPermission(appContext, permission.READ_PHONE_STATE);
		int perm2 = ContextCompat.checkSelfPermission(appContext, permission.ACCESS_FINE_LOCATION);
		int perm3 = ContextCompat.checkSelfPermission(appContext, permission.ACCESS_COARSE_LOCATION);
		int perm4 = ContextCompat.checkSelfPermission(appContext, permission.GET_ACCOUNTS);
		int perm5 = ContextCompat.checkSelfPermission(appContext, permission.WRITE_EXTERNAL_STORAGE);

		if ((perm1 == PackageManager.PERMISSION_GRANTED) &&
				(perm2 == PackageManager.PERMISSION_GRANTED) &&
				(perm3 == PackageManager.PERMISSION_GRANTED) &&
				(perm4 == PackageManager.PERMISSION_GRANTED) &&
				(perm5 == PackageManager.PERMISSION_GRANTED)) {
			return false;
		} else {
			return true;
		}
	}


	//Check for all permission
	public boolean hasAllPermissions() {
		// True only when all five requested permissions are granted; on API 23 and later it gates
		// the install path in onItemClick.
		int perm1 = ContextCompat.checkSelfPermission(appContext, permission.READ_PHONE_STATE);
		int perm2 = ContextCompat.checkSelfPermission(appContext, permission.ACCESS_FINE_LOCATION);
		int perm3 = ContextCompat.checkSelfPermission(appContext, permission.ACCESS_COARSE_LOCATION);
		int perm4 = ContextCompat.checkSelfPermission(appContext, permission.GET_ACCOUNTS);
		int perm5 = ContextCompat.checkSelfPermission(appContext, permission.WRITE_EXTERNAL_STORAGE);

		if ((perm1 == PackageManager.PERMISSION_GRANTED) &&
				(perm2 == PackageManager.PERMISSION_GRANTED) &&
				(perm3 == PackageManager.PERMISSION_GRANTED) &&
				(perm4 == PackageManager.PERMISSION_GRANTED) &&
				(perm5 == PackageManager.PERMISSION_GRANTED)) {
			return true;
		} else {
			return false;
		}
	}

	//Check for no permissions
	public boolean hasNoPermissions() {
		// True only when none of the five are granted. One grant, e.g. phone state alone, makes it
		// false, and callers then show the settings dialog instead of the system prompt.
		int perm1 = ContextCompat.checkSelfPermission(appContext, permission.READ_PHONE_STATE);
		int perm2 = ContextCompat.checkSelfPermission(appContext, permission.ACCESS_FINE_LOCATION);
		int perm3 = ContextCompat.checkSelfPermission(appContext, permission.ACCESS_COARSE_LOCATION);
		int perm4 = ContextCompat.checkSelfPermission(appContext, permission.GET_ACCOUNTS);
		int perm5 = ContextCompat.checkSelfPermission(appContext, permission.WRITE_EXTERNAL_STORAGE);

		if ((perm1 != PackageManager.PERMISSION_GRANTED) &&
				(perm2 != PackageManager.PERMISSION_GRANTED) &&
				(perm3 != PackageManager.PERMISSION_GRANTED) &&
				(perm4 != PackageManager.PERMISSION_GRANTED) &&
				(perm5 != PackageManager.PERMISSION_GRANTED)) {
			return true;
		} else {
			return false;
		}
	}

	//Showing custom permission dialog if no permissions are granted
	public void showPermissionDialog() {

		// Explains the permissions before the system prompt. It cannot be cancelled, so the user
		// has to tap the button, which dismisses it and calls requestPermissions().
		permissionDialog = new Dialog(getActivity());
		permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		permissionDialog.setContentView(R.layout.permission_dialog_custom);
		permissionDialog.setCancelable(false);

		TextView title = (TextView) permissionDialog.findViewById(R.id.dialog_title);
		TextView message = (TextView) permissionDialog.findViewById(R.id.dialog_message);
		final Button dialogButton = (Button) permissionDialog.findViewById(R.id.dialog_ok_button);

		message.setText(Html.fromHtml(getString(R.string.permission_dialog_message)));
		title.setTypeface(boldFont);
		message.setTypeface(regularFont);
		dialogButton.setTypeface(regularFont);

		dialogButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				permissionDialog.dismiss();
				requestPermissions();
			}
		});

		// display dialog
		if(isAdded()) {
			permissionDialog.show();
		}
	}

	//Showing custom permission settings dialog if some/all permissions are denied.
	public void showSettingsDialog() {

		// Same layout as the permission dialog with different button text; its button opens this
		// app's settings page instead of prompting again, for the case where some permissions are
		// already decided.
		settingsDialog = new Dialog(getActivity());
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(R.layout.permission_dialog_custom);
		settingsDialog.setCancelable(false);

		TextView title = (TextView) settingsDialog.findViewById(R.id.dialog_title);
		TextView message = (TextView) settingsDialog.findViewById(R.id.dialog_message);
		final Button dialogButton = (Button) settingsDialog.findViewById(R.id.dialog_ok_button);

		message.setText(Html.fromHtml(getString(R.string.permission_dialog_message)));
		title.setTypeface(boldFont);
		message.setTypeface(regularFont);
		dialogButton.setTypeface(regularFont);
		dialogButton.setText(getString(R.string.permission_dialog_button_text));

		dialogButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				settingsDialog.dismiss();
				openAppSettings();
			}
		});

		// display dialog
		if(isAdded()) {
			settingsDialog.show();
		}
	}

	/*
	 * Displays the usage access setting
	 */
	public void openUsageAccessSettings() {

		// Opens the system usage access screen for a result under usageAccessRequestCode, which
		// onActivityResult checks when the user comes back.
		try {

			startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), usageAccessRequestCode);

		} catch (ActivityNotFoundException e) {

			// Reached when no activity handles this settings action. usageAccessDenied is set and
			// the help dialog is shown only the first time; the noUsageAccessShown flag stored
			// here also lets onItemClick skip the usage access check from then on.
			usageAccessDenied=true;



			// Check for usage access help
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("USAGE ACCESS CHECK", Context.MODE_PRIVATE);
			boolean noUsageAccessShown = sharedPreferences.getBoolean("noUsageAccessShown", false);

			// if first time
			if(!noUsageAccessShown) {

				// Show usage access help
				showUsageAccessHelp();

				// Set shown to true
				SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
				sharedPreferencesEditor.putBoolean("noUsageAccessShown", true);
				// commit() writes synchronously, so the flag is stored before the next tap reads
				// it.
				sharedPreferencesEditor.commit();
			}
		}
	}

	/*
	 * Showing custom usage access dialog
	 */
	public void showUsageAccessDialog(){

		// Explains usage access with a demo switch that flips every second, and sends the user to
		// the settings screen from its button. Only one toggle loop runs at a time: an earlier one
		// is removed before the handler and runnable fields are replaced.
		usageAccessDialog = new Dialog(getActivity());
		usageAccessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		usageAccessDialog.setContentView(R.layout.usage_access_dialog_custom_new);
		RelativeLayout relativeLayBellPopup = (RelativeLayout) usageAccessDialog.findViewById(R.id.header_view);
		relativeLayBellPopup.setVisibility(View.VISIBLE);
		
		toggleSwitch=(SwitchCompat)usageAccessDialog.findViewById(R.id.switchView);		

		TextView title = (TextView) usageAccessDialog.findViewById(R.id.dialog_title);
		TextView message = (TextView) usageAccessDialog.findViewById(R.id.dialog_message);
		final Button dialogButton = (Button) usageAccessDialog.findViewById(R.id.dialog_ok_button);
		TextView hint = (TextView) usageAccessDialog.findViewById(R.id.usage_hint);



		title.setText(R.string.usage_access_dialog_title);
		message.setText(Html.fromHtml(getString(R.string.usage_access_dialog_message)));
		title.setTypeface(boldFont);
		message.setTypeface(regularFont);
		hint.setTypeface(regularFont);
		dialogButton.setTypeface(regularFont);
		dialogButton.setText(getString(R.string.usage_access_dialog_button_text));


		dialogButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				usageAccessDialog.dismiss();
				openUsageAccessSettings();
			}
		});

		// No action on changes; the switch is only flipped by toggleRunnable.
		toggleSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


			}
		});
		// Toggles the switch every second to show how to grant access
		if (toggleHandler != null) {
			// Stops a loop left from an earlier dialog before the fields are overwritten; after
			// that no reference to it would remain to stop it.
			toggleHandler.removeCallbacks(toggleRunnable);
		}
		toggleHandler = new Handler();
		toggleRunnable = new Runnable() {
			public void run() {
				toggleSwitch.toggle();
				toggleHandler.postDelayed(this, 1000);
			}
		};
		// First flip after two seconds, then one per second, e.g. at 2 s, 3 s and 4 s while the
		// dialog is open.
		toggleHandler.postDelayed(toggleRunnable, 2000); 
		// Final copies bind this dialog's own handler and runnable to its dismiss listener, so
		// dismissing it stops its own loop even if the fields later point to a newer dialog's
		// loop.
		final Handler dialogToggleHandler = toggleHandler;
		final Runnable dialogToggleRunnable = toggleRunnable;
		usageAccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogToggleHandler.removeCallbacks(dialogToggleRunnable);
			}
		});
		// display dialog
		if(isAdded()) {
			usageAccessDialog.show();
		}
	}


	/*
	 * Showing custom usage access help if usage access permission is not allowed
	 */
	public void showUsageAccessHelp() {

		// Tells the user how to grant usage access by hand. When usageAccessDenied is set, its
		// button also starts InstallAppTask for the row remembered in selectedItemId and
		// selectedAppName, so the tap that led here still ends in an install.
		final Dialog usageAccessHelpDialog = new Dialog(getActivity());
		usageAccessHelpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		usageAccessHelpDialog.setContentView(R.layout.permission_dialog_custom);


		TextView title = (TextView) usageAccessHelpDialog.findViewById(R.id.dialog_title);
		TextView message = (TextView) usageAccessHelpDialog.findViewById(R.id.dialog_message);
		final Button dialogButton = (Button) usageAccessHelpDialog.findViewById(R.id.dialog_ok_button);

		title.setText(R.string.usage_access_help_dialog_title);
		message.setText(Html.fromHtml(getString(R.string.usage_access_help_dialog_message)));
		title.setTypeface(boldFont);
		message.setTypeface(regularFont);
		dialogButton.setTypeface(regularFont);
		dialogButton.setText(getString(R.string.usage_access_help_dialog_button_text));

		dialogButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				usageAccessHelpDialog.dismiss();

				if(usageAccessDenied){
					new InstallAppTask(selectedItemId, selectedAppName).execute();			
				}
			}
		});

		// display dialog
		if(isAdded()) {
			usageAccessHelpDialog.show();
		}
	}



	/**
	 * Runs after onCreateView, which sets loginPrefs, so the editor can be created here. It shows
	 * a non-cancelable spinner that loadAppList's onPostExecute, onPause or onStop dismisses,
	 * clears the static lists left from any earlier instance, and then starts the fetch.
	 */
	@Override
	@SuppressLint("CommitPrefEdits")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loginPrefsEditor = loginPrefs.edit();		
		progressDialog= new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.progress_dialog_message));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(isAdded()) {
			progressDialog.show();
		}

		appNames.clear();
		imageUrls.clear();
		fastInstallFlags.clear();
		packageNames.clear();
		appIds.clear();
		retentionPeriods.clear();
		pointsList.clear();
		affiliateLinks.clear();
		keywordsList.clear();

		prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		prefs.getString("key", "");

		loadAppList();
	}

	/*
	 * Result of the usage access settings screen
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On return from the usage access screen, shows the explanation dialog again if access is
		// still not granted, unless an earlier attempt found no such screen.
		super.onActivityResult(requestCode, resultCode, data);

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("USAGE ACCESS CHECK", Context.MODE_PRIVATE);
		sharedPreferences.getBoolean("noUsageAccessShown", false);

		switch(requestCode) {

		case usageAccessRequestCode:

			if(!hasUsageAccess()) {

				if(!usageAccessDenied) {

					showUsageAccessDialog();

				}

			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
	}


	/**
	 * setRetainInstance(true) keeps this instance, with its handlers and runnables, across
	 * configuration changes. The rest applies the stored language choice and starts the poll loop.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		languagePrefs = getActivity().getSharedPreferences("MyPrefe",0);
		languagePrefsEditor=languagePrefs.edit();
		Log.d("applist LOCALE::", Locale.getDefault().getDisplayLanguage());

		// The choice lives in MyPrefe under the key "English". One of four known names forces the
		// locale to en, es, ru or pt and updates the base context's resources; an empty value
		// leaves the locale alone.
		String version=languagePrefs.getString("English","");
		if(!version.isEmpty()){
			if(version.equalsIgnoreCase("English")){
				languagePrefsEditor.putString("English","English");
				Locale locale = new Locale("en"); 
				Locale.setDefault(locale);
				Configuration config = new Configuration(); 
				config.locale = locale; 
				getActivity().getBaseContext().getResources().updateConfiguration(config,
						getActivity().getBaseContext().getResources().getDisplayMetrics());
			}
			else if(version.equalsIgnoreCase("español")){
				languagePrefsEditor.putString("English","español");
				Locale locale = new Locale("es"); 

				Locale.setDefault(locale);
				Configuration config = new Configuration(); 
				config.locale = locale; 
				getActivity().getBaseContext().getResources().updateConfiguration(config,
						getActivity().getBaseContext().getResources().getDisplayMetrics());	
			}

				else if(version.equalsIgnoreCase("Русский")){
					languagePrefsEditor.putString("English","Русский");
					Locale locale = new Locale("ru"); 

					Locale.setDefault(locale);
					Configuration config = new Configuration(); 
					config.locale = locale; 
					getActivity().getBaseContext().getResources().updateConfiguration(config,
							getActivity().getBaseContext().getResources().getDisplayMetrics());	
				}
					else if(version.equalsIgnoreCase("português")){
						languagePrefsEditor.putString("English","português");
						Locale locale = new Locale("pt"); 

						Locale.setDefault(locale);
						Configuration config = new Configuration(); 
						config.locale = locale; 
						getActivity().getBaseContext().getResources().updateConfiguration(config,
								getActivity().getBaseContext().getResources().getDisplayMetrics());	
					}
						else{
							// A stored name matching none of the four falls back to the device's
							// display language, e.g. a Portuguese device reports "português" and
							// gets pt; any unmatched language gets en.
							String language=Locale.getDefault().getDisplayLanguage();
							Log.d("LOCALE", language);
							if(language.equalsIgnoreCase("español")){
								Locale locale = new Locale("es"); 
								Locale.setDefault(locale);
								Configuration config = new Configuration(); 
								config.locale = locale; 
								getActivity().getBaseContext().getResources().updateConfiguration(config,
										getActivity().getBaseContext().getResources().getDisplayMetrics());

							} else if(language.equalsIgnoreCase("Русский")){
								Locale locale = new Locale("ru"); 
								Locale.setDefault(locale);
								Configuration config = new Configuration(); 
								config.locale = locale; 
								getActivity().getBaseContext().getResources().updateConfiguration(config,
										getActivity().getBaseContext().getResources().getDisplayMetrics());
							}
							else if(language.equalsIgnoreCase("português")){
								Locale locale = new Locale("pt"); 
								Locale.setDefault(locale);
								Configuration config = new Configuration(); 
								config.locale = locale; 
								getActivity().getResources().updateConfiguration(config,
										getActivity().getResources().getDisplayMetrics());
							}
							else{
								Locale locale = new Locale("en"); 
								Locale.setDefault(locale);
								Configuration config = new Configuration(); 
								config.locale = locale; 
								getActivity().getBaseContext().getResources().updateConfiguration(config,
										getActivity().getBaseContext().getResources().getDisplayMetrics());


							}
						}
						// Commits the value put back in the matched branches, which is the same
						// name that was read.
						languagePrefsEditor.commit();
						
		}
		
		// Both handlers are bound to the main thread's looper because onCreate runs there.
		mainHandler = new Handler();
		pollHandler = new Handler();

		pollRunnable = new Runnable() { //Runs the running app checker every 5 seconds
			public void run() {
				// Each tick builds a new RunningAppChecker; its work, including a possible
				// five-second sleep, runs off the main thread.
				new RunningAppChecker().execute(null, null, null);
				System.out.println("chk handler is working or not");

				pollHandler.postDelayed(this, 5000);
			}
		};
		// The first tick comes five seconds after onCreate; RunningAppChecker reads appContext,
		// set in onCreateView, as soon as it is constructed.
		pollHandler.postDelayed(pollRunnable, 5000); 

	}



	/**
	 * Keeps the menu so it can be reached later; nothing is added to it here.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		optionsMenu = menu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Besides the view, this sets state the rest of the fragment reads: appContext,
		// loginPrefs, fonts and the list view. onActivityCreated and the async tasks depend on
		// these being set first.
		rootView = inflater.inflate(R.layout.app_list_fragment, container, false);
		setHasOptionsMenu(true);
		// The application context outlives the activity, so background tasks use it for
		// preferences and system services.
		appContext = getActivity().getApplicationContext(); 
		SharedPreferences aprefs = getActivity().getSharedPreferences("AUDIOPREF",Context.MODE_PRIVATE);
		audioStatus = aprefs.getString("aStatus", "ON");

		//Getting current time and putting it into the shared preference editor
		currentTime = System.currentTimeMillis();
		timePrefs = getActivity().getSharedPreferences("mySharedCurrentTime", Context.MODE_PRIVATE);
		timePrefsEditor = timePrefs.edit();
		// The time is only staged in the editor; it reaches storage when that editor is committed
		// or applied.
		timePrefsEditor.putLong("storeCurrentTime",currentTime);

		loginPrefs=getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);


		regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
		boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
		semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");
		appListView = (ListView) rootView.findViewById(R.id.app_list);
		userVerified = loginPrefs.getBoolean("USER_VARIFIED", false);

		return rootView;
	}

	/**
	 * Dismisses dialogs that would otherwise outlive the fragment and stops the poll and toggle
	 * loops, whose handlers would keep running code that reaches this fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(usageAccessDialog != null){
			usageAccessDialog.dismiss();
			usageAccessDialog = null;
		}

		if(permissionDialog != null){
			permissionDialog.dismiss();
			permissionDialog = null;
		}

		if(settingsDialog != null){
			settingsDialog.dismiss();
			settingsDialog = null;
		}

		pollHandler.removeCallbacks(pollRunnable); // Stop poll runnable
		if (toggleHandler != null) {
			toggleHandler.removeCallbacks(toggleRunnable);
		}
	}

	/*
	 * Collecting visible campaigns and sending the impression call
	 */
	public void onDestroyView(){
		// When the view goes away, adds the campaign ids of rows on screen to those gathered after
		// scrolls and posts them all via sendVisibleCampaigns.
		super.onDestroyView();
		Log.d("it is", "ondestroyview");
		ArrayList<String> campid=new ArrayList<String>();
		try{
			System.out.println("listview first"+appListView.getFirstVisiblePosition() );
			System.out.println("listview last"+appListView.getLastVisiblePosition() );
			// A negative last position means no rows are laid out, and nothing is sent. Positions
			// map straight to appIds, e.g. first 2 and last 5 add appIds[2] to appIds[5].
			if (appListView.getLastVisiblePosition() >= 0) {
				for (int i = appListView.getFirstVisiblePosition(); i <= appListView
						.getLastVisiblePosition(); i++) {
					if (appListView.getChildAt(0) != null) {
						String dateFormat = "yyyy-MM-dd";
						SimpleDateFormat postFormater = new SimpleDateFormat(dateFormat);
						String newDateStr = postFormater.format(new Date());
						String campaign_id = appIds.get(i);
						visibleIds.add(campaign_id);
					}
				}
				System.out.println("ondestoy"+visibleIds);
				sendVisibleCampaigns();


			}
		}catch(Exception e){
			// Any failure, e.g. a position past the end of appIds, is only logged so teardown goes
			// on.
			e.printStackTrace();
		}
	}

	/*
	 * App click to install
	 * params position
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Entry point of the install flow. Verified users pass permission and usage access checks
		// chosen by API level, then InstallAppTask registers the install; rows with a keyword also
		// get the detail dialog. Unverified users get an error dialog.
		if(userVerified){
			appListView.getAdapter().getItem(position);
			// The adapter's items are packageNames entries, so this holds a package name; it goes
			// to InstallAppTask as appId and is used there as preference key and store id.
			selectedAppName = (String) appListView.getItemAtPosition(position);
			selectedKeyword = keywordsList.get(position);
			selectedImageUrl = imageUrls.get(position);
			selectedPoints = pointsList.get(position);
			itemSelected = true;
			// ArrayAdapter's item id is the position itself, so this is the row index into the
			// parallel lists.
			selectedItemId = (int)appListView.getItemIdAtPosition(position);

			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("USAGE ACCESS CHECK", Context.MODE_PRIVATE);
			boolean noUsageAccessShown = sharedPreferences.getBoolean("noUsageAccessShown", false);

			// API 23 and later with all five permissions: install if usage access is granted or
			// its help has already been shown. The inner Lollipop test always holds at this level.
			if(Build.VERSION.SDK_INT >= 23 && hasAllPermissions()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (hasUsageAccess() || noUsageAccessShown) {
						// A keyword equal to the text "null" marks a plain row: only the install
						// starts, and InstallAppTask opens the store itself. Otherwise the install
						// starts and the detail dialog leads to a store search.
						if(selectedKeyword.equals("null")){				
							new InstallAppTask(selectedItemId, selectedAppName).execute();		
						}else{	
							new InstallAppTask(selectedItemId, selectedAppName).execute();
							showDetailDialog(selectedKeyword, selectedImageUrl,selectedPoints);

						}
					} else {
						showUsageAccessDialog();
					}
				}
			} else if(Build.VERSION.SDK_INT < 23) {

				// Below API 23 permissions are granted at install time, so only usage access is
				// checked, and only from Lollipop, where the check exists.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (!hasUsageAccess() && !noUsageAccessShown) {
						showUsageAccessDialog();
					} else{
						if(selectedKeyword.equals("null")){				
							new InstallAppTask(selectedItemId, selectedAppName).execute();		
						}else{	
							new InstallAppTask(selectedItemId, selectedAppName).execute();
							showDetailDialog(selectedKeyword, selectedImageUrl,selectedPoints);

						}						
					}
				} else {
					if(selectedKeyword.equals("null")){				
						new InstallAppTask(selectedItemId, selectedAppName).execute();		
					}else{	
						new InstallAppTask(selectedItemId, selectedAppName).execute();
						showDetailDialog(selectedKeyword, selectedImageUrl,selectedPoints);

					}
				}
			} else if(Build.VERSION.SDK_INT >= 23){
				// API 23 and later without all permissions: nothing granted shows the explanation
				// and system prompt, a partial grant shows the settings dialog. This tap does not
				// install; the user taps again afterwards.
				if(hasNoPermissions()) { 
					showPermissionDialog();
				} else if(hasMissingPermissions()) {
					showSettingsDialog(); 
				}
			}

		} else {

			// Unverified account: an error dialog that simply closes.
			errorDialog = new Dialog(getActivity());
			errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			errorDialog.setContentView(R.layout.error_dialog_custom);
			errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			TextView title = (TextView) errorDialog.findViewById(R.id.title);
			TextView message = (TextView) errorDialog.findViewById(R.id.message);

			title.setText(getResources().getString(R.string.dialog_error_title_failed_validation));
			message.setText(getResources().getString(R.string.dialog_error_message_failed_validation));

			final Button dialogButton = (Button) errorDialog.findViewById(R.id.dialog_button);

			errorDialog.setCancelable(true);
			dialogButton.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					errorDialog.dismiss();
				}
			});

			// display dialog

			if(isAdded()) {
				errorDialog.show();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismisses the loading spinner if it is still showing when the fragment pauses.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}

	}

	/*
	 * After requesting permissions
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// grantResults follows the order of requestPermissions, so indexes 0 to 4 are phone state,
		// fine location, coarse location, accounts and storage. An empty array falls to the else
		// branch. Example: only storage granted makes hasNoPermissions false, so the settings
		// dialog appears.
		switch (requestCode) {
		case permissionRequestCode:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
			grantResults[1] == PackageManager.PERMISSION_GRANTED &&
			grantResults[2] == PackageManager.PERMISSION_GRANTED &&
			grantResults[3] == PackageManager.PERMISSION_GRANTED &&
			grantResults[4] == PackageManager.PERMISSION_GRANTED ) {
				// The prompt's button already dismissed this dialog; dismissing it again has no
				// effect.
				permissionDialog.dismiss();
			} else{
				if(hasNoPermissions()){
					showPermissionDialog();
				}else{
					showSettingsDialog();
				}
			}
		}
	}

	/**
	 * Installs the scroll listener and refreshes userVerified and currentDate every time the
	 * fragment comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d("Resume chk", "1234....");



		appListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(final AbsListView view, int scrollState) {

				// Each scroll state change, whether idle, fling or touch, starts a three-second
				// timer and replaces scrollTimer. When it finishes, the campaign ids of rows then
				// on screen are appended to visibleIds; e.g. rows 3 to 6 visible three seconds
				// after a change add appIds[3] to appIds[6].
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					scrollTimer = new CountDownTimer(3000, 1000) {
						// onTick is empty; only the end of the three seconds matters.
						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							try{
								// view is the list itself; a negative last position means nothing
								// is laid out. An index past appIds is caught and only logged.
								if (view.getLastVisiblePosition() >= 0) {
									for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++) {
										if (view.getChildAt(0) != null) {

											String dateFormat = "yyyy-MM-dd";
											SimpleDateFormat postFormater = new SimpleDateFormat(dateFormat);

											String newDateStr = postFormater.format(new Date());

											String campaign_id = appIds.get(i);
											visibleIds.add(campaign_id);

										}
									}
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					};
					scrollTimer.start();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					scrollTimer = new CountDownTimer(3000, 1000) {
						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							ArrayList<String> campid=new ArrayList<String>();
							
							try{
								if (view.getLastVisiblePosition() >= 0) {
									for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++) {
										if (view.getChildAt(0) != null) {

											String dateFormat = "yyyy-MM-dd";
											SimpleDateFormat postFormater = new SimpleDateFormat(dateFormat);

											String newDateStr = postFormater.format(new Date());

											String campaign_id = appIds.get(i);
											visibleIds.add(campaign_id);


										}
									}
								}

							}catch(Exception e){
								e.printStackTrace();
							}
						}
					};
					scrollTimer.start();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollTimer = new CountDownTimer(3000, 1000) {
						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							try{
								if (view.getLastVisiblePosition() >= 0) {
									for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++) {
										if (view.getChildAt(0) != null) {

											String dateFormat = "yyyy-MM-dd";
											SimpleDateFormat postFormater = new SimpleDateFormat(dateFormat);

											String newDateStr = postFormater.format(new Date());

											String campaign_id = appIds.get(i);
											visibleIds.add(campaign_id);

										}
									}
								}

							}catch(Exception e){
								e.printStackTrace();
							}
						}
					};
					scrollTimer.start();
					break;
					
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

		// Re-read on every resume, so a verification saved while away takes effect before the next
		// tap.
		userVerified = loginPrefs.getBoolean("USER_VERIFIED", false);
		// Today's date as year-month-day text.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = dateFormat.format(new Date());

	}

	@Override
	public void onStop() {
		super.onStop();
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Cancels the timer held in scrollTimer so its onFinish does not run after the fragment
		// stops.
		if (scrollTimer != null) {
			scrollTimer.cancel();
		}
	}

	/**
	 * List adapter over the static parallel lists. The base ArrayAdapter is given packageNames, so
	 * its count and getItem come from that list, while getView reads every other column by the
	 * same position.
	 */
	class AppListAdapter extends ArrayAdapter<String> {

		Context context;
		List<String> appNames, imageUrls, fastInstallFlags, packageNames, points, retentionPeriods, keywords;

		AppListAdapter(Context c, List<String> names, List<String> imgs, List<String> fastFlags, List<String> packages, List<String> beforePoints, List<String> retPeriods, List<String> keys) {
			// R.id.app_title is passed as the text field, but getView is fully overridden and sets
			// the title itself.
			super(c, R.layout.custom_applist, R.id.app_title, packages);

			this.context = c;
			this.imageUrls = imgs;
			this.appNames = names;
			this.fastInstallFlags = fastFlags;
			this.packageNames = packages;
			this.points = beforePoints;
			this.retentionPeriods = retPeriods;
			this.keywords = keys;
		}

		/**
		 * One view type per row, so a recycled row is only handed back for its own position.
		 * setAdapter is called only when appNames is non-empty, so the count is at least one at
		 * that moment.
		 */
		@Override
		public int getViewTypeCount() {
			return getCount();
		}

		@Override 
		public int getItemViewType(int position) {
			return position;
		}

		/*
		 * ViewHolder for list
		 */
		class ViewHolder {
			/**
			 * Caches the row's child views in the row tag so findViewById runs once per inflated
			 * row.
			 */
			ImageView icon;
			TextView titleView, statusView, detailView, badgeView;
			View adContainer;
			NativeExpressAdView adView;

			ViewHolder(View view) {
				icon = (ImageView) view.findViewById(R.id.app_icon);
				titleView = (TextView) view.findViewById(R.id.app_title);
				statusView = (TextView) view.findViewById(R.id.points_status);
				detailView = (TextView) view.findViewById(R.id.app_details);
				badgeView = (TextView) view.findViewById(R.id.click_to_install_button);
				adView = (NativeExpressAdView) view.findViewById(R.id.adView);
				adContainer = view.findViewById(R.id.adContainer);
			}
		}

		/**
		 * Binds one row: icon, status text from points and the fast-install flag, a retention
		 * detail line with bold and colored spans, a badge background and the title.
		 */
		@SuppressWarnings("deprecation")
		@SuppressLint({"NewApi", "StringFormatInvalid"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			ViewHolder holder = null;


			// A new row is inflated only when there is nothing to recycle; otherwise the holder
			// comes from the row tag.
			if(row==null){

				LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
				if (position == 0) {
					row = inflater.inflate(R.layout.custom_applist, parent, false);
					holder = new ViewHolder(row);
					row.setTag(holder);
				} else {
					row = inflater.inflate(R.layout.custom_applist, parent, false);
					holder = new ViewHolder(row);
					row.setTag(holder);
				}
				row.setTag(holder);
			} else{
				holder = (ViewHolder) row.getTag();
			}



			holder.titleView.setTypeface(boldFont);
			holder.statusView.setTypeface(regularFont);
			holder.detailView.setTypeface(boldFont);
			holder.badgeView.setTypeface(regularFont);



			// An empty URL shows the default icon without calling the loader.
			if(!imageUrls.get(position).isEmpty()){
				com.nordato.image.ImageLoader.loadImage(holder.icon, imageUrls.get(position), R.drawable.default_icon);
			} else {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.default_icon)); 
			}


			// Status text: points "0" with flag "1" and points "0" with flag "0" each have their
			// own string; any other value, e.g. "5", is formatted into points_status_points.
			if(points.get(position).equalsIgnoreCase("0") && fastInstallFlags.get(position).equalsIgnoreCase("1")) {
				holder.statusView.setText(R.string.points_status_pointsPlus);
			} else if(points.get(position).equalsIgnoreCase("0") && fastInstallFlags.get(position).equalsIgnoreCase("0")) {
				holder.statusView.setText(R.string.points_status_pointsZero);
			} else{
				holder.statusView.setText(getString(R.string.points_status_points, points.get(position)));
			}


			// The retention period is formatted into the detail string; the spans below are placed
			// by character offsets into this text.
			holder.detailView.setText(getString(R.string.app_details, retentionPeriods.get(position)));

			String detailText = holder.detailView.getText().toString();
			SpannableString str = new SpannableString(detailText);
			StyleSpan boldtext = new StyleSpan(Typeface.BOLD);


			//Reading the chosen language
			languagePrefs = context.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
			languagePrefsEditor=languagePrefs.edit();

			String version=languagePrefs.getString("English","");

			String language=Locale.getDefault().getDisplayLanguage();

			// Bold prefix whose length depends on the stored language: 17 characters for Russian,
			// 14 for Portuguese, 13 for Spanish and anything else. setSpan throws if the end
			// passes the text length; the catch then leaves the row without bold.
			try {
				if(!version.isEmpty()){
					if(version.equalsIgnoreCase("Русский")){
						str.setSpan(boldtext, 0, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}else if(version.equalsIgnoreCase("português")){
						str.setSpan(boldtext, 0,14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}else if(version.equalsIgnoreCase("español")){
						str.setSpan(boldtext, 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}
					else{
						str.setSpan(boldtext, 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}
				}else{
					if(language!=null){
						if(version.equalsIgnoreCase("Русский")){
							str.setSpan(boldtext, 0, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}else if(version.equalsIgnoreCase("português")){
							str.setSpan(boldtext, 0,14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}else if(version.equalsIgnoreCase("español")){
							str.setSpan(boldtext, 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}
						else{
							str.setSpan(boldtext, 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			// Colored span per category, with offsets chosen by language: 11 to 17 for Russian, 5
			// to 14 for Portuguese, 5 to 15 otherwise; with no stored choice the device's display
			// language decides. Points "0" with fast install "1" gets points_pending_green and the
			// cash badge.
			if(points.get(position).equalsIgnoreCase("0") && fastInstallFlags.get(position).equalsIgnoreCase("1")) {
				if(!version.isEmpty()){
					if(version.equalsIgnoreCase("Русский")){
						str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_pending_green)),11,17,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(version.equalsIgnoreCase("português")){
						str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_pending_green)),5,14,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					else{
						str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_pending_green)),5,15,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else{
					if(language!=null){
						if(language.equalsIgnoreCase("Русский")){
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_pending_green)),11,17,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(language.equalsIgnoreCase("português")){
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_pending_green)),5,14,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						else{
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_pending_green)),5,15,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}

				holder.detailView.setText(str);
				//setting background drawable
				if (Build.VERSION.SDK_INT >= 16) {
					// setBackground exists from API 16; older versions use the deprecated
					// setBackgroundDrawable with the same drawable.
					holder.badgeView.setBackground(getResources().getDrawable(R.drawable.list_badge_cash));
				} else {
					holder.badgeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_badge_cash));
				}

			} else if(points.get(position).equalsIgnoreCase("0") && fastInstallFlags.get(position).equalsIgnoreCase("0")) {

				// Points "0" without fast install: points_list_green2 and the localterm badge,
				// with the same offsets.
				if(!version.isEmpty()){
					if(version.equalsIgnoreCase("Русский")){
						str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_list_green2)),11,17,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(version.equalsIgnoreCase("português")){
						str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_list_green2)),5,14,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					else{
						str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_list_green2)),5,15,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else{
					if(language!=null){
						if(language.equalsIgnoreCase("Русский")){
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_list_green2)),11,17,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(language.equalsIgnoreCase("português")){
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_list_green2)),5,14,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						else{
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.points_list_green2)),5,15,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}

				holder.detailView.setText(str);
				//setting background drawable
				if (Build.VERSION.SDK_INT >= 16) {
					holder.badgeView.setBackground(getResources().getDrawable(R.drawable.list_badge_localterm));
				} else {
					holder.badgeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_badge_localterm));
				}

			} else if(points.get(position).equalsIgnoreCase("3") && fastInstallFlags.get(position).equalsIgnoreCase("0")) {

				// Points "3" without fast install: a fixed purple, rgb 170, 109, 203, and the
				// school badge.
				if(!version.isEmpty()){
					if(version.equalsIgnoreCase("Русский")){
						str.setSpan(new ForegroundColorSpan(Color.rgb(170, 109, 203)),11,17,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(version.equalsIgnoreCase("português")){
						str.setSpan(new ForegroundColorSpan(Color.rgb(170, 109, 203)),5,14,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					else{
						str.setSpan(new ForegroundColorSpan(Color.rgb(170, 109, 203)),5,15,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else{
					if(language!=null){
						if(language.equalsIgnoreCase("Русский")){
							str.setSpan(new ForegroundColorSpan(Color.rgb(170, 109, 203)),11,17,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(language.equalsIgnoreCase("português")){
							str.setSpan(new ForegroundColorSpan(Color.rgb(170, 109, 203)),5,14,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						else{
							str.setSpan(new ForegroundColorSpan(Color.rgb(170, 109, 203)),5,15,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}

				holder.detailView.setText(str);

				//setting background drawable
				if (Build.VERSION.SDK_INT >= 16) {
					holder.badgeView.setBackground(getResources().getDrawable(R.drawable.list_badge_school));
				} else {
					holder.badgeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_badge_school));
				}
			}

			else{
				// Every other points value gets description_green and the content badge. With a
				// stored Spanish choice the end is 14 if the text contains the days string, else
				// 13; in the remaining cases it is 14 or the full text length, e.g. a 30-character
				// text without it is colored from 5 to 30.
				if(!version.isEmpty()){
					if(version.equalsIgnoreCase("Русский")){
						str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)),11,17,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else if(version.equalsIgnoreCase("português")){
						str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)),5,14,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					else if (version.equalsIgnoreCase("español")) {
						if (detailText.contains(getContext().getString(R.string.days))) {
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)), 5, 14,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)), 5, 13,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}else{
						if (detailText.contains(getContext().getString(R.string.days))) {
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)), 5, 14,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)), 5, detailText.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}else{
					if(language!=null){
						if(language.equalsIgnoreCase("Русский")){
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)),11,17,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(language.equalsIgnoreCase("português")){
							str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)),5,14,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						else if (version.equalsIgnoreCase("español")) {
							if (detailText.contains(getContext().getString(R.string.days))) {
								str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)), 5, 14,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else {
								str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)), 5, 13,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}else{
							if (detailText.contains(getContext().getString(R.string.days))) {
								str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)), 5, 14,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else {
								str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.description_green)), 5, detailText.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					}
				}
				holder.detailView.setText(str);

				if (Build.VERSION.SDK_INT >= 16) {
					holder.badgeView.setBackground(getResources().getDrawable(R.drawable.list_badge_content));
				} else {
					holder.badgeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_badge_content));
				}

			}

			// Rows with a keyword show a fixed literal instead of the app name; the user reaches
			// the app through the keyword search in the detail dialog.
			if (keywords.get(position).equals("null")) {
				holder.titleView.setText(appNames.get(position));

			} else {
				holder.titleView.setText("?????");
			}
			return row;
		}
	}

	/*
	 * Background Asynctask that checks the app in the foreground and reports its run
	 */
	class RunningAppChecker extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Polled every five seconds: finds the package in the foreground and, if InstallAppTask
		 * registered an installation id for it, waits five seconds, reports a run to the server
		 * and turns the result into a toast message. Field initializers run when the poll runnable
		 * builds the task on the main thread, so appContext must be set by then; Auth and
		 * appDetail are read once per task.
		 */
		SharedPreferences installedAppsData = appContext.getSharedPreferences("installed_apps_data", Context.MODE_PRIVATE);

		/**
		 * A separate login_check handle shadows the fragment's loginPrefs inside this task; it
		 * reads the same preference file.
		 */
		SharedPreferences loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
		String Auth =  loginPrefs.getString("Authorization", ""); 

		SharedPreferences prefs = appContext.getApplicationContext().getSharedPreferences("SHARED_PREF_DATA", 0);
		String appDetail = prefs.getString("SHARED_PREF_DETAIL", "");

		private String errorMessage = null;

		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(Void... params) {
			System.out.println("Applist out - GetRunningApp");
			if (appContext == null) {
				appContext = Globals.getAppContext();
			}


			ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = null, installID = null;

			try {
				// API 17 to 20 use running processes and API 21 and up use usage stats. 16 and
				// below take the getRunningTasks branch. Only the first
				// foreground package is used.
				if (Build.VERSION.SDK_INT > 16 && Build.VERSION.SDK_INT < 21) {
					List<String> listInfo = new ArrayList<String>();
					// Collects the package names of every process at foreground importance; only
					// the first is checked, so with several foreground processes the order
					// returned decides.
					for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
						if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							listInfo.addAll(Arrays.asList(info.pkgList));
						}
					}
					
					if(!listInfo.isEmpty()) {
						packageName = listInfo.get(0);
						installID = loginPrefs.getString(packageName, "");
					}
				} else if (Build.VERSION.SDK_INT >= 21) {

					UsageStatsManager mUsageStatsManager = (UsageStatsManager) appContext.getSystemService(Context.USAGE_STATS_SERVICE);

					long time = System.currentTimeMillis();
					// Daily usage stats over the last 1,000 × 1,000 ms, about 16.7 minutes. Keying
					// by last time used makes lastKey the most recently used package; two entries
					// with the same timestamp keep the later one. Without usage access the result
					// is empty and packageName stays null.
					@SuppressLint("WrongConstant") List<UsageStats> usageState = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000*1000, time);

					if (usageState != null && usageState.size() > 0) {
						SortedMap<Long,UsageStats> goodResultInfo = new TreeMap<Long,UsageStats>();

						for (UsageStats usageStats : usageState) {

							goodResultInfo.put(usageStats.getLastTimeUsed(), usageStats);

						}
						if (goodResultInfo != null && !goodResultInfo.isEmpty()) {
							UsageStats resent = goodResultInfo.get(goodResultInfo.lastKey());
							packageName = resent.getPackageName();
							installID = loginPrefs.getString(packageName, "");
						}

					}

				} else {
					// Oldest API path: the top activity of the most recent task gives the package.
					packageName = ((ActivityManager.RunningTaskInfo) am.getRunningTasks(1).get(0)).topActivity.getPackageName();
					installID = loginPrefs.getString(packageName, "");
				}
			} catch (Exception e) {
				// A failure here leaves packageName and installID null, which the check below
				// treats as nothing to report.
				e.printStackTrace();
				Log.d("it DOES not getAppName", "Its not getting");
			}


			// Reports only when both stores written by InstallAppTask have a non-empty entry for
			// the package: the installation id in login_check and the marker in
			// installed_apps_data.
			if(installID!=null && !installID.isEmpty() && installedAppsData.getString(packageName,"")!=null && !installedAppsData.getString(packageName,"").isEmpty() ) {

				try {
					Thread tt = new Thread();
					// Waits five seconds, then compares the id again; the comparison only fails if
					// the login_check entry for this package changed during the wait.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.print("Applist out 2");
				String registeredID = loginPrefs.getString(packageName, "");
				System.out.println("Applist out 1 :installID: "+ installID +" package name:"+packageName+" installedAppsData"+installedAppsData);
				if(installID.equalsIgnoreCase(registeredID) ) {

					try {
						System.out.print("Applist");

						// Reports the run under the stored installation id; the outcome is read
						// from ApiClient's static lastResponseCode.
						installResponse = ApiClient.markAppRun(appContext, Auth, installID, appDetail);

						// Non-200: a failure message chosen by stored language, else by device
						// language; Spanish, Russian and Portuguese texts are inline literals, the
						// rest come from resources. installed_apps_data keeps the package, so the
						// next poll with this app in front tries again.
						if (!ApiClient.lastResponseCode.equalsIgnoreCase("200")) {
							languagePrefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
							String version=languagePrefs.getString("English","");
							String language=Locale.getDefault().getDisplayLanguage();

							if(!version.isEmpty()){
								if(version.equalsIgnoreCase("English")){
									setErrorMessage(getResources().getString(R.string.notification_installation_failed));
								}else if(version.equalsIgnoreCase("español")){
									setErrorMessage("PLAYBOX ha detectado a respuesta invalida.");
								}else if(version.equalsIgnoreCase("Русский")){
									setErrorMessage("PLAYBOX обнаружил неверный ответ.");
								}else if(version.equalsIgnoreCase("português")){
									setErrorMessage("PLAYBOX detectou resposta inválida.");
								}else{
									setErrorMessage(getResources().getString(R.string.notification_installation_failed));
								}

							}else{

								if(language.equalsIgnoreCase("English")){
									setErrorMessage(getResources().getString(R.string.notification_installation_failed));
								}else if(language.equalsIgnoreCase("español")) {
									setErrorMessage("PLAYBOX ha detectado a respuesta invalida.");
								}else if(language.equalsIgnoreCase("Русский")){
									setErrorMessage("PLAYBOX обнаружил неверный ответ.");
								}else if(language.equalsIgnoreCase("português")){
									setErrorMessage("PLAYBOX detectou resposta inválida.");
								}else{
									setErrorMessage(getResources().getString(R.string.notification_installation_failed));
								}

							}
							return false;
						} else {
							// Fields of a 200 reply: the run status, when the run was recorded,
							// and points still open.
							String installationStatus = JsonUtil.getJsonString(installResponse,"status");
							String lastRunAt = JsonUtil.getJsonString(installResponse,"last_run_at");
							pointsLeft = JsonUtil.getJsonString(installResponse,"points_left");
							hasPointsInfo = true;

							// DONE sets AppInstalled in AppInstallRes. When last_run_at is
							// present, neither empty nor "null", the package is dropped from
							// installed_apps_data and AppInstallRes so it is not reported again;
							// without it the entry stays and later polls report again.
							if (installationStatus != null && !installationStatus.isEmpty() && installationStatus.equalsIgnoreCase("DONE")) {
								SharedPreferences sharedPreferences = appContext.getSharedPreferences("AppInstallRes", Context.MODE_PRIVATE);
								SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
								sharedPreferencesEditor.putBoolean("AppInstalled", true);
								sharedPreferencesEditor.commit();
								if (!lastRunAt.isEmpty() && !lastRunAt.equals("null")) {
									installedAppsData.edit().remove(packageName).apply();
									sharedPreferences.edit().remove(packageName).apply();
								}

								languagePrefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
								String version = languagePrefs.getString("English", "");
								String language = Locale.getDefault().getDisplayLanguage();

								if (!version.isEmpty()) {
									if (version.equalsIgnoreCase("English")) {
										setErrorMessage(getResources().getString(R.string.notification_installation_success));
									} else if (version.equalsIgnoreCase("español")) {
										setErrorMessage("PLAYBOX ha marcado esta app como LISTO.");
									} else if (version.equalsIgnoreCase("Русский")) {
										setErrorMessage("PLAYBOX отметил приложение как ВЫПОЛНЕННОЕ.");
									} else if (version.equalsIgnoreCase("português")) {
										setErrorMessage("PLAYBOX marcou o aplicativo como FEITO.");
									} else {
										setErrorMessage(getResources().getString(R.string.notification_installation_success));
									}

								} else {
									// With no stored language the message is set only while the
									// fragment is attached; otherwise errorMessage stays null and
									// onPostExecute shows nothing.
									if (getActivity() != null && isAdded() == true) {
										if (language.equalsIgnoreCase("English")) {
											setErrorMessage(getResources().getString(R.string.notification_installation_success));
										} else if (language.equalsIgnoreCase("español")) {
											setErrorMessage("PLAYBOX ha marcado esta app como LISTO.");
										} else if (language.equalsIgnoreCase("Русский")) {
											setErrorMessage("PLAYBOX отметил приложение как ВЫПОЛНЕННОЕ.");
										} else if (language.equalsIgnoreCase("português")) {
											setErrorMessage("PLAYBOX marcou o aplicativo como FEITO.");
										} else {
											setErrorMessage(getResources().getString(R.string.notification_installation_success));
										}
									}
								}
							} else if(installationStatus.isEmpty() || lastRunAt.equalsIgnoreCase("null") || lastRunAt.isEmpty()) {

								// Checked only after DONE did not match: an empty status or a
								// missing last_run_at gives the points-already-earned message,
								// drops the package from installed_apps_data and returns false.
								languagePrefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
								String version=languagePrefs.getString("English","");
								String language=Locale.getDefault().getDisplayLanguage();

								if(!version.isEmpty()){
									if(version.equalsIgnoreCase("English")){
										setErrorMessage(getResources().getString(R.string.notification_pointsalready_earned));
									}else if(version.equalsIgnoreCase("español")){
										setErrorMessage("PLAYBOX no pudo marcar el estado de la app.");
									}else if(version.equalsIgnoreCase("Русский")){
										setErrorMessage("PLAYBOX не удалось отметить статус приложения.");
									}else if(version.equalsIgnoreCase("português")){
										setErrorMessage("PLAYBOX não conseguiu marcar o status do aplicativo.");
									}else{
										setErrorMessage(getResources().getString(R.string.notification_pointsalready_earned));
									}
								}else{
									if(getActivity() != null && isAdded() == true) {
										if(language.equalsIgnoreCase("English")){
											setErrorMessage(getResources().getString(R.string.notification_pointsalready_earned));
										}else if(language.equalsIgnoreCase("español")){
											setErrorMessage("PLAYBOX no pudo marcar el estado de la app.");
										}else if(language.equalsIgnoreCase("Русский")){
											setErrorMessage("PLAYBOX не удалось отметить статус приложения.");
										}else if(language.equalsIgnoreCase("português")){
											setErrorMessage("PLAYBOX não conseguiu marcar o status do aplicativo.");
										}else{
											setErrorMessage(getResources().getString(R.string.notification_pointsalready_earned));
										}
									}
								}

								installedAppsData.edit().remove(packageName).apply();
								return false;
							} else {
							// Any other status: the package is dropped and the incomplete message
							// is chosen; execution then reaches the final return true.
							installedAppsData.edit().remove(packageName).apply();

								languagePrefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
								String version=languagePrefs.getString("English","");
								String language=Locale.getDefault().getDisplayLanguage();

								if(!version.isEmpty()){
									if(version.equalsIgnoreCase("English")){
										setErrorMessage(getResources().getString(R.string.notification_installation_incomplete));
									}else if(version.equalsIgnoreCase("español")){
										setErrorMessage("GENIAL! Sigue jugando un poco mas para acumular mas PUNTOS de BONUS!");
									}else if(version.equalsIgnoreCase("Русский")){
										setErrorMessage("ЗДОРОВО! Продолжайте больше играть с PLAYBOX и получайте дополнительные Будущие Бонусные Очки!");
									}else if(version.equalsIgnoreCase("português")){
										setErrorMessage("INCRÍVEL! Continue a jogar um pouco mais com PLAYBOX e obtenha Pontos extras Futuros de Bônus!");
									}else{
										setErrorMessage(getResources().getString(R.string.notification_installation_incomplete));
									}
								}else{
									if(getActivity() != null && isAdded() == true) {
										if(language.equalsIgnoreCase("English")){
											setErrorMessage(getResources().getString(R.string.notification_installation_incomplete));
										}else if(language.equalsIgnoreCase("español")){
											setErrorMessage("GENIAL! Sigue jugando un poco mas para acumular mas PUNTOS de BONUS!");
										}else if(language.equalsIgnoreCase("Русский")){
											setErrorMessage("ЗДОРОВО! Продолжайте больше играть с PLAYBOX и получайте дополнительные Будущие Бонусные Очки!");
										}else if(language.equalsIgnoreCase("português")){
											setErrorMessage("INCRÍVEL! Continue a jogar um pouco mais com PLAYBOX e obtenha Pontos extras Futuros de Bônus!");
										}else{
											setErrorMessage(getResources().getString(R.string.notification_installation_incomplete));
										}
									}
								}


							}
						}

					} catch (Exception e) {
						// Any exception during the report or its parsing gives the exception
						// message and false.
						e.printStackTrace();
						languagePrefs = appContext.getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);
						String version=languagePrefs.getString("English","");
						String language=Locale.getDefault().getDisplayLanguage();

						if(!version.isEmpty()){
							if(version.equalsIgnoreCase("English")){
								setErrorMessage(getResources().getString(R.string.dialog_error_exception));
							}else if(version.equalsIgnoreCase("español")){
								setErrorMessage("PLAYBOX se encontrado con una excepcion.");
							}else if(version.equalsIgnoreCase("Русский")){
								setErrorMessage("PLAYBOX возникло исключение.");
							}else if(version.equalsIgnoreCase("português")){
								setErrorMessage("PLAYBOX encontrou uma exceção.");
							}else{
								setErrorMessage(getResources().getString(R.string.dialog_error_exception));
							}
						}else{
							if(language.equalsIgnoreCase("English")){
								setErrorMessage(getResources().getString(R.string.dialog_error_exception));
							}else if(language.equalsIgnoreCase("español")){
								setErrorMessage("PLAYBOX se encontrado con una excepcion.");
							}else if(language.equalsIgnoreCase("Русский")){
								setErrorMessage("PLAYBOX возникло исключение.");
							}else if(language.equalsIgnoreCase("português")){
								setErrorMessage("PLAYBOX encontrou uma exceção.");
							}else{
								setErrorMessage(getResources().getString(R.string.dialog_error_exception));
							}
						}

						return false;

					}
				}
				else{
					return false;
				}

			}
			else{
				return false;
			}

			// Reached only after a DONE reply or another non-empty status; every other path
			// returns false above. onPostExecute does not look at this value.
			return true;

		}

		public String getErrorMessage() {
			return errorMessage;
		}

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}

		/**
		 * Shows the chosen message as a toast through mainHandler. A null message, as when nothing
		 * was reported, shows nothing; an empty one shows a fixed fallback.
		 */
		@Override
		protected void onPostExecute(Boolean status) {
			try {
				if(!isAdded() ||getActivity() == null || errorMessage == null) {
					return;
				}


				if ((getErrorMessage() != null) && !getErrorMessage().isEmpty()) {
					mainHandler.post(new ToastRunnable(getErrorMessage()));
				} else {
					mainHandler.post(new ToastRunnable("Something went wrong."));
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/*
	 * Background Asynctask that registers the install
	 */
	private class InstallAppTask extends AsyncTask<Void, Void, String> {

		/**
		 * Registers an install for the selected row with the server, then on success removes that
		 * row from all lists and opens the affiliate link or store page. doInBackground stores the
		 * package-to-installation-id mapping that RunningAppChecker reads later.
		 */
		private String errorMessage;
		private String appId;
		private int itemIndex;
		/**
		 * Its own dark-themed spinner, separate from the fragment's progressDialog; it is built at
		 * construction, so the task must be created while the fragment has an activity.
		 */
		ProgressDialog progressDialog = new ProgressDialog(getActivity(),ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		/**
		 * index is the row position into the parallel lists; app_id receives a package name from
		 * onItemClick and showUsageAccessHelp, used as preference key and store id.
		 */
		InstallAppTask(int index, String app_id) {
			itemIndex = index;
			appId = app_id;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getString(R.string.install_progress_message));
			if(isAdded()) {
				progressDialog.show();			
			}

		}

		@Override
		protected String doInBackground(Void... params) {

			// Nothing is sent until a row has been tapped; otherwise the task returns "FALSE".
			if (itemSelected) {
				// The install is tied to the row's campaign id together with device details:
				// network country, Android ID, manufacturer and model.
				final String CAMPAIGN_ID = appIds.get(itemIndex);
				String Auth = loginPrefs.getString("Authorization", "");
				final String COUNTRY_ISO = com.nordato.device.DeviceInfo.getNetworkCountryIso(appContext);
				final String ANDROID_ID = com.nordato.device.DeviceInfo.getAndroidId(appContext);
				final String DEVICE_MANUFACTURER = android.os.Build.MANUFACTURER;
				final String DEVICE_TYPE = android.os.Build.MODEL;
				// getActivity() is used on the background thread, so the fragment must still be
				// attached.
				String appDetail = getActivity().getSharedPreferences("SHARED_PREF_DATA", 0).getString("SHARED_PREF_DETAIL", "");


				String installResponse = ApiClient.recordAppInstall(appContext, Auth, CAMPAIGN_ID, ANDROID_ID, appDetail, COUNTRY_ISO, DEVICE_MANUFACTURER, DEVICE_TYPE);

				try {
					String responseStatus = ApiClient.lastResponseCode;
					if (responseStatus == null) responseStatus = "";

					// A non-200 reply returns "FALSE" with the server's message kept in
					// errorMessage.
					if (!responseStatus.equalsIgnoreCase("200")) {
						setErrorMessage(JsonUtil.getJsonString(installResponse,"message"));
						return "FALSE";
					} else {
						// A 200 reply is accepted only with a non-empty id and a status of
						// INSTALLING; a reply lacking either gives "FALSE" with its own message.
						String installation_Id = JsonUtil.getJsonString(installResponse,"id");

						if (installation_Id.isEmpty() || installation_Id == null) {
							setErrorMessage(getString(R.string.install_app_id_error));
							return "FALSE";
						}

						String installStatus = JsonUtil.getJsonString(installResponse,"status");

						if (installStatus.isEmpty() || installStatus == null || !(installStatus.equalsIgnoreCase("INSTALLING"))) {
							setErrorMessage(getString(R.string.install_status_error));
							return "FALSE";
						}

						// Maps the package name to the installation id. RunningAppChecker looks
						// this mapping up when the package comes to the foreground, and reports a
						// run only while the package is listed in installed_apps_data.
						loginPrefsEditor.putString(appId, installation_Id).commit();
						appContext.getSharedPreferences("installed_apps_data", Context.MODE_PRIVATE).edit().putString(appId, installation_Id).commit();
						return "TRUE";
					}
				} catch (Exception e) {
					e.printStackTrace();
					setErrorMessage(getString(R.string.dialog_error_message_install_failed));
					return "FALSE";
				}
			}
			return "FALSE";
		}

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String status) {
			
			if(!isAdded() || getActivity() == null) {
				
				return;
			
			}

			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			// On success the row at itemIndex is removed from all nine lists and the adapter
			// refreshed. The affiliate link and keyword are read just before their own removal, at
			// the same index, because they decide the intent below.
			if (status.equals("TRUE")) {

				appNames.remove(itemIndex);
				imageUrls.remove(itemIndex);
				pointsList.remove(itemIndex);
				appIds.remove(itemIndex);
				fastInstallFlags.remove(itemIndex);
				packageNames.remove(itemIndex);
				retentionPeriods.remove(itemIndex);
				appAdapter.notifyDataSetChanged();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String afflilatelink=affiliateLinks.get(itemIndex);
				affiliateLinks.remove(itemIndex);
				System.out.println("affliet link"+afflilatelink);
				String keyword =keywordsList.get(itemIndex);
				keywordsList.remove(itemIndex);
				// A link other than the text "null" is opened as given; otherwise the store
				// details page for the package held in appId.
				if(afflilatelink!=null && afflilatelink.equalsIgnoreCase("null")!=true){
					intent.setData(Uri.parse(afflilatelink)); 
				}
				else{
					intent.setData(Uri.parse("market://details?id=" + appId));
				}    
				System.out.println("keyword before :: "+keyword);

				// Only plain rows launch the intent here; rows with a keyword already got the
				// detail dialog, whose button opens a store search.
				if(keyword.equals("null") || keyword==null){
					System.out.println("inside check keyword :: ");
					startActivity(intent);
				}

			} else {
				// Failure: a dismissable dialog with a fixed install error text.
				if(getActivity() != null){		
					errorDialog = new Dialog(getActivity());
				} else {
					errorDialog = new Dialog(Globals.getAppContext());
				}
				errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				errorDialog.setContentView(R.layout.error_dialog_custom);
				errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				TextView title = (TextView) errorDialog.findViewById(R.id.title);
				TextView message = (TextView) errorDialog.findViewById(R.id.message);

				title.setText(getResources().getString(R.string.dialog_error_title_failed));
				message.setText(getResources().getString(R.string.dialog_error_message_install));

				final Button dialogButton = (Button) errorDialog.findViewById(R.id.dialog_button);

				errorDialog.setCancelable(true);
				dialogButton.setOnClickListener(new OnClickListener() {

					public void onClick(View view) {
						errorDialog.dismiss();
					}
				});

				errorDialog.show();
				if(isAdded()) {
					errorDialog.show();
				}
			}
		}
	}

	/**
	 * Posted through mainHandler by RunningAppChecker. Attachment is checked again when it runs,
	 * since the fragment can detach between post and run, and the toast uses the application
	 * context.
	 */
	private class ToastRunnable implements Runnable { 
		String message;

		public ToastRunnable(String message) {
			this.message = message;
		}

		@Override
		public void run() {
			final Context context = getActivity();
			if (context != null && isAdded() == true) {
				Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		}
	}
}
