/*
 * Gives the plugin folder under the app's files directory and downloads one listed plugin into it
 * on a background thread. The outcome is reported through DownloadCallback. The download writes to
 * a .tmp file beside the target and renames it into place only after the whole body is read, so
 * this method never leaves a partial file at the target path. Callbacks run on the background
 * thread, not on the caller's thread.
 */
package com.obraren.sceneadsdk.adcore.plugin;

import android.content.Context;
import android.net.Uri;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The plugin folder, and fetching a listed plugin file into it. */
public final class PluginUtils {

    /**
     * onSucceeded passes the plugin's key, the final absolute path and its silent-install flag;
     * onFailed passes the exception's message.
     */
    public interface DownloadCallback {

        void onSucceeded(String jarKey, String filepath, boolean isSilentInstall);

        void onFailed(String msg);
    }

    private PluginUtils() {
    }

    /**
     * The folder is not created here; downloadPluginFile creates it before writing.
     */
    public static String getPluginFilePath(Context context) {
        return new File(context.getFilesDir(), "sceneadsdk_plugins").getAbsolutePath();
    }

    /** Fetches the file off the calling thread, into the plugin folder under the url's file name. */
    public static void downloadPluginFile(Context context, PluginListBean plugin, DownloadCallback callback) {
        BackgroundExecutor.execute(() -> {
            // The file is named after the url's last path segment. String.valueOf turns a missing
            // segment into the text "null", so a url with no path segment lands in a file of that
            // name.
            File file = new File(getPluginFilePath(context), String.valueOf(Uri.parse(plugin.getUrl()).getLastPathSegment()));
            File temp = new File(file.getPath() + ".tmp");
            try {
                // The result of mkdirs is ignored; if the folder cannot be made, opening the temp
                // file throws and the catch reports it.
                file.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(plugin.getUrl()).openConnection();
                // Any final status other than 200 fails the download, and the status and url go
                // into the message.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " " + plugin.getUrl());
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    // Copies in 8 KB chunks until read returns -1 at end of stream. The
                    // try-with-resources block closes both streams before the rename.
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
                // A false result from renameTo becomes a failure, so success is reported only once
                // the file sits at its final path.
                if (!temp.renameTo(file)) {
                    throw new IOException("cannot write " + file);
                }
                callback.onSucceeded(plugin.getKey(), file.getAbsolutePath(), plugin.isSilentInstall());
            } catch (Exception e) {
                // Removes any partial temp file. The message passed on can be null for an
                // exception that carries none.
                temp.delete();
                callback.onFailed(e.getMessage());
            }
        });
    }
}
