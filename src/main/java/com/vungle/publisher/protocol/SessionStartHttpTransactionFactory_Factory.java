/*
 * Hands out SessionStartHttpTransactionFactory instances to the dependency injection graph. Each
 * get constructs a new object with the no-argument constructor. It then runs the object through
 * the stored MembersInjector so the injected members are set before the object is returned. The
 * static create method simply wraps a MembersInjector in this class.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SessionStartHttpTransactionFactory_Factory implements Factory<SessionStartHttpTransactionFactory> {
  private static final boolean $assertionsOff;
  private final MembersInjector<SessionStartHttpTransactionFactory> membersInjector;

  static {
    boolean z;
    // The class initialiser sets $assertionsOff once, to the opposite of desiredAssertionStatus.
    if (!SessionStartHttpTransactionFactory_Factory.class.desiredAssertionStatus()) {
      z = true;
    } else {
      z = false;
    }
    $assertionsOff = z;
  }

  public SessionStartHttpTransactionFactory_Factory(MembersInjector<SessionStartHttpTransactionFactory> membersInjector) {
    // AssertionError is thrown for a null injector only when assertions are enabled; when they are
    // disabled, null passes through to the field.
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      return;
    }
  }

  @Override
  public final SessionStartHttpTransactionFactory get() {
    return MembersInjectors.injectMembers(this.membersInjector, new SessionStartHttpTransactionFactory());
  }

  public static Factory<SessionStartHttpTransactionFactory> create(MembersInjector<SessionStartHttpTransactionFactory> membersInjector) {
    return new SessionStartHttpTransactionFactory_Factory(membersInjector);
  }
}
