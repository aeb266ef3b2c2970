/*
 * Lets the user pick one sort order and one offer category from a sectioned list and returns both
 * as JSON extras. loadFilters decodes the current choices from the intent. It then builds items as
 * a "Sort by Type" header, four fixed SortOptions, a "Filter by Category" header and two fixed
 * categories. Server categories follow, taken from OffersActivity.categoryFilters when that cache
 * is filled, or else fetched through fetchCategories, which fills it. sortOptionCount marks where
 * the sort rows end. The click listener, the adapter and onSaveClick all use it to tell which
 * choice a position belongs to.
 */
package com.privinex.sdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.privinex.sdk.R;
import com.privinex.sdk.api.ApiClient;
import com.privinex.sdk.api.callback.ApiCallback;
import com.privinex.sdk.api.model.Category;
import com.privinex.sdk.api.model.SortOption;
import com.privinex.sdk.util.NameUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FiltersActivity extends AppCompatActivity {
    private final String tag = NameUtils.makeLogTag(this.getClass().getSimpleName());
    public static String ALL_CATEGORIES_LABEL = "All Categories";
    public static String FEATURED_LABEL = "Featured";
    public static String SELECTED_SORT_KEY = "selected_sort";
    public static String SELECTED_CATEGORY_KEY = "selected_category";

    private ListView listView;
    private ImageButton saveButton;
    /**
     * Set to the list size right after the sort rows are added: one header plus four options gives
     * 5. Positions 1 to 4 are sort rows, 5 is the category header, and 6 onward are categories.
     */
    private int sortOptionCount = -1;
    /**
     * Both selections are positions in items, and stay -1 until a match is found or a row is
     * tapped.
     */
    private int selectedCategoryPosition = -1;
    private int selectedSortPosition = -1;
    private List<Object> items;
    private FiltersListAdapter adapter;

    /**
     * Appends the categories, then finds the incoming selection by name. The loop starts at
     * sortOptionCount + 1, which is 6, to skip the category header so that every cast to Category
     * holds. The two fixed categories are included, e.g. "Featured" resolves to position 7. If
     * names repeat, the last match wins, and selectedCategory must not be null.
     */
    private void applyCategories(List<Category> data, Category selectedCategory) {
        items.addAll(data);
        for (int i = sortOptionCount + 1; i < items.size(); i += 1) {
            Category category = (Category) items.get(i);
            if (category.name.equals(selectedCategory.name)) {
                selectedCategoryPosition = i;
            }
        }
        // The adapter is attached only here, so the list stays empty until categories are
        // available.
        listView.setAdapter(adapter);
    }

    private void loadFilters() {
        Bundle data = getIntent().getExtras();
        Gson gson = new Gson();

        String sortJson = data.getString(FiltersActivity.SELECTED_SORT_KEY);
        String categoryJson = data.getString(FiltersActivity.SELECTED_CATEGORY_KEY);

        // Both extras must decode to non-null objects, because their label and name fields are
        // read below.
        final SortOption selectedSort = gson.fromJson(sortJson, SortOption.class);
        final Category selectedCategory = gson.fromJson(categoryJson, Category.class);

        items.add("Sort by Type");
        SortOption sortPopularity = new SortOption("Popularity", "popularity");
        items.add(sortPopularity);
        SortOption sortTrending = new SortOption("Trending", "trending");
        items.add(sortTrending);
        SortOption sortHighestPayout = new SortOption("Payout: High to Low", "payout");
        items.add(sortHighestPayout);
        SortOption sortFastestCreditDelay = new SortOption("Credit Delay", "credit_delay");
        items.add(sortFastestCreditDelay);
        sortOptionCount = items.size();
        // Starts at 1 to skip the header and matches on the label, not the key.
        for (int i = 1; i < items.size(); i += 1) {
            SortOption sort = (SortOption)items.get(i);
            if (sort.label.equals(selectedSort.label)) {
                selectedSortPosition = i;
            }
        }
        items.add("Filter by Category");
        Category allCategoriesCategory = new Category(FiltersActivity.ALL_CATEGORIES_LABEL);
        items.add(allCategoriesCategory);
        Category featuredCategory = new Category(FiltersActivity.FEATURED_LABEL);
        items.add(featuredCategory);
        // The static cache on OffersActivity is shared across screens, so only the first opening
        // needs a network fetch.
        if (OffersActivity.categoryFilters != null) {
            applyCategories(OffersActivity.categoryFilters, selectedCategory);
            return;
        }
        ApiClient.getInstance().fetchCategories("1", new ApiCallback(){
            @Override
            public void onSuccess(int statusCode, Object data) {
                // Stores the result in the shared cache so later openings take the cached branch
                // above.
                OffersActivity.categoryFilters = (List<Category>) data;
                applyCategories(OffersActivity.categoryFilters, selectedCategory);
            }

            @Override
            public void onFailure(int statusCode, Object data) {
                Log.d(tag, "Failed fetchCategories ");
                // On failure no adapter is set, so the list stays empty behind the dialog.
                showNoConnectionDialog();
            }
        });
    }

    private void showNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.check_internet)
                .setTitle(R.string.no_connection);
        // The listener does nothing; pressing the button only dismisses the dialog.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog alert = builder.create();
        // The callback can arrive after the activity has started finishing, and a dialog cannot be
        // shown in a window that is going away.
        if (!isFinishing()) {
            alert.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_filters);

        listView = (ListView)findViewById(R.id.activity_filters_listview);
        saveButton = (ImageButton)findViewById(R.id.activity_filters_savebtn);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_filters_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.sort_filter_offers));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        items = new ArrayList<>();
        adapter = new FiltersListAdapter();
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveButton.setVisibility(View.VISIBLE);
                // Header rows are disabled, so position 0 and position sortOptionCount never
                // arrive here; anything below 5 is a sort row.
                if (position < sortOptionCount) {
                    selectedSortPosition = position;
                } else {
                    selectedCategoryPosition = position;
                }
                adapter.notifyDataSetChanged();
            }
        });
        loadFilters();
    }

    public void onSaveClick(View v) {
        Intent data = getIntent();
        // Both positions must be resolved by now, because items.get(-1) throws.
        SortOption sort = (SortOption)items.get(selectedSortPosition);
        Category category = (Category)items.get(selectedCategoryPosition);
        Gson gson = new Gson();
        // Written under the same keys and in the same JSON form as they were read, so the caller
        // decodes them the same way.
        data.putExtra(SELECTED_SORT_KEY, gson.toJson(sort));
        data.putExtra(SELECTED_CATEGORY_KEY, gson.toJson(category));
        setResult(RESULT_OK, data);
        finish();
    }

    private class FiltersListAdapter extends BaseAdapter {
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
            return 2;
        }

        @Override
        public boolean isEnabled(int position) {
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
                    LayoutInflater inflater = LayoutInflater.from(FiltersActivity.this);
                    cell = (OptionView) inflater.inflate(R.layout.adscend_answers_list_item, null);
                }
                cell.setModel(getItem(position));
                // Each section checks its own selection, so one sort row and one category row can
                // both be highlighted; the category header at sortOptionCount is excluded.
                if ((position < sortOptionCount && position == selectedSortPosition) ||
                        (position > sortOptionCount && position == selectedCategoryPosition)) {
                    // Mark the selected item
                    cell.setSelected(true);
                } else {
                    cell.setSelected(false);
                }
                // Only the last sort row, position 4, drops its separator, just above the category
                // header; every category row shows one.
                if (position == sortOptionCount - 1) {
                    cell.hideSeparator();
                } else {
                    cell.showSeparator();
                }
                return cell;
            } else { // The list item is a section
                OptionSectionView cell = (OptionSectionView) convertView;
                if (cell == null) {
                    LayoutInflater inflater = LayoutInflater.from(FiltersActivity.this);
                    cell = (OptionSectionView) inflater.inflate(R.layout.adscend_options_list_section, null);
                }
                cell.setModel((String) getItem(position));
                // The top header has nothing above it; the category header at position 5 keeps its
                // separator.
                if (position == 0) {
                    cell.hideSeparator();
                } else {
                    cell.showSeparator();
                }
                return cell;
            }
        }
    }
}
