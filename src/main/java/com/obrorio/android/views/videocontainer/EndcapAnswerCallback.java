/*
 * Logs the endcap API reply and, if it carries a "subid", passes that value to the endcap page's
 * script.
 */
package com.obrorio.android.views.videocontainer;

import com.obrorio.android.videocache.VideoManager;

import org.json.JSONException;
import org.json.JSONObject;

final class EndcapAnswerCallback implements VideoManager.JsonCallback {
   final VideoContainerActivity activity;

   EndcapAnswerCallback(VideoContainerActivity activity) {
      this.activity = activity;
   }

   public final void onResult(JSONObject object) {
      try {
         this.activity.logger.logJson("endcapAPIAnswer", object);
         if(object.has("subid")) {
            String subid = object.getString("subid");
            // The script call touches the WebView, so it is posted to the UI thread; a reply
            // without "subid" is only logged.
            this.activity.runOnUiThread(new EndcapSidScriptCall(this, subid));
         }

      } catch (JSONException e) {
         // A JSONException from getString is logged and the subid is dropped.
         this.activity.logger.logException(e);
      }
   }
}
