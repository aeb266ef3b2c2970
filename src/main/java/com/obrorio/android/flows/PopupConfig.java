/*
 * Adds nothing to FullscreenConfig; the separate type lets PopupFlow's constructor accept only
 * popup configs.
 */
package com.obrorio.android.flows;

import com.obrorio.android.config.ConfigStore;

/**
 * Config of a "popup" container: the same pages as a fullscreen one.
 */
public class PopupConfig extends FullscreenConfig {
    public PopupConfig(ConfigStore store) {
        super(store);
    }
}
