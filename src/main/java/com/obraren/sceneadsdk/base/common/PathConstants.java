/*
 * Builds the SDK's storage paths under a sceneadsdk folder on external storage; they are fixed
 * once, when the class loads.
 */
package com.obraren.sceneadsdk.base.common;

import android.os.Environment;

import java.io.File;

/** Where the SDK keeps its files. */
public final class PathConstants {

    private static final String ROOT = Environment.getExternalStorageDirectory() + File.separator + "sceneadsdk";

    private PathConstants() {
    }

    public static final class Cache {
        public static final String IMAGE_DIR = ROOT + File.separator + "image";
    }
}
