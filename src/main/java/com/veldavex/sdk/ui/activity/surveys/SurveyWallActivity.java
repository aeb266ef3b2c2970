/*
 * Shows the list of available surveys together with a button that opens the user's info screen.
 * launch passes a SurveyData through the intent; onCreate binds the views, and setupViews fills
 * the header, the user-info button and a SurveyAdapter from that data before swapping the loader
 * for the content. Tapping a survey asks VeldaVexController to fetch that survey's questions. The
 * most recently created instance is kept in a static field exposed by getInstance, and other code
 * can call setPendingRefresh so that the next onResume reloads the list through UserInfoLoader.
 * loadOffers, its callback and showError act only while resumed is true.
 */
package com.veldavex.sdk.ui.activity.surveys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldavex.sdk.R;
import com.veldavex.sdk.SurveysSdk;
import com.veldavex.sdk.exceptions.SdkException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldavex.sdk.model.Survey;
import com.veldavex.sdk.model.SurveyData;
import com.veldavex.sdk.model.SurveyResult;
import com.veldavex.sdk.model.enums.AdType;
import com.veldavex.sdk.network2.UserInfoLoader;
import com.veldavex.sdk.sdk.VeldaVexController;
import com.veldavex.sdk.sdk.VeldaVexSdkManager;
import com.veldavex.sdk.ui.adapter.SurveyAdapter;
import com.veldavex.sdk.ui.activity.BaseActivity;
import com.veldavex.sdk.ui.activity.UserInfoActivity;
import com.veldavex.sdk.ui.view.ErrorView;
import com.veldavex.sdk.utils.ActivityUtils;

public class SurveyWallActivity extends BaseActivity implements View.OnClickListener, SurveyAdapter.OnSurveyClickListener, ErrorView.RetryListener {
    public static void launch(Context context, SurveyData surveyData) {

        Intent starter = new Intent(context, SurveyWallActivity.class);
        // The key "surveys_key_bundle" must match the one onCreate reads back.
        starter.putExtra("surveys_key_bundle", surveyData);
        context.startActivity(starter);
    }

    // ------------------------------------------------------ //

    private TextView headerTitle;
    private TextView userInfoButton;
    private ProgressBar loaderView;
    private ErrorView errorView;
    private View contentView;
    private SurveyAdapter adapter;

    /**
     * Set to true in onResume; loadOffers, its success callback and showError all check it before
     * acting.
     */
    public boolean resumed;
    /**
     * Set from outside through setPendingRefresh, then consumed and cleared by the next onResume.
     */
    private boolean pendingRefresh;

    // ------------------------------------------------------ //

    private static SurveyWallActivity instance;
    /**
     * Starts as the launch data and is replaced by each successful reload in loadOffers.
     */
    private SurveyData surveyData;
    /**
     * Created on the first call to loadOffers, reused by later calls, and cancelled in onDestroy.
     */
    private UserInfoLoader dataLoader;

    /**
     * Returns the instance from the most recent onCreate, or null if none has been created yet.
     */
    public static SurveyWallActivity getInstance() {
        return instance;
    }

    /**
     * Needs the views bound and surveyData read by onCreate before it runs, which is why onCreate
     * calls it last.
     */
    private void setupViews() {
        ImageView footerImg = (ImageView) findViewById(R.id.offer_toro_image_footer);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) footerImg.getLayoutParams();
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        ListView listView = (ListView) findViewById(R.id.offer_list);
        adapter = new SurveyAdapter(this, this);
        listView.setAdapter(adapter);

        // The right-align rule is added to the image's existing layout params and then applied
        // back to the view.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        footerImg.setLayoutParams(rlp);

        headerTitle.setText(getString(R.string.ot_earn_currency, surveyData.getCurrency()));
        // The currency name is placed into the string resource and the result is parsed as HTML,
        // so markup in the resource shows as styled text on the button.
        Spanned spanned = Html.fromHtml(getString(R.string.ot_my_currency, surveyData.getCurrency()));

        userInfoButton.setText(spanned);
        userInfoButton.setVisibility(View.VISIBLE);

        // Both the memory and the disk caches of the shared ImageLoader are emptied each time the
        // wall is set up.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        // The adapter receives the currency name before the survey list it will display.
        adapter.setCurrencyName(surveyData.getCurrency());
        adapter.replaceAll(surveyData.getSurveys());

