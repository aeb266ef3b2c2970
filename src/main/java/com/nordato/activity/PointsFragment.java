/*
 * Shows the user's total app points and level-1 and level-2 referral points above three tabs,
 * whose pages are swapped into a child content_frame. onCreateView binds the views and fonts,
 * starts loadPoints, wires each tab click to its showXPage method, shows the first page and
 * installs a horizontal-swipe handler that steps between pages. loadPoints reads the auth token
 * and device id from shared preferences, fetches the totals off the main thread through ApiClient,
 * and fills the three totals from the JSON reply when the task completes. currentPage is the page
 * state that tab clicks and swipes both read and update.
 */
package com.nordato.activity;

import com.nordato.R;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

public class PointsFragment extends Fragment {

	Context context;
	LinearLayout firstTab, secondTab, thirdTab;
	TextView appPoints, level1Points, level2Points, firstTabLabel, secondTabLabel, thirdTabLabel;
	SharedPreferences preferences;
	Typeface regularFont, semiboldFont, boldFont;
	/**
	 * Static, so these values are shared by every instance of this fragment; the background task
	 * writes them and loadPoints returns serverResponse.
	 */
	private static String status, serverResponse;
    /**
     * X coordinates of the last ACTION_DOWN and ACTION_UP on the root view; their difference
     * decides whether a swipe happened and in which direction.
     */
    private float touchDownX, touchUpX;
    /**
     * Page number from 1 to 3. Each showXPage method sets it, and it starts at 1 to match the
     * showFirstPage call in onCreateView.
     */
    private int currentPage = 1;

	
	/**
	 * Starts the fetch asynchronously and returns at once, so the returned value is whatever
	 * serverResponse held from an earlier fetch (null before the first); new totals reach the
	 * screen only through showPoints.
	 */
	private String loadPoints(){
		new AsyncTask<Void, Void, String>(){
			
			protected String loadPointsInBackground(Void... params) {
				 try {
						// The token comes from the login_check preferences and the device id from
						// SHARED_PREF_DATA; each defaults to an empty string when absent.
						preferences = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
						String token = preferences.getString("Authorization", "");
						SharedPreferences sp2 = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE);
						String devId = sp2.getString("SHARED_PREF_DETAIL", "");
						serverResponse =  ApiClient.fetchTotalPoints(context, token, devId);
						// The response code is read right after the call, and a null code is
						// turned into an empty string so the comparison below cannot throw.
						status = ApiClient.lastResponseCode;
						if(status == null){
							status = "";
						}
						if(status.equalsIgnoreCase("200")){
							return serverResponse;
						}else{
							status = "FALSE";
						}
						
					} catch (Exception e) {
						// On a non-200 status or an exception, status becomes FALSE, yet
						// serverResponse is still returned below, so showPoints receives what the
						// call produced, or the previous static value if the call threw before
						// assigning it.
						status="FALSE";
						e.printStackTrace();
					} 
				 return serverResponse;
			}
			
			protected void showPoints(String jsonStr){
			  super.onPostExecute(jsonStr);
			  String appPointsRetrive, lvl1Points, lvl2Points, ptsGame, ptsScreen;
			  // An empty body or the literal text null leaves the totals as they were.
			  if(!jsonStr.equals("") && !jsonStr.equals("null")){
				  
				  appPointsRetrive = JsonUtil.getJsonString(jsonStr, "app_points");
				  ptsGame = JsonUtil.getJsonString(jsonStr, "game_points");
				  ptsScreen = JsonUtil.getJsonString(jsonStr, "lckscreen_points");
				  lvl1Points = JsonUtil.getJsonString(jsonStr, "level1_points");
				  lvl2Points = JsonUtil.getJsonString(jsonStr, "level2_points");
				  // Any field that comes back empty is shown as 0.00; for example, a reply with an
				  // empty level2_points value shows 0.00 as the level-2 total.
				  if (!appPointsRetrive.isEmpty()) {
					  appPoints.setText(appPointsRetrive);
				  }else{
					  appPoints.setText("0.00");
				  }
				  if(!lvl1Points.isEmpty()){
					  level1Points.setText(lvl1Points);
				  }else{
					  level1Points.setText("0.00");
				  }
				  
				  if(!lvl2Points.isEmpty()){
					  level2Points.setText(lvl2Points);
				  }else{
					  level2Points.setText("0.00");
				  }
				  System.out.println("AppPoints: " + appPointsRetrive + " LVL1: " + lvl1Points + " LVL2" + lvl2Points);
				  System.out.println("AppPoints: " + jsonStr);
			    }else{
			    	 
			    	 System.out.println("Server did not return ay winner");
			     }
			}

			@Override
			protected String doInBackground(Void... params) {
				return loadPointsInBackground(params);
			}

			@Override
			protected void onPostExecute(String jsonStr) {
				showPoints(jsonStr);
			}
		}.execute(null,null,null);
		return serverResponse;
	}
	
	
	/**
	 * The three showXPage methods must stay in step: the chosen tab is blue with a bold label and
	 * the other two are dark with regular labels. The replace drops whatever page was in
	 * this fragment's own content_frame.
	 */
	private void showFirstPage(){
		currentPage = 1;
		firstTab.setBackgroundColor(getResources().getColor(R.color.nordato_blue_1));
		secondTab.setBackgroundColor(getResources().getColor(R.color.nordato_dark));
		thirdTab.setBackgroundColor(getResources().getColor(R.color.nordato_dark));
		
		firstTabLabel.setTypeface(boldFont);
		secondTabLabel.setTypeface(regularFont);
		thirdTabLabel.setTypeface(regularFont);
		
		MyPointsFragment myPoints = new MyPointsFragment();
		getChildFragmentManager().beginTransaction()
        .replace(R.id.content_frame, myPoints)
        .commit();
		
	}
	
	private void showSecondPage(){
		currentPage = 2;
		firstTab.setBackgroundColor(getResources().getColor(R.color.nordato_dark));
		secondTab.setBackgroundColor(getResources().getColor(R.color.nordato_blue_1));
		thirdTab.setBackgroundColor(getResources().getColor(R.color.nordato_dark));
		
		firstTabLabel.setTypeface(regularFont);
		secondTabLabel.setTypeface(boldFont);
		thirdTabLabel.setTypeface(regularFont);
		
		// Each page switch creates a new child fragment, so the replaced page's fragment instance
		// is not reused.
		ReferralLevel1Fragment r1f = new ReferralLevel1Fragment();
		getChildFragmentManager().beginTransaction()
        .replace(R.id.content_frame, r1f)
        .commit();
		
	}

	private void showThirdPage(){
		currentPage = 3;
		firstTab.setBackgroundColor(getResources().getColor(R.color.nordato_dark));
		secondTab.setBackgroundColor(getResources().getColor(R.color.nordato_dark));
		thirdTab.setBackgroundColor(getResources().getColor(R.color.nordato_blue_1));
		
		
		firstTabLabel.setTypeface(regularFont);
		secondTabLabel.setTypeface(regularFont);
		thirdTabLabel.setTypeface(boldFont);
		
		ReferralLevel2Fragment r2f = new ReferralLevel2Fragment();
		getChildFragmentManager().beginTransaction()
        .replace(R.id.content_frame, r2f)
        .commit();
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_points, container, false);
		// The application context is the one the background task in loadPoints uses for
		// preferences and the API call.
		context = getActivity().getApplicationContext();
		firstTab = (LinearLayout) rootView.findViewById(R.id.points_tabs_container);
		secondTab = (LinearLayout) rootView.findViewById(R.id.referral_level1_container);
		thirdTab = (LinearLayout) rootView.findViewById(R.id.referral_level2_container);
		
		appPoints = (TextView) rootView.findViewById(R.id.appTotalPoints);
		level1Points = (TextView) rootView.findViewById(R.id.referralTotalPointsLevel1);
		level2Points = (TextView) rootView.findViewById(R.id.referralTotalPointsLevel2);

		firstTabLabel = (TextView) rootView.findViewById(R.id.points_tab_label);
		secondTabLabel = (TextView) rootView.findViewById(R.id.points_tab_referral_lv_1_label);
		thirdTabLabel = (TextView) rootView.findViewById(R.id.points_tab_referral_lv_2_label);
		
		preferences = getActivity().getSharedPreferences("login_check", Context.MODE_PRIVATE);
		
		regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Regular.ttf");
		semiboldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Semibold.ttf");
		boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ProximaNova-Bold.ttf");

		appPoints.setTypeface(boldFont);
		level1Points.setTypeface(boldFont);
		level2Points.setTypeface(boldFont);
		
		// Called before the tabs get their listeners; the totals appear later, when the task's
		// onPostExecute runs on the main thread.
		loadPoints();
		
		firstTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   showFirstPage();				
			}
		});
		
		
		secondTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  showSecondPage();	
			}
		});
	
		thirdTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   showThirdPage();				
			}
		});
		
		// Shows page 1 at start, matching the initial value of currentPage.
		showFirstPage();
		
		rootView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
		        case MotionEvent.ACTION_DOWN: {
		            // Returning true on ACTION_DOWN is what lets this view receive the matching
		            // ACTION_UP.
		            touchDownX = e.getX();
		            return true;
		        }
		        case MotionEvent.ACTION_UP: {
		            touchUpX = e.getX();
		           
		            // A horizontal move of more than 150 pixels counts as a swipe; for example,
		            // down at x=400 and up at x=200 is a right-to-left move of 200 and takes page
		            // 1 to page 2.
		            if(Math.abs(touchUpX - touchDownX) > 150){
		            	if (touchUpX < touchDownX) {
		                	 System.out.println("right to left");
		                	 if(currentPage == 1){
		                		 showSecondPage(); 
		                		 // showSecondPage has already set currentPage, so this assignment
		                		 // only restates it.
		                		 currentPage = 2;
		                		 return true;
		                	 }else if(currentPage == 2){
		                		 showThirdPage();
		                		 currentPage = 3;
		                		 return true;
		                	 }else if(currentPage == 3){
		                		 // A right-to-left swipe on the last page leaves page 3 in place.
		                		 currentPage = 3;
		                		 return true;
		                	 }
		                   } 
		                   if (touchUpX > touchDownX){
		                	 System.out.println("left to right");  
		                	 if(currentPage == 3){
		                		 showSecondPage();	 
		                		 currentPage = 2;
		                		 return true;
		                	 }else if(currentPage == 2){
		                		 showFirstPage();
		                		 currentPage = 1;
		                		 return true;
		                	 }else if(currentPage == 1){
		                		 // A left-to-right swipe on the first page leaves page 1 in place.
		                		 currentPage = 1;
		                		 return true;
		                	 }
		                   } 
		               }
		            break;
		            }
		        }
		        // Every other action, and any move of 150 pixels or less, is also consumed.
		        return true;
			}
		});
		

		return rootView;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	

}
