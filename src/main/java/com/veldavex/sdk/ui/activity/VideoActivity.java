/*
 * Plays an offer's video full screen in sensor landscape, with the offer, user id and video type
 * passed as intent extras by start. Completion marks playbackEnded, then either opens the offer
 * URL at once or shows an install layout the user can tap. For VIDEO_REWARDED it also broadcasts
 * the reward amount. Opening the offer URL waits for an advertising ID, reports a finish_video
 * event, opens the built URI and finishes. The playback position is captured in onPause and kept
 * in the saved state, then used by the prepared listener and onResume to continue where playback
 * stopped.
 */
package com.veldavex.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.veldavex.sdk.R;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.model.Offer;
import com.veldavex.sdk.network2.EventSender;
import com.veldavex.sdk.network2.JsonLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.veldavex.sdk.utils.ActivityUtils;
import com.veldavex.sdk.utils.AdvertisingIdHelper;
import com.veldavex.sdk.utils.DimensionUtils;
import com.veldavex.sdk.utils.image.RoundedCornerTransform;

public class VideoActivity extends BaseActivity implements View.OnClickListener {
    private Offer offer;
    private VideoType videoType;
    private String userId;
    private VideoView videoView;
    private ProgressBar progressBar;
    /**
     * Once true, the prepared and size-change listeners do nothing and onResume stops playback
     * instead of starting it.
     */
    private boolean playbackEnded;
    private View installLayout;

    /**
     * Milliseconds into the video; written in onPause, saved and restored with the instance state,
     * and read by seekTo in the prepared listener.
     */
    private int position = 0;
    /**
     * Used only to size the GIF image in the HTML built by loadImages.
     */
    private int screenWidth, screenHeight;
    WebView webView;

    public enum VideoType {OFFER_WALL, VIDEO_REWARDED}

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static void start(Context context, Offer offer, String userId, VideoType videoType) {
        Bundle args = new Bundle();
        args.putSerializable("offer", offer);
        args.putSerializable("video_type", videoType);
        args.putString("user_id", userId);
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    protected int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ot_activity_video);
        webView = (WebView) findViewById(R.id.gif_view);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // A finished video stays finished after recreation, so it is not replayed.
        if (savedInstanceState != null) {
            playbackEnded = savedInstanceState.getBoolean("isVideoPlayEnd", false);
            position = savedInstanceState.getInt("position", 0);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            offer = (Offer) bundle.getSerializable("offer");
            videoType = (VideoType) bundle.getSerializable("video_type");
            userId = bundle.getString("user_id");
        }

        // Checked before setupPlayer so all later code can rely on offer being non-null and having
        // a video URL.
        if (offer == null || TextUtils.isEmpty(offer.getVideoUrl())) {
            Toast.makeText(this, "Error: empty video Url", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        new JsonLoader().loadSilently(String.valueOf(offer.getId()), true);
        setupPlayer();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled while the video is shown.
    }

    private void sendCallback(String action, double rewardAmount) {
        // Receivers read the action name from com.veldavex.callback_type and the amount from
        // VIDEO_REWARDED_AMOUNT.
        Intent intent = new Intent("OTIntent");
        intent.putExtra("com.veldavex.callback_type", action);
        intent.putExtra("VIDEO_REWARDED_AMOUNT", rewardAmount);
        // setAction replaces the "OTIntent" action given to the constructor, so receivers must
        // filter on com.veldavex_video.sdk.CALLBACK_INTENT.
        intent.setAction("com.veldavex_video.sdk.CALLBACK_INTENT");
        sendBroadcast(intent);
    }

    /**
     * No memory or disk caching, a 3000 ms delay before loading, and RGB_565 bitmaps. With
     * isRounded, a RoundedCornerTransform using the ot_img_rounded_in_pixels dimension is added;
     * scale type NONE leaves the image size unchanged.
     */
    private DisplayImageOptions createDisplayOptions(boolean isRounded) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .delayBeforeLoading(3000)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (isRounded)
            builder.postProcessor(new RoundedCornerTransform(200, (int) getResources().getDimension(R.dimen.ot_img_rounded_in_pixels)));
        return builder.imageScaleType(ImageScaleType.NONE).build();
    }

