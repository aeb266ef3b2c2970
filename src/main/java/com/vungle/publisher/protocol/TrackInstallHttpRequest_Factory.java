/*
 * Lets the injection graph build TrackInstallHttpRequest objects directly. get calls the request's
 * @Inject no-argument constructor and then passes the new request through the stored
 * MembersInjector. A new instance is returned on every call. create is a static shorthand for the
 * constructor.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TrackInstallHttpRequest_Factory implements Factory<TrackInstallHttpRequest> {
  private static final boolean $assertionsOff;
  private final MembersInjector<TrackInstallHttpRequest> membersInjector;

  static {
    boolean z;
    // $assertionsOff is set once, when the class initialises, from the inverse of
    // desiredAssertionStatus.
    if (!TrackInstallHttpRequest_Factory.class.desiredAssertionStatus()) {
      z = true;
    } else {
      z = false;
    }
    $assertionsOff = z;
  }

  public TrackInstallHttpRequest_Factory(MembersInjector<TrackInstallHttpRequest> membersInjector) {
    // A null injector raises AssertionError only under enabled assertions; otherwise it is kept as
    // given.
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      return;
    }
  }

  @Override
  public final TrackInstallHttpRequest get() {
    return MembersInjectors.injectMembers(this.membersInjector, new TrackInstallHttpRequest());
  }

  public static Factory<TrackInstallHttpRequest> create(MembersInjector<TrackInstallHttpRequest> membersInjector) {
    return new TrackInstallHttpRequest_Factory(membersInjector);
  }
}
