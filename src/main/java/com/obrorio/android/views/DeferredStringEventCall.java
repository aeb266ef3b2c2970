package com.obrorio.android.views;

/**
 * Replays a queued fireCompletionPixel on the delegate's event sink. It reaches the bridge through its
 * callbacks object.
 */
final class DeferredStringEventCall implements Runnable {
   private String event;
   private DeferredViewBridge.DeferredViewCallbacks owner;

   DeferredStringEventCall(DeferredViewBridge.DeferredViewCallbacks forOwner, String paramString) {
      this.owner = forOwner;
      this.event = paramString;
   }

   public final void run() {
      this.owner.getBridge().delegate.getEventSink().fireCompletionPixel(this.event);
   }
}
