package com.obrorio.android.views;

import android.app.Activity;

/**
 * Replays a queued onActivityDestroyed against the delegate, after setDelegate has assigned it.
 */
final class DeferredActivityCall implements Runnable {
   private Activity activity;
   private DeferredViewBridge owner;

   DeferredActivityCall(DeferredViewBridge owner, Activity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   public final void run() {
      this.owner.delegate.onActivityDestroyed(this.activity);
   }
}
