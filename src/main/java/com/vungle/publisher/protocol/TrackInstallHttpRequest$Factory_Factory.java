/*
 * Supplies TrackInstallHttpRequest.Factory instances through dependency injection. get builds a
 * new Factory with its package-private no-argument constructor on every call. The stored
 * MembersInjector then fills the Factory's requestLocalAdFactory and deviceIds style @Inject
 * fields before it is returned. create is the static way to wrap an injector in this class.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TrackInstallHttpRequest$Factory_Factory implements Factory<TrackInstallHttpRequest.Factory> {
  private static final boolean $assertionsOff;
  private final MembersInjector<TrackInstallHttpRequest.Factory> membersInjector;

  static {
    boolean z;
    // Computed once, when the class initialises: true means assertions are disabled for this
    // class.
    if (!TrackInstallHttpRequest$Factory_Factory.class.desiredAssertionStatus()) {
      z = true;
    } else {
      z = false;
    }
    $assertionsOff = z;
  }

  public TrackInstallHttpRequest$Factory_Factory(MembersInjector<TrackInstallHttpRequest.Factory> membersInjector) {
    // The null guard runs only with assertions enabled; otherwise a null injector is stored
    // unchecked.
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      return;
    }
  }

  @Override
  public final TrackInstallHttpRequest.Factory get() {
    return MembersInjectors.injectMembers(this.membersInjector, new TrackInstallHttpRequest.Factory());
  }

  public static Factory<TrackInstallHttpRequest.Factory> create(MembersInjector<TrackInstallHttpRequest.Factory> membersInjector) {
    return new TrackInstallHttpRequest$Factory_Factory(membersInjector);
  }
}
