package com.obrorio.android.views.videocontainer;

import android.media.MediaPlayer;

import com.obrorio.android.views.DeferredViewBridge;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
   private VideoContainerActivity activity;

   VideoErrorListener(VideoContainerActivity activity) {
      this.activity = activity;
   }

   /**
    * Reports a playback error by marking the video invalid. Returning false lets MediaPlayer
    * also call the completion listener.
    */
   public final boolean onError(MediaPlayer mp, int what, int extra) {
      DeferredViewBridge.getInstance().getEventSink().markVideoInvalid(this.activity.config.getVideo().getDownloadUrl());
      return false;
   }
}
