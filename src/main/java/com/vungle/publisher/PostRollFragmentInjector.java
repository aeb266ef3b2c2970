/*
 * Creates an injector that fills a PostRollFragment with five dependencies, three of which are
 * written through a WebViewFragment-typed view of the same object. On each injectMembers call,
 * get() runs once per provider. The order is the event handler, web view client, web view factory,
 * event bus, then chrome client.
 */
package com.vungle.publisher;

import com.vungle.publisher.display.controller.AdWebChromeClient;
import com.vungle.publisher.display.controller.AdWebViewClient;
import com.vungle.publisher.display.view.PostRollFragment;
import com.vungle.publisher.display.view.WebViewFactory;
import com.vungle.publisher.display.view.WebViewFragment;
import com.vungle.publisher.event.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostRollFragmentInjector implements MembersInjector {
  private final Provider<AdEventHandler> ekProvider;

  private final Provider<AdWebViewClient> adWebViewClientProvider;

  private final Provider<WebViewFactory> webViewFactoryProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AdWebChromeClient> adWebChromeClientProvider;

  /**
   * Asserts run only with assertions enabled; otherwise a null provider is kept and fails during
   * injectMembers.
   */
  private PostRollFragmentInjector(
      Provider<AdEventHandler> ekProvider,
      Provider<AdWebViewClient> adWebViewClientProvider,
      Provider<WebViewFactory> webViewFactoryProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AdWebChromeClient> adWebChromeClientProvider) {  
    assert ekProvider != null;
    this.ekProvider = ekProvider;
    assert adWebViewClientProvider != null;
    this.adWebViewClientProvider = adWebViewClientProvider;
    assert webViewFactoryProvider != null;
    this.webViewFactoryProvider = webViewFactoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert adWebChromeClientProvider != null;
    this.adWebChromeClientProvider = adWebChromeClientProvider;
  }

  public static MembersInjector<PostRollFragment> create(
      Provider<AdEventHandler> ekProvider,
      Provider<AdWebViewClient> adWebViewClientProvider,
      Provider<WebViewFactory> webViewFactoryProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AdWebChromeClient> adWebChromeClientProvider) {  
    return new PostRollFragmentInjector(ekProvider, adWebViewClientProvider, webViewFactoryProvider, eventBusProvider, adWebChromeClientProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    // A null argument passes this cast and is caught by the check below. The next three writes go
    // through a cast to WebViewFragment, so each resolves to the field as declared on that class,
    // not to any same-named field PostRollFragment might declare.
    PostRollFragment instance = (PostRollFragment) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((WebViewFragment) instance).adEventHandler = ekProvider.get();
    ((WebViewFragment) instance).adWebViewClient = adWebViewClientProvider.get();
    ((WebViewFragment) instance).webViewFactory = webViewFactoryProvider.get();
    // These last two fields are written through the PostRollFragment reference itself.
    instance.eventBus = eventBusProvider.get();
    instance.adWebChromeClient = adWebChromeClientProvider.get();
  }

}
