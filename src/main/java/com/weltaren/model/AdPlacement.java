/*
 * Lists five ad placements and maps each, in declaration order, to a fixed code through getCode:
 * OFFERWALL gives 3, POPUP_VIDEO gives 7, and the default branch gives -1.
 */
package com.weltaren.model;

public enum AdPlacement {
    OFFERWALL, SPONSORED_BY, POPUP_NOT_SPECIFIED, POPUP_APP_INSTALL, POPUP_VIDEO;

    public int getCode() {
        switch (this) {
            case OFFERWALL:
                return 3;
            case SPONSORED_BY:
                return 4;
            case POPUP_NOT_SPECIFIED:
                return 5;
            case POPUP_APP_INSTALL:
                return 6;
            case POPUP_VIDEO:
                return 7;
            default:
                return -1;
        }
    }
}
