/*
 * The constructor copies label into name, so both hold the same text until one field is
 * reassigned.
 */
package com.privinex.sdk.api.model;

/**
 * A sort order of the offer list: label and name are the shown text, key is the sort_by value.
 */
public class SortOption {
    public String label;
    public String name;
    public String key;

    public SortOption(String label, String key) {
        this.label = label;
        this.name = label;
        this.key = key;
    }
}
