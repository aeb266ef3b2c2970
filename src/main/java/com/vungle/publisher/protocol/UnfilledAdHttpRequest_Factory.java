/*
 * Lets the injection graph create UnfilledAdHttpRequest objects directly. get invokes the
 * request's @Inject no-argument constructor and passes the result through the stored
 * MembersInjector before returning it. A new instance is built on every call. create is the static
 * shorthand for the constructor.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UnfilledAdHttpRequest_Factory implements Factory<UnfilledAdHttpRequest> {
  private static final boolean $assertionsOff;
  private final MembersInjector<UnfilledAdHttpRequest> membersInjector;

  static {
    boolean z;
    // Fixed once, when the class initialises, and true when assertions are turned off for this
    // class.
    if (!UnfilledAdHttpRequest_Factory.class.desiredAssertionStatus()) {
      z = true;
    } else {
      z = false;
    }
    $assertionsOff = z;
  }

  public UnfilledAdHttpRequest_Factory(MembersInjector<UnfilledAdHttpRequest> membersInjector) {
    // AssertionError guards against a null injector only when assertions are enabled; otherwise
    // null is stored.
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      return;
    }
  }

  @Override
  public final UnfilledAdHttpRequest get() {
    return MembersInjectors.injectMembers(this.membersInjector, new UnfilledAdHttpRequest());
  }

  public static Factory<UnfilledAdHttpRequest> create(MembersInjector<UnfilledAdHttpRequest> membersInjector) {
    return new UnfilledAdHttpRequest_Factory(membersInjector);
  }
}
