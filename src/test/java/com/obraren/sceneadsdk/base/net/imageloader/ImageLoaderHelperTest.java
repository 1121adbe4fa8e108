/*
 * Initialises the image loader through ImageLoaderHelper and checks that its shared display
 * options cache both in memory and on disk. It then asks the disk cache which file two URLs map
 * to. Both files sit in PathConstants.Cache.IMAGE_DIR, and the names follow from each URL's
 * hashCode.
 */
package com.obraren.sceneadsdk.base.net.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.base.common.PathConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

    @Test
    public void setsUpTheLoaderWithItsDiskCacheAndGivesItsOptions() {
        ImageLoaderHelper.initImageLoader(RuntimeEnvironment.getApplication());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(ImageLoaderHelper.getOptions().isCacheInMemory());
        assertTrue(ImageLoaderHelper.getOptions().isCacheOnDisk());

        String plain = "http://img.test/a.png";
        File file = ImageLoader.getInstance().getDiskCache().get(plain);
        assertEquals(new File(PathConstants.Cache.IMAGE_DIR), file.getParentFile());
        // A URL with no escapes is named by its hashCode alone.
        assertEquals(String.valueOf(plain.hashCode()), file.getName());
        // a name that decodes once more keeps the raw segment in the cache name
        String encoded = "http://img.test/a%2541.png";
        // For a%2541.png the name is the hashCode followed by a%41.png: %25 is decoded once to %,
        // and the %41 this leaves is kept as text.
        assertEquals(encoded.hashCode() + "a%41.png", ImageLoader.getInstance().getDiskCache().get(encoded).getName());
    }
}
