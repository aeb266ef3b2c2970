/*
 * Adds no fields or methods; it marks video containers by type and reads through the inherited
 * FlowConfig store.
 */
package com.obrorio.android.flows;

import com.obrorio.android.config.ConfigStore;

/**
 * Config of a "video" container; its videos are in the subflows.
 */
public class VideoConfig extends FlowConfig {
    public VideoConfig(ConfigStore store) {
        super(store);
    }
}
