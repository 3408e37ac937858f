/*
 * Shows a list of product categories fetched from a web service, with a slide-out navigation
 * drawer leading to other screens. onCreate finds the views, starts the getCategoryList task and
 * builds the drawer entries. The task fills the shared getcategoryList field off the UI thread,
 * then turns it into a name array for CustomAdapter. Tapping a category copies its id and name
 * into the GlobalClasses application object before opening Productdetails; no intent extras are
 * passed. The drawer toggle is synced in onPostCreate and told about configuration changes so its
 * icon matches the drawer state.
 */
package com.garrilia.montyrubber.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilia.montyrubber.HomeScreen;
import com.garrilia.montyrubber.R;
import com.garrilia.montyrubber.controller.Webservices;
import com.garrilia.montyrubber.model.GlobalClasses;
import com.garrilia.montyrubber.utilities.CustomDialog;
import com.garrilia.montyrubber.utilities.NavDrawerItem;
import com.garrilia.montyrubber.utilities.NavDrawerListAdapter;
import com.garrilia.montyrubber.utilities.Network;

import java.util.ArrayList;
import java.util.HashMap;

public class Products extends CustomDialog{
	TextView header;
	
	ImageView menu1;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	private CharSequence mDrawerTitle;

	// slide menu items
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;

	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	Network net;
	GlobalClasses gvar;
	/**
	 * Replaced by getCategoryList in the background and read by the category click listener on the
	 * UI thread. Row positions in categoryList match indexes here because the adapter's names are
	 * copied from this list in order.
	 */
	ArrayList<HashMap<String, String>> getcategoryList = new ArrayList<HashMap<String, String>>();
	ListView categoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products);

		header = (TextView) findViewById(R.id.header);

		menu1 = (ImageView) findViewById(R.id.OptionsMenu1);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		
		categoryList=(ListView) findViewById(R.id.CategoryList);

		net = new Network(getApplicationContext());
		gvar = (GlobalClasses) getApplicationContext();

		// Loading Font Face
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/CANDARAB.TTF");
		header.setTypeface(tf);

		// Relaxes the thread policy on API levels above 9 so StrictMode reports no violation for
		// disk or network work done on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		

		View headerview = getLayoutInflater().inflate(R.layout.sliderheader,
				null);

		// The header becomes position 0 of the drawer list, so the first NavDrawerItem is at
		// position 1. It is added before setAdapter, which older platform versions require for
		// list headers.
		mDrawerList.addHeaderView(headerview);
		new getCategoryList().execute();

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		navDrawerItems = new ArrayList<NavDrawerItem>();

		getSupportActionBar().hide();

		// Title and icon index 1 are skipped, so five entries are built from indexes 0, 2, 3, 4
		// and 5. An icon id of -1 is used if the icon array has no resource at that index.
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));

		// Recycled only after every icon id has been read; the typed array must not be used after
		// this.
		navMenuIcons.recycle();

		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);

		// enabling action bar app icon and behaving it as toggle button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Hides the header while the drawer is open and shows it again once the drawer closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.mipmap.menu, // nav menu toggle icon
				R.string.app_name, // nav drawer open - description for
									// accessibility
				R.string.app_name // nav drawer close - description for
									// accessibility
		) {
			public void onDrawerClosed(View view) {

				header.setVisibility(View.VISIBLE);
			}

			public void onDrawerOpened(View drawerView) {
				mDrawerLayout.bringToFront();

				header.setVisibility(View.GONE);
			}
		};
		// Starts with the drawer shut, whatever state the layout was inflated in.
		mDrawerLayout.closeDrawer(mDrawerList);

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		menu1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The action bar is hidden, so this image is the visible way to toggle the drawer.
				// The header visibility set here is overridden by the toggle's open and close
				// callbacks once the slide animation finishes.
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

		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				mDrawerLayout.closeDrawer(mDrawerList);
				// Positions are shifted by one because of the header. Example: pos 2 is the second
				// built entry (title index 2) and opens News. Tapping the header (pos 0) only
				// closes the drawer.
				if (pos == 1) {
					Intent i = new Intent(getApplicationContext(),
							HomeScreen.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}

				else if (pos == 2) {
					Intent i = new Intent(getApplicationContext(), News.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
				} else if (pos == 3) {
					Intent i = new Intent(getApplicationContext(),
							Enquiry.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
				}

				else if (pos == 4) {
					Intent i = new Intent(getApplicationContext(), Contactus.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
				}
				
				else if (pos == 5) {
					Intent i = new Intent(getApplicationContext(), Aboutus.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
				}
				
			}
		});
		
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes getcategoryList directly. If a row's map lacks a key, the value left
				// in gvar from an earlier selection stays unchanged.
				if(getcategoryList.get(pos).containsKey("CategoryId"))
				{
				gvar.setselCatId(getcategoryList.get(pos).get("CategoryId"));
				}
				if(getcategoryList.get(pos).containsKey("CategoryName"))
				{
				gvar.setSelCatName(getcategoryList.get(pos).get("CategoryName"));
				}
				
				Intent i = new Intent(getApplicationContext(), Productdetails.class);
				startActivity(i);
				
			}
		});

	}



	/**
	 * Loads categories in the background and reports one outcome on the UI thread. The outcome is
	 * one of: no network, server error, categories shown, or none found.
	 */
	public class getCategoryList extends AsyncTask<Void, Void, Void> {
		boolean isNetoff = false;
		boolean servererror = false;
		String categories[];
		String categoryIds[];

		protected void onPreExecute() {
			ShowcustomDialog();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Without a connection the web service is not called, and getcategoryList keeps its
			// previous contents.
			if (net.isInternetOn(getApplicationContext())) {
				try {
					// If this throws, the field is not reassigned and servererror makes
					// onPostExecute show an error toast instead of the list.
					getcategoryList = Webservices.getcategorylist();

				} catch (Exception e) {
					servererror = true;

				}

			} else {
				isNetoff = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// The progress dialog is dismissed before any branch, so it closes on success and on
			// failure alike.
			cancelDialog();
			// Checked in priority order. A null list and an empty list both end in the "No
			// Categories found" toast.
			if (isNetoff) {
				Toast.makeText(getApplicationContext(),
						"Check your Internet connection", Toast.LENGTH_SHORT)
						.show();
			} else if (servererror) {
				Toast.makeText(getApplicationContext(), "Some problem occured",
						Toast.LENGTH_SHORT).show();

			} else if (getcategoryList != null && getcategoryList.size() > 0) {

				// Parallel arrays sized to the list. Example: two maps give arrays of length 2,
				// with categories[1] taken from the second map's CategoryName.
				categories = new String[getcategoryList.size()];
				categoryIds = new String[getcategoryList.size()];

				for (int i = 0; i < getcategoryList.size(); i++) {
					categoryIds[i] = getcategoryList.get(i).get("CategoryId");

					categories[i] = getcategoryList.get(i)
							.get("CategoryName");

				}
				try {
					// A new adapter is built from the name array on each successful load,
					// replacing any earlier one.
					CustomAdapter adapter = new CustomAdapter(Products.this,
							categories);
					categoryList.setAdapter(adapter);

					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}

			} else {
				Toast.makeText(getApplicationContext(), "No Categories found",
						Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(unused);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle your other action bar items...

		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/* *
	 * Called when invalidateOptionsMenu() is triggered
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		// if nav drawer is opened, hide the action items
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		// The settings item is shown only while the drawer is closed.
		menu.findItem(R.id.action_settings).setVisible(!drawerOpen);

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Empty override: calls to setTitle leave the title unchanged.
	 */
	@Override
	public void setTitle(CharSequence title) {

	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	/**
	 * Backed by a plain String array instead of the base adapter's own list. For that reason,
	 * getCount is overridden to report the array length.
	 */
	public class CustomAdapter extends ArrayAdapter<String> {
		public final AppCompatActivity context;

		String subproducts[];

		@SuppressWarnings("null")
		public CustomAdapter(AppCompatActivity context, String[] values)
				throws ArrayIndexOutOfBoundsException, NullPointerException,
				IndexOutOfBoundsException, RuntimeException,
				IllegalStateException
		{
			// The base adapter is given no items; row count and text come from subproducts.
			super(context, R.layout.child_products);
			this.context = context;
			subproducts = values;
		}

		public int getCount() {

			return subproducts.length;
		}

		@SuppressLint("CutPasteId")
		public View getView(final int position, View convertView,
				ViewGroup parent) throws ArrayIndexOutOfBoundsException,
				NullPointerException, IndexOutOfBoundsException,
				RuntimeException, IllegalStateException {

			View rowView = convertView;

			// Inflates a row only when the list has no recycled view to reuse. A reused row keeps
			// its layout and only gets new text.
			if (rowView == null) {
				LayoutInflater inflater = context.getLayoutInflater();

				rowView = inflater.inflate(R.layout.child_products, null, true);
			}
			
			TextView productname = (TextView) rowView.findViewById(R.id.Productname);
			ImageView view = (ImageView) rowView.findViewById(R.id.ViewDetails);
			

			// position runs from 0 to subproducts.length - 1, matching the count returned by
			// getCount.
			productname.setText(subproducts[position]);
			
			
			return rowView;

		}
	}

}
