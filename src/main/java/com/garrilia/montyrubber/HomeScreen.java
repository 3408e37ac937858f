/*
 * Sets up the launcher screen: it styles the header, hides the action bar, starts the
 * NewsNotification service and fills the slide menu from a title array and an icon array. The menu
 * icon button opens or closes the drawer, and the settings icon opens Settings. A tap on a menu
 * row closes the drawer and opens the activity at the same index in screens. The ListView header
 * added in onCreate takes position 0, so the five NavDrawerItems sit at positions 1 to 5 and line
 * up with the non-null entries of screens. Reordering the resource arrays or screens without the
 * other sends taps to the wrong screen.
 */
package com.garrilia.montyrubber;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilia.montyrubber.utilities.NavDrawerItem;
import com.garrilia.montyrubber.utilities.NavDrawerListAdapter;
import com.garrilia.montyrubber.utilities.Settings;
import com.garrilia.montyrubber.view.Aboutus;
import com.garrilia.montyrubber.view.Contactus;
import com.garrilia.montyrubber.view.Enquiry;
import com.garrilia.montyrubber.view.News;
import com.garrilia.montyrubber.view.NewsNotification;
import com.garrilia.montyrubber.view.Products;

import java.util.ArrayList;

/**
 * @Purpose: This is HomeScreen, the launcher: the header, the slide menu and the settings icon. It
 * starts the NewsNotification service.
 */
public class HomeScreen extends AppCompatActivity {
    /**
     * The title text view; it is hidden while the drawer is open and shown again when the drawer
     * closes.
     */
    TextView header;
    ImageView menu1, settings;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    // the screen each drawer position opens; position 0 is the header
    private final Class<?>[] screens = {null, Products.class, News.class, Enquiry.class,
            Contactus.class, Aboutus.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        header = (TextView) findViewById(R.id.header);
        menu1 = (ImageView) findViewById(R.id.OptionsMenu1);
        settings = (ImageView) findViewById(R.id.btnsettings);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

        header.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/CANDARAB.TTF"));
        // The layout carries its own header and menu icons, so the action bar is hidden.
        getSupportActionBar().hide();

        // polls the news and notifies of each new item
        startService(new Intent(this, NewsNotification.class));

        // The header view becomes position 0 of the list, which is why the click handler skips pos
        // 0 and screens starts with null.
        mDrawerList.addHeaderView(getLayoutInflater().inflate(R.layout.sliderheader, null));

        // Index 0 (Home) is left out, so positions 1 to 5 show Products, News, Enquiry,
        // Contact Us and About Us.
        String[] navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // Titles and icons are paired by index, so both arrays must list the entries in the same
        // order.
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
        for (int i = 1; i < navMenuTitles.length; i++) {
            // getResourceId yields -1 when an entry has no drawable.
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1)));
        }
        // Recycled only after every icon id has been read, because the TypedArray can't be used
        // afterwards.
        navMenuIcons.recycle();
        mDrawerList.setAdapter(new NavDrawerListAdapter(getApplicationContext(), navDrawerItems));

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.mipmap.menu,
                R.string.app_name, R.string.app_name) {
            public void onDrawerOpened(View drawerView) {
                // bringToFront lifts the drawer layout above its siblings, such as the header, so
                // the opened panel isn't drawn underneath them.
                mDrawerLayout.bringToFront();
                header.setVisibility(View.GONE);
            }

            public void onDrawerClosed(View view) {
                header.setVisibility(View.VISIBLE);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, one tap opens the drawer and the next tap closes it.
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.bringToFront();
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Settings.class));
            }
        });

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The drawer closes on every tap, including a tap on the header row.
                mDrawerLayout.closeDrawer(mDrawerList);
                // Only positions 1 to 5 start a screen; for example, pos 4 opens Contactus.
                if (pos > 0) {
                    startActivity(new Intent(getApplicationContext(), screens[pos]));
                    // Replaces the default transition with the slide animations for the screen
                    // just started.
                    overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
                }
            }
        });
    }
}
