package com.obrorio.android.views.videocontainer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class EndcapWebViewClient extends WebViewClient {
   private String appId;
   private VideoContainerActivity activity;

   EndcapWebViewClient(VideoContainerActivity activity, String appId) {
      this.activity = activity;
      this.appId = appId;
   }

   /**
    * Any load error closes the endcap by finishing the activity.
    */
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      this.activity.finish();
   }

   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      this.activity.logger.debug("shouldOverrideUrlLoading");
      this.activity.logger.debug("url: " + url);
      if(url.startsWith("tp://")) {
         if(url.equals("tp://closeEndcap")) {
            this.activity.finish();
         } else if(url.equals("tp://showAppStore")) {
            try {
               // Tries the store app first; if no activity handles the market URI, the catch opens
               // the web store page instead.
               this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.appId)));
            } catch (ActivityNotFoundException e) {
               this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.appId)));
            }
         }

         return true;
      } else if(url.startsWith("http")) {
         // Returning false lets the WebView load http and https pages itself.
         return false;
      } else {
         String url2 = url;
         // strip the "tpbow" prefix so the remaining http URL opens externally
         if(url.startsWith("tpbowhttp")) {
            url2 = url.substring(5);
         }

         Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url2));
         i.addCategory(Intent.CATEGORY_BROWSABLE);
         // Clearing the component and selector leaves only the action, URI and browsable category
         // to choose the handler.
         i.setComponent(null);
         i.setSelector(null);
         // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the view's context need not be an
         // activity.
         i.addFlags(268435456);
         view.getContext().startActivity(i);
         return true;
      }
   }
}
