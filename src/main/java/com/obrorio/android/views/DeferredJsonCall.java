/*
 * Holds a dispatch made before a delegate existed; setDelegate runs it, passing the same JSON
 * object to the delegate.
 */
package com.obrorio.android.views;

import org.json.JSONObject;

final class DeferredJsonCall implements Runnable {
   private JSONObject api;
   private DeferredViewBridge owner;

   DeferredJsonCall(DeferredViewBridge owner, JSONObject api) {
      this.owner = owner;
      this.api = api;
   }

   public final void run() {
      this.owner.delegate.dispatch(this.api);
   }
}
