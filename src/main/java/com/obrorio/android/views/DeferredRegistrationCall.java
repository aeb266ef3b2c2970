/*
 * Holds a removeActivityListener call; setDelegate replays the queue in arrival order, so a
 * removal queued after an add of the same listener runs after it.
 */
package com.obrorio.android.views;

import com.obrorio.android.support.WebHost;

final class DeferredRegistrationCall implements Runnable {
   private WebHost.ActivityListener lsn;
   private DeferredViewBridge owner;

   DeferredRegistrationCall(DeferredViewBridge owner, WebHost.ActivityListener lsn) {
      this.owner = owner;
      this.lsn = lsn;
   }

   public final void run() {
      this.owner.delegate.removeActivityListener(this.lsn);
   }
}
