package com.nordato.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordato.R;
import com.nordato.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cash-out history, opened by the rewards screen's history button: one row per withdrawal
 * (date, what was redeemed, points, status) from GET /user/withdraw/history.
 */
public class WithdrawHistoryFragment extends Fragment {

    ListView historyList;
    final List<JSONObject> rows = new ArrayList<JSONObject>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        historyList = new ListView(getActivity());
        historyList.setAdapter(new ArrayAdapter<JSONObject>(getActivity(), R.layout.list_row, R.id.date_view, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
                JSONObject item = getItem(position);
                ((TextView) row.findViewById(R.id.date_view)).setText(item.optString("date"));
                ((TextView) row.findViewById(R.id.name_view)).setText(item.optString("name"));
                ((TextView) row.findViewById(R.id.points_view)).setText(item.optString("points"));
                ((TextView) row.findViewById(R.id.status_view)).setText(item.optString("status"));
                return row;
            }
        });
        loadHistory();
        return historyList;
    }

    void loadHistory() {
        final Context context = getActivity().getApplicationContext();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                SharedPreferences loginPrefs = context.getSharedPreferences("login_check", Context.MODE_PRIVATE);
                String detail = context.getSharedPreferences("SHARED_PREF_DATA", Context.MODE_PRIVATE).getString("SHARED_PREF_DETAIL", "");
                return ApiClient.fetchWithdrawHistory(context, loginPrefs.getString("Authorization", ""), "1", "50", detail);
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null || !"200".equals(ApiClient.lastResponseCode)) {
                    return;
                }
                try {
                    JSONArray history = new JSONArray(response);
                    for (int i = 0; i < history.length(); i++) {
                        rows.add(history.getJSONObject(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ArrayAdapter<?>) historyList.getAdapter()).notifyDataSetChanged();
            }
        }.execute();
    }
}
