package com.obrorio.android.views;

/**
 * Replays a queued onActivityCreated. It runs only from setDelegate, once the delegate is set.
 */
final class DeferredClassCall implements Runnable {
   private Class cls;
   private DeferredViewBridge owner;

   DeferredClassCall(DeferredViewBridge owner, Class cls) {
      this.owner = owner;
      this.cls = cls;
   }

   public final void run() {
      this.owner.delegate.onActivityCreated(this.cls);
   }
}
