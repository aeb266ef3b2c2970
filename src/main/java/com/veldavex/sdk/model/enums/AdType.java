/*
 * Lists the four products, each with an explicit server code.
 */
package com.veldavex.sdk.model.enums;

/**
 * The SDK's products. getValue is the monetization_tool sent to app_init; getId is the 1-based
 * position, so values()[getId() - 1] gives the type back.
 */
public enum AdType {
    OFFER_WALL(1),
    NON_INCENT_WALL(2),
    SURVEYS(3),
    REWARDED_VIDEO(4);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getId() {
        // Follows declaration order, not value: SURVEYS has ordinal 2 and gives 3, and reordering
        // the constants changes this result but not getValue.
        return ordinal() + 1;
    }
}
