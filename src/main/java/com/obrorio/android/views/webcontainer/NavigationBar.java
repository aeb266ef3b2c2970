/*
 * Only groups two callback interfaces. The private constructor stops it from being instantiated,
 * and it holds no state.
 */
package com.obrorio.android.views.webcontainer;

/**
 * Callbacks of a navigation bar with a refresh button and an offerwall link.
 */
public final class NavigationBar {
    public interface NavigationBarListener {
        void onRefresh();
    }

    public interface NavigationBarOfferwallCallback {
        void navigateToOfferwall(String url);
    }

    private NavigationBar() {
    }
}
