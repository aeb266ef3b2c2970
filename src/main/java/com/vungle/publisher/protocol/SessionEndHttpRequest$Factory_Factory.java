/*
 * Supplies SessionEndHttpRequest.Factory objects to the injection graph. Each get call constructs
 * a new Factory through its package-private no-argument constructor. It then passes the object to
 * the stored MembersInjector so the @Inject fields are set before the Factory is returned. The
 * static create method only wraps the given injector.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SessionEndHttpRequest$Factory_Factory implements Factory<SessionEndHttpRequest.Factory> {
  private static final boolean $assertionsOff;
  private final MembersInjector<SessionEndHttpRequest.Factory> membersInjector;

  static {
    boolean z;
    // $assertionsOff is computed once, when the class initialises, as the inverse of
    // desiredAssertionStatus, so the constructor's null check depends on the JVM assertion
    // settings.
    if (!SessionEndHttpRequest$Factory_Factory.class.desiredAssertionStatus()) {
      z = true;
    } else {
      z = false;
    }
    $assertionsOff = z;
  }

  public SessionEndHttpRequest$Factory_Factory(MembersInjector<SessionEndHttpRequest.Factory> membersInjector) {
    // A null injector is rejected with AssertionError only when assertions are enabled for this
    // class; otherwise it is stored unchecked.
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      return;
    }
  }

  @Override
  public final SessionEndHttpRequest.Factory get() {
    return MembersInjectors.injectMembers(this.membersInjector, new SessionEndHttpRequest.Factory());
  }

  public static Factory<SessionEndHttpRequest.Factory> create(MembersInjector<SessionEndHttpRequest.Factory> membersInjector) {
    return new SessionEndHttpRequest$Factory_Factory(membersInjector);
  }
}
