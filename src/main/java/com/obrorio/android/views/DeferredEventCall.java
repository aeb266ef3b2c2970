package com.obrorio.android.views;

import com.obrorio.android.support.WebHost;

/**
 * Replays a queued addJsonListener. It runs only when setDelegate drains the queue after assigning
 * the delegate.
 */
final class DeferredEventCall implements Runnable {
   private WebHost.JsonListener lsn;

   final private DeferredViewBridge owner;

   DeferredEventCall(DeferredViewBridge forInstance, WebHost.JsonListener lsn) {
      this.owner = forInstance;
      this.lsn = lsn;
   }

   public final void run() {
      this.owner.delegate.addJsonListener(this.lsn);
   }
}
