/*
 * Derives the fixed set of cache subfolders from one root. Only File paths are computed; nothing
 * is created on disk.
 */
package com.chartboost.sdk.Libraries;

import java.io.File;

/**
 * The SDK's cache folders: root is the root, which holds one folder per asset type; html the html
 * templates; templateMetaData the template manifests; videos the videos.
 */
public class CacheDirectories {
    public final File root;
    public final File html;
    public final File templateMetaData;
    public final File videos;

    /**
     * Package-private, so only code in this package builds it; the template metadata and video
     * folder names come from FileCache.Folder constants, while html is a literal.
     */
    CacheDirectories(File root) {
        this.root = root;
        this.html = new File(root, "html");
        this.templateMetaData = new File(root, FileCache.Folder.TemplateMetaData.toString());
        this.videos = new File(root, FileCache.Folder.Videos.toString());
    }
}
