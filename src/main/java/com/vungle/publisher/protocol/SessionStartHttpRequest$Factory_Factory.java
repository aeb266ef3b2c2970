/*
 * Produces SessionStartHttpRequest.Factory objects for the injection graph. get calls the
 * package-private no-argument constructor to build a new Factory on each call, and the stored
 * MembersInjector fills its @Inject fields. Only after that is the Factory returned. create is a
 * static wrapper around the constructor.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SessionStartHttpRequest$Factory_Factory implements Factory<SessionStartHttpRequest.Factory> {
  private static final boolean $assertionsOff;
  private final MembersInjector<SessionStartHttpRequest.Factory> membersInjector;

  static {
    boolean z;
    // Read once, when the class initialises: $assertionsOff is true exactly when
    // desiredAssertionStatus reports that assertions are disabled.
    if (!SessionStartHttpRequest$Factory_Factory.class.desiredAssertionStatus()) {
      z = true;
    } else {
      z = false;
    }
    $assertionsOff = z;
  }

  public SessionStartHttpRequest$Factory_Factory(MembersInjector<SessionStartHttpRequest.Factory> membersInjector) {
    // The null check only takes effect when assertions are enabled; otherwise a null injector is
    // accepted and stored.
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      return;
    }
  }

  @Override
  public final SessionStartHttpRequest.Factory get() {
    return MembersInjectors.injectMembers(this.membersInjector, new SessionStartHttpRequest.Factory());
  }

  public static Factory<SessionStartHttpRequest.Factory> create(MembersInjector<SessionStartHttpRequest.Factory> membersInjector) {
    return new SessionStartHttpRequest$Factory_Factory(membersInjector);
  }
}
