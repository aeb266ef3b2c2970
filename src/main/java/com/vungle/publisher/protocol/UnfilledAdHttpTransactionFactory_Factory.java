/*
 * Supplies UnfilledAdHttpTransactionFactory instances for dependency injection. get builds a new
 * object through the no-argument constructor on each call. It runs the object through the stored
 * MembersInjector so its injected members are set before the object is returned. The static create
 * method wraps the given injector in a new instance of this class.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UnfilledAdHttpTransactionFactory_Factory implements Factory<UnfilledAdHttpTransactionFactory> {
  private static final boolean $assertionsOff;
  private final MembersInjector<UnfilledAdHttpTransactionFactory> membersInjector;

  static {
    boolean z;
    // $assertionsOff is evaluated once, when the class initialises, as the negation of
    // desiredAssertionStatus.
    if (!UnfilledAdHttpTransactionFactory_Factory.class.desiredAssertionStatus()) {
      z = true;
    } else {
      z = false;
    }
    $assertionsOff = z;
  }

  public UnfilledAdHttpTransactionFactory_Factory(MembersInjector<UnfilledAdHttpTransactionFactory> membersInjector) {
    // Only with assertions enabled does a null injector cause AssertionError; otherwise it is
    // assigned to the field as is.
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      return;
    }
  }

  @Override
  public final UnfilledAdHttpTransactionFactory get() {
    return MembersInjectors.injectMembers(this.membersInjector, new UnfilledAdHttpTransactionFactory());
  }

  public static Factory<UnfilledAdHttpTransactionFactory> create(MembersInjector<UnfilledAdHttpTransactionFactory> membersInjector) {
    return new UnfilledAdHttpTransactionFactory_Factory(membersInjector);
  }
}
