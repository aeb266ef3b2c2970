/*
 * Walks the subflow keys in the order keys() returns them and stops at the first video that
 * openVideo accepts. A null subflow or a refused video moves on to the next key, and if none is
 * accepted, launch returns without further action.
 */
package com.obrorio.android.flows;

import com.obrorio.android.videocache.VideoManager;

/**
 * Plays the first cached video among the flow's subflows.
 */
public class VideoFlow extends Flow {
    private final VideoManager videos;
    private final VideoConfig config;

    public VideoFlow(VideoManager videos, VideoConfig config) {
        this.videos = videos;
        this.config = config;
    }

    @Override
    protected void launch() {
        // A missing subflows child defaults to an empty object, and launch then does nothing.
        for (Object key : config.store.getChild("subflows", "{}").keys()) {
            com.obrorio.android.videocache.VideoConfig video = config.getSubflow((String) key);
            if (video != null && videos.openVideo(video.getDownloadUrl(), config.getVic(), video.isUseCd())) {
                return;
            }
        }
    }
}
