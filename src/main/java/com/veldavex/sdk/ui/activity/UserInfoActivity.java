/*
 * Shows the user's currency name and transaction history, fetched in the background through
 * SurveyLoader. onCreate reads the credentials from the extras, shows the progress bar and starts
 * the first load. The loader is created on first use and reused by each retry from ErrorView;
 * onDestroy cancels it. A successful load fills the header, the currency title and the adapter,
 * sorted newest first, then reveals the content.
 */
package com.veldavex.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldavex.sdk.R;
import com.veldavex.sdk.exceptions.SdkException;
import com.veldavex.sdk.model.Transaction;
import com.veldavex.sdk.model.enums.AdType;
import com.veldavex.sdk.network2.SurveyLoader;
import com.veldavex.sdk.ui.adapter.ClickHistoryAdapter;
import com.veldavex.sdk.ui.view.ErrorView;
import com.veldavex.sdk.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Shows the user's currency and transaction history, loaded with the credentials passed to
 * start().
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ErrorView.RetryListener {

    private View contentView;
    private ProgressBar loaderView;
    private ErrorView errorView;

    private TextView currencyView;
    private TextView headerTitle;

    private ClickHistoryAdapter infoAdapter;
    private SurveyLoader infoLoader;

    private String appId;
    private String secret;
    private String userId;
    private AdType toolType;

    /**
     * Upper-cases only the first character, e.g. "coins" becomes "Coins". The string must be
     * non-null and non-empty: charAt(0) throws on an empty string before anything is built.
     */
    private String capitalize(String str) {
        str.charAt(0);
        return str.substring(0, Math.min(str.length(), 1)).toUpperCase() + str.substring(1, str.length());
    }

    public static void start(Context context, String appId, String secret, String userId, AdType toolType) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        Bundle b = new Bundle();
        b.putString("app_id_info_key", appId);
        b.putString("secret_info_key", secret);
        b.putString("user_id_info_key", userId);
        b.putInt("tool_type_key", toolType.getId());
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /*
     * Loading of information about user
     */

    private void loadUserInfo() {
        try {
            // Created on the first load and kept, so a retry through onRetry reuses the same
            // loader that onDestroy cancels.
            if (infoLoader == null) {
                infoLoader = new SurveyLoader();
            }
            fetchUserInfo();
        } catch (SdkException e) {
            handleError(e, errorView);
        }
    }

    /*
     * Fetching of user info
     */

    private void fetchUserInfo() throws SdkException {
        infoLoader.loadSurveys(new SurveyLoader.SurveyCallback() {
            @Override
            public void onError(SdkException exception) {
                handleError(exception, errorView);
            }

            @Override
            public void onSuccess(String currencyName, ArrayList<Transaction> history) {
                headerTitle.setText(getString(R.string.ot_your_currency, currencyName));
                currencyView.setText(capitalize(currencyName));
                infoAdapter.setCurrencyName(currencyName);
                infoAdapter.replaceAll(history);
                // Sorts newest first by comparing t2's date with t1's; if reading or comparing a
                // date throws, the pair is ranked -1 so sorting can still finish.
                infoAdapter.sort(new Comparator<Transaction>() {
                    @Override
                    public int compare(Transaction t1, Transaction t2) {
                        try {
                            return t2.getDate().compareTo(t1.getDate());
                        } catch (Exception e) {
                            return -1;
                        }
                    }
                });
                // The content replaces the progress bar only on success; an error goes to
                // errorView instead.
                switchViews(loaderView, contentView, true);
            }
        }, appId, secret, userId);
    }

    /*
     * 'Retry' button's click processing
     */

    @Override
    public void onRetry() {
        loadUserInfo();
    }

    /*
     * Handling certain events
     */

    @Override
    public void onClick(View view) {
        if (isClickAllowed(false)) {
            updateClickTime();
            int id = view.getId();
            if (id == R.id.header_close_btn) {
                onBackPressed();
            }
        }
    }

    /*
     * Creating activity
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_activity_ot_user_info);

        contentView = findViewById(R.id.content_view);
        loaderView = (ProgressBar) findViewById(R.id.loader_view);
        errorView = (ErrorView) findViewById(R.id.error_view);
        currencyView = (TextView) findViewById(R.id.title_currency);
        headerTitle = (TextView) findViewById(R.id.header_title);
        ListView listView = (ListView) findViewById(R.id.offer_list);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);

        // Extras are required; launch this screen only through start().
        Bundle b = getIntent().getExtras();
        appId = b.getString("app_id_info_key");
        secret = b.getString("secret_info_key");
        userId = b.getString("user_id_info_key");
        int id = b.getInt("tool_type_key");
        // The stored id is treated as one-based: id 1 selects values()[0]. An id of 0 (a missing
        // key) would index -1 and throw.
        toolType = AdType.values()[id - 1];

        setProgressBarColor(this, loaderView);
        // Starts with the progress bar shown and the content hidden until the first load succeeds.
        switchViews(loaderView, contentView, false);

        ActivityUtils.prepareActivity(this);

        errorView.setListener(this);
        listView.setEmptyView(emptyView);

        // The adapter has to exist before loadUserInfo, because the success callback writes into
        // it.
        infoAdapter = new ClickHistoryAdapter(this, toolType);
        listView.setAdapter(infoAdapter);

        loadUserInfo();

        findViewById(R.id.header_close_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the pending request so its callback does not touch views of a destroyed activity.
        if (infoLoader != null) {
            infoLoader.cancel();
        }
        super.onDestroy();
    }
}
