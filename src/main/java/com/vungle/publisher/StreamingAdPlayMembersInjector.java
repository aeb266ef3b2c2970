/*
 * Fills each StreamingAdPlay with a DatabaseHelper, its own StreamingAdPlay.Factory and a
 * StreamingAdReportEvent.Factory, resolving all three providers on every injectMembers call.
 * create fixes the providers once, and the factory injected here is itself wired by
 * StreamingAdPlayFactoryMembersInjector, which keeps only a provider of plays. A null instance is
 * refused with a NullPointerException before any provider runs.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.StreamingAdPlay;
import com.vungle.publisher.db.model.StreamingAdReportEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamingAdPlayMembersInjector implements MembersInjector<StreamingAdPlay> {
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<StreamingAdPlay.Factory> streamingAdPlayFactoryProvider;
  private final Provider<StreamingAdReportEvent.Factory> streamingAdReportEventFactoryProvider;

  private StreamingAdPlayMembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAdPlay.Factory> streamingAdPlayFactoryProvider,
      Provider<StreamingAdReportEvent.Factory> streamingAdReportEventFactoryProvider) {
    // Like the other injectors, these asserts only act when Java assertions are switched on.
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert streamingAdPlayFactoryProvider != null;
    this.streamingAdPlayFactoryProvider = streamingAdPlayFactoryProvider;
    assert streamingAdReportEventFactoryProvider != null;
    this.streamingAdReportEventFactoryProvider = streamingAdReportEventFactoryProvider;
  }

  public static MembersInjector<StreamingAdPlay> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAdPlay.Factory> streamingAdPlayFactoryProvider,
      Provider<StreamingAdReportEvent.Factory> streamingAdReportEventFactoryProvider) {  
    return new StreamingAdPlayMembersInjector(databaseHelperProvider, streamingAdPlayFactoryProvider, streamingAdReportEventFactoryProvider);
  }

  @Override
  public final void injectMembers(StreamingAdPlay instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one after another, so if a later get throws, the earlier fields keep their
    // new values and the later ones keep their old ones.
    instance.databaseHelper = databaseHelperProvider.get();
    instance.streamingAdPlayFactory = streamingAdPlayFactoryProvider.get();
    // Both the play and its factory receive a report event factory, each from a separate get call
    // on its own injector's provider.
    instance.streamingAdReportEventFactory = streamingAdReportEventFactoryProvider.get();
  }
}
