/*
 * Wires a StreamingAdReport.Factory with a database helper, an ad report extra factory, a
 * StreamingAdPlay.Factory, a StreamingAd.Factory and a Provider of StreamingAdReport.
 * injectMembers resolves the first four providers at once and stores the report provider as is, so
 * the factory can call get later. Each report in turn receives a resolved
 * StreamingAdReport.Factory from StreamingAdReportMembersInjector, and keeping the report provider
 * unresolved means injecting the factory never creates a report. create takes the five providers
 * in the same order as the constructor.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.AdReportExtra;
import com.vungle.publisher.db.model.StreamingAd;
import com.vungle.publisher.db.model.StreamingAdPlay;
import com.vungle.publisher.db.model.StreamingAdReport;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamingAdReportFactoryMembersInjector implements MembersInjector<StreamingAdReport.Factory> {
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<AdReportExtra.Factory> adReportExtraFactoryProvider;
  private final Provider<StreamingAdPlay.Factory> streamingAdPlayFactoryProvider;
  private final Provider<StreamingAd.Factory> streamingAdFactoryProvider;
  private final Provider<StreamingAdReport> streamingAdReportProvider;

  private StreamingAdReportFactoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AdReportExtra.Factory> adReportExtraFactoryProvider,
      Provider<StreamingAdPlay.Factory> streamingAdPlayFactoryProvider,
      Provider<StreamingAd.Factory> streamingAdFactoryProvider,
      Provider<StreamingAdReport> streamingAdReportProvider) {
    // Each assert is active only with assertions on; with them off, a null provider is stored and
    // fails at its get, or for the report provider, wherever the factory later calls it.
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert adReportExtraFactoryProvider != null;
    this.adReportExtraFactoryProvider = adReportExtraFactoryProvider;
    assert streamingAdPlayFactoryProvider != null;
    this.streamingAdPlayFactoryProvider = streamingAdPlayFactoryProvider;
    assert streamingAdFactoryProvider != null;
    this.streamingAdFactoryProvider = streamingAdFactoryProvider;
    assert streamingAdReportProvider != null;
    this.streamingAdReportProvider = streamingAdReportProvider;
  }

  public static MembersInjector<StreamingAdReport.Factory> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AdReportExtra.Factory> adReportExtraFactoryProvider,
      Provider<StreamingAdPlay.Factory> streamingAdPlayFactoryProvider,
      Provider<StreamingAd.Factory> streamingAdFactoryProvider,
      Provider<StreamingAdReport> streamingAdReportProvider) {  
    return new StreamingAdReportFactoryMembersInjector(databaseHelperProvider, adReportExtraFactoryProvider, streamingAdPlayFactoryProvider, streamingAdFactoryProvider, streamingAdReportProvider);
  }

  @Override
  public final void injectMembers(StreamingAdReport.Factory instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Four get calls run in this order, so an exception from one leaves the fields before it
    // assigned and those after it untouched.
    instance.databaseHelper = databaseHelperProvider.get();
    instance.adReportExtraFactory = adReportExtraFactoryProvider.get();
    instance.streamingAdPlayFactory = streamingAdPlayFactoryProvider.get();
    instance.streamingAdFactory = streamingAdFactoryProvider.get();
    // Only this field takes a provider rather than a value, which is why no report exists until
    // the factory calls get.
    instance.streamingAdReportProvider = streamingAdReportProvider;
  }
}
