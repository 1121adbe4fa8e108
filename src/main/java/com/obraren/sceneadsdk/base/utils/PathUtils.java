/*
 * Decodes percent-escapes in a path and creates a directory chain when it is missing.
 */
package com.obraren.sceneadsdk.base.utils;

import android.net.Uri;

import java.io.File;

public final class PathUtils {

    private PathUtils() {
    }

    public static String decodePath(String path) {
        return Uri.decode(path);
    }

    public static void ensureDirectory(String path) {
        File dir = new File(path);
        // An existing path, even a plain file, is left untouched.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
