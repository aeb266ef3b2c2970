/*
 * Lists offers from the API in a grid and reloads them when the user comes back from one. On view
 * creation a background task reads the advertising ID from Google Play Services. When it ends,
 * market mode "1" refreshes the hosting MarketResearchActivity; otherwise loadSurveys sends the ID
 * as "device" plus any optional parameters parsed in onCreate. Tapping an offer opens its click
 * URL with request code 1, and onActivityResult then fetches completed offers, toasts each one,
 * clears the grid and loads again. The host must implement Refreshable, which is asked to refresh
 * on a 404.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.api.callback.ApiCallback;
import com.privinex.sdk.api.model.OfferLink;
import com.privinex.sdk.ui.CompletedOffersLoader;
import com.privinex.sdk.ui.MarketResearchActivity;
import com.privinex.sdk.ui.Refreshable;
import com.privinex.sdk.ui.SurveyView;
import com.privinex.sdk.util.CompletedOffersCallback;
import com.privinex.sdk.util.NameUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment that shows the available surveys in a grid.
 */
public class SurveyListFragment extends Fragment {
    private final String logTag = NameUtils.makeLogTag(getClass().getSimpleName());
    /**
     * The backing list shared with surveyAdapter. Loads append to it and a completed offer clears
     * it, so the adapter is notified after each change.
     */
    private ArrayList<OfferLink> surveys;
    protected Refreshable listener;
    private ProgressBar progressBar;
    private SurveyAdapter surveyAdapter;
    private TextView notAvailableText;
    private TextView failedText;
    private ImageView whoopsImage;
    private Button retryButton;

    /**
     * Kept so onDetach can cancel it; onPostExecute checks isCancelled before loading.
     */
    private AdIdTask adIdTask;
    private String advertisingId;
    /**
     * Extra request parameters taken from the arguments. They are merged after "device", so a
     * "device" key here replaces the advertising ID.
     */
    private Hashtable<String, String> optionalParams = new Hashtable<>();

    /**
     * True while a survey request is running; offer taps are ignored during that time.
     */
    private boolean loading = false;
    /**
     * Set by the host through setMarketMode; "1", in any letter case, makes the fragment refresh
     * the market-research activity instead of loading the grid.
     */
    private String marketMode;

