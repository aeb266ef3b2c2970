/*
 * Shows one survey question as a header row with its answer choices listed below it, lets the user
 * pick one, and returns the picked answer index to the caller. onCreate sets up the views and the
 * click listener, then calls loadAnswers. loadAnswers fills the shared items list from the intent
 * extras, with the question String at position 0 and one AnswerOption per answer after it, and
 * only then attaches the adapter. Because of the header row, a list position is the answer index
 * plus one, so the incoming index is shifted up by one and onSaveClick shifts it back down.
 */
package com.privinex.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.model.AnswerOption;
import com.privinex.sdk.util.NameUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswersListActivity extends AppCompatActivity {
    private final String tag = NameUtils.makeLogTag(this.getClass().getSimpleName());

    /**
     * Key for the preselected answer index in the incoming extras and for the chosen index in the
     * returned result.
     */
    public static String SELECTED_ANSWER_KEY = "selected_answer";

    private ListView listView;
    private Button saveButton;
    /**
     * Holds a list position, not an answer index; -1 means no row is highlighted.
     */
    private int selectedIndex = -1;
    /**
     * Mixed list: String entries are headers and AnswerOption entries are choices; the adapter
     * picks the row type with instanceof.
     */
    private List<Object> items;
    private AnswersListAdapter adapter;

    private void loadAnswers() {
        // The extras must exist and hold a "data_source" string list, or the calls below throw.
        Bundle data = getIntent().getExtras();
        ArrayList answersStrings = data.getStringArrayList("data_source");
        String question = data.getString("question");
        selectedIndex = data.getInt(SELECTED_ANSWER_KEY, selectedIndex);
        // Moves past the header row, e.g. answer 2 becomes position 3; -1 stays -1, so nothing is
        // highlighted.
        if (selectedIndex >= 0) {
            selectedIndex += 1;
        }
        items.add(question);
        for (String answerString : (ArrayList<String>) answersStrings) {
            AnswerOption option = new AnswerOption(answerString);
            items.add(option);
        }
        // The adapter is attached only once items is filled, so the list never renders a partial
        // set.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_options);

        listView = (ListView) findViewById(R.id.activity_filters_listview);
        saveButton = (Button) findViewById(R.id.activity_filters_savebtn);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_filters_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.fill_out_survey));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        items = new ArrayList<>();

        adapter = new AnswersListAdapter();
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveButton.setVisibility(View.VISIBLE);
                // Header rows report isEnabled false, so a tap only reaches here for an answer
                // row, at position 1 or higher.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });

        loadAnswers();
    }

    public void onSaveClick(View v) {
        Intent data = getIntent();
        // Turns the list position back into an answer index, e.g. position 3 becomes 2. The
        // launching intent is reused as the result, so the caller also gets back the extras it
        // sent.
        data.putExtra(SELECTED_ANSWER_KEY, selectedIndex - 1);
        setResult(RESULT_OK, data);
        finish();
    }

    private class AnswersListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // With two view types, ListView recycles headers and answer rows separately, so the
            // convertView casts in getView match the row type.
            return 2;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabled rows cannot be clicked, which keeps the question header from becoming a
            // selection.
            return getItemViewType(position) != 1; // The section is not enabled
        }

        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof String) {
                return 1; // Section type
            } else {
                return 0; // Data type
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) { // The list item is an Option
                OptionView cell = (OptionView) convertView;
                if (cell == null) {
                    LayoutInflater inflater = LayoutInflater.from(AnswersListActivity.this);
                    cell = (OptionView) inflater.inflate(R.layout.adscend_answers_list_item, null);
                }
                cell.setModel(getItem(position));
                // Compares list positions, which matches selectedIndex because it was shifted past
                // the header.
                if (position == selectedIndex) { // Mark the selected item
                    cell.setSelected(true);
                } else {
                    cell.setSelected(false);
                }
                if (position == getCount() - 1) { // If the item is the last item in the list do not show a separator
                    cell.hideSeparator();
                } else { // Show the separator
                    cell.showSeparator();
                }
                return cell;
            } else { // The list item is a section
                OptionSectionView cell = (OptionSectionView) convertView;
                if (cell == null) {
                    LayoutInflater inflater = LayoutInflater.from(AnswersListActivity.this);
                    cell = (OptionSectionView) inflater.inflate(R.layout.adscend_options_list_section, null);
                }
                cell.setModel((String) getItem(position));
                // The question header is always at the top, so it never needs a separator above
                // the answers.
                cell.hideSeparator();
                return cell;
            }
        }
    }
}
