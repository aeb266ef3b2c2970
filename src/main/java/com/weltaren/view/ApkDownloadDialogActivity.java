/*
 * Shows a short-lived, dialog-like notice that an app download has begun: a 250dp square, partly
 * transparent box centred in a full-screen root, holding a close mark, a title and an instruction
 * text. onCreate builds the views through createViews, setupViews and buildContent in that order,
 * since the later steps read the two layout fields that the first one creates. The box fades in on
 * every resume and, ten seconds after creation, fades out and finishes the activity. Tapping the
 * close mark or anywhere outside the box finishes it at once.
 */
package com.weltaren.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaren.WeltarenUtils;

/**
 * Activity to show a feedback message when an apk download starts.
 * 
 */
public class ApkDownloadDialogActivity extends Activity {

    private RelativeLayout rootLayout;
    private LinearLayout dialogLayout;

    /**
     * Makes the box visible before animating, so a fade starts from a visible state even if an
     * earlier fade-out left it invisible; both directions last 500 ms.
     */
    private AlphaAnimation createFadeAnimation(boolean fadeIn){
        dialogLayout.setVisibility(View.VISIBLE);
        AlphaAnimation fadeAnimation;
        if (fadeIn) {
           fadeAnimation = new AlphaAnimation(0.0f , 1.0f ) ;
        } else {
            fadeAnimation = new AlphaAnimation(1.0f , 0.0f ) ;
        }
        fadeAnimation.setDuration(500) ;
        return fadeAnimation;
    }
    private void buildContent(Context context , int dialogSize){        
        final LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins scale with the box: at 500 px (250dp at density 2) this gives 50 px left and
        // right and 27 px top, since integer division drops the remainder.
        textLayoutParams.leftMargin =  dialogSize/10;
        textLayoutParams.topMargin =  dialogSize/18;
        textLayoutParams.rightMargin =  textLayoutParams.leftMargin;
        TextView titleTextView = new TextView(context);
        titleTextView.setLayoutParams(textLayoutParams);
        titleTextView.setText("Download Started...");
        titleTextView.setTextColor(Color.WHITE);
        
        TextView contentTextView = new TextView(context);
        contentTextView.setLayoutParams(textLayoutParams);
        // Two line separators leave a blank line between the two sentences.
        String content = "Once you install the app, make sure you complete the offer, as specified in the ad, to get rewarded."+
                                            System.getProperty("line.separator")+System.getProperty("line.separator")+
                                            "You can keep track of the download in the notification bar.";
        contentTextView.setText(content);
        contentTextView.setTextColor(Color.WHITE);
        
        LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a 500 px box the close mark sits 10 px from the top and 25 px from the left.
        closeLayoutParams.topMargin = dialogSize/50;
        closeLayoutParams.leftMargin = dialogSize/20;
        TextView closeText = new TextView(context);
        closeText.setLayoutParams(closeLayoutParams);
        closeText.setText("X");
        closeText.setTextColor(Color.WHITE);
        closeText.setTypeface(Typeface.SERIF);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         
        // Consuming every touch on the box keeps it from reaching the root listener below, so taps
        // inside the box do not close the activity.
        dialogLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        
        // Touches that no child consumes, meaning those outside the box, close the activity.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                finish();
                return true;
            }
        });
        
        // The order of adding sets the vertical stacking: close mark, then title, then body text.
        dialogLayout.addView(closeText);
        dialogLayout.addView(titleTextView); 
        dialogLayout.addView(contentTextView); 
    }
    
    private void createViews(Context context) {
        rootLayout = new RelativeLayout(context);
        dialogLayout = new LinearLayout(context);
    }
    
    protected void setupViews(Context context) {
        // Defined the size of the content layout according to screen density
        // and according to preferred size. 
        int dialogSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics());
        // The box is square, with the same pixel size used for width and height.
        RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(dialogSize, dialogSize);
        
        // Partly transparent black, so the screen behind shows through the box.
        dialogLayout.setBackgroundColor(0xAA000000);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setLayoutParams(dialogLayoutParams);
        
        RelativeLayout.LayoutParams activityLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(activityLayoutParams);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(dialogLayout);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        
        buildContent(context,dialogSize);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // Not-touch-modal lets touches outside this window pass to the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Window features must be requested before setContentView, which is why this comes before
        // any content setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
       
        super.onCreate(savedInstanceState);
        
        createViews(this);
        setupViews(this);
        
        WeltarenUtils.onApkDownloadDialogCreated();
        
        setContentView(rootLayout);
        
        // Fade the dialog out and close it after 10 seconds
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // If the user already closed the activity within the ten seconds, the fade-out is
                // skipped.
                if (ApkDownloadDialogActivity.this==null || ApkDownloadDialogActivity.this.isFinishing()){
                    return;
                }
                AlphaAnimation	fadeOutAnimation = createFadeAnimation(false);
                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The alpha animation does not keep its end state, so the box is hidden
                        // here to stop it showing again at full opacity before finish takes
                        // effect.
                        dialogLayout.setVisibility(View.INVISIBLE);
                        finish();
                    }
                });
                dialogLayout.startAnimation(fadeOutAnimation);
               }
        }, 10000);
    }
    
    @Override
    protected void onResume() {
        
        // Runs on each resume, including the first, so the box fades in again whenever the
        // activity returns to the foreground.
        AlphaAnimation fadeAnimation = createFadeAnimation(true);
        dialogLayout.startAnimation(fadeAnimation);
        
        super.onResume();
    }
    
}
