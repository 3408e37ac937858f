/*
 * Checks that clearing the cache from Settings removes both the images that News downloaded and
 * the news preferences. It first opens News so an image lands under the image loader's cache
 * directory, and writes one preference entry. It then clicks the clear cache button and idles the
 * main looper so the result and the toast are posted.
 */
package com.garrilia.montyrubber.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garrilia.montyrubber.Host;
import com.garrilia.montyrubber.R;
import com.garrilia.montyrubber.view.News;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void clearCacheDeletesTheImagesAndThePreferences() throws Exception {
        Host.start();
        News news = Robolectric.buildActivity(News.class).setup().get();
        File image = new File(StorageUtils.getCacheDirectory(news), "Images/n1.png");
        // Waits for the download; the cached file carries the last part of the image URL as its
        // name.
        Host.await(image::exists);
        assertTrue(image.exists());
        news.getSharedPreferences("news", 0).edit().putString("1", "New hose range in stock").commit();

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.btnclearcache).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The whole Images directory must be gone, not just the file.
        assertFalse(image.getParentFile().exists());
        assertTrue(settings.getSharedPreferences("news", 0).getAll().isEmpty());
        assertEquals("Cache cleared successfully", ShadowToast.getTextOfLatestToast());
    }
}
