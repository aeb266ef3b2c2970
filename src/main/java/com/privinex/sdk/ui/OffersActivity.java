/*
 * Shows a scrolling grid of offers and survey rows, fetched page by page, and refreshes it after
 * the user returns from an offer, a survey or a video. Startup runs as a chain. onCreate copies
 * the caller's ids from the intent into static ApiClient fields. AdvertisingSetupTask reads the
 * advertising ID off the main thread and then fetches the profile. loadProfileOffers adds survey
 * or placeholder rows, and loadMoreOffers appends offer pages. offerList is shared by the activity
 * and OffersAdapter, and getView drives paging through offset, hasMore and loading.
 * onActivityResult branches on request codes to show completed-offer toasts, mark watched offers,
 * or clear and reload the list.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.api.callback.ApiCallback;
import com.privinex.sdk.api.callback.HttpClient;
import com.privinex.sdk.api.callback.ResponseListener;
import com.privinex.sdk.api.model.Category;
import com.privinex.sdk.api.model.Offer;
import com.privinex.sdk.api.model.OfferItem;
import com.privinex.sdk.api.model.OfferLink;
import com.privinex.sdk.api.model.SortOption;
import com.privinex.sdk.api.profile.StatusInfo;
import com.privinex.sdk.util.CompletedOffersCallback;
import com.privinex.sdk.util.NameUtils;
import com.google.gson.Gson;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OffersActivity extends AppCompatActivity {

    /**
     * Built from the runtime class's simple name, so a subclass logs under its own tag.
     */
    private final String logTag = NameUtils.makeLogTag(getClass().getSimpleName());

    /**
     * Static, so the sort and category the user picked outlive this instance and apply to the next
     * one in the same process; onCreate fills a default only when the field is still null.
     */
    private static SortOption sortOption = null;
    private static Category categoryFilter = null;

    private OffersAdapter adapter;
    /**
     * Paging position sent to the server as a string. Each non-204 page advances it by the limit
     * that page reports, not by the number of items received.
     */
    private int offset;
    /**
     * Starts false and becomes true only after a non-204 page arrives, so the first page always
     * comes from an explicit loadMoreOffers call rather than from getView's prefetch.
     */
    private boolean hasMore;
    /**
     * True while an offer request is in flight. It blocks overlapping requests, and every row
     * click handler returns early while it is set.
     */
    private boolean loading;
    /**
     * Set from the profile response's isLoaded flag and never cleared in this instance. It decides
     * whether a 404 from the survey lookup adds a placeholder row, and whether link rows render as
     * the create-profile view.
     */
    private boolean showCreateProfile;
    /**
     * True once the survey lookup returned at least one survey; link rows then render as
     * SurveyView.
     */
    private boolean profileExists;
    /**
     * True after a non-404 survey lookup. Together with profileExists being false, it marks the
     * placeholder at index 0 as one to drop when the first offer page arrives.
     */
    private boolean profileFetched;

    /**
     * This belongs to each instance and is created in onCreate. The adapter shares this same list,
     * so every change must be followed by notifyDataSetChanged.
     */
    private List<OfferItem> offerList;
    /**
     * Merged last into every offer request, so an entry here replaces a built-in parameter with
     * the same key, since Hashtable.putAll overwrites.
     */
    private Hashtable<String, String> optionalParams = new Hashtable<String, String>();
    /**
     * Id returned by the rewarded-video player. That offer's credits button then opens its
     * rewarded video URL instead of its click URL.
     */
    private String completedOfferId = null;
    /**
     * Offers with this id are pulled out of each page, and only their currency count is kept.
     */
    private String currencyOfferId="115518";
    /**
     * Stays empty until an offer with currencyOfferId has arrived; the create-profile row displays
     * it.
     */
    private String currencyCount="";

    private GridView gridView;
    private TextView emptyView;
    private ProgressBar progressBar;

    /**
     * Written by AdvertisingSetupTask on a background thread and read by loadMoreOffers. Both must
     * be non-null before any offer request, which the startup chain ensures; an empty string means
     * the matching request parameter is left out.
     */
    private static String advertisingId;
    private static String limitAdTracking;

    public static boolean initialized;

    /**
     * Public key and value constants a caller can put into the optionalParams map; this class only
     * forwards that map into requests.
     */
    public static String subId2Param = "subid2";
    public static String subId3Param = "subid3";
    public static String subId4Param = "subid4";
    public static String genderParam = "gender";
    public static String ageRangeParam = "age_range_id";

    public static String genderMale = "m";
    public static String genderFemale = "f";

    public static String valueOne = "1";
    public static String valueTwo = "2";
    public static String valueThree = "3";
    public static String valueFour = "4";
    public static String valueFive = "5";

    public static List<Category> categoryFilters;

    /**
     * Request codes for results; 1 (filter screen) and 2 (offer click-through) are used as
     * literals elsewhere in this class.
     */
    private static final int WATCH_REQUEST_CODE = 3;
    private static final int VIEW_REQUEST_CODE = 4;
    private static final int SURVEY_REQUEST_CODE = 5;
    private static final int MARKET_RESEARCH_REQUEST_CODE = 6;

    /**
     * onCreate reads these three extras back: pub_Id becomes ApiClient.sessionToken, adwall_Id
     * becomes apiSecret and sub_id1 becomes userId.
     */
    public static Intent createIntent(Context ctx, String publisherId, String adwallId, String subId1) {
        Intent i = new Intent(ctx, OffersActivity.class);
        i.putExtra("pub_Id", publisherId);
        i.putExtra("adwall_Id", adwallId);
        i.putExtra("sub_id1", subId1);
        return i;
    }

    /**
     * The map travels as a JSON string under optional_params, and onCreate parses it back with
     * Gson.
     */
    public static Intent createIntent(Context ctx, String publisherId, String adwallId, String subId1, Hashtable<String, String> optionalParams) {
        Intent i = createIntent(ctx, publisherId, adwallId, subId1);
        Gson gson = new Gson();
        String optionalParamsJson = gson.toJson(optionalParams);
        i.putExtra("optional_params", optionalParamsJson);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_offers);

        gridView = (GridView) findViewById(R.id.activity_offers_collectionview);
        emptyView = (TextView) findViewById(R.id.activity_offers_not_available);
        progressBar = (ProgressBar) findViewById(R.id.activity_offers_progressbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_offers_toolbar);
        setSupportActionBar(toolbar);

        // The title stays blank until the profile fetch sets it to "Earn " plus a text from the
        // profile response.
        setTitle("");

        ViewGroup logoImg = (ViewGroup)findViewById(R.id.adscend_logo_root);
        // Tapping the logo opens a fixed web page in an external viewer.
        logoImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://offerwall.example/publishers"));
                startActivity(i);
            }
        });

        offset = 0;
        offerList = new ArrayList<OfferItem>();
        initialized = false;
        // The adapter wraps offerList itself rather than a copy, and getView inflates its own
        // layouts, so the resource id 0 is never used.
        adapter = new OffersAdapter(this, 0, offerList);
        gridView.setAdapter(adapter);

        // Applied only on the first launch in a process, so a later instance keeps the previous
        // choice.
        if (sortOption == null) {
            this.sortOption = new SortOption("Popularity", "popularity");
        }

        if (categoryFilter == null) {
            this.categoryFilter = new Category(FiltersActivity.ALL_CATEGORIES_LABEL);
        }

        // getExtras() is dereferenced without a check, so this activity must be started with an
        // intent that carries extras, such as one built by createIntent.
        Bundle extras = getIntent().getExtras();
        ApiClient.sessionToken = extras.getString("pub_Id");
        ApiClient.apiSecret = extras.getString("adwall_Id");
        ApiClient.userId = extras.getString("sub_id1");

        String optionalParamsJson = extras.getString("optional_params");
        if (optionalParamsJson != null) {
            // Parsed into a raw Hashtable with no type information; the map is then passed as-is
            // into every offer request.
            this.optionalParams = new Gson().fromJson(optionalParamsJson, Hashtable.class);
        }

        // Only the presence of the extra matters, whatever its value, and nothing here sets the
        // flag back to false.
        if (extras.getString("is_unity") != null) {
            ApiClient.isUnity = true;
        }

        ApiClient.appKey = "4";

        // Starts the startup chain. No offer or survey request is made until this task finishes.
        new AdvertisingSetupTask().execute();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.adscend_menu_offers, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sends the current sort and category as JSON to the filter screen. Its result arrives as
        // request code 1 and restarts loading from the survey rows.
        if (id == R.id.action_sort) {
            Intent intent = new Intent(this, FiltersActivity.class);
            Gson gson = new Gson();
            intent.putExtra(FiltersActivity.SELECTED_SORT_KEY, gson.toJson(sortOption));
            intent.putExtra(FiltersActivity.SELECTED_CATEGORY_KEY, gson.toJson(categoryFilter));
            startActivityForResult(intent, 1);

            return true;
        } else if (id == R.id.action_support) {
            // Support starts its own screen and then still returns the superclass result, unlike
            // the sort action.
            startActivity(new Intent(this, SupportActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws rows when the activity becomes visible again, so changes made while it was
        // hidden, such as watch flags, show up.
        if (adapter!=null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Show a toast with the payout of each completed offer returned by the request
     */
    private void showCompletedOffers() {
        // Turns each completed-offer map into one toast of its values joined by spaces, in map
        // iteration order; for example, values 50 and Coins give "Completed offer with currency:
        // 50 Coins ". Entries are removed from the map as they are read.
        CompletedOffersCallback adscendMediaoffersCallback = new CompletedOffersCallback() {

            @Override
            public void onSuccess(ArrayList < Map < String, String >> completedOffers) {
                if (completedOffers != null) {
                    for (Map < String, String > completedOffer: completedOffers) {
                        Iterator it = completedOffer.entrySet().iterator();
                        StringBuilder builder = new StringBuilder();
                        while (it.hasNext()) {
                            Map.Entry < String, String > pairs = (Map.Entry < String, String > ) it.next();
                            builder.append(pairs.getValue()).append(" ");
                            it.remove();
                        }
                        Toast.makeText(OffersActivity.this, "Completed offer with currency: " + builder.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Object response) {
                Log.d("OfferwallWrapper", "getCompletedOffers onFailure()");
            }
        };

        // Uses the credentials that onCreate copied into ApiClient, so it must not run before
        // onCreate.
        CompletedOffersLoader.fetchCompletedOffers(getApplicationContext(), ApiClient.sessionToken, ApiClient.apiSecret, ApiClient.userId, adscendMediaoffersCallback);

    }

    public void loadMoreOffers() {
        // A second call while a page is pending is dropped rather than queued.
        if (loading) {
            return;
        }

        loading = true;
        progressBar.setVisibility(View.VISIBLE);

        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponseWithExtra(int status, Object response, int limit) {
                // 204 means the server has no more offers. Clearing hasMore stops getView from
                // prefetching, and the list and empty view are left as they were.
                if (status == 204) {
                    hasMore = false;
                    loading = false;
                    progressBar.setVisibility(View.INVISIBLE);
                    Log.d(logTag, "204 Received, Offers Complete");
                    return;
                }else {
                    hasMore = true;
                    // For example, offset 0 and a reported limit of 25 make the next request ask
                    // from 25.
                    offset = offset + limit;

                    // When the survey lookup succeeded but returned no surveys, loadProfileOffers
                    // put a placeholder OfferLink at index 0; the first page that is not a 204
                    // drops it.
                    if (profileFetched && !profileExists && offerList!=null && offerList.size() > 0) {
                        offerList.remove(0);
                        profileFetched = false;
                    }

                    // The response is expected to be a List of OfferItem; the cast is unchecked.
                    offerList.addAll((List<OfferItem>) response);

                    // The offer with currencyOfferId only supplies the currency count and is not listed
                    for (OfferItem item : offerList) {
                        if (item instanceof Offer) {
                            if (((Offer)item).getOfferId().equalsIgnoreCase(currencyOfferId))
                            {
                                String count = ((Offer)item).getCurrencyCount();
                                currencyCount=count;
                                offerList.remove(((Offer)item));
                                break;
                            }
                        }
                    }


                    adapter.notifyDataSetChanged();

                    loading = false;
                    progressBar.setVisibility(View.INVISIBLE);

                    // The count includes survey and placeholder rows, so the empty text appears
                    // only when nothing at all is listed.
                    if (offerList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
            }

            @Override
            public void onResponse(int status, Object error) {
                Log.d(logTag, "loadMoreOffers onFailure()");
                loading = false;
                progressBar.setVisibility(View.INVISIBLE);

                showNoConnectionDialog();
            }
        };

        Hashtable<String, String> requestParams = new Hashtable<String, String>();
        requestParams.put("sort_by", sortOption.key);

        // Each call builds its parameters afresh. An advertising ID that could not be read is an
        // empty string, and then no device parameter is sent.
        if (advertisingId.length() > 0) {
            requestParams.put("device", advertisingId);
        }

        if (limitAdTracking.length() > 0) {
            requestParams.put("limit_tracking", limitAdTracking);
        }

        // Featured sends featured_only=1, the all-categories label sends no category filter, and
        // any other choice sends that category's id.
        if (categoryFilter.name.equals(FiltersActivity.FEATURED_LABEL)){
            requestParams.put("featured_only", "1");
        } else if (!categoryFilter.name.equals(FiltersActivity.ALL_CATEGORIES_LABEL)) {
            requestParams.put("category_id", categoryFilter.id);
        }

        requestParams.putAll(this.optionalParams);

        ApiClient.getInstance().getOffers(getApplicationContext(), ApiClient.sessionToken, ApiClient.apiSecret, ApiClient.userId, offset + "", requestParams, listener);

    }

    /**
     * Restarts from the survey rows, and that chain then fetches the first offer page again.
     * hasMore keeps its last value.
     */
    public void reloadOffers() {
        offerList.clear();
        offset = 0;
        adapter.notifyDataSetChanged();
        loadProfileOffers();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                String selectedSortJson = extras.getString(FiltersActivity.SELECTED_SORT_KEY);
                String selectedCategoryJson = extras.getString(FiltersActivity.SELECTED_CATEGORY_KEY);

                Gson gson = new Gson();
                SortOption selectedSort = gson.fromJson(selectedSortJson, SortOption.class);
                Category selectedCategory = gson.fromJson(selectedCategoryJson, Category.class);

                // These assignments write the static fields, so the new choice also applies to
                // later instances.
                this.sortOption = selectedSort;
                this.categoryFilter = selectedCategory;

                this.offerList.clear();
                this.offset = 0;

                adapter.notifyDataSetChanged();
                loadProfileOffers();
            }
        }

        // Runs after any offer click-through, whatever its resultCode. The list is cleared and
        // reloaded only when the completed-offers call succeeds, and the reload fetches offers
        // only, so survey rows are not added back.
        if (requestCode == 2) {
            CompletedOffersCallback adscendMediaoffersCallback = new CompletedOffersCallback() {

                @Override
                public void onSuccess(ArrayList < Map < String, String >> completedOffers) {
                    if (completedOffers != null) {
                        for (Map < String, String > completedOffer: completedOffers) {
                            Iterator it = completedOffer.entrySet().iterator();
                            StringBuilder builder = new StringBuilder();
                            while (it.hasNext()) {
                                Map.Entry < String, String > pairs = (Map.Entry < String, String > ) it.next();
                                builder.append(pairs.getValue()).append(" ");
                                it.remove();
                            }
                            Toast.makeText(OffersActivity.this, "Completed offer with currency: " + builder.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    offset = 0;
                    offerList.clear();
                    adapter.notifyDataSetChanged();
                    loadMoreOffers();
                }

                @Override
                public void onFailure(Object response) {
                    Log.d("OfferwallWrapper", "getCompletedOffers onFailure()");
                }
            };

            CompletedOffersLoader.fetchCompletedOffers(getApplicationContext(), ApiClient.sessionToken, ApiClient.apiSecret, ApiClient.userId, adscendMediaoffersCallback);
        }

        // Result from the rewarded-video player started by the play icon.
        if (requestCode == WATCH_REQUEST_CODE) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                // A result from the browser reloads everything; any other result marks the
                // returned offer as watched and shows the completed-offer toasts.
                Boolean fromBrowser = extras.getBoolean("fromBrowser",false);
                if (fromBrowser) {
                    reloadOffers();
                }
                else {
                    // Mark the watched offer
                    this.completedOfferId = extras.getString("OfferId");

                    // Marks every Offer whose id matches, ignoring case, and skips the placeholder
                    // and survey rows.
                    for (OfferItem item : offerList) {
                        if (item instanceof Offer) {
                            if (this.completedOfferId!=null && this.completedOfferId.equalsIgnoreCase(((Offer)item).getOfferId())) {
                                ((Offer)item).setWatch(true);
                            }
                        }
                    }
                    showCompletedOffers();
                }

            }
        }

        // Result from a survey row; it behaves like request code 2 and reloads offers without
        // survey rows.
        if (requestCode == SURVEY_REQUEST_CODE) {
            CompletedOffersCallback adscendMediaoffersCallback = new CompletedOffersCallback() {

                @Override
                public void onSuccess(ArrayList < Map < String, String >> completedOffers) {
                    if (completedOffers != null) {
                        for (Map < String, String > completedOffer: completedOffers) {
                            Iterator it = completedOffer.entrySet().iterator();
                            StringBuilder builder = new StringBuilder();
                            while (it.hasNext()) {
                                Map.Entry < String, String > pairs = (Map.Entry < String, String > ) it.next();
                                builder.append(pairs.getValue()).append(" ");
                                it.remove();
                            }
                            Toast.makeText(OffersActivity.this, "Completed offer with currency: " + builder.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    offerList.clear();
                    offset = 0;
                    adapter.notifyDataSetChanged();

                    loadMoreOffers();
                }

                @Override
                public void onFailure(Object response) {
                    Log.d("OfferwallWrapper", "getCompletedOffers onFailure()");
                }
            };

            CompletedOffersLoader.fetchCompletedOffers(getApplicationContext(), ApiClient.sessionToken, ApiClient.apiSecret, ApiClient.userId, adscendMediaoffersCallback);
        }

        // Restarts the whole startup chain, advertising ID and profile included, so
        // showCreateProfile, the title and the survey rows are rebuilt after the market-research
        // screen, whatever its result.
        if (requestCode == MARKET_RESEARCH_REQUEST_CODE) {
            offerList.clear();
            offset = 0;
            adapter.notifyDataSetChanged();
            new AdvertisingSetupTask().execute();
        }

        // After a rewarded video opened through its URL, all rows are reloaded.
        if (requestCode == VIEW_REQUEST_CODE) {
            reloadOffers();
        }
    }

    private class AdvertisingSetupTask extends AsyncTask<Void, Void, String> {
        protected String doInBackground(Void... params) {
            try {
                // getAdvertisingIdInfo blocks and must not be called on the main thread, which is
                // why it runs in doInBackground.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                advertisingId = adInfo.getId();
                limitAdTracking = adInfo.isLimitAdTrackingEnabled() ? "1" : "0";

            } catch (Exception e) {
                Log.d(logTag, "Could not retrieve Google Services AdID");

                advertisingId = "";
                limitAdTracking = "";
            }

            return advertisingId;
        }

        protected void onPostExecute(String advertisingId) {
            progressBar.setVisibility(View.VISIBLE);

            // Both outcomes continue to loadProfileOffers, so offers still load when the profile
            // fetch fails; only the title and showCreateProfile depend on success.
            ApiClient.getInstance().fetchProfile(ApiClient.sessionToken, ApiClient.apiSecret, new ApiCallback() {
                @Override
                public void onSuccess(int status, Object response) {
                    StatusInfo info = (StatusInfo)response;
                    OffersActivity.this.setTitle("Earn " + info.errorMessage);
                    if (info.isLoaded) {
                        showCreateProfile = true;
                    }
                    loadProfileOffers();
                }

                @Override
                public void onFailure(int status, Object response) {
                    Log.d(logTag, "Failed fetchProfile");
                    loadProfileOffers();
                }
            });
        }
    }

    /**
     * Renders offerList, which it shares with the activity, and triggers paging as rows are drawn.
     */
    private class OffersAdapter extends ArrayAdapter<OfferItem> {

        public OffersAdapter(Context context, int textViewResourceId, List<OfferItem> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public int getViewTypeCount() {
            // Two row kinds: OfferLink rows (survey, placeholder or create-profile) are type 0,
            // and all other items are type 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns -1 only when the list is empty.
            if (offerList.size() > 0) {
                return (offerList.get(position) instanceof OfferLink) ? 0 : 1;
            } else {
                return -1;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // Offer rows are inflated fresh on every call and never reuse convertView, so the
            // listeners below always belong to this position.
            if (type == 1) { // Actual Offers
                OfferItem offerItem = getItem(position);
                OfferView offerView = (OfferView)LayoutInflater.from(getContext()).inflate(R.layout.adscend_offers_list_item, null);
                offerView.setModel((Offer) offerItem);
                offerView.creditsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loading) {
                            return;
                        }

                        // Reads the item again at click time through the position captured when
                        // the row was drawn.
                        Offer offer = (Offer)getItem(position);

                        Log.d(logTag, "click url: " + offer.clickUrl);
                        // Only the offer just returned from the video player, and only if it has a
                        // rewarded video, opens that video's URL, with VIEW_REQUEST_CODE; every
                        // other click opens the click URL with request code 2.
                        if (offer.getRewardedVideo()!=null && completedOfferId != null && completedOfferId.equalsIgnoreCase(offer.getOfferId())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getRewardedVideo().url));
                            startActivityForResult(intent, VIEW_REQUEST_CODE);
                        }
                        else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer.clickUrl));
                            startActivityForResult(intent, 2);
                        }
                    }
                });

                //Rewarded video
                offerView.videoPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loading) {
                            return;
                        }

                        final Offer offer = (Offer)getItem(position);

                        Log.d(logTag, "click url: " + offer.clickUrl);
                        // Posts the click URL in the background and launches the player at once,
                        // without waiting. Success only sets RESULT_OK on this activity for its
                        // own caller, and failure shows the no-connection dialog.
                        HttpClient.getInstance().postRequest(offer.clickUrl, new ApiCallback() {
                            @Override
                            public void onSuccess(int status, Object response) {
                                Log.d(logTag, "postback onSuccess()");
                                OffersActivity.this.setResult(RESULT_OK);
                            }
                            @Override
                            public void onFailure(int status, Object response) {
                                Log.d(logTag, "postback onFailure()");
                                showNoConnectionDialog();
                            }
                        });

                        Intent intent = RewardedVideoPlayActivity.createIntent(OffersActivity.this,"YOUR_PUBLISHER_ID","YOUR_ADWALL_ID","SUBID1") ;
                        // The player receives the offer through this static setter, so it must be
                        // called before the activity starts.
                        RewardedVideoPlayActivity.setOffer(offer);
                        startActivityForResult(intent, WATCH_REQUEST_CODE);
                    }
                });

                //close button
                offerView.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loading) {
                            return;
                        }
                        // Removes the row from the local list only. After notifyDataSetChanged,
                        // the rows below are redrawn with their new positions.
                        offerList.remove(position);
                        adapter = OffersAdapter.this;

                        notifyDataSetChanged();
                    }
                });

                convertView = offerView;
            } else if (type == 0) { // Profile Surveys
                // Link rows use a SurveyView once surveys exist. A recycled convertView of another
                // class fails the cast; the error is caught and logged, and convertView is
                // returned unchanged.
                if (profileExists) {
                    Map < String, OfferItem > offerItemMap = new HashMap < String, OfferItem > ();

                    try {
                        final OfferLink offerLink = (OfferLink) getItem(position);
                        SurveyView surveyView = convertView != null ? (SurveyView)convertView : null;
                        if (surveyView == null) {
                            surveyView = (SurveyView)LayoutInflater.from(getContext()).inflate(R.layout.adscend_surveys_list_item, null);
                        }

                        surveyView.setModel(offerLink);
                        surveyView.creditsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (loading) {
                                    return;
                                }

                                Log.d("clicked url: ", offerLink.clickUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offerLink.clickUrl));
                                startActivityForResult(intent, SURVEY_REQUEST_CODE);
                            }
                        });

                        convertView = surveyView;
                    } catch (ClassCastException e) {
                       Log.d("surveyView:ClassCast ", "" + e);
                    }
                } else if (showCreateProfile) {
                    try {
                        CreateProfileView createProfileView = convertView != null ? (CreateProfileView) convertView : null;
                        if (createProfileView == null) {
                            createProfileView = (CreateProfileView) LayoutInflater.from(getContext()).inflate(R.layout.adscend_list_item_createprofile, null);
                        }
                        createProfileView.setCurrencyCount(currencyCount);
                        createProfileView.creditsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (loading) {
                                    return;
                                }

                                Intent intent = MarketResearchActivity.createIntent(OffersActivity.this, ApiClient.sessionToken, ApiClient.apiSecret, ApiClient.userId);
                                intent.putExtra("is_integrated_wall", "1");
                                startActivityForResult(intent, MARKET_RESEARCH_REQUEST_CODE);
                            }
                        });

                        convertView = createProfileView;
                    } catch (ClassCastException e) {
                        Log.d("ClassCast ", "" + e);
                    }
                }
            }

            // Rendering the item at offset - 1, or the last item when the list is shorter, fetches
            // the next page. This stops once a 204 has cleared hasMore, and the loading flag keeps
            // repeated renders from sending duplicate requests.
            if (position == Math.min(offset, getCount()) - 1 && hasMore) { // Prefetch more data
                loadMoreOffers();
            }

            return convertView;
        }
    }

    /**
     * Asks for the user's surveys and always ends in loadMoreOffers, whether the lookup succeeds,
     * fails or returns 404.
     */
    private void loadProfileOffers() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getSurveys(OffersActivity.this.getApplicationContext(), ApiClient.sessionToken, ApiClient.apiSecret, ApiClient.userId, new Hashtable<String, String>(), new ApiCallback() {
            @Override
            public void onSuccess(int status, Object response) {
                // 404 means no profile. A placeholder row is added only when showCreateProfile is
                // set, and profileFetched stays false, so that placeholder is kept when offers
                // arrive.
                if (status == 404) {
                    Log.d(logTag, "user profile doesn't exists");
                    profileExists = false;
                    profileFetched = false;
                    progressBar.setVisibility(View.INVISIBLE);

                    OfferLink survey = new OfferLink();
                    if (showCreateProfile) {
                        offerList.add(survey);
                    }
                } else {
                    profileFetched = true;
                    progressBar.setVisibility(View.INVISIBLE);
                    List<OfferLink> surveyResponse = (List<OfferLink>) response;
                    // An empty survey list adds a placeholder that the first offer page removes.
                    // Otherwise at most two surveys are appended; for example, five surveys add
                    // the first two and drop the other three.
                    if (surveyResponse.size() > 0) {
                        profileExists = true;
                    } else {
                        OfferLink survey = new OfferLink();
                        offerList.add(survey);
                    }

                    if (surveyResponse.size() > 0) {
                        offerList.add(surveyResponse.remove(0));
                    }
                    if (surveyResponse.size() > 0) {
                        offerList.add(surveyResponse.remove(0));
                    }
                }

                loadMoreOffers();
            }

            @Override
            public void onFailure(int status, Object response) {
                // On failure no survey rows are added, and offers still load.
                progressBar.setVisibility(View.INVISIBLE);

                loadMoreOffers();
            }
        });
    }

    private void showNoConnectionDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setMessage(R.string.check_internet).setTitle(R.string.no_connection);
        // The OK button only dismisses the dialog; it does not retry.
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog =alertDialog.create();
        // Skipped while the activity is finishing, because showing a dialog on a closing window
        // can throw a BadTokenException.
        if (!isFinishing()) dialog.show();

    }

}
