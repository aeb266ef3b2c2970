package com.obrorio.android.views;

import com.obrorio.android.videocache.VideoManager;

/**
 * Replays a queued fireEndcapPixel on the delegate's sink. It reaches the bridge through the
 * callbacks object that queued it and passes the same callback.
 */
final class DeferredStringPayloadCall implements Runnable {
   private VideoManager.JsonCallback callback;
   private String event;
   private DeferredViewBridge.DeferredViewCallbacks owner;

   DeferredStringPayloadCall(DeferredViewBridge.DeferredViewCallbacks forOwner, String paramString, VideoManager.JsonCallback paramJsonCallback) {
      this.owner = forOwner;
      this.event = paramString;
      this.callback = paramJsonCallback;
   }

   public final void run() {
      this.owner.getBridge().delegate.getEventSink().fireEndcapPixel(this.event, this.callback);
   }
}
