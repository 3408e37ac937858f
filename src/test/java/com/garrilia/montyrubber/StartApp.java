/*
 * Runs the app's start off-device and prints what it shows: the launcher activity named in the
 * manifest, its slide menu rows, and the notifications posted by the service that activity starts.
 * It asserts nothing; its output is meant to be read by whoever runs it.
 */
package com.garrilia.montyrubber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilia.montyrubber.utilities.NavDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the host's part only. With the device on line, it starts the
 * launcher's activity from the manifest and the service that the activity starts, then prints
 * what they show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only the network is set here; this test doesn't call Host.supplier or Host.start.
        Host.online(true);
        // The launch intent comes from the manifest's launcher entry, so the activity started is
        // whichever one is declared there.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        System.out.println("Screen: " + ((TextView) screen.findViewById(R.id.header)).getText());
        ListView menu = (ListView) screen.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object entry = menu.getAdapter().getItem(i);
            // The ListView's header row has no data item, so it reads back as null and prints as
            // (header).
            System.out.println("Slide menu " + i + ": " + (entry == null ? "(header)" : ((NavDrawerItem) entry).getTitle()));
        }

        Intent started = shadowOf(screen).getNextStartedService();
        // Robolectric records the service start without running it, so the service is built here
        // from the recorded intent and given one start command.
        Service service = Robolectric.buildService(
                Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                .create().startCommand(0, 1).get();
        // Gives the service five seconds of real time to post notifications before they are
        // listed.
        Thread.sleep(5000);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("Notification: " + shadowOf(n).getContentTitle());
        }
        // onDestroy is called directly so the service stops polling before the test ends.
        service.onDestroy();
    }
}
