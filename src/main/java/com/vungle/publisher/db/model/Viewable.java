/*
 * Has no members of its own; only the nested Factory holds a public database helper, which is
 * never set here.
 */
package com.vungle.publisher.db.model;

import com.vungle.publisher.db.DatabaseHelper;

/**
 * Stand-in for the Vungle SDK's Viewable: the ad service is not rebuilt,
 * so this holds only what the SDK's injectors and requests use.
 */
public class Viewable {
    public static class Factory {
        public DatabaseHelper databaseHelper;
    }
}
