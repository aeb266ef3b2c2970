/*
 * Fills each StreamingAdReportEvent with a DatabaseHelper and a StreamingAdReportEvent.Factory,
 * both resolved from providers on every injectMembers call. It is the counterpart of
 * StreamingAdReportEventFactoryMembersInjector, which hands the factory a Provider of events
 * instead of a resolved one. Callers obtain the injector through create and must pass a non-null
 * event to injectMembers.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.StreamingAdReportEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamingAdReportEventMembersInjector implements MembersInjector<StreamingAdReportEvent> {
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<StreamingAdReportEvent.Factory> streamingAdReportEventFactoryProvider;

  private StreamingAdReportEventMembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAdReportEvent.Factory> streamingAdReportEventFactoryProvider) {
    // The null checks here depend on assertions being enabled; without them a null provider
    // surfaces only at its first get.
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert streamingAdReportEventFactoryProvider != null;
    this.streamingAdReportEventFactoryProvider = streamingAdReportEventFactoryProvider;
  }

  public static MembersInjector<StreamingAdReportEvent> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAdReportEvent.Factory> streamingAdReportEventFactoryProvider) {  
    return new StreamingAdReportEventMembersInjector(databaseHelperProvider, streamingAdReportEventFactoryProvider);
  }

  @Override
  public final void injectMembers(StreamingAdReportEvent instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.databaseHelper = databaseHelperProvider.get();
    // Resolving the factory here triggers that factory's own injection if its provider builds a
    // new one.
    instance.streamingAdReportEventFactory = streamingAdReportEventFactoryProvider.get();
  }
}
