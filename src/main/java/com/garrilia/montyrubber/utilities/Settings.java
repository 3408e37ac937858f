/*
 * Settings screen with a slide-out navigation drawer and a clear-cache button. The action bar is
 * hidden, so the menu1 image opens and closes the drawer, and the drawer toggle shows or hides the
 * header text. Tapping a drawer row starts the matching screen. Clear cache runs an AsyncTask that
 * deletes the image cache directory and clears the preference files whose names come from the
 * "Title" and "ImageName" preferences, then shows a toast.
 */
package com.garrilia.montyrubber.utilities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.garrilia.montyrubber.HomeScreen;
import com.garrilia.montyrubber.R;
import com.garrilia.montyrubber.view.Aboutus;
import com.garrilia.montyrubber.view.Contactus;
import com.garrilia.montyrubber.view.Enquiry;
import com.garrilia.montyrubber.view.News;
import com.garrilia.montyrubber.view.Products;

import java.io.File;
import java.util.ArrayList;

public class Settings extends AppCompatActivity {
    // nav drawer title
    private CharSequence mDrawerTitle;
    ImageView menu1;
    TextView header;
    // used to store app title
    private CharSequence mTitle;

    // slide menu items
    private String[] navMenuTitles;
    /**
     * Read only while the drawer items are built, then recycled, so it must not be used after
     * onCreate.
     */
    private TypedArray navMenuIcons;

