/*
 * Plays an offer's rewarded video full screen with a seconds countdown, then calls the offer's
 * postback URL and swaps to a post-play card with icon, rating, review count and an install
 * button. The offer comes from the static field set by setOffer, which must run before launch
 * because surfaceCreated reads its video URL. Control runs from onCreate building views, to
 * surfaceCreated preparing a MediaPlayer, to onPrepared starting playback and the countdown, to
 * onCompletion firing the postback and then showPostPlay. Closing, back or returning from the
 * store finishes with RESULT_OK and extras on the launching intent.
 */
package com.privinex.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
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
import com.privinex.sdk.api.model.Offer;
import com.privinex.sdk.util.NameUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RewardedVideoPlayActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

    private final String logTag = NameUtils.makeLogTag(this.getClass().getSimpleName());
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private RelativeLayout mediaPlayerLayout;
    private LinearLayout postPlayLayout;
    private TextView countdownText;
    /**
     * Last read playback position in milliseconds, updated by the countdown.
     */
    private int currentPosition = 0;
    /**
     * Position saved when the surface is destroyed, so a recreated player can resume there in
     * onPrepared.
     */
    private int seekPosition = 0;
    /**
     * Static so it outlives this activity instance; a restored instance relies on it to rebuild
     * the post-play card without replaying.
     */
    private static Offer offer = null;
    /**
     * Total video length in milliseconds, taken in onPrepared; the countdown shows duration minus
     * currentPosition.
     */
    private int duration = 0;
    private Handler handler = new Handler();
    /**
     * The five star views built by createStarView, left to right; updateStars needs them to exist.
     */
    private ArrayList<ImageView> progressDots;
    /**
     * True when created from saved state; such an instance goes straight to post-play and ignores
     * completion events.
     */
    private boolean isRestored;
    /**
     * Shown until the player is prepared.
     */
    private ProgressBar loadingBar;

    /**
     * The four extras are read back in onCreate and copied into static HttpClient fields.
     */
    public static Intent createIntent(Context context, String publisherId, String profileId, String sub_id1) {
        Intent returnValue = new Intent(context, RewardedVideoPlayActivity.class);

        returnValue.putExtra("pub_id", publisherId);
        returnValue.putExtra("profile_id", profileId);
        returnValue.putExtra("sub_id1", sub_id1);
        returnValue.putExtra("prod_channel_id", "1");

        return returnValue;
    }

    /**
     * The dialog's Ok button finishes the activity, so every error shown here ends the screen.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle(title);

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        RewardedVideoPlayActivity.this.finish();
                    }
                });

        final AlertDialog alert = builder.create();

        // Skips showing when the activity is already finishing, since its window is going away.
        if(!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Needs mediaPlayerLayout already set; adds a full-size SurfaceView plus the countdown text
     * bottom-left with 30-pixel margins. Registering this as holder callback is what starts
     * playback, through surfaceCreated.
     */
    public void initViews() {
        countdownText = new TextView(this);
        countdownText.setTextColor(Color.parseColor("#FFFFFF"));
        countdownText.setTextSize(16);
        countdownText.setTypeface(countdownText.getTypeface(), Typeface.BOLD);

        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(30, 0, 0, 30);
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        surfaceView = new SurfaceView(this);
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mediaPlayerLayout.addView(surfaceView, videoLayoutParams);
        mediaPlayerLayout.addView(countdownText, textLayoutParams);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    public void updateStars(int numStars) {
        // Star i is filled when i + 1 <= numStars; e.g. numStars 3 fills indices 0, 1 and 2 and
        // leaves 3 and 4 empty. Values above 5 fill all, 0 or below fill none.
        for(int i = 4; i >= 0; i--) {
            ImageView starView = progressDots.get(i);
            if (i + 1 <= numStars) {
                starView.setImageBitmap(NameUtils.filledStarBitmap());
            } else {
                starView.setImageBitmap(NameUtils.emptyStarBitmap());
            }
        }
    }

    public static void setOffer(Offer receivedOffer) {
        offer = receivedOffer;
    }

    /**
     * Shows whole seconds left, truncated; e.g. duration 30000 and position 12500 leave 17500 ms,
     * shown as "17".
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            currentPosition = mediaPlayer.getCurrentPosition();
            double timeRemaining = duration - currentPosition;
            if (!isFinishing()) {
                countdownText.setText(String.format("%d",
                        TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining)));
            }
            // Reposts every 200 ms only while at least a second remains, so the last update shows
            // "0" and ends the loop.
            if (timeRemaining >= 1000) {
                handler.postDelayed(this, 200);
            }
        }
    };

    /**
     * Replaces the player area with the post-play layout and fills it from the static offer's
     * title, store info and icon URL.
     */
    public void showPostPlay() {
        mediaPlayerLayout.setVisibility(View.GONE);
        postPlayLayout.setVisibility(View.VISIBLE);
        final ImageView iconImage = (ImageView)findViewById(R.id.mIconImage);

        TextView appName = (TextView)findViewById(R.id.mAppName);
        TextView reviewCount = (TextView)findViewById(R.id.mReviewCount);
        Button installBtn = (Button)findViewById(R.id.mInstallBtn);
        ImageView storeImage = (ImageView)findViewById(R.id.mStoreImage);
        ImageButton closeBtn = (ImageButton)findViewById(R.id.mCloseBtn);
        LinearLayout star_view_layout = (LinearLayout)findViewById(R.id.star_view_layout);

        installBtn.setTextColor(Color.parseColor("#FFFFFF"));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#76AD4E")); // Changes this drawbale to use a single color instead of a gradient
        gradientDrawable.setCornerRadius(6);
        gradientDrawable.setStroke(3, Color.parseColor("#76AD4E"));

        installBtn.setBackgroundDrawable(gradientDrawable);
        installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Request code 1 is what onActivityResult waits for when the store view returns.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(RewardedVideoPlayActivity.offer.getRewardedVideo().storeUrl));
                startActivityForResult(intent, 1);
            }
        });

        closeBtn.setImageBitmap(NameUtils.closeButtonBitmap());
        closeBtn.setBackgroundColor(Color.TRANSPARENT);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = getIntent();
                // Reports the offer id back to the launcher through the launching intent.
                intent.putExtra("OfferId", RewardedVideoPlayActivity.offer.getOfferId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        storeImage.setImageDrawable(getResources().getDrawable(R.drawable.google_play_icon));
        appName.setTypeface(appName.getTypeface(), Typeface.BOLD);
        appName.setTextColor(Color.parseColor("#4A4A4A"));

        // createStarView rebuilds progressDots, so it has to run before updateStars below.
        LinearLayout star_view = createStarView();
        LinearLayout.LayoutParams star_view_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        star_view.setLayoutParams(star_view_params);
        star_view_params.setMargins(0, 20, 0, 0);
        star_view_layout.addView(star_view);
        reviewCount.setText("(" + offer.getRewardedVideo().getStoreInfo().getReviewCount() + ")");

        appName.setText(offer.title);

        // The rating string must hold a whole number; Integer.valueOf throws NumberFormatException
        // otherwise.
        updateStars(Integer.valueOf(offer.getRewardedVideo().getStoreInfo().getRating()));

        HttpClient httpClient = HttpClient.getInstance();
        // The icon arrives asynchronously; requestLayout lets the image view resize to the loaded
        // bitmap.
        httpClient.loadBitmap(offer.getRewardedVideo().iconUrl, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                iconImage.setImageBitmap(bitmap);
                iconImage.requestLayout();
            }
        });
    }

    public LinearLayout createStarView() {
        progressDots = new ArrayList<>();
        LinearLayout starLayout = new LinearLayout(this);
        starLayout.setOrientation(LinearLayout.HORIZONTAL);

        for(int i = 0; i < 5; i++){
            ImageView starView = new ImageView(this);
            starLayout.addView(starView);
            progressDots.add(starView);
        }
        return starLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the store visit from the install button uses request code 1, and its result code is
        // ignored. onBackPressed then adds OfferId to the same intent and sets the result again.
        if(requestCode == 1){
            Intent intent = getIntent();
            intent.putExtra("fromBrowser", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes with RESULT_OK and the offer id instead of the default back behavior.
        Intent intent = getIntent();
        intent.putExtra("OfferId", offer.getOfferId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCompletion(final MediaPlayer player) {
        Log.d(logTag, "onCompletion");
        // A restored instance shows post-play without playing, so it never sends the postback.
        if(isRestored) {
            return;
        }
        // Released and nulled first, so later surface callbacks and onDestroy find no player to
        // release again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayerLayout.removeView(surfaceView);
        mediaPlayerLayout.removeView(countdownText);

        HttpClient httpClient = HttpClient.getInstance();
        httpClient.getRequest(offer.getRewardedVideo().postbackUrl, new ApiCallback() {

            @Override
            public void onSuccess(int statusCode, Object response) {
                Log.d(logTag, "postback onSuccess()");
                // The result becomes RESULT_OK as soon as the postback succeeds, before post-play
                // is shown.
                setResult(RESULT_OK);

                // A non-null body is passed as a string to submitPost, and post-play appears only
                // after that second request succeeds; with no body, post-play is shown at once.
                if (response != null) {
                    HttpClient.getInstance().submitPost(response.toString(), new ApiCallback() {
                        @Override
                        public void onSuccess(int statusCode, Object response) {
                            // Locks portrait for the card, using sensor portrait on API 9 and
                            // later.
                            setRequestedOrientation((Build.VERSION.SDK_INT < 9)?
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            showPostPlay();
                        }

                        @Override
                        public void onFailure(int statusCode, Object response) {
                            Log.d(logTag, "lead generation onFailure()");
                            showErrorDialog("Connectivity Issue", "Unable to contact server, please check your connection");
                        }
                    });
                } else {
                    showPostPlay();
                }
            }

            @Override
            public void onFailure(int statusCode, Object response) {
                Log.d(logTag, "postback onFailure()");
                showErrorDialog("Connectivity Issue", "Unable to contact server, please check your connection");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreation skips the video: the same layout is set and post-play is rebuilt from the
        // static offer, or the activity finishes if that offer is null.
        if (savedInstanceState != null) {
            setContentView(R.layout.adscend_reward_video_play);
            mediaPlayerLayout = (RelativeLayout) findViewById(R.id.media_player_layout);
            postPlayLayout = (LinearLayout) findViewById(R.id.post_play_layout);
            isRestored = true;
            if (offer == null) {
                finish();
                return;
            }
            showPostPlay();
            return;
        }

        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.adscend_reward_video_play);

        mediaPlayerLayout = (RelativeLayout) findViewById(R.id.media_player_layout);
        postPlayLayout = (LinearLayout) findViewById(R.id.post_play_layout);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Copies the launch extras from createIntent into static HttpClient fields, pairing each
        // key with the field shown.
        HttpClient.apiKey = extras.getString("pub_id");
        HttpClient.publisherId = extras.getString("profile_id");
        HttpClient.appVersion = extras.getString("prod_channel_id");
        HttpClient.deviceId = extras.getString("sub_id1");

        mediaPlayerLayout.setBackgroundColor(Color.parseColor("#000000"));
        loadingBar = new ProgressBar(this);
        loadingBar.setIndeterminate(true);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingParams.addRule(RelativeLayout.CENTER_VERTICAL);

        mediaPlayerLayout.addView(loadingBar, loadingParams);

        // Any non-null value of the "is_unity" extra sets the static flag.
        if(extras.getString("is_unity") != null){
            //indicate the app is unity activity
            ApiClient.isUnity = true;
        }

        // Runs last because it adds views to mediaPlayerLayout above the loading bar and registers
        // the surface callback that starts playback.
        initViews();
    }

    @Override
    protected void onDestroy() {
        Log.d(logTag, "onDestroy");
        super.onDestroy();
        // Stops the countdown before releasing, so it cannot read a released player.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(logTag, "onError what: " + what + " extra: " + extra);
        showErrorDialog("Connectivity Issue", "Unable to contact server, please check your connection");
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion
        // and no postback is sent.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        mediaPlayer.start();

        // A positive seekPosition means the surface was destroyed mid-play, so playback resumes
        // from there.
        if(this.mediaPlayer != null && seekPosition > 0) {
            this.mediaPlayer.seekTo(seekPosition);
        }

        loadingBar.setVisibility(View.INVISIBLE);
        // Duration and position are captured here so the first countdown tick, 50 ms later, has
        // both.
        duration = mediaPlayer.getDuration();
        currentPosition = mediaPlayer.getCurrentPosition();
        handler.postDelayed(progressUpdater, 50);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("RestoreInstanceState +", "RewardVideoActivity");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.d("onSaveInstanceState +", "RewardVideoActivity");

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(logTag, "onStart");
    }

    @Override
    protected void onStop() {
        Log.d(logTag, "onStop");
        super.onStop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(logTag, "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // A new player is built each time the surface appears; prepareAsync returns at once
            // and onPrepared continues the work.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setDataSource(offer.getRewardedVideo().videoUrl);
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
        Log.d(logTag, "surfaceDestroyed");
        // Saves the position before release so the next surfaceCreated and onPrepared can resume
        // at it.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            seekPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
