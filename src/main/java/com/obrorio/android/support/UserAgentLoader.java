/*
 * A Runnable wrapper that lets another thread's queue call the provider's loadUserAgent. It holds
 * no state beyond the provider.
 */
package com.obrorio.android.support;

/**
 * Reads the WebView user agent on the main thread.
 */
final class UserAgentLoader implements Runnable {
    private final UserAgentProvider provider;

    UserAgentLoader(UserAgentProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        provider.loadUserAgent();
    }
}
