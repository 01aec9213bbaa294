/*
 * Turns a file or content Uri into a filesystem path string, or null when it cannot. file: Uris
 * give their path directly. Primary external-storage document Uris are rebuilt against the
 * external storage root. Other content: Uris are looked up through the MediaStore DATA column.
 */
package com.prironia.status2020.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class PathUtil {

    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    private PathUtil() {
    }

    @SuppressWarnings("deprecation")
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();

        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }

        if (DocumentsContract.isDocumentUri(context, uri)
                && EXTERNAL_STORAGE_AUTHORITY.equals(uri.getAuthority())) {
            String documentId = DocumentsContract.getDocumentId(uri);
            // Example: the document id "primary:Movies/clip.mp4" splits into "primary" and
            // "Movies/clip.mp4", giving the storage root plus "/Movies/clip.mp4". The limit of 2
            // keeps later colons in the path part, and other volumes fall through to the content
            // lookup.
            String[] split = documentId.split(":", 2);
            if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }

        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return getDataColumn(context, uri);
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static String getDataColumn(Context context, Uri uri) {
        String column = MediaStore.MediaColumns.DATA;
        String[] projection = {column};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
