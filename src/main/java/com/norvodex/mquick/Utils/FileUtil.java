/*
 * Copies a picked document into the cache dir under its own display name, so its extension is kept.
 */
package com.norvodex.mquick.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * The copy goes to cache/<display name>, so a later pick with the same name overwrites the
     * earlier file.
     */
    public static File from(Context context, Uri uri) throws IOException {
        File file = new File(context.getCacheDir(), getFileName(context, uri));
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null, and that case is turned into an IOException so callers
        // handle it like a read failure.
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        // try-with-resources closes both streams even when a read or write throws.
        try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }

    private static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                // The display name is used only when the cursor exists, has a row and holds a
                // non-null value. Otherwise the last path segment is used.
                if (c != null && c.moveToFirst() && !c.isNull(0)) {
                    name = c.getString(0);
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // Only the part after the last separator is kept, so "a/b/c.jpg" becomes "c.jpg" directly
        // in the cache dir. With no name at all, the fallback is "file".
        return new File(name == null ? "file" : name).getName();
    }
}
