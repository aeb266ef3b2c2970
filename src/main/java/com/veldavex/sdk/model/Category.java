/*
 * Serializable id and name pair, both final, with no getters exposed.
 */
package com.veldavex.sdk.model;

import java.io.Serializable;

public class Category implements Serializable {
    private final long id;
    private final String name;

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
