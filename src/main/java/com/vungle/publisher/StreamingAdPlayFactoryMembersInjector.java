/*
 * Wires a StreamingAdPlay.Factory with a database helper, a report event factory and a Provider of
 * StreamingAdPlay. The database helper and the event factory are resolved when injectMembers runs,
 * while the play provider is stored as is so the factory can call get whenever it needs a play.
 * StreamingAdPlayMembersInjector in turn gives each play a resolved StreamingAdPlay.Factory, so
 * keeping this provider unresolved means injecting the factory does not create a play.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.StreamingAdPlay;
import com.vungle.publisher.db.model.StreamingAdReportEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamingAdPlayFactoryMembersInjector implements MembersInjector<StreamingAdPlay.Factory> {
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<StreamingAdPlay> streamingAdPlayProvider;
  private final Provider<StreamingAdReportEvent.Factory> streamingAdReportEventFactoryProvider;

  private StreamingAdPlayFactoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAdPlay> streamingAdPlayProvider,
      Provider<StreamingAdReportEvent.Factory> streamingAdReportEventFactoryProvider) {
    // The assert checks are active only under enabled assertions; otherwise nulls reach the fields
    // unnoticed.
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert streamingAdPlayProvider != null;
    this.streamingAdPlayProvider = streamingAdPlayProvider;
    assert streamingAdReportEventFactoryProvider != null;
    this.streamingAdReportEventFactoryProvider = streamingAdReportEventFactoryProvider;
  }

  public static MembersInjector<StreamingAdPlay.Factory> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAdPlay> streamingAdPlayProvider,
      Provider<StreamingAdReportEvent.Factory> streamingAdReportEventFactoryProvider) {  
    // Argument order follows the constructor exactly: database helper, play provider, then report
    // event factory provider.
    return new StreamingAdPlayFactoryMembersInjector(databaseHelperProvider, streamingAdPlayProvider, streamingAdReportEventFactoryProvider);
  }

  @Override
  public final void injectMembers(StreamingAdPlay.Factory instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.databaseHelper = databaseHelperProvider.get();
    // The provider object itself is stored without calling get, so no play is created at injection
    // time.
    instance.streamingAdPlayProvider = streamingAdPlayProvider;
    instance.streamingAdReportEventFactory = streamingAdReportEventFactoryProvider.get();
  }
}
