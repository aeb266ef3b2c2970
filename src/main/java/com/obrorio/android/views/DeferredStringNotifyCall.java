package com.obrorio.android.views;

/**
 * Replays a queued markVideoInvalid on the delegate's event sink, after setDelegate has assigned the
 * delegate.
 */
final class DeferredStringNotifyCall implements Runnable {
   private String message;
   private DeferredViewBridge.DeferredViewCallbacks owner;

   DeferredStringNotifyCall(DeferredViewBridge.DeferredViewCallbacks forOwner, String paramString) {
      this.owner = forOwner;
      this.message = paramString;
   }

   public final void run() {
      this.owner.getBridge().delegate.getEventSink().markVideoInvalid(this.message);
   }
}
