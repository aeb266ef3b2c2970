/*
 * Four ordered stages; toString prints name and index, such as "STAGE_2 1".
 */
package com.weltaren;

public enum STAGE_TEXT {

    STAGE_1,
    STAGE_2,
    STAGE_3,
    STAGE_4;

    public static STAGE_TEXT fromOrdinal(int ordinal) {
        // Indices outside 0 to 3 throw.
        return values()[ordinal];
    }

    public String toString() {
        return name() + " " + ordinal();
    }

}
