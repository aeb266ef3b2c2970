/*
 * Shows the user's transaction history in a list, fetched through ApiClient.getHistory with the
 * session token, secret and user id held statically in ApiClient. onCreateView binds the list and
 * progress bar and then starts a load, so every view creation fetches again. The callback hides
 * the progress bar on success or failure and sets an adapter that inflates one TransactionView per
 * item.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.api.callback.ApiCallback;
import com.privinex.sdk.api.model.TransactionModel;
import com.privinex.sdk.ui.TransactionView;
import com.privinex.sdk.util.NameUtils;

import java.util.List;

/**
 * Lists the user's transactions returned by ApiClient.getHistory.
 */
public class OfferHistoryFragment extends Fragment {
    private final String logTag = NameUtils.makeLogTag(getClass().getSimpleName());

    public static OfferHistoryFragment newInstance() {
        return new OfferHistoryFragment();
    }

    private ListView listView;
    private ProgressBar progressBar;

    /**
     * Uses listView and progressBar, so onCreateView must have run first.
     */
    public void loadHistory() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getHistory(ApiClient.sessionToken, ApiClient.apiSecret, ApiClient.userId, new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                List<TransactionModel> transactions = (List<TransactionModel>) response;
                // A null or empty result leaves the list's current adapter in place; the
                // getActivity check skips the adapter when the fragment is no longer attached.
                if(transactions != null && transactions.size() > 0 && getActivity() != null) {
                    listView.setAdapter(new TransactionAdapter(getActivity(), 0, transactions));
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Object response) {
                Log.d(logTag, "loadTransactionHistory onFailure()");
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adscend_fragment_offer_history, container, false);

        listView = (ListView) rootView.findViewById(R.id.fragment_offer_history_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_offer_history_progressbar);

        Log.d(logTag, "onCreateView");

        loadHistory();

        return rootView;
    }

    private class TransactionAdapter extends ArrayAdapter<TransactionModel> {

        /**
         * getView supplies its own row layout, so rows come from adscend_list_item_transaction
         * whatever resource is given here.
         */
        public TransactionAdapter(Context context, int resource, List<TransactionModel> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is and only given the new model; the cast requires the
            // row layout's root to be a TransactionView.
            TransactionView view = (TransactionView) convertView;
            if (view == null) {
                view = (TransactionView) LayoutInflater.from(getContext())
                        .inflate(R.layout.adscend_list_item_transaction, parent, false);
            }

            view.setModel(getItem(position));

            return view;
        }
    }
}
