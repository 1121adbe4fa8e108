/*
 * Configures Universal Image Loader once, with a disk cache in the fixed image directory, and
 * hands out one shared DisplayImageOptions that caches both in memory and on disk. initImageLoader
 * builds the configuration, installs it on the ImageLoader singleton and then makes sure the cache
 * directory exists. Cache file names are a hash of the URI, sometimes with the raw last path
 * segment appended. Callers pass getOptions() when they display an image.
 */
package com.obraren.sceneadsdk.base.net.imageloader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.obraren.sceneadsdk.base.common.PathConstants;
import com.obraren.sceneadsdk.base.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import strings.codec.util.LogStringHelper;

/**
 * 为UniversalImageLoader提供帮助
 */
public class ImageLoaderHelper {

    /**
     * Returns the same instance on every call; it is built once in the static block below.
     */
    public static DisplayImageOptions getOptions() {
        return options;
    }

    // 提供options
    private static final DisplayImageOptions options;

    static {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Must run before any image is displayed, because ImageLoader.getInstance().init is what sets
     * the global configuration used by later loads.
     */
    public static void initImageLoader(Context context) {
        String cacheDirPath = PathConstants.Cache.IMAGE_DIR;
        File cacheDir = new File(cacheDirPath);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(cacheDir, null, new HashCodeFileNameGenerator() {
                    @Override
                    public String generate(String imageUri) {
                        // Null or empty URIs get a fixed name from LogStringHelper.decode with no
                        // hashing, so they all share one cache file name.
                        if (imageUri == null || TextUtils.isEmpty(imageUri)) {
                            return LogStringHelper.decode("");
                        }

                        // 路径解码后与原始路径不同时，把原始路径拼接到缓存文件名中
                        Uri uri = Uri.parse(imageUri);
                        // getLastPathSegment returns null when the URI has no path segments, and
                        // then the suffix branch below is skipped.
                        String path = uri.getLastPathSegment();
                        if (path != null) {
                            String decode = PathUtils.decodePath(path);
                            // The raw segment is appended after the hash and a separator only when
                            // PathUtils.decodePath gives a different string. When they are equal,
                            // the plain hash-plus-suffix form on the return below is used.
                            if (decode != null && !decode.equals(path)) {
                                return super.generate(imageUri) + LogStringHelper.decode("") + path;
                            }
                        }
                        return super.generate(imageUri) + LogStringHelper.decode("");
                    }
                }))
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        try {
                            // The catch rethrows the IOException unchanged, so network errors
                            // reach the loader just as BaseImageDownloader raises them.
                            return super.getStreamFromNetwork(imageUri, extra);
                        } catch (IOException e) {
                            throw e;
                        }
                    }
                })
                .build();
        ImageLoader.getInstance().init(config);

        // The directory is created after init; the disk cache was only given the File object for
        // this path.
        PathUtils.ensureDirectory(cacheDirPath);
    }

}
