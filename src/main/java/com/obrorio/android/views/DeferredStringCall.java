package com.obrorio.android.views;

/**
 * Replays a queued firePixelUrl on the delegate's event sink. It reaches the bridge through its
 * callbacks object.
 */
final class DeferredStringCall implements Runnable {
   private String param;
   private DeferredViewBridge.DeferredViewCallbacks owner;

   DeferredStringCall(DeferredViewBridge.DeferredViewCallbacks owner, String param) {
      this.owner = owner;
      this.param = param;
   }

   public final void run() {
      this.owner.getBridge().delegate.getEventSink().firePixelUrl(this.param);
   }
}
