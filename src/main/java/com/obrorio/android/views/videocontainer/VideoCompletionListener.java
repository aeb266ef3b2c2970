/*
 * At playback end it sends the completion event, marks the video completed, and shows the endcap.
 */
package com.obrorio.android.views.videocontainer;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
   private VideoContainerActivity activity;

   VideoCompletionListener(VideoContainerActivity activity) {
      this.activity = activity;
   }

   public final void onCompletion(MediaPlayer mp) {
      // The isSent check means a repeated completion does not send the event twice.
      if(this.activity.completionEvent != null && !this.activity.completionEvent.isSent()) {
         this.activity.completionEvent.send();
      }

      this.activity.videoCompleted = true;
      this.activity.showEndcap();
   }
}