    private android.support.v4.widget.DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    // slide menu items
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;
    TextView clearcache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);


        header = (TextView) findViewById(R.id.header);
        menu1 = (ImageView) findViewById(R.id.OptionsMenu1);
        mDrawerLayout = (android.support.v4.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        clearcache = (TextView) findViewById(R.id.btnclearcache);

        //allow all operations on the main thread for SDK versions above 9
        if (android.os.Build.VERSION.SDK_INT > 9) {
            // permitAll stops StrictMode from flagging disk or network work on this main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        View headerview = getLayoutInflater().inflate(R.layout.sliderheader, null);
        // The header takes list position 0, so menu entries start at position 1 in the click
        // handler.
        mDrawerList.addHeaderView(headerview);

        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/CANDARAB.TTF");
        header.setTypeface(face);

        mTitle = mDrawerTitle = getTitle();

        navMenuTitles = getResources().getStringArray(
                R.array.nav_drawer_items);

        // nav drawer icons from resources
        navMenuIcons = getResources()
                .obtainTypedArray(R.array.nav_drawer_icons);

        navDrawerItems = new ArrayList<NavDrawerItem>();
        // With the action bar hidden, the menu1 image opens and closes the drawer instead.
        getSupportActionBar().hide();


        // adding nav drawer items to array
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons
                .getResourceId(0, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons
                .getResourceId(1, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons
                .getResourceId(2, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons
                .getResourceId(3, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons
                .getResourceId(4, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons
                .getResourceId(5, -1)));


        // Recycle the typed array
        navMenuIcons.recycle();

        // setting the nav drawer list adapter
        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);
        mDrawerList.setAdapter(adapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The toggle's callbacks hide the header while the drawer is open and show it again when
        // the drawer closes.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.mipmap.menu, R.string.app_name,
                R.string.app_name) {
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.bringToFront();
                header.setVisibility(View.GONE);
            }

            public void onDrawerClosed(View view) {

                header.setVisibility(View.VISIBLE);

            }

        };

        // Makes sure the drawer starts closed.
        mDrawerLayout.closeDrawer(mDrawerList);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toggle is set as the drawer listener in both branches, so its open and
                // close callbacks keep firing.
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    header.setVisibility(View.GONE);
                    mDrawerLayout.closeDrawer(mDrawerList);
                    mDrawerLayout.setDrawerListener(mDrawerToggle);

                } else {
                    mDrawerLayout.bringToFront();
                    header.setVisibility(View.VISIBLE);
                    mDrawerLayout.openDrawer(mDrawerList);
                    mDrawerLayout.setDrawerListener(mDrawerToggle);
                }
            }

        });
        clearcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is made on each click because an AsyncTask instance can run only
                // once.
                new deletefile().execute();

            }
        });

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                mDrawerLayout.closeDrawer(mDrawerList);

                // Positions are shifted by the header, so pos 1 is navMenuTitles[0]; a tap on the
                // header (pos 0) only closes the drawer.
                if (pos == 1) {

                    Intent i = new Intent(getApplicationContext(), HomeScreen.class);
                    startActivity(i);
                } else if (pos == 2) {
                    Intent i = new Intent(getApplicationContext(), Products.class);
                    startActivity(i);
                } else if (pos == 3) {
                    Intent i = new Intent(getApplicationContext(), News.class);
                    startActivity(i);
                } else if (pos == 4) {
                    Intent i = new Intent(getApplicationContext(), Enquiry.class);
                    startActivity(i);
                } else if (pos == 5) {
                    Intent i = new Intent(getApplicationContext(), Contactus.class);
                    startActivity(i);
                } else if (pos == 6) {
                    Intent i = new Intent(getApplicationContext(), Aboutus.class);
                    startActivity(i);
                }

            }
        });
    }


    //Create global options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    // handling options menu item clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The toggle gets the first chance to handle the home button.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {

            case R.id.action_settings:
            {
                // The settings item is consumed without any action.
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // if nav drawer is opened, hide the action items
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
        // menu_main must define action_settings, or findItem returns null here.
        menu.findItem(R.id.action_settings).setVisible(!drawerOpen);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stores the title in mTitle; super.setTitle is not called.
        mTitle = title;
    }

    //For Navigation Drawer ActionBar Toggle
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle indicator with the drawer state after the activity state is restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwards configuration changes so the toggle can update itself.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Deletes depth-first, because File.delete removes only empty directories; for cache/a/b.png
     * it deletes b.png, then a, then cache.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        fileOrDirectory.delete();

    }

    /**
     * File and preference work runs on a background thread, while the button and toast changes run
     * on the main thread before and after it.
     */
    class deletefile extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The cache directory comes from Universal Image Loader's StorageUtils for this app.
            File dir = new File(StorageUtils
                    .getCacheDirectory(getApplicationContext()).getAbsolutePath());


            // Any exception ends the cleanup silently, and onPostExecute still reports success.
            try {
                DeleteRecursive(dir);

                SharedPreferences prefstitle;
                prefstitle = getSharedPreferences("Title", MODE_PRIVATE);
                SharedPreferences prefsimagename;
                prefsimagename = getSharedPreferences("ImageName", MODE_PRIVATE);
                // Runs once per entry in "ImageName". Key "j" in "Title" gives a title, and that
                // title's value in "ImageName" gives a base name whose preference files are
                // cleared. For example, with Title "0" -> "Seals" and ImageName "Seals" -> "s1",
                // it clears s1, s1productname, s1description, s1id and s1idfilename.
                for (int j = 0; j < prefsimagename.getAll().size(); j++) {
                    SharedPreferences prefmodifieddate;
                    prefmodifieddate = getSharedPreferences(prefsimagename.getString(prefstitle.getString(j + "", ""), ""), MODE_PRIVATE);

                    SharedPreferences prefproductname;
                    prefproductname = getSharedPreferences(prefsimagename.getString(prefstitle.getString(j + "", ""), "") + "productname", MODE_PRIVATE);

                    prefmodifieddate.edit().clear().commit();


                    prefproductname.edit().clear().commit();

                    SharedPreferences prefdescription;
                    prefdescription = getSharedPreferences(prefsimagename.getString(prefstitle.getString(j + "", ""), "") + "description", MODE_PRIVATE);

                    SharedPreferences prefid;
                    prefid = getSharedPreferences(prefsimagename.getString(prefstitle.getString(j + "", ""), "") + "id", MODE_PRIVATE);

                    SharedPreferences prefidfilename;
                    prefidfilename = getSharedPreferences(prefsimagename.getString(prefstitle.getString(j + "", ""), "") + "idfilename", MODE_PRIVATE);


                    prefdescription.edit().clear().commit();

                    prefid.edit().clear().commit();

                    prefidfilename.edit().clear().commit();

                }
                // The "news" preferences are cleared once, after the loop.
                SharedPreferences prefsnews = getSharedPreferences("news", MODE_PRIVATE);
                prefsnews.edit().clear().commit();


            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The button is disabled so a second clear cannot start while one is running.
            findViewById(R.id.btnclearcache).setClickable(false);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after doInBackground finishes, even if it caught an exception.
            findViewById(R.id.btnclearcache).setClickable(true);
            Toast.makeText(getApplicationContext(), "Cache cleared successfully", Toast.LENGTH_SHORT).show();


        }

    }


}