    private void setupPlayer() {
        videoView = ((VideoView) findViewById(R.id.video_view));
        progressBar = ((ProgressBar) findViewById(R.id.progressbar));
        installLayout = findViewById(R.id.installLayout);
        installLayout.setOnClickListener(this);
        findViewById(R.id.closeBtn).setOnClickListener(this);
        findViewById(R.id.restartBtn).setOnClickListener(this);

        setProgressBarColor(this, progressBar);
        // Stays visible until the video size is reported or buffering ends.
        progressBar.setVisibility(View.VISIBLE);

        showOfferName();
        loadImages();
        videoView.setKeepScreenOn(true);
        Uri video = Uri.parse(offer.getVideoUrl());
        videoView.setVideoURI(video);
        // A null controller means no playback controls are shown over the video.
        videoView.setMediaController(null);
        videoView.requestFocus();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Set before onVideoFinished so later lifecycle calls see the video as done.
                playbackEnded = true;
                onVideoFinished();

                // Only rewarded videos broadcast a reward, using the offer's reward amount.
                if (videoType == VideoType.VIDEO_REWARDED)
                    sendCallback("VIDEO_REWARDED", offer.getRewardAmount());
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Preparing again after completion, for example after recreation, must not restart
                // the video.
                if (playbackEnded)
                    return;

                videoView.requestFocus();
                // Resumes from the saved millisecond position, or from 0 on first play.
                videoView.seekTo(position);
                videoView.start();

                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        if (playbackEnded)
                            return;
                        // Known video dimensions are taken as the sign the first frames are ready,
                        // so the spinner is hidden here.
                        progressBar.setVisibility(View.GONE);
                        mp.start();
                    }
                });

                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Shows the spinner while buffering; returning false leaves the events for
                        // other handling.
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                progressBar.setVisibility(View.VISIBLE);
                                return false;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                progressBar.setVisibility(View.GONE);
                                return false;
                        }
                        return false;
                    }
                });
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getApplicationContext(), "Can't play video!", Toast.LENGTH_SHORT).show();
                VideoActivity.this.finish();
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
    }

    private void onVideoFinished() {
        // Install-required offers skip the install layout and go straight to the offer URL.
        if (offer.isInstallRequired()) {
            openOfferUrl();
        } else
            installLayout.setVisibility(View.VISIBLE);
    }

    private void openOfferUrl() {
        // The spinner is shown only when no advertising ID is cached yet, since only then is there
        // a wait.
        if(TextUtils.isEmpty(AdvertisingIdHelper.advertisingId))
            progressBar.setVisibility(View.VISIBLE);

        ActivityUtils.fetchAdvertisingId(this, new AdvertisingIdHelper.AdvertisingIdCallback() {
            @Override
            public void onAdvertisingIdReceived(String advertisingId) {
                progressBar.setVisibility(View.INVISIBLE);

                // With an ID, the finish event is sent and gaid and playVideo=0 are appended to
                // the URL built from the offer URL and userId; without one only a toast is shown.
                if(!TextUtils.isEmpty(advertisingId)) {
                    sendFinishEvent();
                    Uri.Builder uriBuilder = Uri.parse(ActivityUtils.buildOfferUrl(offer.getOfferUrl(), userId)).buildUpon();
                    uriBuilder.appendQueryParameter("gaid", advertisingId);
                    uriBuilder.appendQueryParameter("playVideo", "0");
                    ActivityUtils.openUri(VideoActivity.this, uriBuilder.build());

                } else {
                    Toast.makeText(VideoActivity.this, "Can't get advertising ID!", Toast.LENGTH_SHORT).show();
                }

                // The activity finishes whether or not an ID arrived.
                finish();
            }
        });
    }

    /**
     * Called only from openOfferUrl, after an advertising ID is available.
     */
    private void sendFinishEvent() {
        // The result of the event request is ignored.
        new EventSender().send(offer.getId(), "finish_video", new EventSender.EventCallback() {
            @Override
            public void onSuccess(String code) {

            }

            @Override
            public void onError(SdkException e) {

            }
        });
    }

    private void loadImages() {
        // An empty GIF URL also skips the rounded offer image loaded at the end.
        if (TextUtils.isEmpty(offer.getGifUrl())) {
            return;
        }

        String url = offer.getGifUrl();
        WebView webView = (WebView) findViewById(R.id.gif_view);
        ImageView imageView = (ImageView) findViewById(R.id.banner);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(Color.GRAY);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);//will remove vertical scroll bar
        webView.setScrollbarFadingEnabled(false);

        // The image fills the screen width, and its height is the screen height minus 80 dp
        // converted by DimensionUtils, so it fits the space left by the layout.
        final String html = "<!DOCTYPE html>" +
                "<html><body style=\"margin: 0; padding: 0\">" +
                "<center><img src=" + url + " width=" + screenWidth + " height=" + (screenHeight - DimensionUtils.dpToPx(this, 80.0F)) + ">" +
                "</center></body></html>";

        // GIFs are shown in the WebView, other images in the ImageView
        if (url.contains(".gif")) {
            webView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            webView.loadData(html, "text/html", "utf-8");
        } else {
            webView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url, (ImageView) findViewById(R.id.banner), createDisplayOptions(false));
        }

        String imageUrl = offer.getImageUrl();
        // Only this image gets rounded corners; the banner uses plain options.
        ImageLoader.getInstance().displayImage(imageUrl, (ImageView) findViewById(R.id.image), createDisplayOptions(true));
    }

    private void showOfferName() {
        TextView offerName = (TextView) findViewById(R.id.name);
        offerName.setText(offer.getName());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.restartBtn) {
            // Only seeks; playback state is otherwise unchanged.
            videoView.seekTo(0);
        } else if (view.getId() == R.id.closeBtn) {
            finish();
        } else if (view.getId() == R.id.installLayout) {
            openOfferUrl();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isVideoPlayEnd", playbackEnded);
        outState.putInt("position", position);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        playbackEnded = savedInstanceState.getBoolean("isVideoPlayEnd", false);
        position = savedInstanceState.getInt("position", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!playbackEnded) {
            // Position 0 means nothing was played yet, so playback starts; otherwise the spinner
            // shows until the reopened player buffers.
            if (position == 0) {
                videoView.start();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                videoView.resume();
            }
        } else videoView.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        position = 0;
        // A finish from the URL check in onCreate reaches onDestroy before setupPlayer assigns
        // videoView.
        if (videoView != null)
            videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        videoView.pause();
        // Read after pausing, so the position saved in onSaveInstanceState and used by seekTo is
        // where the video stopped.
        position = videoView.getCurrentPosition();
        super.onPause();
    }
}
