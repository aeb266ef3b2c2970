/*
 * Creates an injector that gives a DisplayUtils object its Context, fetched from the provider on
 * every injectMembers call.
 */
package com.vungle.publisher;

import android.content.Context;

import com.vungle.publisher.display.view.DisplayUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DisplayUtilsInjector implements MembersInjector {
  private final Provider<Context> contextProvider;

  private DisplayUtilsInjector(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<DisplayUtils> create(Provider<Context> contextProvider) {  
    return new DisplayUtilsInjector(contextProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    // A null argument is turned into a NullPointerException with a message instead of failing at
    // the field write.
    DisplayUtils instance = (DisplayUtils) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }

}
