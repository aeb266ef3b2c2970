/*
 * Wires a StreamingVideo.Factory with a resolved DatabaseHelper and an unresolved Provider of
 * StreamingVideo. Each video gets a resolved factory from StreamingVideoMembersInjector, so
 * keeping the video provider unresolved means injecting the factory never creates a video.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.StreamingVideo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamingVideoFactoryMembersInjector implements MembersInjector<StreamingVideo.Factory> {
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<StreamingVideo> streamingVideoProvider;

  private StreamingVideoFactoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingVideo> streamingVideoProvider) {
    // These asserts guard nothing unless assertions are enabled.
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert streamingVideoProvider != null;
    this.streamingVideoProvider = streamingVideoProvider;
  }

  public static MembersInjector<StreamingVideo.Factory> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<StreamingVideo> streamingVideoProvider) {  
    return new StreamingVideoFactoryMembersInjector(databaseHelperProvider, streamingVideoProvider);
  }

  @Override
  public final void injectMembers(StreamingVideo.Factory instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.databaseHelper = databaseHelperProvider.get();
    // The provider is kept as is, so the factory decides when to call get and obtain a video.
    instance.streamingVideoProvider = streamingVideoProvider;
  }
}
