/*
 * Updates the countdown label: it is blanked when no video is playing; otherwise it shows the
 * filled-in template and is repositioned.
 */
package com.obrorio.android.views.videocontainer;

import android.graphics.Point;

final class CountdownTextCall implements Runnable {
   private boolean isVideoPlaying;
   private int duration;
   private float x;
   private Point currentPoint;
   private float y;
   private VideoContainerActivity.ControlsOverlay owner;

   CountdownTextCall(VideoContainerActivity.ControlsOverlay owner, boolean isVideoPlaying, int duration, float x, Point currentPoint, float y) {
      this.owner = owner;
      this.isVideoPlaying = isVideoPlaying;
      this.duration = duration;
      this.x = x;
      this.currentPoint = currentPoint;
      this.y = y;
   }

   public final void run() {
      if(!this.isVideoPlaying) {
         this.owner.countdownText.setText("");
      } else {
         // Every "%time%" in the template becomes the duration; "Ends in %time%s" with 5 gives
         // "Ends in 5s".
         this.owner.countdownText.setText(this.owner.countdownTemplate.replace("%time%", String.valueOf(this.duration)));
         this.owner.countdownText.setX(this.x);
         // The label's bottom edge sits y pixels above currentPoint.y: with 1920, an offset of 30
         // and a height of 50, the top is at 1840.
         this.owner.countdownText.setY((float)this.currentPoint.y - this.y - (float)this.owner.countdownText.getHeight());
      }
   }
}
