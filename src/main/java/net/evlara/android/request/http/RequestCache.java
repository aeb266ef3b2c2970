/*
 * Tracks one HTTP task per request tag, so a newer request with the same tag can cancel the older
 * one.
 */
package net.evlara.android.request.http;

import android.util.SparseArray;

import net.evlara.android.core.base.network.http.task.BaseHttpTask;
import net.evlara.android.util.StringUtils;

public class RequestCache {

    // Running tasks keyed by the hash code of their tag
    public static SparseArray cache = null;

    private static void put(int hashcode, BaseHttpTask task) {
        if (cache == null) {
            cache = new SparseArray();
        }
        synchronized ("sync") {
            cache.put(hashcode, task);
        }
    }

    /**
     * Slots are keyed by tag.hashCode(), so two tags with equal hashes share a slot. cancel only
     * stops the task and leaves it stored until the next store for that hash replaces it.
     */
    public static void cancel(String tag) {
        if (cache == null || cache.size() == 0 || StringUtils.isEmpty(tag)) {
            return;
        }
        synchronized ("sync") {
            BaseHttpTask task = (BaseHttpTask) cache.get(tag.hashCode());
            if (task != null) {
                task.cancel();
            }
        }
    }

    public static void store(String tag, BaseHttpTask task) {
        if (tag == null) {
            return;
        }
        put(tag.hashCode(), task);
    }

}
