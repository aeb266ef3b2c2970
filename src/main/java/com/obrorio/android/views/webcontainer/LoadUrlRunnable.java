/*
 * Resets the container, then loads a URL into the offerwall WebView and sets the navigation bar
 * title, all while holding the container's monitor so the three steps run as one unit against
 * other code that locks it.
 */
package com.obrorio.android.views.webcontainer;

final class LoadUrlRunnable implements Runnable {

    private WebContainerView webContainer;
    private String url;
    private String title;

    LoadUrlRunnable(WebContainerView webContainer, String url, String title) {
        this.webContainer = webContainer;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void run() {
        synchronized (this.webContainer) {
            this.webContainer.resetView();
            this.webContainer.offerwallContainer.loadUrl(this.url);
            this.webContainer.navigationBar.setTitle(this.title);
        }
    }
}
