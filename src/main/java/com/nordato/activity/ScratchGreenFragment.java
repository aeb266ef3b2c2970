/*
 * Runs one round of a scratch-card game. Creating the view shows a spinner that cannot be
 * cancelled, checks connectivity and starts a background request. The reply sets isWin,
 * resultMessage and userPoints, stores the balance and lights three of six small card images.
 * Scratching past 80% shows a delayed win or lose dialog, which then refreshes the points shown in
 * the options menu. Playing again swaps in a new instance of this fragment, which repeats the
 * request. Cancelling, network errors and server errors replace the content frame with
 * ScratchCenter.
 */
package com.nordato.activity;

import com.nordato.R;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class ScratchGreenFragment extends Fragment {
	
	public ScratchGreenFragment() { }
	
	private final String logTag = "AdColonyDemo";
    private String param1Value;
    private String param2Value;
    
	ScratchImageView scratchImage;
    private String resultMessage;
    
    private TextView titleView;
    private Button dialogButton;
    private Typeface boldTypeface, titleTypeface;
    private Menu optionsMenu;
    private TextView messageView;
    private SharedPreferences loginPrefs;
    private SharedPreferences.Editor prefsEditor;
    private String audioStatus;
    private MediaPlayer mediaPlayer;
    private ProgressDialog progressDialog;
    private Context appContext;
    private String serverStatus;
    private TextView infoButtonView;
    
    /**
     * Stays false until a reply whose message is Win arrives, so a card revealed before any reply
     * always takes the lose path.
     */
    private boolean isWin;
    /**
     * Balance shown after a round. It starts at "0" and is overwritten only when a reply carries a
     * non-empty user_points.
     */
    private String userPoints;
    
    private ImageView card1Image, card2Image, card3Image, card4Image, card5Image, card6Image, loadingView;

    private Set<String> usedCodes;
    private Random random;
    
    private String serverResponse;

    private ArrayList<String> historyList = new ArrayList<String>();

    private String resultCode;

    private int digit1, digit2, digit3;
    
    private GridLayout cardGrid;
    
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
		
		View scratchView = inflater.inflate(R.layout.fragment_scratch_green, container, false);
		

		// Get tracker.
		Tracker t = ((Globals) getActivity().getApplication()).getTracker(
		    Globals.TrackerType.APP_TRACKER);

		// Set screen name.
		t.setScreenName("Scratch 66");
		
		// Send a screen view.
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		
		// Needed so that onCreateOptionsMenu runs and sets optionsMenu. updatePoints reads the
		// credits item from that menu.
		setHasOptionsMenu(true);
		
		appContext = getActivity().getApplicationContext();
		
		isWin = false;
		
		scratchImage = (ScratchImageView) scratchView.findViewById(R.id.scratch_image);
        // When no audio preference is saved, the default "ON" means the win sound plays.
        audioStatus = getActivity().getSharedPreferences("AUDIOPREF", Context.MODE_PRIVATE).getString("aStatus", "ON");
        
        progressDialog = new ProgressDialog(getActivity());
     	progressDialog.setCancelable(false);
     	progressDialog.setMessage(getString(R.string.loading_msg));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner is not cancelable. It stays up until onPostExecute, showErrorDialog or the
        // offline check dismisses it, so the card is covered while the request is in flight.
        progressDialog.show();
        userPoints = "0";
		
        infoButtonView = (TextView) scratchView.findViewById(R.id.scratch_green_info_btn);
        infoButtonView.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			showHelpDialog();
    		}
    	});
        
		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/proximanova-extrabold.ttf");
		titleTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/yukari.ttf");
        
		titleView = (TextView) scratchView.findViewById(R.id.scratch_green_title);
		titleView.setTypeface(boldTypeface);
		
		usedCodes = new HashSet<String>();
        random = new Random();
        
        loadingView = (ImageView) scratchView.findViewById(R.id.scratch_green_loading_img);
        cardGrid = (GridLayout) scratchView.findViewById(R.id.scratch_green_card_grid);
        card1Image = (ImageView) scratchView.findViewById(R.id.card_1);
        card2Image = (ImageView) scratchView.findViewById(R.id.card_2);
        card3Image = (ImageView) scratchView.findViewById(R.id.card_3);
        card4Image = (ImageView) scratchView.findViewById(R.id.card_4);
        card5Image = (ImageView) scratchView.findViewById(R.id.card_5);
        card6Image = (ImageView) scratchView.findViewById(R.id.card_6);
		
        // Change this scratch front image here
		scratchImage.setImageResource(R.drawable.scratch_green_front_v1);
		// The listener reads isWin, which onPostExecute sets, so the dialog reflects whatever
		// reply has arrived by the time of the reveal.
		scratchImage.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onRevealed(ScratchImageView iv) {
                // If you want to do something when the whole image gets scratched away 
            }
            @Override
            public void onProgress(ScratchImageView iv, float progress) {
                // Once more than 80% is scratched, the view is told to erase its centre. The
                // result dialog is chosen only after the view reports itself revealed.
                if (progress > 0.8)
                {
                	scratchImage.eraseCenterNow();
                	if (scratchImage.isRevealed())
                	{
                		if (!isWin)
                		{
                			showResultDialog("Lose");
                			
                		} else {
                			showResultDialog("Win");
                		}                	
                	}                	
                }
            }
        });
		
		// When offline, isNetworkAvailable has already dismissed the spinner and opened the
		// no-network dialog, so no request is made.
		if (isNetworkAvailable())
		{
			requestScratchResult();
		}
        
        return scratchView;
	}
	
	/**
	 * Runs the network call off the main thread and handles the reply in onPostExecute on the UI
	 * thread. execute returns without waiting, so the returned value is serverResponse as it stood
	 * before this request: null on a fresh fragment.
	 */
	private String requestScratchResult() {
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
        		try {        			
        			// Both the token and the user id fall back to an empty string when their
        			// preference is missing, and the request is still sent.
        			loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
        			String token = loginPrefs.getString("Authorization", "");
        			String userId = appContext.getSharedPreferences(
        					"SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
        			serverResponse = ApiClient.fetchSecondGame(appContext, token, userId);
        			
        			// The status is read from a static field on ApiClient right after the call.
        			// A null or any non-"200" value, and any exception, becomes "FALSE".
        			serverStatus = ApiClient.lastResponseCode;
        			if (serverStatus == null)
                    {
                    	serverStatus = "";
                    }
                    if (!serverStatus.equalsIgnoreCase("200")) {
                    	serverStatus = "FALSE";
                    }
        		} catch (Exception ex) {
                    serverStatus = "FALSE";
                    ex.printStackTrace();
                }
				return serverResponse;
			}
			
			protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // The fragment may have been removed while the request ran, for example through a
                // dialog's navigation. Without this check, the later getResources and view calls
                // would run on a detached fragment.
                if (!isAdded()) {
                	return;
                }
                if (response != null && !response.equals("")) {
                	String jsonMsg = JsonUtil.getJsonString(response, "message");
                    String jsonRanNo = JsonUtil.getJsonString(response, "random_no");
                    String jsonUserPoints = JsonUtil.getJsonString(response, "user_points");
                    System.out.println("Msg : " + jsonMsg);
                    System.out.println("USRPOINTS : " + jsonUserPoints);
                    // A reply is used only when message, random_no and user_points are all
                    // non-empty. Otherwise the server's message, or a generic text when there is
                    // none, goes to the error dialog, which leads back to ScratchCenter.
                    if (!jsonMsg.equalsIgnoreCase("") && !jsonRanNo.equalsIgnoreCase("") && !jsonUserPoints.equalsIgnoreCase(""))
                    {             	
                    	resultMessage = jsonMsg;
                    	userPoints = jsonUserPoints;
                    	// Only a message equal to Win, ignoring case, counts as a win. Any other
                    	// non-empty message is treated as a loss.
                    	if (resultMessage.equalsIgnoreCase("Win")){
                    		isWin = true;
                    	} else {
                    		isWin = false;
                    	}
                    	
                    	// The balance is written synchronously with commit here, and again by
                    	// updatePoints after the result dialog appears.
                    	loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
    					SharedPreferences.Editor editor = loginPrefs.edit();
                    	editor.putString("points_left", jsonUserPoints);
                    	editor.commit();   
                    	
                    	// random_no must be a decimal integer string for parseInt. On a loss its
                    	// digits choose the lit cards; on a win displayResult replaces it.
                    	displayResult(Integer.parseInt(jsonRanNo));
                    } else {
                    	
                    	if (!jsonMsg.equals(""))
                    	{
                    		showErrorDialog(jsonMsg);
                    	} else {
                    		showErrorDialog(getResources().getString(R.string.generic_server_err_msg));
                    	}
                    }                    
                } else {
                	showErrorDialog(getResources().getString(R.string.generic_server_err_msg));
                }
                // The spinner is dismissed whatever the outcome.
                if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				loadingView.setVisibility(View.INVISIBLE);
			};
			
		}.execute(null, null, null);
		return serverResponse;
	}
	
	/**
	 * Help text opened from the info button. It can be closed with back or an outside tap as well
	 * as its button, and it changes no game state.
	 */
	private void showHelpDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        dialogTitle.setText(R.string.help_dialog_title);
        
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialog_msg);
        dialogMessage.setText(R.string.scratch_green_help_msg);

        
        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_news_ok_btn);
        
        dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

        dialog.show();
    }
	
	/**
	 * Not cancellable, so its button is the only way out, and that button always navigates to
	 * ScratchCenter. It also dismisses the spinner and hides the loading image, so the error never
	 * appears behind them.
	 */
	private void showErrorDialog(String errorMsg) {		
		final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        dialogTitle.setText(R.string.error_dialog_title);
        
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialog_msg);
        dialogMessage.setText(errorMsg);

     // Dialog functionality
        dialog.setCancelable(false);
        // This assigns the dialogButton field, not a local, unlike the other dialog builders.
        dialogButton = (Button) dialog.findViewById(R.id.dialog_news_ok_btn);
        dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ScratchCenter sCenter = new ScratchCenter();				
				getFragmentManager().beginTransaction().replace(R.id.content_frame, sCenter).commit();
			}
		});

     // Dialog show
        if (!dialog.isShowing()) {
        	if(progressDialog!=null){
                progressDialog.dismiss();
                loadingView.setVisibility(View.INVISIBLE);
                }
        	dialog.show();
        }
	}
	
	/**
	 * Runs after the result dialog is shown. The sound, the menu title and the action view text
	 * change on the UI thread, and the preference is written on the calling thread.
	 */
	private void updatePoints(final String usrPoints) {
		// No reply (offline card scratched after the no-network dialog was closed): keep the balance.
		if (resultMessage == null) return;
		getActivity().runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			// A new player is created on each call. It starts only when audio is ON, the fragment
			// is attached and the round was a win.
			mediaPlayer = MediaPlayer.create(getActivity(), R.raw.scratch_ding);
			if (audioStatus.equals("ON") && isAdded() && "Win".equalsIgnoreCase(resultMessage))
			{
				mediaPlayer.start();
			}
			// Assumes onCreateOptionsMenu has already run and that the credits item has an action
			// view containing action_title.
			MenuItem points = optionsMenu.findItem(R.id.menu_credits);
	    	points.setTitle(usrPoints);
			messageView = (TextView) points.getActionView().findViewById(R.id.action_title);
			messageView.setEnabled(true);
			System.out.println("After response is OK");
			messageView.setText(usrPoints);
			messageView.setGravity(Gravity.CENTER_VERTICAL);
			messageView.setTextColor(appContext.getResources().getColor(R.color.drk_blue));
			messageView.setTextSize(15);
			}
		});
		loginPrefs = appContext.getSharedPreferences("login_check", Context.MODE_PRIVATE);
		prefsEditor = loginPrefs.edit();
        prefsEditor.putString("points_left", usrPoints);
        prefsEditor.commit();
	}
    
    /**
     * Besides answering, this has a side effect: when offline it dismisses the spinner and shows
     * the no-network dialog before returning false.
     */
    private boolean isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			isAvailable = true;			
		}
		if (!isAvailable)
		{
			progressDialog.dismiss();
			showNoNetworkDialog();
			return false;
		} else {
			return true;
		}
	}
	
	private void showNoNetworkDialog() {        
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        // Back or an outside tap closes this without navigating, which leaves the card on screen
        // with no result. updatePoints checks for that case.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        dialogTitle.setText(R.string.error_dialog_title);
        
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialog_msg);
        dialogMessage.setText(R.string.scratch_no_network_msg);

        
        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_news_ok_btn);
        
        dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				ScratchCenter sCenter = new ScratchCenter();
				getFragmentManager().beginTransaction().replace(R.id.content_frame, sCenter).commit();
			}
		});

        dialog.show();
    }
    
	/**
	 * On a win, the server number is replaced by a random entry from a fixed list. Every entry has
	 * three different digits from 1 to 6, so exactly three cards are marked hit. For 246, cards 2,
	 * 4 and 6 light up.
	 */
	public void displayResult(int resultNo) {			
		if (isWin)
		{
			int[] codes = {123, 124, 125, 126, 134, 135, 136, 145, 146, 156, 234, 235, 236, 245, 246, 345, 346, 456};
			int index = new Random().nextInt(codes.length - 1);
			resultNo = codes[index];
		} 

		// Zero-pads to three digits, so 42 becomes "042" and gives digits 0, 4 and 2. Only the
		// first three characters are read below.
		resultCode = String.format("%03d", resultNo);
		
		System.out.println("Array number : " + resultCode);
		
		digit1 = Integer.parseInt(String.valueOf(resultCode.charAt(0)));
		digit2 = Integer.parseInt(String.valueOf(resultCode.charAt(1)));
		digit3 = Integer.parseInt(String.valueOf(resultCode.charAt(2)));

		if (isWin)
		{			
			// Card n is marked hit when any of the three digits equals n. Digits 0, 7, 8 and 9
			// match no card.
			if (digit1 == 1 || digit2 == 1 || digit3 == 1)
			{
				card1Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card1Image.setImageResource(R.drawable.scratch_card_small);
			}
			
			if (digit1 == 2 || digit2 == 2 || digit3 == 2)
			{
				card2Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card2Image.setImageResource(R.drawable.scratch_card_small);
			}
			
			if (digit1 == 3 || digit2 == 3 || digit3 == 3)
			{
				card3Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card3Image.setImageResource(R.drawable.scratch_card_small);
			}
			
			if (digit1 == 4 || digit2 == 4 || digit3 == 4)
			{
				card4Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card4Image.setImageResource(R.drawable.scratch_card_small);
			}
			
			if (digit1 == 5 || digit2 == 5 || digit3 == 5)
			{
				card5Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card5Image.setImageResource(R.drawable.scratch_card_small);
			}
			
			if (digit1 == 6 || digit2 == 6 || digit3 == 6)
			{
				card6Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card6Image.setImageResource(R.drawable.scratch_card_small);
			}
			
		} else {

			// On a loss the first digit is ignored
			digit1 = 0;

			// Because digit1 is zero here, only the last two digits can light cards, so a loss
			// shows at most two hits. For 315 the string is "315", but cards 1 and 5 light while
			// card 3 does not.
			if (digit1 == 1 || digit2 == 1 || digit3 == 1)
			{
				card1Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card1Image.setImageResource(R.drawable.scratch_card_small);
			}
			
			if (digit1 == 2 || digit2 == 2 || digit3 == 2)
			{
				card2Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card2Image.setImageResource(R.drawable.scratch_card_small);
			}
			
			if (digit1 == 3 || digit2 == 3 || digit3 == 3)
			{
				card3Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card3Image.setImageResource(R.drawable.scratch_card_small);
			}
			
			if (digit1 == 4 || digit2 == 4 || digit3 == 4)
			{
				card4Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card4Image.setImageResource(R.drawable.scratch_card_small);
			}
			
			if (digit1 == 5 || digit2 == 5 || digit3 == 5)
			{
				card5Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card5Image.setImageResource(R.drawable.scratch_card_small);
			}
			
			if (digit1 == 6 || digit2 == 6 || digit3 == 6)
			{
				card6Image.setImageResource(R.drawable.scratch_card_small_hit);
			} else {
				card6Image.setImageResource(R.drawable.scratch_card_small);
			}
		}
		
	}
	
	/**
	 * Picks the win or lose layout, then shows it after 1000 ms on a main-thread Handler. Points
	 * are refreshed only once the dialog is actually shown. Both buttons close the dialog and hand
	 * off to reopenScratch.
	 */
	public void showResultDialog(String msg) {
		final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        if (msg.equalsIgnoreCase("Win"))
        {
        	// Only the win dialog gets the drop-down animation and the replay text. The lose
        	// layout is used as it is.
        	dialog.getWindow().getAttributes().windowAnimations = R.style.drop_down_bounce_animation_unpacking;
        	dialog.setContentView(R.layout.dialog_scratch_game_win);
        	TextView winMsgText = (TextView) dialog.findViewById(R.id.dialog_win_msg_text);
    		winMsgText.setText(getResources().getString(R.string.dialog_again_msg_text));
        } else {
        	dialog.setContentView(R.layout.dialog_scratch_game_lose);
        }
        
        TextView gameTitleText = (TextView) dialog.findViewById(R.id.dialog_game_title_text);
        gameTitleText.setTypeface(titleTypeface);
        
        final Button playBtn = (Button) dialog.findViewById(R.id.dialog_play_btn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_cancel_btn);
        
        playBtn.setTypeface(boldTypeface);
        playBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ScratchGreenFragment.this != null && isAdded())
				{
					dialog.dismiss();
				}				
				reopenScratch(true);
			}
		});
        

        cancelBtn.setTypeface(boldTypeface);
        cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ScratchGreenFragment.this != null && isAdded())
				{
					dialog.dismiss();
				}
				reopenScratch(false);
			}
		});
        
        // Not cancellable, so the player must choose to play again or to leave.
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {   
        	new Handler().postDelayed(new Runnable() {
				public void run() {
					if(!dialog.isShowing()){
					System.out.println("Check for dialog : "+dialog.isShowing());
					dialog.show();
					// Update points after dialog
	            	updatePoints(userPoints);
				}
			}
			}, 1000);
		}
	}
	
	/**
	 * Shows the loading image at once. Playing again waits 100 ms, then removes this fragment and
	 * adds a fresh one, whose onCreateView sends a new request. Leaving does the same swap to
	 * ScratchCenter without delay.
	 */
	public void reopenScratch(boolean isPlayAgain) {
		loadingView.setVisibility(View.VISIBLE);
		if (isPlayAgain)
		{
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// The delayed runnable may fire after the fragment has gone, so it checks for
					// the activity and attachment before using the fragment manager.
					if (ScratchGreenFragment.this.getActivity() != null && isAdded())
					{
						ScratchGreenFragment sGreenFrag = new ScratchGreenFragment();
						FragmentManager fragMgr = getFragmentManager();
						// Removal and addition are committed as two separate transactions on the
						// same container, with removal first.
						fragMgr.beginTransaction().remove(ScratchGreenFragment.this).commit();
						fragMgr.beginTransaction().add(R.id.content_frame, sGreenFrag).commit();
					}

				}
			}, 100);
		} else {
			ScratchCenter sCenter = new ScratchCenter();
			FragmentManager fragMgr = getFragmentManager();
			fragMgr.beginTransaction().remove(ScratchGreenFragment.this).commit();
			fragMgr.beginTransaction().add(R.id.content_frame, sCenter).commit();
		}		
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads optional arguments. Without arguments, both values stay null.
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
    }
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
       super.onCreateOptionsMenu(menu, inflater);
       // Kept so that updatePoints can find the credits item later. The menu is available only
       // after the host builds its options menu.
       optionsMenu = menu;
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	@Override
    public void onDetach() {
        super.onDetach();
    }
	
	@Override
    public void onPause() {
        super.onPause();
    }
	
	@Override
    public void onResume() {
        super.onResume();
        // Sends an analytics screen view on every resume, in addition to the tracker hit sent from
        // onCreateView.
        Globals.getInstance().sendScreenView("ScratchGreen Fragment");
    }
	
	@Override
    public void onStart() {
        super.onStart();
    }
	
	@Override
    public void onStop() {
        super.onStop();
    }
    
}
