/*
 * Creates an injector that sets an AdWebViewClient's eventBus and webViewConfig fields from two
 * providers, calling get() on each once per injectMembers call, event bus first.
 */
package com.vungle.publisher;

import com.vungle.publisher.display.controller.AdWebViewClient;
import com.vungle.publisher.display.controller.WebViewConfig;
import com.vungle.publisher.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdWebViewClientInjector implements MembersInjector {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<WebViewConfig> webViewConfigProvider;

  /**
   * These asserts run only with JVM assertions enabled; otherwise a null provider is kept and
   * fails with a NullPointerException on the first injectMembers call.
   */
  private AdWebViewClientInjector(
      Provider<EventBus> eventBusProvider, Provider<WebViewConfig> webViewConfigProvider) {  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert webViewConfigProvider != null;
    this.webViewConfigProvider = webViewConfigProvider;
  }

  public static MembersInjector<AdWebViewClient> create(
      Provider<EventBus> eventBusProvider, Provider<WebViewConfig> webViewConfigProvider) {  
    return new AdWebViewClientInjector(eventBusProvider, webViewConfigProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    AdWebViewClient instance = (AdWebViewClient) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If eventBusProvider throws, webViewConfig is left untouched.
    instance.eventBus = eventBusProvider.get();
    instance.webViewConfig = webViewConfigProvider.get();
  }

}
