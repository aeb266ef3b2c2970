/*
 * Shows the close button and places it from a reference point and two offsets.
 */
package com.obrorio.android.views.videocontainer;

import android.graphics.Point;
import android.view.View;

final class CountdownPositionCall implements Runnable {
   private Point controlPosition;
   private float x;
   private float y;
   private VideoContainerActivity.ControlsOverlay owner;

   CountdownPositionCall(VideoContainerActivity.ControlsOverlay owner, Point controlPosition, float x, float y) {
      this.owner = owner;
      this.controlPosition = controlPosition;
      this.x = x;
      this.y = y;
   }

   public final void run() {
      this.owner.closeButton.setVisibility(View.VISIBLE);
      // The button's right edge sits x pixels left of controlPosition.x: with 1080, an offset of
      // 20 and a width of 100, the left edge is 960.
      this.owner.closeButton.setX((float)this.controlPosition.x - this.x - (float)this.owner.closeButton.getWidth());
      this.owner.closeButton.setY(this.y);
   }
}
