/*
 * Drives the slide menu of every screen that carries one, then opens the About Us and Contact Us
 * pages through the home screen's menu. For each screen it toggles the drawer open and shut,
 * checks that the header row starts nothing, and checks that each item row starts the screen its
 * title names. TITLES and SCREENS are parallel lists used for that lookup. page follows a started
 * intent into the new activity and reads its header and text views.
 */
package com.garrilia.montyrubber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilia.montyrubber.utilities.NavDrawerItem;
import com.garrilia.montyrubber.utilities.Settings;
import com.garrilia.montyrubber.view.Aboutus;
import com.garrilia.montyrubber.view.Contactus;
import com.garrilia.montyrubber.view.Enquiry;
import com.garrilia.montyrubber.view.News;
import com.garrilia.montyrubber.view.Products;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {

    /** each slide menu title, in nav_drawer_items' order, with the screen it names */
    private static final List<String> TITLES = Arrays.asList("Home", "Products", "News", "Enquiry", "Contact Us",
            "About Us");
    /**
     * Same index as TITLES, so indexOf on a title picks the expected screen; for example, Contact
     * Us is at index 4, which is Contactus.
     */
    private static final List<Class<?>> SCREENS = Arrays.asList(HomeScreen.class, Products.class, News.class,
            Enquiry.class, Contactus.class, Aboutus.class);

    @Before
    public void start() throws Exception {
        Host.start();
    }

    @Test
    public void eachMenuOpensClosesAndOpensTheScreensItNames() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(HomeScreen.class, Products.class, News.class,
                Enquiry.class, Settings.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
            ListView menu = (ListView) activity.findViewById(R.id.list_slidermenu);
            for (boolean open : new boolean[] {true, false}) {
                // The first pass clicks to open the drawer and the second to close it, matching
                // the open flag.
                activity.findViewById(R.id.OptionsMenu1).performClick();
                // the drawer slides as frames are drawn, which the host doesn't do by itself
                Host.await(() -> {
                    drawer.computeScroll();
                    return drawer.isDrawerOpen(menu) == open;
                });
                // The screen's name is the failure message, so a failure tells which screen's
                // drawer didn't move.
                assertEquals(screen.getName(), open, drawer.isDrawerOpen(menu));
            }

            // Position 0 is the list header, and a click there must not start anything.
            menu.performItemClick(null, 0, 0);
            assertNull(shadowOf(activity).getNextStartedActivity());
            // The Settings menu has one more row than the others, seven positions against six; the
            // loop below covers whatever count the adapter reports.
            assertEquals(screen == Settings.class ? 7 : 6, menu.getAdapter().getCount());
            for (int pos = 1; pos < menu.getAdapter().getCount(); pos++) {
                // The title is read from the row rather than assumed, so a menu whose rows come in
                // a different order is still checked correctly.
                String title = ((NavDrawerItem) menu.getAdapter().getItem(pos)).getTitle();
                menu.performItemClick(null, pos, pos);
                // getNextStartedActivity takes the intent off Robolectric's queue, so each click
                // is checked on its own.
                assertEquals(screen.getName() + " " + title, SCREENS.get(TITLES.indexOf(title)).getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /** the page that the home screen's slide menu opens at that position: its header and its text */
    private static String page(int pos) throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(null, pos, pos);
        // The started intent is passed on to the new activity, so it starts as it would after the
        // click.
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        return ((TextView) page.findViewById(R.id.header)).getText() + ": "
                + ((TextView) page.findViewById(R.id.text)).getText();
    }

    @Test
    public void aboutUsShowsItsPage() throws Exception {
        // Position 5 maps to Aboutus in HomeScreen's screens array, and position 4 maps to
        // Contactus.
        assertEquals("About Us: " + RuntimeEnvironment.getApplication().getString(R.string.about_text), page(5));
    }

    @Test
    public void contactUsShowsItsPage() throws Exception {
        assertEquals("Contact Us: " + RuntimeEnvironment.getApplication().getString(R.string.contact_text), page(4));
    }
}
