/*
 * Fills each StreamingAdReport with a DatabaseHelper, an AdReportExtra.Factory, a
 * StreamingAdReport.Factory and a StreamingAdPlay.Factory, resolving all four providers on each
 * injectMembers call. The StreamingAdReport.Factory it supplies is wired by
 * StreamingAdReportFactoryMembersInjector, which holds a provider of reports rather than a report.
 * create stores the providers once, and injectMembers must be given a non-null report or it throws
 * a NullPointerException.
 */
package com.vungle.publisher;

import com.vungle.publisher.db.DatabaseHelper;
import com.vungle.publisher.db.model.AdReportExtra;
import com.vungle.publisher.db.model.StreamingAdPlay;
import com.vungle.publisher.db.model.StreamingAdReport;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamingAdReportMembersInjector implements MembersInjector<StreamingAdReport> {
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<AdReportExtra.Factory> adReportExtraFactoryProvider;
  private final Provider<StreamingAdReport.Factory> streamingAdReportFactoryProvider;
  private final Provider<StreamingAdPlay.Factory> streamingAdPlayFactoryProvider;

  private StreamingAdReportMembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AdReportExtra.Factory> adReportExtraFactoryProvider,
      Provider<StreamingAdReport.Factory> streamingAdReportFactoryProvider,
      Provider<StreamingAdPlay.Factory> streamingAdPlayFactoryProvider) {
    // With Java assertions disabled, none of these four checks runs.
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert adReportExtraFactoryProvider != null;
    this.adReportExtraFactoryProvider = adReportExtraFactoryProvider;
    assert streamingAdReportFactoryProvider != null;
    this.streamingAdReportFactoryProvider = streamingAdReportFactoryProvider;
    assert streamingAdPlayFactoryProvider != null;
    this.streamingAdPlayFactoryProvider = streamingAdPlayFactoryProvider;
  }

  public static MembersInjector<StreamingAdReport> create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AdReportExtra.Factory> adReportExtraFactoryProvider,
      Provider<StreamingAdReport.Factory> streamingAdReportFactoryProvider,
      Provider<StreamingAdPlay.Factory> streamingAdPlayFactoryProvider) {  
    return new StreamingAdReportMembersInjector(databaseHelperProvider, adReportExtraFactoryProvider, streamingAdReportFactoryProvider, streamingAdPlayFactoryProvider);
  }

  @Override
  public final void injectMembers(StreamingAdReport instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The four fields are assigned in sequence, so a throwing provider leaves the report partly
    // injected.
    instance.databaseHelper = databaseHelperProvider.get();
    instance.adReportExtraFactory = adReportExtraFactoryProvider.get();
    // This factory is the same type that keeps a Provider of StreamingAdReport, so each report and
    // its factory reference each other only through this resolved value and that stored provider.
    instance.streamingAdReportFactory = streamingAdReportFactoryProvider.get();
    instance.streamingAdPlayFactory = streamingAdPlayFactoryProvider.get();
  }
}
