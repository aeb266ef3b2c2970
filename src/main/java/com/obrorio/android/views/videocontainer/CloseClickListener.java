/*
 * Handles a tap on the close control by calling closeVideo(true) on the owning activity, with this
 * listener's lock held.
 */
package com.obrorio.android.views.videocontainer;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
   private VideoContainerActivity activity;

   CloseClickListener(VideoContainerActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View v) {
      synchronized(this) {
         this.activity.closeVideo(true);
      }
   }
}
