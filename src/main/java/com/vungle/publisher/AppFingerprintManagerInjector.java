/*
 * Creates an injector for AppFingerprintManager that receives five providers through create. On
 * each injectMembers call it pulls one value from each provider and writes it into the matching
 * manager field. The order is fixed: sdkConfig, fingerprintFactory, sdkStateTracker, executor,
 * then loggedExceptionFactory. The injector keeps only its final provider fields and adds no logic
 * beyond the null check and these writes.
 */
package com.vungle.publisher;

import com.vungle.publisher.async.ScheduledPriorityExecutor;
import com.vungle.publisher.db.model.LoggedException;
import com.vungle.publisher.device.data.AppFingerprint;
import com.vungle.publisher.device.data.AppFingerprintManager;
import com.vungle.publisher.env.SdkConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppFingerprintManagerInjector implements MembersInjector {
  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<AppFingerprint.Factory> fingerprintFactoryProvider;

  private final Provider<SdkStateTracker> sdkStateTrackerProvider;

  private final Provider<ScheduledPriorityExecutor> executorProvider;

  private final Provider<LoggedException.Factory> loggedExceptionFactoryProvider;

  /**
   * Private, so create is the only way in. The asserts run only when assertions are enabled; with
   * them off, a null provider is stored and fails with a NullPointerException at the first
   * injectMembers call.
   */
  private AppFingerprintManagerInjector(
      Provider<SdkConfig> sdkConfigProvider,
      Provider<AppFingerprint.Factory> fingerprintFactoryProvider,
      Provider<SdkStateTracker> sdkStateTrackerProvider,
      Provider<ScheduledPriorityExecutor> executorProvider,
      Provider<LoggedException.Factory> loggedExceptionFactoryProvider) {  
    assert sdkConfigProvider != null;
    this.sdkConfigProvider = sdkConfigProvider;
    assert fingerprintFactoryProvider != null;
    this.fingerprintFactoryProvider = fingerprintFactoryProvider;
    assert sdkStateTrackerProvider != null;
    this.sdkStateTrackerProvider = sdkStateTrackerProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert loggedExceptionFactoryProvider != null;
    this.loggedExceptionFactoryProvider = loggedExceptionFactoryProvider;
  }

  public static MembersInjector<AppFingerprintManager> create(
      Provider<SdkConfig> sdkConfigProvider,
      Provider<AppFingerprint.Factory> fingerprintFactoryProvider,
      Provider<SdkStateTracker> sdkStateTrackerProvider,
      Provider<ScheduledPriorityExecutor> executorProvider,
      Provider<LoggedException.Factory> loggedExceptionFactoryProvider) {  
    return new AppFingerprintManagerInjector(sdkConfigProvider, fingerprintFactoryProvider, sdkStateTrackerProvider, executorProvider, loggedExceptionFactoryProvider);
  }

  @Override
  public final void injectMembers(Object object) {  
    // A null argument passes the cast and is turned into a NullPointerException with a message;
    // any other class fails the cast first.
    AppFingerprintManager instance = (AppFingerprintManager) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sdkConfig = sdkConfigProvider.get();
    // A factory instance, not a provider, is stored, so the manager keeps whatever object this
    // single get() returned until it is injected again.
    instance.fingerprintFactory = fingerprintFactoryProvider.get();
    instance.sdkStateTracker = sdkStateTrackerProvider.get();
    // If a provider throws, the fields above it are already written and the ones below keep their
    // previous values.
    instance.executor = executorProvider.get();
    instance.loggedExceptionFactory = loggedExceptionFactoryProvider.get();
  }

}
