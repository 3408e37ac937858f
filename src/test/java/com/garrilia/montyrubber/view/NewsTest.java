/*
 * Checks the News screen and the NewsNotification service against SupplierStub. The list shows
 * five rows first and the rest on load more. Being offline, a failing stub, or data without news
 * each give their own toast. A cached image is still shown when the connection drops after the
 * fetch. The service notifies each news Id once, picks up added items on later polls, and stops
 * polling once destroyed; Host.start before each test resets the stub, the network and the
 * AsyncTask executor.
 */
package com.garrilia.montyrubber.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilia.montyrubber.HomeScreen;
import com.garrilia.montyrubber.Host;
import com.garrilia.montyrubber.R;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void start() throws Exception {
        Host.start();
    }

    @Test
    public void fiveNewsThenTheRestThenNoMore() throws Exception {
        News news = Robolectric.buildActivity(News.class).setup().get();
        ListView list = (ListView) news.findViewById(R.id.NewsList);
        View loadmore = news.findViewById(R.id.btnloadmore);
        // Waits for the rows to be laid out, not just fetched, because child views only exist
        // after layout.
        Host.await(() -> list.getChildCount() == 5);

        assertEquals(5, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("New hose range in stock", ((TextView) first.findViewById(R.id.txttitle)).getText().toString());
        assertEquals("2026-12-15", ((TextView) first.findViewById(R.id.PostedDate)).getText().toString());
        // The posted date is also kept in SharedPreferences named after the news Id, under
        // CreatedDt.
        assertEquals("2026-12-15", news.getSharedPreferences("1", 0).getString("CreatedDt", null));
        ImageView image = (ImageView) first.findViewById(R.id.image);
        // The image loads separately from the list, so the test waits until the ImageView holds
        // the stub image's 64-pixel-wide bitmap.
        Host.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, loadmore.getVisibility());

        loadmore.performClick();
        // Seven rows are paged five then two: the first load more shows the last two at positions
        // 5 and 6, and the second finds none left.
        Host.await(() -> list.getLastVisiblePosition() == 6);
        assertEquals(7, list.getAdapter().getCount());
        loadmore.performClick();
        assertEquals("No more news.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsOfflineFailingOrNoneSaySo() throws Exception {
        Host.online(false);
        assertEquals("Check your Internet connection", Host.toastOf(News.class));
        Host.online(true);
        Host.failing();
        assertEquals("Some problem occured", Host.toastOf(News.class));
        Host.data("Category\tCategoryId=1\tCategoryName=Hoses\n");
        assertEquals("No News found", Host.toastOf(News.class));
    }

    @Test
    public void cachedNewsAreListedWhenTheConnectionDropsBeforeTheyAreShown() throws Exception {
        File cached = new File(StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "Images");
        cached.mkdirs();
        // n1.png is copied to where the image loader's disk cache keeps the file fetched for the
        // first news row, so it can be shown without the network.
        Files.copy(Paths.get("stubs/supplier/Images/News/n1.png"), new File(cached, "n1.png").toPath());
        // Each AsyncTask runs in the starting thread and the network drops right after, so the
        // fetch itself succeeds while everything after it sees the device offline.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            task.run();
            Host.online(false);
        });
        News news = Robolectric.buildActivity(News.class).setup().get();
        ListView list = (ListView) news.findViewById(R.id.NewsList);
        Host.await(() -> list.getChildCount() == 1);

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.image);
        // A 64-pixel-wide bitmap with the network down shows that the image came from the copied
        // cache file.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void eachNewsIdIsNotifiedOnce() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        Intent started = shadowOf(home).getNextStartedService();
        // The service is built from the intent that HomeScreen recorded, because Robolectric
        // doesn't start it on its own.
        ServiceController<NewsNotification> service = Robolectric.buildService(NewsNotification.class, started)
                .create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification per news row in the default data, so seven.
        Host.await(() -> shadowOf(manager).size() == 7);
        assertEquals(7, shadowOf(manager).size());
        Notification first = shadowOf(manager).getNotification(0);
        assertEquals("New hose range in stock", shadowOf(first).getContentTitle());
        // Tapping a notification opens the News screen.
        assertEquals(News.class.getName(),
                shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());

        // a later poll posts nothing again for the same Ids, and an added item on the next one
        manager.cancelAll();
        String rows = new String(Files.readAllBytes(Paths.get("stubs/supplier/data.txt")), "UTF-8");
        // Gives 3.5 s of real time so a poll can run over the unchanged rows, which must post
        // nothing.
        Thread.sleep(3500);
        // Appending one row with a new Id, 8, should give exactly one new notification.
        Host.data(rows + "News\tId=8\tTitle=Gasket sheet cutting\tImageName=~/Images/News/n1.png\n");
        Host.await(() -> shadowOf(manager).size() == 1);
        assertEquals(1, shadowOf(manager).size());
        // Notification ids count from 0 in row order, so the eighth item, Id 8, is notification 7.
        assertEquals("Gasket sheet cutting", shadowOf(shadowOf(manager).getNotification(7)).getContentTitle());

        // destroyed, it polls no more
        service.destroy();
        Host.data(rows + "News\tId=9\tTitle=Hose clamps\tImageName=~/Images/News/n1.png\n");
        Thread.sleep(3500);
        // Still one, because the row with Id 9 added after destroy brings no notification.
        assertEquals(1, shadowOf(manager).size());
    }
}
