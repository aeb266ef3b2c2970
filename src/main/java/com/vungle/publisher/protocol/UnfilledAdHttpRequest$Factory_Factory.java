/*
 * Provides UnfilledAdHttpRequest.Factory objects to the injection graph. get builds a new Factory
 * through its package-private no-argument constructor on each call. It hands the Factory to the
 * stored MembersInjector, which sets the @Inject fields before the Factory is returned. create
 * wraps a MembersInjector in this class.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UnfilledAdHttpRequest$Factory_Factory implements Factory<UnfilledAdHttpRequest.Factory> {
  private static final boolean $assertionsOff;
  private final MembersInjector<UnfilledAdHttpRequest.Factory> membersInjector;

  static {
    boolean z;
    // Set once, when the class initialises, to the inverse of desiredAssertionStatus for this
    // class.
    if (!UnfilledAdHttpRequest$Factory_Factory.class.desiredAssertionStatus()) {
      z = true;
    } else {
      z = false;
    }
    $assertionsOff = z;
  }

  public UnfilledAdHttpRequest$Factory_Factory(MembersInjector<UnfilledAdHttpRequest.Factory> membersInjector) {
    // Null injectors are rejected with AssertionError only while assertions are enabled; otherwise
    // they are stored.
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      return;
    }
  }

  @Override
  public final UnfilledAdHttpRequest.Factory get() {
    return MembersInjectors.injectMembers(this.membersInjector, new UnfilledAdHttpRequest.Factory());
  }

  public static Factory<UnfilledAdHttpRequest.Factory> create(MembersInjector<UnfilledAdHttpRequest.Factory> membersInjector) {
    return new UnfilledAdHttpRequest$Factory_Factory(membersInjector);
  }
}
