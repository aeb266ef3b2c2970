/*
 * Declares what a hosting view must offer: loading, pausing, resuming and reloading, visibility,
 * dialogs and prompts, posting messages, and reading the user agent and current URL.
 */
package com.pollfish.interfaces;

public interface ViewCallbacks {

    void onLoad();
    void showMessage(String message);
    void showDialog(String title, String message);
    void showPrompt(String title, String message, String defaultMessage);
    void setVisible(boolean isVisible);
    void hide();
    void postMessage(String alias, String type, String strData);
    void reload();
    void dismiss();
    String getUserAgent();
    void pause();
    String getCurrentUrl();
    void resume();
}
