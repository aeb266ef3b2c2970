/*
 * Shows the user's point totals and a paged history of installed apps, and reports app launches
 * back to the server. onCreateView binds the summary views and starts loadSummary, whose AsyncTask
 * fills the three totals. onActivityCreated then applies the saved language, creates the progress
 * dialog, clears the static lists, resets paging and calls loadPointsList. Each loadPointsList
 * call fetches one page, appends its columns to static parallel lists shared by every instance,
 * and binds them through PointsAdapter. Tapping a row's button launches that app and runs
 * AppStatusTask, which reports the run and posts its message through ToastRunnable.
 */
package com.nordato.activity;

import com.nordato.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MyPointsFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Seven parallel column lists, indexed alike: entry i of each describes the same history row.
	 * They are static, so they outlive any one fragment instance, and they are only emptied in
	 * onActivityCreated.
	 */
	private static List<String> packageNames = new ArrayList<String>();
	private static List<String> installDates = new ArrayList<String>();
	private static List<String> appNames = new ArrayList<String>();
	private static List<String> points = new ArrayList<String>();
	private static List<String> installedPointsList = new ArrayList<String>();
	private static List<String> imageUrls = new ArrayList<String>();
	private static List<String> lastRunDates = new ArrayList<String>();
	/**
	 * Next history page to request; set to 1 in onActivityCreated and advanced after a successful
	 * load once rows exist.
	 */
	private static Integer pageNumber = 1;
	
	ListView listView;
	private String argument1Value;
	private String argument2Value;

	Typeface regularFont;
	Typeface semiboldFont;
	Typeface boldFont;
	TextView appPointsLabel;
	TextView appPointsValue;
	TextView gamePointsLabel;
	TextView gamePointsValue;
	TextView lockscreenPointsLabel;
	TextView lockscreenPointsValue;
	
	ProgressDialog progressDialog; 
	/**
	 * Last summary body and status, written on loadSummary's background thread.
	 */
	private static String summaryResponse;
	private static String summaryStatus;
	/**
	 * Last history body and status, written on loadPointsList's background thread.
	 */
	private static String pointsResponse;
	private static String pointsStatus;
	/**
	 * Application context taken in onCreateView; onActivityCreated skips the history load while it
	 * is null.
	 */
	Context appContext;
	SharedPreferences loginPrefs;
	PointsAdapter adapter;
	/**
	 * Dialog shown when a row's app cannot be launched; kept in a field so its button listener can
	 * dismiss it.
	 */
	public Dialog dialog;
	View rootView;

	// Converts Arabic-Indic digits to ASCII digits; returns null when the locale does not match.
	private static String normalizeDigits(String originalDigits) {
		String currentLanguage = Locale.getDefault().getLanguage();
		if (currentLanguage.equals("") || currentLanguage.equals("")) {
			char[] result = new char[originalDigits.length()];
			for (int i = 0; i < originalDigits.length(); i++) {
				char character = originalDigits.charAt(i);
				if (character >= '\u0660' && character <= '\u0669') {
					character -= 1584;
				} else if (character >= '\u06f0' && character <= '\u06f9') {
					character -= 1728;
				}
				result[i] = character;
			}
			return String.valueOf(result);
		}
		return null;
	}
	/**
	 * Starts the summary request and returns at once, so the returned value is whatever
	 * summaryResponse held from an earlier run, null on the first call. The totals reach the
	 * screen only through onPostExecute.
	 */
	private String loadSummary() {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    try {
                        Log.d("Mypoints", "Calling api");
                        // The token and device detail come from two preference files; an absent
                        // key gives an empty string, which is still sent.
                        loginPrefs = appContext.getSharedPreferences("login_check", 0);
                        final String auth= loginPrefs.getString("Authorization","");
                        SharedPreferences prefs=appContext.getSharedPreferences("SHARED_PREF_DATA",0);
                        final  String detail=prefs.getString("SHARED_PREF_DETAIL","");
                        summaryResponse = ApiClient.fetchTotalPointsAlt(appContext,auth,detail);
                        // The API client exposes the status of its last request in a shared static
                        // field, read right after the call. A null status is turned into empty
                        // text so the comparison below cannot throw.
                        summaryStatus = ApiClient.lastResponseCode;
                        if (summaryStatus == null) {
                            summaryStatus = "";
                        }
                        if (summaryStatus.equalsIgnoreCase("200")) {
                            return summaryResponse;
                        } else {
                            // On a non-200 status the status becomes FALSE, but the body fetched
                            // above is still returned, so onPostExecute may parse an error body.
                            summaryStatus = "FALSE";
                        }
                    } catch (Exception e) {
                        summaryStatus = "FALSE";
                        e.printStackTrace();
                    }
                    return summaryResponse;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // Empty or literal "null" bodies only print a console line, and the three
                    // totals keep their previous text.
                    if (result.equals("") || result.equals("null")) {
                        System.out.println("Server did not return ay winner");
                    } else {
                        Log.d("Mypoints", "Calling api");
                        // Field names are read exactly as the server sends them, including
                        // lckscreen_points.
                        String appPointsString = JsonUtil.getJsonString(result, "app_points");
                        String gamePointsString = JsonUtil.getJsonString(result, "game_points");
                        String lockscreenPointsString = JsonUtil.getJsonString(result, "lckscreen_points");
                        String level1PointsString = JsonUtil.getJsonString(result, "level1_points");
                        String level2PointsString = JsonUtil.getJsonString(result, "level2_points");
                        // normalizeDigits runs twice per field: first to see whether the language
                        // check matched, then to take the converted text.
                        if (MyPointsFragment.normalizeDigits(appPointsString) != null) {
                            appPointsString = MyPointsFragment.normalizeDigits(appPointsString);
                        }
                        if (MyPointsFragment.normalizeDigits(gamePointsString) != null) {
                            gamePointsString = MyPointsFragment.normalizeDigits(gamePointsString);
                        }
                        if (MyPointsFragment.normalizeDigits(lockscreenPointsString) != null) {
                            lockscreenPointsString = MyPointsFragment.normalizeDigits(lockscreenPointsString);
                        }
                        appPointsValue.setText(appPointsString);
                        gamePointsValue.setText(gamePointsString);
                        lockscreenPointsValue.setText(lockscreenPointsString);
                    }
                }
            }.execute(null, null, null);
		return summaryResponse;
	}
	/**
	 * Fetches page pageNumber of the install history and appends it to the static lists.
	 * progressDialog and listView must already exist, since onPreExecute shows the dialog and the
	 * click listener is set on the list at the end. The callers are onActivityCreated and the Show
	 * more button.
	 */
	public void loadPointsList() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					Log.d("Mypoints", "Calling api");
					// loginPrefs is assigned in onCreateView, which runs before any call to this
					// method.
					String auth= loginPrefs.getString("Authorization","");
					SharedPreferences prefs=getActivity().getSharedPreferences("SHARED_PREF_DATA",0);
					String detail=prefs.getString("SHARED_PREF_DETAIL","");
					pointsResponse = ApiClient.fetchAppInstallHistory(getActivity().getApplicationContext(),auth, Integer.toString(pageNumber),"",detail);
					System.out.println("my point frg"+pointsResponse);
					pointsStatus = ApiClient.lastResponseCode;
					// A null status makes this line throw; the catch turns that, and any network
					// error, into FALSE.
					if (pointsStatus.equalsIgnoreCase("200")) {
						return pointsResponse;
					} else {
						pointsStatus = "FALSE";
					}
				} catch (Exception e) {
					pointsStatus = "FALSE";
					e.printStackTrace();
				}
				// Returns either the body or the string FALSE, which onPostExecute treats as its
				// failure marker.
				return pointsStatus;
			}
			@Override
			protected void onPostExecute(String result) {
				// The task can finish after the fragment has been detached; nothing is touched in
				// that case.
				if (getActivity() != null ) {
					Log.d("Mypoints", "result: " + result);
					if (progressDialog != null && progressDialog.isShowing()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
							}
						});
					}
					if (result == null) {
						result = "";
					}
					// On failure only the empty view and the current adapter are bound, which may
					// be null on the first load. The lists and page number stay as they were, so
					// Show more asks for the same page again.
					if (result.equalsIgnoreCase("FALSE")) {
						listView.setEmptyView(rootView.findViewById(android.R.id.empty));
						listView.setAdapter(adapter);
					}
					else {
						// Each column is parsed separately and appended. Rows stay aligned only if
						// every array in the page has the same length and order.
						Collections.addAll(packageNames, JsonUtil.parseStringArray(result, "package_name"));
						Collections.addAll(installDates, JsonUtil.parseStringArray(result, "install_date"));
						Collections.addAll(appNames, JsonUtil.parseStringArray(result, "app_name"));
						Collections.addAll(points, JsonUtil.parseStringArray(result, "points"));
						Collections.addAll(installedPointsList, JsonUtil.parseStringArray(result, "status"));
						Collections.addAll(imageUrls, JsonUtil.parseStringArray(result, "image_url"));
						Collections.addAll(lastRunDates, JsonUtil.parseStringArray(result, "last_run_at"));

						if (listView.getAdapter() == null) { // also a retained fragment's new list view
							adapter = new PointsAdapter(getActivity(), packageNames, installDates, appNames, points, installedPointsList, imageUrls, lastRunDates);
							TextView emptyTextView = (TextView) rootView.findViewById(android.R.id.empty);
							listView.setEmptyView(emptyTextView);
							listView.setAdapter(adapter);
						}
						else {
							// Later pages reuse the adapter, which holds the same static lists, so
							// a notify is enough. The scroll to the last row is posted so it runs
							// after the list has laid out the new rows.
							adapter.notifyDataSetChanged();
							listView.post(new Runnable() {
								@Override
								public void run() {
									listView.setSelection(listView.getCount() - 1);
								}
							});
						}
						// installDates holds every page loaded so far, so once any rows exist,
						// each later successful load advances the page, even a load that added
						// nothing.
						if (installDates.size() > 0) {
							++pageNumber;
						}
					}
				}
			}

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before the background work; a null progressDialog here
				// would throw.
				progressDialog.setMessage(getResources().getString(R.string.loading));
				progressDialog.show();
			}

		}.execute(null, null, null);
		// The listener is set again on every call. Row taps reach onItemClick, whose body is
		// empty, so row actions go through each row's button instead.
		listView.setOnItemClickListener(this);
	}

	public MyPointsFragment() {
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);

		myPrefs = this.getActivity().getSharedPreferences("MyPrefe", Context.MODE_PRIVATE);

		prefsEditor = myPrefs.edit();
		// The preference key is English whatever language is stored. An empty value skips all
		// locale work and the commit.
		String language = myPrefs.getString("English", "");
		if (!language.isEmpty()) {
			// Each recognised name is written back unchanged. Its Locale is then made the process
			// default and pushed into the base context's resources, so later resource lookups use
			// it.
			if (language.equalsIgnoreCase("English")) {
				prefsEditor.putString("English", "English");
				Locale locale = new Locale("");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity()
						.getBaseContext()
						.getResources()
						.updateConfiguration(config,
								getActivity().getBaseContext().getResources().getDisplayMetrics());

			} else if (language.equalsIgnoreCase("español")) {
				prefsEditor.putString("English", "español");
				Locale locale = new Locale("");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity().getBaseContext().getResources()
						.updateConfiguration(config,
								getActivity().getBaseContext().getResources().getDisplayMetrics());

			} else if (language.equalsIgnoreCase("")) {
				prefsEditor.putString("English", "");
				Locale locale = new Locale("");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity()
						.getBaseContext()
						.getResources()
						.updateConfiguration(config,
								getActivity().getBaseContext().getResources().getDisplayMetrics());
			} else if (language.equalsIgnoreCase("português")) {
				prefsEditor.putString("English", "português");
				Locale locale = new Locale("");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getActivity()
						.getBaseContext()
						.getResources()
						.updateConfiguration(config,
								getActivity().getBaseContext().getResources().getDisplayMetrics());

			} else {
				// For an unrecognised stored name the choice falls back to the device's display
				// language, and nothing is written back in this branch.
				String sysLanguage = Locale.getDefault().getDisplayLanguage();
				Log.d("LOCALE", sysLanguage);
				if (sysLanguage.equalsIgnoreCase("español")) {
					Locale locale = new Locale("");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity()
							.getBaseContext()
							.getResources()
							.updateConfiguration(config,
									getActivity().getBaseContext().getResources().getDisplayMetrics());
				} else if (sysLanguage.equalsIgnoreCase("")) {
					Locale locale = new Locale("");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity()
							.getBaseContext()
							.getResources()
							.updateConfiguration(config,
									getActivity().getBaseContext().getResources().getDisplayMetrics());
				} else if (sysLanguage.equalsIgnoreCase("português")) {
					Locale locale = new Locale("");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					// This case updates the activity's own resources rather than the base
					// context's.
					getActivity().getResources()
							.updateConfiguration(config,
									getActivity().getResources().getDisplayMetrics());
				} else {
					Locale locale = new Locale("");
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
					getActivity()
							.getBaseContext()
							.getResources()
							.updateConfiguration(config,
									getActivity().getBaseContext().getResources().getDisplayMetrics());
				}

			}
			// commit writes synchronously on the calling thread and is reached only when a
			// language name was stored.
			prefsEditor.commit();
		}
		if (appContext != null) {

			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);
			// The lists are static, so clearing them here drops rows kept from an earlier instance
			// before page 1 is requested again; without this, rows would repeat.
			pageNumber = 1;
			packageNames.clear();
			installDates.clear();
			appNames.clear();
			points.clear();
			installedPointsList.clear();
			imageUrls.clear();
			lastRunDates.clear();
			loadPointsList();			
		}
	}

	/**
	 * Copies the two optional string arguments into fields only when arguments were supplied.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			argument1Value = getArguments().getString(ARG_PARAM1);
			argument2Value = getArguments().getString(ARG_PARAM2);
		}

	}

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Inflates the layout, binds the summary and list views, starts the summary request and wires
	 * Show more. It relies on getActivity() being non-null here, since appContext is taken from it
	 * first.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.d("Mypoints", "Loaded view");
		rootView = inflater.inflate(R.layout.fragment_my_points, container, false);
		appContext = getActivity().getApplicationContext();

		if(appContext!=null) {

			Button showMoreButton = (Button) rootView.findViewById(R.id.list_show_more_button);
			appPointsLabel = (TextView) rootView.findViewById(R.id.app_points_label);
			appPointsValue = (TextView) rootView.findViewById(R.id.app_points_value);
			gamePointsLabel = (TextView) rootView.findViewById(R.id.game_points_label);
			gamePointsValue = (TextView) rootView.findViewById(R.id.game_points_value);
			lockscreenPointsLabel = (TextView) rootView.findViewById(R.id.lockscreen_points_label);
			lockscreenPointsValue = (TextView) rootView.findViewById(R.id.lockscreen_points_value);
			// The three value views are bound just above, before this call, because onPostExecute
			// writes into them on the UI thread.
			loadSummary();
			showMoreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each click requests pageNumber, the page after the last one that advanced
					// the counter.
					loadPointsList();
					trackEvent("ShowMore of MyPoints","Click on ShowMore Btn","success");
				}
			});

			loginPrefs = getActivity().getSharedPreferences("login_check", 0);
			String points = loginPrefs.getString("user_points", "");
			if (normalizeDigits(points) != null) {
				points = normalizeDigits(points);
			}
			listView = (ListView) rootView.findViewById(R.id.my_points_list_view);
			// Fonts are loaded from assets on every view creation and applied to the labels here
			// and to list rows in getView.
			regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
			boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");
			semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");
			appPointsLabel.setTypeface(boldFont);
			appPointsValue.setTypeface(regularFont);
			gamePointsLabel.setTypeface(boldFont);
			gamePointsValue.setTypeface(regularFont);
			lockscreenPointsLabel.setTypeface(boldFont);
			lockscreenPointsValue.setTypeface(regularFont);
		}
		return rootView;
	}

	/**
	 * Dismissing the progress dialog here, and likewise in onPause, keeps it from outliving the
	 * window it was created for.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onPause() {
		super.onPause();
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * The analytics category, action and label are passed unchanged to the Globals singleton.
	 */
	private void trackEvent(String category,String action,String label){
		Globals g = Globals.getInstance();
		g.sendEvent(category,action,label);

	}
	/**
	 * A screen view is reported each time the fragment resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Globals g = Globals.getInstance();
		g.sendScreenView("FragmentMyPointsOverview Fragment");
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * ArrayAdapter whose backing list is packageNames, so listView.getItemAtPosition returns a
	 * row's package name. The other columns are read by index from the lists passed in. It holds
	 * the lists themselves, so appends made in loadPointsList appear after notifyDataSetChanged.
	 */
	public class PointsAdapter extends ArrayAdapter<String> {
		Context context;
		List<String> installDates;
		List<String> appNames;
		List<String> points;
		List<String> statuses;
		List<String> imageUrls;
		List<String> lastRunAt;

		PointsAdapter(Context c, List<String> repeatValues,	List<String> installDates, List<String> appNames,
			List<String> points, List<String> statuses, List<String> imageUrls, List<String> lastRunAt) {
			super(c, R.layout.points_item, R.id.points_item, repeatValues);
			this.context = c;
			this.installDates = installDates;
			this.appNames = appNames;
			this.points = points;
			this.statuses = statuses;
			this.imageUrls = imageUrls;
			this.lastRunAt = lastRunAt;
		}

		/**
		 * Caches a row's child views, stored as the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView appNameView;
			TextView installDateView;
			TextView pointsView;
			TextView statusView;
			Button actionButton;
			RelativeLayout itemLayout;
			
			ViewHolder(View v) {
				itemLayout = (RelativeLayout) v.findViewById(R.id.points_item);
				appNameView = (TextView) v.findViewById(R.id.app_points_app_name);
				installDateView = (TextView) v.findViewById(R.id.app_points_install_date);
				pointsView = (TextView) v.findViewById(R.id.app_points);
				statusView = (TextView) v.findViewById(R.id.app_points_install_status_as_text);
				actionButton = (Button) v.findViewById(R.id.app_points_install_status_as_button);
			}
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			View singleRow = view;
			final ViewHolder holder;

			// A null view means no recycled row is available; otherwise the holder tagged on that
			// row is reused.
			if (singleRow == null) {
				LayoutInflater layoutInflater = getActivity().getLayoutInflater();
				singleRow = layoutInflater.inflate(R.layout.points_item, parent, false);
				holder = new ViewHolder(singleRow);
				singleRow.setTag(holder);
            } else {
                holder = (ViewHolder) singleRow.getTag();
            }

			holder.appNameView.setTypeface(regularFont);
			holder.installDateView.setTypeface(regularFont);
			holder.pointsView.setTypeface(semiboldFont);
			holder.statusView.setTypeface(regularFont);
			holder.actionButton.setTypeface(semiboldFont);

			// The field named appNameView receives the install date and installDateView receives
			// the app name; the layout decides where each appears.
			holder.appNameView.setText(installDates.get(position));
			
			
			String packageNames = appNames.get(position);
			String packageNamesWithDots = "";
			
			// Names of 25 or more characters are cut to 22 characters plus three dots, 25 in all,
			// so a 30-character name shows its first 22. Shorter names pass through unchanged.
			if(packageNames.length() >= 25) {
				packageNamesWithDots = packageNames.substring(0, 22) + "...";
			} else if (packageNames.length() < 25) {
				packageNamesWithDots = String.format("%s", packageNames);
			}
			
			holder.installDateView.setText(packageNamesWithDots);
			
			// Points must parse as a number, or getView throws NumberFormatException. The value is
			// shown with two decimals and a dot separator in any locale: "12" becomes 12.00 and
			// "7.5" becomes 7.50.
			double doublePoints = Double.parseDouble(points.get(position));
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setDecimalSeparator('.');
			DecimalFormat decimalFormat = new DecimalFormat("0.00", symbols);
			symbols = decimalFormat.getDecimalFormatSymbols();
			String formattedPoint = decimalFormat.format(doublePoints);
			
			holder.pointsView.setText(formattedPoint);

			if(points.get(position).equalsIgnoreCase("3")) {
				holder.pointsView.setTextColor(getResources().getColor(R.color.myPointsFontColor));
			} else if(points.get(position).equalsIgnoreCase("5")) {
				holder.pointsView.setTextColor(getResources().getColor(R.color.myPointsFontColor));
			} else {
				holder.pointsView.setTextColor(getResources().getColor(R.color.myPointsFontColor));
			}

			// The Open button appears only for a row whose status is INSTALLED and whose
			// last_run_at is the literal text "null". Every other row hides the button and shows
			// its status as text.
			if (statuses.get(position).equalsIgnoreCase("INSTALLED") && lastRunAt.get(position).equalsIgnoreCase("null")) {
				// setBackground needs API 16; older versions use setBackgroundDrawable.
				if(Build.VERSION.SDK_INT >= 16){
					holder.actionButton.setBackground(getResources().getDrawable(R.drawable.button_pressed));
				}
				else{
					holder.actionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed));
				}
				holder.actionButton.setText(getResources().getString(R.string.open));
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.statusView.setVisibility(View.GONE);
			} else {
				holder.actionButton.setVisibility(View.GONE);

				holder.statusView.setText(statuses.get(position));
				if(statuses.get(position).equalsIgnoreCase(getResources().getString(R.string.new_))) {
					holder.statusView.setTextColor(getResources().getColor(R.color.myPointsFontColor));
				} else if (statuses.get(position).equalsIgnoreCase("UNINSTALLED")) {
					// UNINSTALLED is replaced by a localized string; the other statuses are shown
					// as received.
					holder.statusView.setText(getResources().getString(R.string.uninstaled));
					holder.statusView.setTextColor(getResources().getColor(R.color.myPointsLastFontColor));
				} else if (statuses.get(position).equalsIgnoreCase("FAILED") || statuses.get(position).equalsIgnoreCase("FALLIDO")) {
					holder.statusView.setTextColor(getResources().getColor(R.color.myPointsLastFontColor));
				} else if (statuses.get(position).equalsIgnoreCase("INSTALLED") || statuses.get(position).equalsIgnoreCase("INSTALADO") && lastRunAt.get(position).equalsIgnoreCase("null")) {
					holder.statusView.setTextColor(getResources().getColor(R.color.data_usage_medium));
				} else if (statuses.get(position).equalsIgnoreCase("INSTALLED") || statuses.get(position).equalsIgnoreCase("INSTALADO") && !lastRunAt.get(position).equalsIgnoreCase("null")) {
					holder.statusView.setTextColor(getResources().getColor(R.color.data_usage_medium));
				} else if (statuses.get(position).equalsIgnoreCase("DONE") || statuses.get(position).equalsIgnoreCase("LISTO")) {
					holder.statusView.setTextColor(getResources().getColor(R.color.myPointsDoneFontColor));
				} else {
					holder.statusView.setTextColor(getResources().getColor(R.color.myRewardsFontColor));
				}

				holder.statusView.setVisibility(View.VISIBLE);
			}

			// A new listener is set on each bind, so it captures this row's position.
			holder.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Log.d("My Points RUN", "Position: " + position + "; Package: " + listView.getItemAtPosition(position));

						// The package name comes from the adapter's backing list at this position.
						// A missing launch intent is turned into NameNotFoundException so it
						// shares the dialog path below.
						Intent i = getActivity().getPackageManager().getLaunchIntentForPackage((String) listView.getItemAtPosition(position));

						if (i == null) {
							throw new PackageManager.NameNotFoundException();
						} else {
							// The status task starts before the launch and sleeps five seconds on
							// its own thread before it calls the server.
							new AppStatusTask(position, (String) listView.getItemAtPosition(position)).execute();
							startActivity(i);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						// Each failure replaces the field with a new dialog; the button dismisses
						// whichever dialog the field holds when it is tapped.
						dialog = new Dialog(getActivity());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.app_info);

						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

						TextView googlePlayTitle = (TextView) dialog.findViewById(R.id.play_store_dialog_title);
						TextView googlePlayText = (TextView) dialog.findViewById(R.id.play_store_dialog_text);
						googlePlayTitle.setText(R.string.oops);
						googlePlayText.setText(R.string.app_not_installed_message);

						Button googlePlayButton = (Button) dialog.findViewById(R.id.play_store_dialog_button);
						dialog.setCancelable(true);

						googlePlayButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}

				}
			});

			return singleRow;
		}
	}

	/**
	 * Reports that a launched app was run. It needs a run id stored in login_check under the
	 * package name. With no run id, or once the fragment is detached, it returns false without a
	 * request. The message set in doInBackground is shown afterward as a toast, whatever the
	 * boolean.
	 */
	public class AppStatusTask extends AsyncTask<Void, Void, Boolean> {
		private int position;
		private String packageName;
		/**
		 * The Handler is bound to the looper of the thread that creates the task. That is the UI
		 * thread when the task is built from a click, so toasts are posted there.
		 */
		Handler handler = new Handler();
		SharedPreferences prefs;
		String message = "";

		public AppStatusTask(int position, String packageName) {
			this.position = position;
			this.packageName = packageName;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (getActivity() != null && isAdded() ) {
				prefs = getActivity().getSharedPreferences("login_check", 0);
				String auth = prefs.getString("Authorization","");
				String details= getActivity().getSharedPreferences("SHARED_PREF_DATA",0).getString("SHARED_PREF_DETAIL","");
				final String pkgName = packageName;
				// A missing or empty run id ends with false and no message, so no toast appears.
				if (prefs.getString(packageName, null) != null) {
					String runid = prefs.getString(packageName,"");
					if (!runid.equals("") && !runid.isEmpty()) {
						try {
							Thread t = new Thread();
							// Thread.sleep is static, so it is this background thread that waits
							// 5000 ms.
							t.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						if(pkgName.equalsIgnoreCase(packageName)) {
							try {
								String result = ApiClient.markAppRun(getActivity().getApplicationContext(), auth, runid, details);
								String responseCode = ApiClient.lastResponseCode;
								SharedPreferences installDataPrefs = getActivity().getSharedPreferences("installed_apps_data", 0);
								// On 200 the status field decides. DONE removes the package from
								// both preference files so it is not reported again. A non-empty
								// last_run_at removes it only from installed_apps_data and keeps
								// the run id. Anything else removes it from installed_apps_data
								// and returns false.
								if (responseCode.equalsIgnoreCase("200")) {

									String status = JsonUtil.getJsonString(result, "status");
									String lastRunAt = JsonUtil.getJsonString(result, "last_run_at");

									if (status != null && !status.isEmpty() && !status.equals("")) {
										if (status.equalsIgnoreCase("DONE")) {
											installDataPrefs.edit().remove(packageName).apply();
											prefs.edit().remove(packageName).apply();
											setMessage(appContext.getResources().getString(R.string.done_message));
										} else if (!lastRunAt.equalsIgnoreCase("null") && !lastRunAt.isEmpty()) {
											installDataPrefs.edit().remove(packageName).apply();
											setMessage(appContext.getResources().getString(R.string.last_run_at_success_message));
										} else {
											setMessage(appContext.getResources().getString(R.string.dont_opened_message));
											installDataPrefs.edit().remove(packageName).apply();
											return false;
										}
									} else {
										setMessage(appContext.getResources().getString(R.string.dont_opened_message));
										installDataPrefs.edit().remove(packageName).apply();
										return false;
									}
								} else if (responseCode.equalsIgnoreCase("400")) {
									setMessage(JsonUtil.getJsonString(result, "message"));
								} else {
									setMessage(appContext.getResources().getString(R.string.error_message));
									return false;
								}
							} catch (Exception e) {
								// Any exception in the call or in parsing shows the
								// connection-error message.
								e.printStackTrace();
								setMessage(appContext.getResources().getString(R.string.internet_error_message));
								return false;
							}
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
			return false;
		}

		/**
		 * Runs on the UI thread; the boolean is passed on, but showResultToast only looks at the
		 * message.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			showResultToast(result);
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		/**
		 * Posts a toast only when a message was set; a null or empty message shows nothing.
		 */
		protected void showResultToast(Boolean result) {
			if(getActivity()!=null) {
				try {
					if (getMessage() != null && !getMessage().isEmpty()) {
						handler.post(new ToastRunnable(getMessage()));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Checks the activity and isAdded when it runs rather than when it is posted, since the
	 * fragment may detach in between.
	 */
	private class ToastRunnable implements Runnable {
		String message;

		public ToastRunnable(String message) {
			this.message = message;
		}

		@Override
		public void run() {
			Activity activity = getActivity();

			if (activity != null && isAdded()) {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Argument keys read in onCreate.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

}
