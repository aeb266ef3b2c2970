/*
 * Gives a Viewable.Factory its DatabaseHelper from a provider, resolving it again on each
 * injectMembers call after the injector is built by create.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.Viewable;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewableFactoryMembersInjector implements MembersInjector<Viewable.Factory> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  private ViewableFactoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider) {
    // The assert is checked only with assertions enabled; a null provider otherwise fails at get.
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  public static MembersInjector<Viewable.Factory> create(
      Provider<DatabaseHelper> databaseHelperProvider) {  
    return new ViewableFactoryMembersInjector(databaseHelperProvider);
  }

  @Override
  public final void injectMembers(Viewable.Factory instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null factory is rejected above, before get is called.
    instance.databaseHelper = databaseHelperProvider.get();
  }
}
