/*
 * Fills each StreamingVideo with a DatabaseHelper, a StreamingAd.Factory and a
 * StreamingVideo.Factory, resolving all three providers every time injectMembers runs. The
 * StreamingVideo.Factory supplied here is wired by StreamingVideoFactoryMembersInjector with a
 * provider of videos, and the StreamingAd.Factory is wired by StreamingAdFactoryMembersInjector
 * with a StreamingVideo.Factory of its own.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.StreamingAd;
import com.vungle.publisher.db.model.StreamingVideo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamingVideoMembersInjector implements MembersInjector<StreamingVideo> {
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<StreamingAd.Factory> streamingAdFactoryProvider;
  private final Provider<StreamingVideo.Factory> streamingVideoFactoryProvider;

  private StreamingVideoMembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAd.Factory> streamingAdFactoryProvider,
      Provider<StreamingVideo.Factory> streamingVideoFactoryProvider) {
    // All three checks vanish when assertions are off, leaving nulls to fail at get.
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert streamingAdFactoryProvider != null;
    this.streamingAdFactoryProvider = streamingAdFactoryProvider;
    assert streamingVideoFactoryProvider != null;
    this.streamingVideoFactoryProvider = streamingVideoFactoryProvider;
  }

  public static MembersInjector<StreamingVideo> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingAd.Factory> streamingAdFactoryProvider,
      Provider<StreamingVideo.Factory> streamingVideoFactoryProvider) {  
    return new StreamingVideoMembersInjector(databaseHelperProvider, streamingAdFactoryProvider, streamingVideoFactoryProvider);
  }

  @Override
  public final void injectMembers(StreamingVideo instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.databaseHelper = databaseHelperProvider.get();
    // The ad factory is resolved before the video factory, so a failure in the second get leaves
    // streamingAdFactory set and streamingVideoFactory unchanged.
    instance.streamingAdFactory = streamingAdFactoryProvider.get();
    instance.streamingVideoFactory = streamingVideoFactoryProvider.get();
  }
}
