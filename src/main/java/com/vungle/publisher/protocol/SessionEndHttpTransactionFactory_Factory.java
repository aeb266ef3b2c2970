/*
 * Provides SessionEndHttpTransactionFactory instances for dependency injection. get creates a new
 * object with the no-argument constructor and runs it through the stored MembersInjector, so its
 * injected members are set before it is handed back. A new instance is built on every get call.
 * The static create is a shorthand for the constructor.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SessionEndHttpTransactionFactory_Factory implements Factory<SessionEndHttpTransactionFactory> {
  private static final boolean $assertionsOff;
  private final MembersInjector<SessionEndHttpTransactionFactory> membersInjector;

  static {
    boolean z;
    // The flag is true when assertions are disabled for this class and is fixed once, when the
    // class initialises.
    if (!SessionEndHttpTransactionFactory_Factory.class.desiredAssertionStatus()) {
      z = true;
    } else {
      z = false;
    }
    $assertionsOff = z;
  }

  public SessionEndHttpTransactionFactory_Factory(MembersInjector<SessionEndHttpTransactionFactory> membersInjector) {
    // With assertions on, a null injector fails at once with AssertionError; with them off, the
    // null is kept.
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      return;
    }
  }

  @Override
  public final SessionEndHttpTransactionFactory get() {
    return MembersInjectors.injectMembers(this.membersInjector, new SessionEndHttpTransactionFactory());
  }

  public static Factory<SessionEndHttpTransactionFactory> create(MembersInjector<SessionEndHttpTransactionFactory> membersInjector) {
    return new SessionEndHttpTransactionFactory_Factory(membersInjector);
  }
}
