/*
 * Both public entry points end in queryPath, which answers file URIs from the URI itself and
 * content URIs by asking the content resolver for the DATA column. getPathKitKat first turns a
 * document URI into a media-store lookup by id.
 */
package com.veldavex.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path of a picture picked from the gallery (a file URI, a media or a document URI), or
 * null when it has none.
 */
public class FilePathResolver {

    public static String getPathBeforeKitKat(Context context, Uri uri) {
        return queryPath(context, uri, null, null);
    }

    /** Document URIs ("image:42") are looked up in the media store by their id. */
    public static String getPathKitKat(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Takes the text after the last colon, or the whole id when it has none, and the "?"
            // selection binds that text as an argument.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            return queryPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?",
                    new String[]{parts[parts.length - 1]});
        }
        return queryPath(context, uri, null, null);
    }

    private static String queryPath(Context context, Uri uri, String selection, String[] args) {
        // File URIs need no query because their path is the file path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, and the finally block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
