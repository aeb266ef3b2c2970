/*
 * Provides TrackInstallHttpResponseHandler instances to dependency injection. get creates a
 * handler with its no-argument constructor and lets the stored MembersInjector set its injected
 * members. The handler is returned only after that step. A new handler is built on every get, and
 * the static create method wraps the injector in this class.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TrackInstallHttpResponseHandler_Factory implements Factory<TrackInstallHttpResponseHandler> {
  private static final boolean $assertionsOff;
  private final MembersInjector<TrackInstallHttpResponseHandler> membersInjector;

  static {
    boolean z;
    // The flag is fixed once, when the class initialises, and is true when assertions are disabled
    // for this class.
    if (!TrackInstallHttpResponseHandler_Factory.class.desiredAssertionStatus()) {
      z = true;
    } else {
      z = false;
    }
    $assertionsOff = z;
  }

  public TrackInstallHttpResponseHandler_Factory(MembersInjector<TrackInstallHttpResponseHandler> membersInjector) {
    // The constructor only checks for a null injector when assertions are enabled; with them
    // disabled, null is stored.
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      return;
    }
  }

  @Override
  public final TrackInstallHttpResponseHandler get() {
    return MembersInjectors.injectMembers(this.membersInjector, new TrackInstallHttpResponseHandler());
  }

  public static Factory<TrackInstallHttpResponseHandler> create(MembersInjector<TrackInstallHttpResponseHandler> membersInjector) {
    return new TrackInstallHttpResponseHandler_Factory(membersInjector);
  }
}
