/*
 * Full-screen activity that plays an offer video described by JSON in the "LockerVideo" extra,
 * then shows an end card for the offered app. onCreate parses the offer and adds a spinner, and
 * initVideoView adds the video surface. surfaceCreated starts async preparation, onPrepared starts
 * playback and a countdown, and onCompletion tears the video down, sends a postback and calls
 * buildLayout. RESULT_OK is set only when the postback succeeds, and a player or postback error
 * shows an alert whose button finishes the activity.
 */
package com.privinex.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.api.callback.ApiCallback;
import com.privinex.sdk.api.callback.BitmapCallback;
import com.privinex.sdk.api.callback.HttpClient;
import com.privinex.sdk.api.callback.OfferDetails;
import com.privinex.sdk.util.NameUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RewardedVideoActivity extends Activity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
  /**
   * Log tag built from the class's simple name.
   */
  private String tag = NameUtils.makeLogTag(this.getClass().getSimpleName());

  private MediaPlayer mediaPlayer;
  private SurfaceView surfaceView;
  private SurfaceHolder surfaceHolder;

  private TextView countdownText;
  /**
   * Both are in milliseconds, filled in by onPrepared and refreshed by progressUpdater.
   */
  private int currentPosition = 0;
  private int duration = 0;
  private Handler handler = new Handler();
  private RelativeLayout rootLayout;
  private ImageView backgroundImage;
  private ImageView iconImage;
  private ImageView googlePlayIcon;
  private TextView titleText;
  /**
   * Holds the five star ImageViews from createStarRow, leftmost at index 0; updateStars casts each
   * entry back to ImageView.
   */
  private ArrayList stars;
  private TextView subtitleText;
  private ProgressBar progressBar;
  private Button installButton;
  private ImageButton closeButton;

  /**
   * Parsed from the intent in onCreate and read by surfaceCreated, buildLayout, the install click
   * and the postback.
   */
  private OfferDetails rewardConfig;

  /**
   * Lets onCompletion's teardown, postback and end card run once even if the callback fires again.
   */
  private boolean completed;


  /**
   * Used both for player errors and for a failed postback; its button finishes the activity, and
   * the dialog is skipped when the activity is already finishing.
   */
  private void showAlert(String title, String msg) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    builder
            .setMessage(msg)
            .setTitle(title);

    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        finish();
      }
    });
    AlertDialog dialog = builder.create();
    if (!isFinishing())
      dialog.show();
  }

  /**
   * Shows remaining time as whole seconds, truncated, and runs again every 200 ms while at least
   * one second remains. Example: duration 15000 and position 3400 give 11600 ms, shown as 11; at
   * 800 ms it shows 0 and stops scheduling itself.
   */
  private Runnable progressUpdater = new Runnable() {
    public void run() {
      currentPosition = mediaPlayer.getCurrentPosition();

      double diff = duration - currentPosition;
      if (!isFinishing())
        countdownText.setText(String.format("%d", TimeUnit.MILLISECONDS.toSeconds((long) diff)));
      if (diff >= 1000)
        handler.postDelayed(this, 200);
    }
  };


  /**
   * The surface fills the parent and the countdown is added after it, so the text draws on top.
   * Registering this activity as the holder callback makes playback wait for surfaceCreated.
   */
  public void initVideoView() {
    countdownText = new TextView(this);
    countdownText.setTextColor(Color.parseColor("#FFFFFF"));
    countdownText.setTextSize(16);
    countdownText.setTypeface(countdownText.getTypeface(), Typeface.BOLD);

    RelativeLayout.LayoutParams countdownTextLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The countdown sits 30 px from the left and bottom edges.
    countdownTextLayoutParams.setMargins(30, 0, 0, 30);
    countdownTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


    surfaceView = new SurfaceView(this);

    RelativeLayout.LayoutParams surfaceViewLayoutParams =
            new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);


    rootLayout.addView(surfaceView, surfaceViewLayoutParams);
    rootLayout.addView(countdownText, countdownTextLayoutParams);

    surfaceHolder = surfaceView.getHolder();
    surfaceHolder.addCallback(this);
  }

  /**
   * The star at index i is filled when i + 1 <= stars_filled. For example, 3 fills indices 0 to 2
   * and leaves 3 and 4 empty; any value above 5 fills all of them and 0 or less fills none. The
   * list must already hold five views from createStarRow.
   */
  public void updateStars(int stars_filled) {
    for (int i = 4; i >= 0; i--) {
      ImageView star = (ImageView) stars.get(i);
      if (i + 1 <= stars_filled)
        star.setImageBitmap(NameUtils.filledStarBitmap());
      else
        star.setImageBitmap(NameUtils.emptyStarBitmap());
    }
  }

  /**
   * Builds the end card once the video views are gone. Views get ids 1 to 6 with setId so the
   * RelativeLayout rules below can point at each other.
   */
  public void buildLayout() {
    rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

    backgroundImage = new ImageView(this);

    RelativeLayout.LayoutParams backgroundImageLayoutParams =
            new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
    // The 200 px bottom margin leaves a white strip under the background image for the icon, text
    // and button row.
    backgroundImageLayoutParams.setMargins(0,0,0,200);

    backgroundImage.setId(1);
    backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

    rootLayout.addView(backgroundImage, backgroundImageLayoutParams);
    backgroundImage.requestLayout();


    iconImage = new ImageView(this);
    iconImage.setId(2);
    // The 200 x 200 px icon sits at the bottom-left and anchors the rest: the badge goes to its
    // right, the stars above the badge, the title above the stars, and the subtitle to the right
    // of the stars.
    RelativeLayout.LayoutParams iconImageLayoutParams = new RelativeLayout.LayoutParams(200, 200);
    iconImageLayoutParams.setMargins(50, 0, 0, 40);
    iconImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    iconImage.setLayoutParams(iconImageLayoutParams);
    iconImage.setScaleType(ImageView.ScaleType.FIT_XY);

    googlePlayIcon = new ImageView(this);
    googlePlayIcon.setId(3);
    RelativeLayout.LayoutParams googlePlayIconLayoutParams = new RelativeLayout.LayoutParams(150, 50);
    googlePlayIconLayoutParams.setMargins(30, 0, 0, 15);
    googlePlayIconLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconImage.getId());
    googlePlayIconLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconImage.getId());
    Drawable googlePlayIconDrawable = this.getResources().getDrawable(R.drawable.google_play_icon);
    googlePlayIcon.setImageDrawable(googlePlayIconDrawable);


    LinearLayout starRow = createStarRow();
    starRow.setId(4);
    RelativeLayout.LayoutParams starRowLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    starRow.setLayoutParams(starRowLayoutParams);
    // The margins still apply even though they are set after setLayoutParams, because the same
    // params object is changed and is passed to addView again.
    starRowLayoutParams.setMargins(0, 5, 0, 8);
    starRowLayoutParams.addRule(RelativeLayout.ABOVE, googlePlayIcon.getId());
    starRowLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, googlePlayIcon.getId());


    subtitleText = new TextView(this);
    subtitleText.setTextColor(Color.parseColor("#666666"));
    subtitleText.setId(5);
    RelativeLayout.LayoutParams subtitleTextLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    subtitleText.setLayoutParams(subtitleTextLayoutParams);
    subtitleTextLayoutParams.setMargins(8, 0, 0, 0);
    subtitleTextLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, starRow.getId());
    subtitleTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, starRow.getId());


    titleText = new TextView(this);
    titleText.setTextSize(18);
    titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
    titleText.setTextColor(Color.parseColor("#4A4A4A"));
    titleText.setId(6);
    RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    titleText.setLayoutParams(titleTextLayoutParams);
    titleTextLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, googlePlayIcon.getId());
    titleTextLayoutParams.addRule(RelativeLayout.ABOVE, starRow.getId());


    installButton = new Button(this);
    installButton.setText("INSTALL");
    installButton.setTextColor(Color.parseColor("#FFFFFF"));
    GradientDrawable buttonBorder = new GradientDrawable();
    buttonBorder.setColor(Color.parseColor("#76AD4E"));
    buttonBorder.setCornerRadius(6);
    buttonBorder.setStroke(3, Color.parseColor("#76AD4E"));
    installButton.setBackgroundDrawable(buttonBorder);
    // Opens clickUrl with an ACTION_VIEW intent and finishes; the result is left as the postback
    // callback set it.
    installButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent webActivity = new Intent(Intent.ACTION_VIEW,
                Uri.parse(rewardConfig.clickUrl));
        RewardedVideoActivity.this.startActivity(webActivity);
        finish();
      }
    });


    closeButton = new ImageButton(this);
    closeButton.setImageBitmap(NameUtils.closeButtonBitmap());
    // A color of 0 is fully transparent, so only the close bitmap shows.
    closeButton.setBackgroundColor(0);
    closeButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });


    // The 200 x 85 px button lines up with the icon's bottom edge at the right side.
    RelativeLayout.LayoutParams installButtonLayoutParams = new RelativeLayout.LayoutParams(200, 85);
    installButtonLayoutParams.setMargins(0, 0, 30, 30);
    installButtonLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconImage.getId());
    installButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    closeButtonLayoutParams.setMargins(0, 15, 15, 0);
    closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);


    // RelativeLayout resolves the id rules whatever the add order, so the order only decides
    // overlap: the background, added earlier, draws beneath all of these.
    rootLayout.addView(googlePlayIcon, googlePlayIconLayoutParams);
    rootLayout.addView(iconImage, iconImageLayoutParams);
    rootLayout.addView(starRow, starRowLayoutParams);
    rootLayout.addView(subtitleText, subtitleTextLayoutParams);
    rootLayout.addView(installButton, installButtonLayoutParams);
    rootLayout.addView(closeButton, closeButtonLayoutParams);
    rootLayout.addView(titleText, titleTextLayoutParams);


    // Shows the rating count in brackets, for example 1234 becomes "(1234)".
    subtitleText.setText("(" + rewardConfig.rating.count + ")");
    titleText.setText(rewardConfig.name);

    updateStars(rewardConfig.rating.stars);

    // The icon and background arrive asynchronously through the callbacks; until then those image
    // views stay empty.
    HttpClient.getInstance().loadBitmap(rewardConfig.creativeUrls.iconUrl, new BitmapCallback() {
      @Override
      public void onBitmapLoaded(Bitmap image) {
        iconImage.setImageBitmap(image);
        iconImage.requestLayout();
      }
    });
    HttpClient.getInstance().loadBitmap(rewardConfig.creativeUrls.backgroundUrl, new BitmapCallback() {
      @Override
      public void onBitmapLoaded(Bitmap image) {
        backgroundImage.setImageBitmap(image);
      }
    });
  }


  /**
   * Replaces the star list with five new empty ImageViews in a horizontal row; updateStars sets
   * their images later.
   */
  public LinearLayout createStarRow() {
    stars = new ArrayList();

    LinearLayout starRowLayout = new LinearLayout(this);
    starRowLayout.setOrientation(LinearLayout.HORIZONTAL);

    for (int i = 0; i < 5; i++) {
      ImageView star = new ImageView(this);
      starRowLayout.addView(star);
      stars.add(star);
    }

    return starRowLayout;
  }

  /**
   * Called by the MediaPlayer when playback ends.
   */
  @Override
  public void onCompletion(MediaPlayer arg0) {
    Log.d(tag, "onCompletion");
    if (completed)
      return;
    else
      completed = true;


    // destroy the player view before the postback
    handler.removeCallbacks(progressUpdater);
    // The updater is removed before the player is released, because a queued run calls
    // mediaPlayer.getCurrentPosition.
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    rootLayout.removeView(surfaceView);
    rootLayout.removeView(countdownText);

    HttpClient client = HttpClient.getInstance();


    // A successful postback sets RESULT_OK for the caller. On failure the alert's button finishes
    // the activity and the result keeps the Activity default, RESULT_CANCELED.
    client.postRequest(rewardConfig.postbackUrl, new ApiCallback() {
      @Override
      public void onSuccess(int statusCode, Object responseJson) {
        Log.d(tag, "postback onSuccess()");
        setResult(Activity.RESULT_OK);
      }

      @Override
      public void onFailure(int statusCode, Object errorResponse) {
        Log.d(tag, "postback onFailure()");
        showAlert("Connectivity Issue", "Unable to contact server, please check your connection");
      }
    });


    // The end card is built at once rather than after the postback result arrives.
    buildLayout();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView, so the full-screen setup comes
    // first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);


    ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);

    rootLayout = new RelativeLayout(this);
    this.setContentView(rootLayout, layoutParams);


    // The offer JSON is parsed into a tree and mapped by Gson onto OfferDetails. On any exception
    // it is only printed, and rewardConfig keeps its null value.
    Bundle extras = getIntent().getExtras();
    String lockerVideo = extras.getString("LockerVideo");

    try {
      rewardConfig = (new Gson()).fromJson((new JsonParser()).parse(lockerVideo).getAsJsonObject(), OfferDetails.class);
    } catch (Exception ex) {
      System.out.print(tag + ": Exception " + ex);
    }


    // The background is black during playback; buildLayout switches it to white for the end card.
    rootLayout.setBackgroundColor(Color.parseColor("#000000"));

    // A centred spinner stays visible until onPrepared hides it.
    progressBar = new ProgressBar(this);
    progressBar.setIndeterminate(true);

    RelativeLayout.LayoutParams progressBarLayoutParams =
            new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
    progressBarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    progressBarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

    rootLayout.addView(progressBar, progressBarLayoutParams);


    // Any value for "is_unity" sets the static ApiClient.isUnity flag, and nothing in this
    // activity clears it.
    if (extras.getString("is_unity") != null)
      ApiClient.isUnity = true;

    // Runs last, so playback setup begins only once the surface reports creation.
    initVideoView();
  }

  @Override
  protected void onDestroy() {
    Log.d(tag, "onDestroy");
    super.onDestroy();

    handler.removeCallbacks(progressUpdater);
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    Log.d(tag, "onError what: " + what + " extra: " + extra);

    showAlert("Connectivity Issue", "Unable to contact server, please check your connection");

    return true;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    mediaPlayer.start();
    progressBar.setVisibility(View.INVISIBLE);

    duration = mediaPlayer.getDuration();
    currentPosition = mediaPlayer.getCurrentPosition();
    handler.postDelayed(progressUpdater, 50);
  }

  @Override
  protected void onStart() {
    super.onStart();
    Log.d(tag, "onStart");
  }

  @Override
  protected void onStop() {
    Log.d(tag, "onStop");
    super.onStop();
    finish();

  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format,
                             int width, int height) {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    try {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setDisplay(surfaceHolder);
      mediaPlayer.setDataSource(rewardConfig.creativeUrls.videoUrl);
      mediaPlayer.prepareAsync();

      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnErrorListener(this);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Log.d(tag, "surfaceDestroyed");
  }

}