        // The ListView shows emptyView by itself whenever the adapter holds no surveys.
        listView.setEmptyView(emptyView);

        switchViews(loaderView, contentView, true);
    }

    // ------------------------------------------------------ //

    @Override
    public void onSurveyClick(Survey survey) {
        // Only the survey's id is passed on; fetching and showing its questions happens in
        // VeldaVexController.
        VeldaVexController.getInstance().fetchQuestions(this, survey.getId());
    }

    // ------------------------------------------------------ //

    public void showError(String message) {
        // No dialog is built unless the activity is resumed, so the message is dropped otherwise.
        if (resumed) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("Error");
            dialog.setMessage(message);
            // Refresh dismisses the dialog and reloads the list; OK only dismisses it.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Refresh", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    loadOffers();
                }
            });
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    // ------------------------------------------------------ //

    @Override
    public void onRetry() {
    }

    // ------------------------------------------------------ //

    public void loadOffers() {
        if (dataLoader == null) {
            dataLoader = new UserInfoLoader();
        }
        // Without resumed, the loader is still created but no request is made.
        if (resumed) {
            try {
                dataLoader.load(new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onError(SdkException exception) {
                        // A failed load is only logged, so the list keeps its current contents.
                        Log.v("questions","error: " + exception.getMessage());
                    }

                    @Override
                    public void onSuccess(SurveyResult result) {
                        // resumed is checked again when the result arrives, not only when the
                        // request was made.
                        if (result.getSurveyData() != null && resumed) {
                            adapter.clear();
                            // surveyData is replaced as well, so later reads of it see the
                            // reloaded list.
                            surveyData = result.getSurveyData();
                            adapter.replaceAll(surveyData.getSurveys());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            } catch (SdkException e) {
                // load can throw SdkException directly, as well as reporting errors through
                // onError.
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------ //

    @Override
    public void onBackPressed() {
        // The activity is finished first, and a registered surveys listener is told the wall
        // closed only if one exists.
        super.onBackPressed();
        if (VeldaVexSdkManager.getInstance().getSurveysListener() != null) {
            VeldaVexSdkManager.getInstance().getSurveysListener().onClosed();
        }
    }

    // ------------------------------------------------------ //

    @Override
    public void onClick(View v) {
        // A click refused by isClickAllowed returns before updateClickTime, so it is not recorded.
        if (!isClickAllowed(false)) return;
        updateClickTime();
        int id = v.getId();
        if (id == R.id.user_info_btn) {
            SurveysSdk sdk = SurveysSdk.getInstance();
            // The app id, secret key and user id are read from the SurveysSdk singleton and passed
            // to UserInfoActivity together with AdType.SURVEYS.
            String secretKey = sdk.getSecretKey();
            String appId = sdk.getAppId();
            String userId = sdk.getUserId();
            UserInfoActivity.start(this, appId, secretKey, userId, AdType.SURVEYS);

        } else if (id == R.id.header_close_btn) {
            onBackPressed();
        }
    }

    // ------------------------------------------------------ //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_activity_offer_toro_wall);

        // The static instance is set before any other setup, so getInstance can return this
        // activity as soon as onCreate begins.
        instance = this;

        surveyData = (SurveyData) getIntent().getSerializableExtra("surveys_key_bundle");

        // bind views
        contentView = findViewById(R.id.content_view);
        loaderView = (ProgressBar) findViewById(R.id.loader_view);
        errorView = (ErrorView) findViewById(R.id.error_view);
        userInfoButton = (TextView) findViewById(R.id.user_info_btn);
        headerTitle = (TextView) findViewById(R.id.header_title);

        // setup
        setProgressBarColor(this, loaderView);
        ActivityUtils.prepareActivity(this);
        errorView.setListener(this);
        userInfoButton.setOnClickListener(this);
        findViewById(R.id.header_close_btn).setOnClickListener(this);
        ActivityUtils.onWallOpened(this);

        setupViews();
    }

    @Override
    public void onDestroy() {
        // dataLoader is null if loadOffers never ran.
        if (dataLoader != null) {
            dataLoader.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed must be set before the pending refresh, because loadOffers does nothing while it
        // is false.
        resumed = true;
        if (pendingRefresh) {
            loadOffers();
            pendingRefresh = false;
        }
    }

}
