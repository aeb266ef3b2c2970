/*
 * Creates an injector that fills a ProgressBar.Factory with a Context and a DisplayUtils, each
 * fetched once per injectMembers call.
 */
package com.vungle.publisher;

import android.content.Context;

import com.vungle.publisher.display.view.DisplayUtils;
import com.vungle.publisher.display.view.ProgressBar;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressBarFactoryInjector implements MembersInjector {
  private final Provider<Context> contextProvider;

  private final Provider<DisplayUtils> displayUtilsProvider;

  /**
   * The asserts run only with assertions enabled; with them off, a null provider is stored and
   * fails with a NullPointerException at the first injection.
   */
  private ProgressBarFactoryInjector(
      Provider<Context> contextProvider, Provider<DisplayUtils> displayUtilsProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert displayUtilsProvider != null;
    this.displayUtilsProvider = displayUtilsProvider;
  }

  public static MembersInjector<ProgressBar.Factory> create(
      Provider<Context> contextProvider, Provider<DisplayUtils> displayUtilsProvider) {  
    return new ProgressBarFactoryInjector(contextProvider, displayUtilsProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    ProgressBar.Factory instance = (ProgressBar.Factory) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    // context is set before displayUtils, so a failing displayUtilsProvider still leaves the new
    // context in place.
    instance.displayUtils = displayUtilsProvider.get();
  }

}