    public SurveyListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.adscend_fragment_survey_list, container, false);

        GridView gridView = (GridView) fragmentView.findViewById(R.id.adscend_fragment_survey_list_collectionview);
        notAvailableText = (TextView) fragmentView.findViewById(R.id.adscend_fragment_survey_list_not_available);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.adscend_fragment_survey_list_progressbar);
        retryButton = (Button) fragmentView.findViewById(R.id.adscend_fragment_survey_list_retrybtn);
        failedText = (TextView) fragmentView.findViewById(R.id.adscend_fragment_survey_list_failed);
        whoopsImage = (ImageView) fragmentView.findViewById(R.id.adscend_fragment_survey_list_whoops);

        // Tapping the logo area opens a fixed web page in the browser.
        ViewGroup logoutRoot = (ViewGroup) fragmentView.findViewById(R.id.adscend_logo_root);
        logoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sdk-vendor.example/publishers"));
                startActivity(browserIntent);
            }
        });

        // The adapter wraps this same list object, so later addAll and clear calls appear once
        // notifyDataSetChanged runs.
        surveys = new ArrayList<>();
        surveyAdapter = new SurveyAdapter(getContext(), 0, surveys);
        gridView.setAdapter(surveyAdapter);

        // The first load starts from onPostExecute, after the advertising ID has been read.
        adIdTask = new AdIdTask();
        adIdTask.execute();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSurveys();
            }
        });

        return fragmentView;
    }

    /**
     * AsyncTask that fetches the advertising ID from Google Play Services, and then calls loadSurveys().
     * If the AdId cannot be fetched, an empty String is used and no device parameter is sent.
     */
    private class AdIdTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                // getAdvertisingIdInfo blocks and cannot run on the main thread, which is why it
                // sits in doInBackground. Any failure, such as Play Services being unavailable,
                // leaves an empty ID, and loadSurveys then leaves "device" out.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                advertisingId = adInfo.getId();
            } catch (Exception e) {
                Log.d(logTag, "Could not retrieve Google Services AdID");
                advertisingId = "";
            }
            return advertisingId;
        }

        @Override
        protected void onPostExecute(String advertisingId) {
            // Check for normal Market Research Mode
            if (marketMode != null && marketMode.equalsIgnoreCase("1")) {
                // The activity is cast to MarketResearchActivity, so mode "1" works only with that
                // host; the grid is not loaded in this case.
                MarketResearchActivity.class.cast(getActivity()).refresh();

                // Make sure fragment didn't detach before the ad id was fetched
            } else if (!isCancelled()) {
                // Cancellation comes only from onDetach, so this keeps a detached fragment from
                // touching its views.
                loadSurveys();
            }
        }
    }

    public void setMarketMode(String marketMode) {
        this.marketMode = marketMode;
    }

    private class SurveyAdapter extends ArrayAdapter<OfferLink> {
        public SurveyAdapter(Context context, int resource, List<OfferLink> surveys) {
            super(context, resource, surveys);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is reused when the grid recycles a cell; otherwise a new cell is
            // inflated, and the item layout's root must be a SurveyView for the cast to hold.
            SurveyView viewItem = (SurveyView) convertView;
            if (viewItem == null) {
                viewItem = (SurveyView) LayoutInflater.from(getContext()).
                        inflate(R.layout.adscend_surveys_list_item, null);
            }

            OfferLink model = getItem(position);
            viewItem.setModel(model);

            // The listener is set again on every bind, so a recycled cell opens the offer at its
            // current position.
            viewItem.creditsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loading) return;
                    OfferLink offerLink = getItem(position);
                    Log.d("clicked url: ", offerLink.clickUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offerLink.clickUrl));
                    // Request code 1 is what onActivityResult matches to refresh the list once the
                    // user returns.
                    startActivityForResult(intent, 1);
                }
            });
            return viewItem;
        }
    }

    /**
     * Shows the progress bar, hides the retry controls, and requests surveys with the device and
     * optional parameters. Results are appended to surveys, so a caller that wants a fresh list
     * clears it first, as onActivityResult does.
     */
    private void loadSurveys() {
        loading = true;

        Hashtable<String, String> params = new Hashtable<>();
        // An empty ID means it could not be read, so no "device" parameter is sent.
        if (advertisingId.length() > 0) {
            params.put("device", advertisingId);
        }
        params.putAll(optionalParams);

        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        failedText.setVisibility(View.GONE);
        whoopsImage.setVisibility(View.GONE);

        ApiClient.getInstance().getSurveys(getContext(), ApiClient.sessionToken,
                ApiClient.deviceKey, ApiClient.userId, params, new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                // A 404 arriving as success is not treated as data: the grid is left as it is and
                // the host's refresh is called.
                if (statusCode == 404) {
                    loading = false;
                    if (listener != null) {
                        listener.refresh();
                    }
                } else {
                    // Appends to the existing list; the empty-state check below looks at the whole
                    // list, not just this response.
                    surveys.addAll((List<OfferLink>) response);
                    surveyAdapter.notifyDataSetChanged();
                    if (surveys.size() == 0) {
                        notAvailableText.setVisibility(View.VISIBLE);
                    } else {
                        notAvailableText.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            getActivity().setTitle("Choose From Available Surveys");
                        }
                    }
                }
                loading = false;
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Object errorResponse) {
                // Shows the retry controls; retry calls loadSurveys again, which rebuilds the
                // parameters from the current fields.
                loading = false;
                progressBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.VISIBLE);
                whoopsImage.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only returns from offers opened by the grid trigger the check; the result code is
        // ignored, so backing out of the browser also refreshes.
        if (requestCode == 1) {
            CompletedOffersCallback callback = new CompletedOffersCallback() {
                @Override
                public void onSuccess(ArrayList<Map<String, String>> completedOffers) {
                    if (completedOffers != null) {
                        for (Map<String, String> offer : completedOffers) {
                            // Each map may hold several offer-to-currency pairs. Each pair is
                            // toasted, so key K with value V shows "K has been completed with
                            // currency V", and is then removed from the map.
                            Iterator iterator = offer.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry pair = (Map.Entry) iterator.next();

                                Toast.makeText(getContext(), pair.getKey() + " has been completed with currency " + pair.getValue(),
                                        Toast.LENGTH_SHORT).show();

                                iterator.remove();
                            }
                        }
                    }
                    // Cleared before reloading because loadSurveys appends.
                    surveys.clear();
                    surveyAdapter.notifyDataSetChanged();
                    loadSurveys();
                }

                @Override
                public void onFailure(Object errorResponse) {
                    // On failure the grid is neither cleared nor reloaded.
                    Log.d("PriviNexWrapper", "getCompletedSurveys onFailure()");
                }
            };

            CompletedOffersLoader.fetchCompletedOffers(getContext(), ApiClient.sessionToken,
                    ApiClient.apiSecret, ApiClient.userId, callback);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Refreshable is required. Attaching to any other context throws at once instead of
        // failing later when a 404 arrives.
        if (context instanceof Refreshable) {
            listener = (Refreshable) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SurveyListInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String param = getArguments().getString("request_optional_params");
            if (param != null) {
                final Gson gson = new Gson();
                // Parses the JSON object in the "request_optional_params" argument into the
                // parameter table, replacing the empty default.
                optionalParams = gson.fromJson(param, Hashtable.class);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing listener stops a detached host from being refreshed; cancel(true) also
        // interrupts the advertising ID read if it is still running.
        listener = null;
        adIdTask.cancel(true);
    }
}
