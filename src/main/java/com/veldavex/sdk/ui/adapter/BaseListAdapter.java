/*
 * Holds a list of items for an Android list view and narrows it by a text prefix. Subclasses
 * supply getView and read rows through getItem, which, like getCount, reads items, the list
 * currently shown. The first filter run snapshots items into originalItems. From then on, clear,
 * addAll and sort change only that master copy, and the shown list changes only when the filter
 * publishes a new result. Mutations and filter snapshots take lock because filtering runs on a
 * background thread.
 */
package com.veldavex.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements Filterable {

    /**
     * The list the adapter currently shows; after a filter run it is the copy published by
     * ListFilter, not the master list.
     */
    private List<T> items;

    protected Context context;

    /**
     * Unfiltered master copy, null until the first filter run; once it is set, every mutator
     * targets it instead of items.
     */
    private ArrayList<T> originalItems;
    private BaseListAdapter<T>.ListFilter filter;

    /**
     * Guards the lists between the filter's worker thread and callers of the mutators.
     */
    protected final Object lock = new Object();

    /**
     * When true, each mutator notifies observers right after its change; notifyDataSetChanged sets
     * it back to true.
     */
    private boolean notifyOnChange = true;

    protected BaseListAdapter(Context context) {
        initialize(context, new ArrayList<T>());
    }

    private void initialize(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Casts the found view to whatever type the caller assigns it to; this method's own T hides
     * the class's T, so a wrong target type fails with ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public <T> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Clears the underlying data set.
     */
    public void clear() {
        // Before the first filter run this empties the shown list; afterwards it empties the
        // master copy, and the shown list keeps its rows until the filter runs again.
        synchronized (lock) {
            if (originalItems != null) {
                originalItems.clear();
            } else {
                items.clear();
            }
        }
        if (notifyOnChange)
            notifyDataSetChanged();
    }

    /**
     * Adds the specified Collection at the end of the list.
     *
     * @param collection The Collection to add at the end of the list.
     */
    public void addAll(Collection<? extends T> collection) {
        // Same target choice as clear: the collection goes to originalItems once a filter has run,
        // else to items.
        synchronized (lock) {
            if (originalItems != null) {
                originalItems.addAll(collection);
            } else {
                items.addAll(collection);
            }
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    public void sort(Comparator<? super T> comparator) {
        // Collections.sort is stable, so items that compare equal keep their relative order.
        synchronized (lock) {
            if (originalItems != null) {
                Collections.sort(originalItems, comparator);
            } else {
                Collections.sort(items, comparator);
            }
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    public void replaceAll(List<T> collection) {
        // Clearing first means a null collection leaves the adapter empty rather than unchanged;
        // observers are notified once by clear and again by addAll.
        clear();

        if (collection == null) {
            return;
        }

        addAll((Collection<? extends T>) collection);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ListFilter();
        }
        return filter;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is filtered, sorted or
        // refilled.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyOnChange = true;
    }

    /**
     * <p>Filters the items of this adapter by a lowercase prefix of their whole text or of any of its words.
     */
    private class ListFilter extends Filter {
        /**
         * Runs on the Filter's worker thread; the master snapshot is taken from items only on the
         * first call, so later calls filter that snapshot rather than an already filtered list.
         */
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList<>(items);
                }
            }

            // A null or empty prefix yields a copy of the whole master list, undoing any earlier
            // filtering.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<T> list = null;
                synchronized (lock) {
                    list = new ArrayList<>(originalItems);
                }

                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<T> values = null;
                synchronized (lock) {
                    // Copying under lock lets the loop below run without holding it while mutators
                    // change originalItems.
                    values = new ArrayList<>(originalItems);
                }

                final int count = values.size();
                final ArrayList<T> newValues = new ArrayList<T>();
                for (int i = 0; i < count; i++) {
                    final T value = values.get(i);
                    // Each item's toString, lowercased with the default locale, is the text it is
                    // matched against.
                    final String valueText = value.toString().toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Example: text "free coins offer" with prefix "co" fails the whole-text
                        // test, then splits into free, coins and offer; coins matches, and the
                        // break keeps the item from being added twice when several words match.
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with space(s)
                        for (int j = 0; j < wordCount; j++) {
                            if (words[j].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and swaps the shown list for the result, leaving originalItems
            // untouched; an empty result invalidates the data set instead of reporting a change.
            items = (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
