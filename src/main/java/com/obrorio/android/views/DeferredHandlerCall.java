package com.obrorio.android.views;

import com.obrorio.android.support.WebHost;

/**
 * Replays a queued addActivityListener. It needs the bridge's delegate to be set before it runs.
 */
final class DeferredHandlerCall implements Runnable {
   private WebHost.ActivityListener lsn;
   private DeferredViewBridge owner;

   DeferredHandlerCall(DeferredViewBridge owner, WebHost.ActivityListener lsn) {
      this.owner = owner;
      this.lsn = lsn;
   }

   public final void run() {
      this.owner.delegate.addActivityListener(this.lsn);
   }
}
