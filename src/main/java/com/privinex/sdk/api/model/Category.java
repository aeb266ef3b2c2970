/*
 * Mutable holder. The constructor sets only name, leaving id null until it is assigned.
 */
package com.privinex.sdk.api.model;

/**
 * Offer category from categories.json; the labels "All Categories" and "Featured" have no id.
 */
public class Category {
    public String id;
    public String name;

    public Category(String name) {
        this.name = name;
    }
}
