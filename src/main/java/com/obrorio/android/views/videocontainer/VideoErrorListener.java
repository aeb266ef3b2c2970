package com.obrorio.android.views.videocontainer;

import android.media.MediaPlayer;

import com.obrorio.android.views.DeferredViewBridge;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
   private VideoContainerActivity activity;

   VideoErrorListener(VideoContainerActivity activity) {
      this.activity = activity;
   }

   /**
    * Reports a playback error as a warning carrying the video id. Returning false lets MediaPlayer
    * also call the completion listener.
    */
   public final boolean onError(MediaPlayer mp, int what, int extra) {
      DeferredViewBridge.getInstance().getEventSink().onWarning(this.activity.config.getVideo().getDownloadUrl());
      return false;
   }
}
