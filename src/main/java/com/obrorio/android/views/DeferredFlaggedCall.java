package com.obrorio.android.views;

/**
 * Replays a queued onEventWithFlag. No flag is stored, so the delegate always receives false.
 */
final class DeferredFlaggedCall implements Runnable {
   private String event;
   private String message;
   private DeferredViewBridge.DeferredViewCallbacks owner;

   DeferredFlaggedCall(DeferredViewBridge.DeferredViewCallbacks forOwner, String paramString1, String paramString2) {
      this.owner = forOwner;
      this.event = paramString1;
      this.message = paramString2;
   }

   public final void run() {
      this.owner.getBridge().delegate.getEventSink().onEventWithFlag(this.event, this.message, false);
   }
}
