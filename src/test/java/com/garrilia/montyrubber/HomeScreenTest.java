/*
 * Starts the launcher screen and checks that its header text is set, its slide menu has six list
 * positions, it starts NewsNotification, and its settings icon opens Settings.
 */
package com.garrilia.montyrubber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.garrilia.montyrubber.utilities.Settings;
import com.garrilia.montyrubber.view.NewsNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void startsWithHeaderMenuAndNewsService() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();

        assertEquals("Monty Rubber", ((TextView) home.findViewById(R.id.header)).getText().toString());
        ListView menu = (ListView) home.findViewById(R.id.list_slidermenu);
        // Six is the header view plus the five items that HomeScreen builds from the title array.
        assertEquals(6, menu.getAdapter().getCount());
        // Robolectric records started services and activities instead of running them, so their
        // intents can be read back here.
        assertEquals(NewsNotification.class.getName(),
                shadowOf(home).getNextStartedService().getComponent().getClassName());

        home.findViewById(R.id.btnsettings).performClick();
        assertEquals(Settings.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
