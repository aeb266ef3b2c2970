/*
 * Gives a LoggedException its DatabaseHelper and its own type's Factory, both resolved from
 * providers held by this injector. create wires the two providers, and injectMembers copies one
 * freshly resolved value into each field of the given instance.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.LoggedException;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoggedExceptionMembersInjector implements MembersInjector<LoggedException> {
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<LoggedException.Factory> loggedExceptionFactoryProvider;

  private LoggedExceptionMembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<LoggedException.Factory> loggedExceptionFactoryProvider) {
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert loggedExceptionFactoryProvider != null;
    this.loggedExceptionFactoryProvider = loggedExceptionFactoryProvider;
  }

  /**
   * Provider order matters: the first is the database helper and the second the factory, matching
   * the constructor.
   */
  public static MembersInjector<LoggedException> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<LoggedException.Factory> loggedExceptionFactoryProvider) {  
    return new LoggedExceptionMembersInjector(databaseHelperProvider, loggedExceptionFactoryProvider);
  }

  @Override
  public final void injectMembers(LoggedException instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in order, so a failing factory get leaves databaseHelper already assigned.
    instance.databaseHelper = databaseHelperProvider.get();
    instance.loggedExceptionFactory = loggedExceptionFactoryProvider.get();
  }
}
