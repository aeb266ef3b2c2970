/*
 * Holds an openVideo call made before the bridge had a delegate, then forwards url, referrer and
 * flag to that delegate's event sink.
 */
package com.obrorio.android.views;

/**
 * Replays a queued openVideo with its flag.
 */
final class DeferredFlaggedCall implements Runnable {
   private String event;
   private String message;
   private boolean flag;
   private DeferredViewBridge.DeferredViewCallbacks owner;

   DeferredFlaggedCall(DeferredViewBridge.DeferredViewCallbacks forOwner, String paramString1, String paramString2, boolean flag) {
      this.owner = forOwner;
      this.event = paramString1;
      this.message = paramString2;
      this.flag = flag;
   }

   public final void run() {
      // The delegate is read when this runs, not when queued, so setDelegate must have assigned it
      // first.
      this.owner.getBridge().delegate.getEventSink().openVideo(this.event, this.message, this.flag);
   }
}
