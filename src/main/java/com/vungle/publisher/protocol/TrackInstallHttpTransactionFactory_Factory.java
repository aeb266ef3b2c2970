/*
 * Supplies TrackInstallHttpTransactionFactory instances for the injection graph. Each get
 * constructs a new object through the no-argument constructor. It then runs the object through the
 * stored MembersInjector so that its injected members are filled before the object is returned.
 * The static create method is equivalent to calling the constructor with the same injector.
 */
package com.vungle.publisher.protocol;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TrackInstallHttpTransactionFactory_Factory implements Factory<TrackInstallHttpTransactionFactory> {
  private static final boolean $assertionsOff;
  private final MembersInjector<TrackInstallHttpTransactionFactory> membersInjector;

  static {
    boolean z;
    // Evaluated once, when the class initialises: $assertionsOff holds the negation of
    // desiredAssertionStatus.
    if (!TrackInstallHttpTransactionFactory_Factory.class.desiredAssertionStatus()) {
      z = true;
    } else {
      z = false;
    }
    $assertionsOff = z;
  }

  public TrackInstallHttpTransactionFactory_Factory(MembersInjector<TrackInstallHttpTransactionFactory> membersInjector) {
    // When assertions are enabled, a null injector stops construction with AssertionError;
    // otherwise it is assigned unchecked.
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    } else {
      this.membersInjector = membersInjector;
      return;
    }
  }

  @Override
  public final TrackInstallHttpTransactionFactory get() {
    return MembersInjectors.injectMembers(this.membersInjector, new TrackInstallHttpTransactionFactory());
  }

  public static Factory<TrackInstallHttpTransactionFactory> create(MembersInjector<TrackInstallHttpTransactionFactory> membersInjector) {
    return new TrackInstallHttpTransactionFactory_Factory(membersInjector);
  }
}
