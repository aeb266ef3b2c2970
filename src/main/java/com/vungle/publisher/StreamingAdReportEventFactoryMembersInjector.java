/*
 * Wires a StreamingAdReportEvent.Factory with a resolved DatabaseHelper and an unresolved Provider
 * of StreamingAdReportEvent. The factory can later call get on that provider to obtain events,
 * while each event gets a resolved factory from StreamingAdReportEventMembersInjector. Keeping the
 * event provider unresolved means injecting the factory never creates an event.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.StreamingAdReportEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamingAdReportEventFactoryMembersInjector implements MembersInjector<StreamingAdReportEvent.Factory> {
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<StreamingAdReportEvent> streamingAdReportEventProvider;

  private StreamingAdReportEventFactoryMembersInjector(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAdReportEvent> streamingAdReportEventProvider) {
    // These asserts are skipped entirely unless assertions are enabled for the running code.
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert streamingAdReportEventProvider != null;
    this.streamingAdReportEventProvider = streamingAdReportEventProvider;
  }

  public static MembersInjector<StreamingAdReportEvent.Factory> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAdReportEvent> streamingAdReportEventProvider) {  
    return new StreamingAdReportEventFactoryMembersInjector(databaseHelperProvider, streamingAdReportEventProvider);
  }

  @Override
  public final void injectMembers(StreamingAdReportEvent.Factory instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.databaseHelper = databaseHelperProvider.get();
    // Storing the provider rather than a single event lets the factory obtain events later, each
    // time it calls get.
    instance.streamingAdReportEventProvider = streamingAdReportEventProvider;
  }
}
