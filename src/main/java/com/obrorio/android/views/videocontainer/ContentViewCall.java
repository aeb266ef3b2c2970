/*
 * Runnable that replaces the activity's content view with its endcap web view when run.
 */
package com.obrorio.android.views.videocontainer;

final class ContentViewCall implements Runnable {
   private VideoContainerActivity activity;

   ContentViewCall(VideoContainerActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.setContentView(this.activity.endcapWebView);
   }
}
