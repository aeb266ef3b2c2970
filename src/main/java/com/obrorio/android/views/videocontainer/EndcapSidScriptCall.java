package com.obrorio.android.views.videocontainer;

import org.json.JSONObject;

final class EndcapSidScriptCall implements Runnable {
   private EndcapAnswerCallback owner;
   private String subid;

   EndcapSidScriptCall(EndcapAnswerCallback forOwner, String paramString) {
      this.owner = forOwner;
      this.subid = paramString;
   }

   /**
    * Needs endcapWebView to exist by the time this runs on the UI thread.
    */
   public final void run() {
      // quote the value so it cannot break out of the script argument
      this.owner.activity.endcapWebView.loadUrl("javascript:storeEndcapSID(" + JSONObject.quote(this.subid) + ")");
   }
}
