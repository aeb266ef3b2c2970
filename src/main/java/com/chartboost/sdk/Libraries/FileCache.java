package com.chartboost.sdk.Libraries;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * The SDK's file cache, under the app's temporary folder (its cache folder on Android).
 */
public class FileCache {
    private static CacheDirectories directories;
    /** external: whether the cache may live on shared storage; it is always kept in the app's own folder. */
    public FileCache(boolean external) {
    }

    /** The cache folders, made on first use. */
    public CacheDirectories getDirectories() {
        synchronized (FileCache.class) {
            if (directories == null) {
                File root = new File(System.getProperty("java.io.tmpdir"), ".chartboost");
                CacheDirectories dirs = new CacheDirectories(root);
                dirs.html.mkdirs();
                dirs.templateMetaData.mkdirs();
                dirs.videos.mkdirs();
                directories = dirs;
            }
            return directories;
        }
    }

    /** The JSON object in file, or null if it can't be read. */
    public JSONObject readJson(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            CBLogging.logError("FileCache", "cannot read " + file + ": " + e.getMessage());
            return null;
        }
    }

    /** Bytes of all files under folder. */
    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /** Bytes held in each cache folder, by folder name. */
    public static JSONObject getFolderSizes() {
        JSONObject sizes = new JSONObject();
        File[] dirs = directories == null ? null : directories.root.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                JsonUtils.put(sizes, dir.getName(), getFolderSize(dir));
            }
        }
        return sizes;
    }

    public enum Folder {
        RequestManager, Track, Session, VideoCompletion, Videos, TemplateMetaData
    }
}
