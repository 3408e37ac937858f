/*
 * The news screen: it fetches a list of news entries in the background, shows them a few at a time
 * in a list with images, and offers a navigation drawer for the other screens. Each entry is a map
 * with keys such as "ImageName", "Title", "CreatedDate" and "Id". The shared list Getnews, the
 * visible-row counter count and the cache folder name filepath are written by the fetch task and
 * read by the adapter and the image loader setup. filepath must be set before configImageLoader
 * runs, because the loader's disk cache folder is built from it. If the connection check fails
 * when results are shown, the list is rebuilt from image files already in that cache folder.
 */
package com.garrilia.montyrubber.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.garrilia.montyrubber.HomeScreen;
import com.garrilia.montyrubber.R;
import com.garrilia.montyrubber.controller.Webservices;
import com.garrilia.montyrubber.utilities.CustomDialog;
import com.garrilia.montyrubber.utilities.NavDrawerItem;
import com.garrilia.montyrubber.utilities.NavDrawerListAdapter;
import com.garrilia.montyrubber.utilities.Network;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class News extends CustomDialog {
	TextView header;
	ImageView menu1;
	Network network;
	ImageView loadmore;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private NavDrawerListAdapter adapter;
	private ActionBarDrawerToggle mDrawerToggle;
	String filepath;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	/**
	 * Number of rows the list adapter reports. It is reset by the adapter constructor and raised
	 * by the load-more button.
	 */
	public int count=0;
	/**
	 * Page size: the list starts with this many rows and each load-more click adds this many.
	 */
	int numofitemshow=5;
	Animation animBlink;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private SharedPreferences prefs;
	ListView newsList;
	String urlpath;
	String fileName;
	String fileURL;
	public ImageLoader imageLoader;
	private File[] files;
	private File cacheDir;
	public ImageAdapter adapter1;
	
	/**
	 * Starts empty, so a fetch that throws leaves an empty list rather than null.
	 */
	public ArrayList<HashMap<String, String>> Getnews=new ArrayList<HashMap<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		header=(TextView)findViewById(R.id.header);
		menu1=(ImageView)findViewById(R.id.OptionsMenu1);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		newsList=(ListView)findViewById(R.id.NewsList);
		loadmore=(ImageView)findViewById(R.id.btnloadmore);
		network=new Network(getApplicationContext());
		prefs=getSharedPreferences("news", MODE_PRIVATE);
		Typeface loadfont=Typeface.createFromAsset(getAssets(), "fonts/CANDARAB.TTF");
		header.setTypeface(loadfont);
		// Permits every operation under the main thread's policy, so disk or network work on the
		// UI thread is not flagged by StrictMode.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}	
		
		// The drawer list gets a header row, so the drawer entries start at position 1 in the
		// click handler.
		View headerview=getLayoutInflater().inflate(R.layout.sliderheader, null);
		mDrawerList.addHeaderView(headerview);
		mTitle = mDrawerTitle = getTitle();
		navMenuTitles= getResources().getStringArray(R.array.nav_drawer_items);	
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);	
		navDrawerItems = new ArrayList<NavDrawerItem>();
		getSupportActionBar().hide();
		// Starts the fetch before the drawer is set up. Its result is only applied in
		// onPostExecute, on the UI thread after onCreate returns.
		new getNewsandEvents().execute();

		// Five drawer entries are built from title and icon indexes 0, 1, 3, 4 and 5, so index 2
		// of both arrays is not shown. getResourceId returns -1 when an icon entry has no
		// resource.
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));
		
		// The TypedArray is recycled once all icon ids are read. Reading from it after this line
		// is not allowed.
		navMenuIcons.recycle();
		adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
		mDrawerList.setAdapter(adapter);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(News.this, mDrawerLayout,
				R.mipmap.menu, R.string.app_name,
				R.string.app_name) {
			public void onDrawerOpened(View drawerView) {
				mDrawerLayout.bringToFront();
				menu1.setVisibility(View.GONE);
				header.setVisibility(View.GONE);
			}

			public void onDrawerClosed(View view) {
				header.setVisibility(View.VISIBLE);
				menu1.setVisibility(View.VISIBLE);
			}
		};
		mDrawerLayout.closeDrawer(mDrawerList);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Toggles the drawer by hand. The header and menu icon are hidden while the drawer is open
		// and shown again when it closes.
		menu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					menu1.setVisibility(View.GONE);
					header.setVisibility(View.GONE);
					mDrawerLayout.closeDrawer(mDrawerList);
					mDrawerLayout.setDrawerListener(mDrawerToggle);

				} else {
					mDrawerLayout.bringToFront();
					header.setVisibility(View.VISIBLE);
					menu1.setVisibility(View.VISIBLE);
					mDrawerLayout.openDrawer(mDrawerList);
					mDrawerLayout.setDrawerListener(mDrawerToggle);
				}
			}
		});
		
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				mDrawerLayout.closeDrawer(mDrawerList);
				if (pos == 1) {
					Intent i = new Intent(getApplicationContext(),HomeScreen.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				} else if (pos == 2) {
					Intent i = new Intent(getApplicationContext(),Products.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left,R.anim.slide_in_right);
				} else if (pos == 3) {
					Intent i = new Intent(getApplicationContext(),Enquiry.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left,R.anim.slide_in_right);
				} else if (pos == 4) {
					Intent i = new Intent(getApplicationContext(),Contactus.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left,R.anim.slide_in_right);
				} else if (pos == 5) {
					Intent i = new Intent(getApplicationContext(),Aboutus.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left,R.anim.slide_in_right);
				}
			}
		});
		
	}
/***this method is used to get all List of News from web server***/
	public class getNewsandEvents extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Set on the background thread and read in onPostExecute, where they choose which message
		 * to show. Both stay false on a successful fetch.
		 */
		boolean isNetoff=false,servererror=false;
		@Override
		protected Void doInBackground(Void... params) {
			if(network.isInternetOn(getApplicationContext()))
			{
				try
				{
					// If getNews throws, the assignment does not happen and Getnews keeps its
					// earlier value.
					Getnews=Webservices.getNews();
					
				}
				catch(Exception e)
				{
					servererror=true;
				}
			}
			else
			{
				isNetoff=true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The progress dialog opened in onPreExecute is dismissed before any branch, so it
			// closes in every outcome.
			cancelDialog();
			if(isNetoff)
			{
				Toast.makeText(getApplicationContext(),"Check your Internet connection",Toast.LENGTH_SHORT).show();
			}
			else if(servererror)
			{
				Toast.makeText(getApplicationContext(),"Some problem occured",Toast.LENGTH_SHORT).show();
			}
			else 
			{
				if(Getnews!=null)
				{
					if(Getnews.size()>0)
					{
						SharedPreferences preffilepath=getSharedPreferences("filepath", MODE_PRIVATE);
						if(Getnews.size()>0)
						{
							if(Getnews.get(0).get("ImageName").contains(".jpg")||Getnews.get(0).get("ImageName").contains(".png") ||Getnews.get(0).get("ImageName").contains(".PNG")||Getnews.get(0).get("ImageName").contains(".jpeg")||Getnews.get(0).get("ImageName").contains(".JPEG")||Getnews.get(0).get("ImageName").contains(".JPG"))
							{
								 filepath=Getnews.get(0).get("ImageName").split("/")[4];
							}
							else
							{
								filepath="";
							}
							// The folder name is saved under "path" in the "filepath" preferences
							// only when it changed. The offline branches read it back to find
							// cached images.
							if(!(preffilepath.getString("path","").equals(filepath)))
								preffilepath.edit().putString("path",filepath).commit();				
							// Creates the cache folder if needed, so the image loader's disk cache
							// has a folder to write into.
							File file = new File(StorageUtils.getCacheDirectory(getApplicationContext()).getAbsoluteFile() + "/" + filepath);
							if(!file.exists())
							{
								file.mkdirs();
							}
						}
						// Any exception while the list is built is caught here, and nothing
						// further is shown.
						try {
							if(network.isInternetOn(getApplicationContext()))
							{
								if(Getnews.size()>0)
								{
									// Building the adapter resets count to at most five rows and
									// configures the image loader for the current filepath.
									adapter1=new ImageAdapter(getApplicationContext(), Getnews);
									newsList.setAdapter(adapter1);
									adapter1.notifyDataSetChanged();
									loadmore.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The button is hidden on every click. getView shows
											// it again once the new last visible row is drawn and
											// more entries remain.
											loadmore.setVisibility(View.GONE);

											// Example with 12 entries: the first click raises
											// count from 5 to 10. The next click gives 15, which
											// is clamped to 12. After that, count equals the list
											// size and the "No more news." message is shown.
											if(Getnews.size()>numofitemshow && count<Getnews.size())
											{
												count=count+numofitemshow;
												if(count>=Getnews.size())
												{
													count=Getnews.size();
												}
												adapter1.notifyDataSetChanged();
											}
											else
											{
												loadmore.setVisibility(View.GONE);
												Toast.makeText(getApplicationContext(), "No more news.", Toast.LENGTH_SHORT).show();
											}									
										}
									});
								}
								else
								{
									File file = new File(StorageUtils.getCacheDirectory(getApplicationContext()).getAbsoluteFile() + "/" + preffilepath.getString("path",""));

									if(file.exists())
									{
										if(file.listFiles().length>0)
										{
											walk(file);
											newsList.setAdapter(new ImageAdapter(getApplicationContext(), Getnews));
										}
										else
										{
											Toast.makeText(getApplicationContext(), "No news found.", Toast.LENGTH_LONG).show();
										}
									}
									else
									{
										Toast.makeText(getApplicationContext(), "No news found.", Toast.LENGTH_LONG).show();
									}

								}

							}
							else
							{
								// With no connection at display time, the list is rebuilt from the
								// files in the saved cache folder, and walk replaces Getnews with
								// local file paths.
								File file = new File(StorageUtils.getCacheDirectory(getApplicationContext()).getAbsoluteFile() + "/" + preffilepath.getString("path",""));

								if(file.exists()) 
								{
									if(file.listFiles().length>0)
									{
										walk(file);
										try {
											newsList.setAdapter(new ImageAdapter(getApplicationContext(), Getnews));
										} catch (Exception e) {
										}

									}

								}
								Toast.makeText(getApplicationContext(),"No internet connection",Toast.LENGTH_LONG).show();

							}
						} catch (Exception e) {
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No News found", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No News found", Toast.LENGTH_LONG).show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			ShowcustomDialog();
			super.onPreExecute();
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
		// The drawer toggle consumes clicks on the home icon first, and the other items fall
		// through to the switch.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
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
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// if nav drawer is opened, hide the action items
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		// Hides the settings item while the drawer is open.
		menu.findItem(R.id.action_settings).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Only the field is updated. super is not called, so the window title itself does not
		// change.
		mTitle = title;
	}


	/* *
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
	/***	News Adapter	***/
	public class ImageAdapter extends BaseAdapter {

		/**
		 * Points to the holder of the row most recently bound in getView. It is replaced on each
		 * call.
		 */
		RecordHolder holder = null; // to reference the child views for later actions

		public ImageAdapter(Context c) {
			ctx = c;
		}

		/**
		 * Needs at least one entry, since the first entry's "ImageName" is read. The folder name
		 * is worked out the same way as in the fetch task, before the loader is configured, so the
		 * disk cache follows this list.
		 */
		public ImageAdapter(Context c,

				ArrayList<HashMap<String, String>> getnews) {
			this.getnews=getnews;
			ctx=c;
			if(Getnews.get(0).get("ImageName").contains(".jpg")||Getnews.get(0).get("ImageName").contains(".png") ||Getnews.get(0).get("ImageName").contains(".PNG")||Getnews.get(0).get("ImageName").contains(".jpeg")||Getnews.get(0).get("ImageName").contains(".JPEG")||Getnews.get(0).get("ImageName").contains(".JPG"))
		    {
				filepath=this.getnews.get(0).get("ImageName").split("/")[4];
		    }
			else
			{
				filepath="";

			}
			try
			{
				configImageLoader();				
			}
			catch(Exception e)
			{

			}
			// Starts a list with five visible rows, or fewer when the list is shorter. For
			// example, a list of 3 entries gives count 3.
			count=numofitemshow;
			if(getnews.size()<=count)
				count=getnews.size();
		}

		@Override
		public int getCount() {
			// Returns count rather than the list size, so only the rows unlocked so far are shown.
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the entry map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			View list = view;
			LayoutInflater li= (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated only when there is no view to reuse. Its child views are
			// stored in a holder tag so recycled rows skip findViewById.
			if (view == null) {
				list = li.inflate(R.layout.news_child, viewGroup, false);
				holder = new RecordHolder();
				holder.spinner   = (ProgressBar)list.findViewById(R.id.loading);
				holder.txtTitle = (TextView) list.findViewById(R.id.txttitle);
				holder.imageItem = (ImageView) list.findViewById(R.id.image);
				holder.posteddate=(TextView)list.findViewById(R.id.PostedDate);
				list.setTag(holder);
			} else {
				//recycled view
				holder = (RecordHolder) list.getTag();
			}
			// Shows load-more when the last visible row is drawn and the list holds more than one
			// page. The next check hides it again when that row is also the last entry.
			if(position==getCount()-1 && getnews.size()> numofitemshow)
			{
				loadmore.setVisibility(View.VISIBLE);
				loadmore.bringToFront();

			}
			if(position==getnews.size()-1)
			{
				loadmore.setVisibility(View.GONE);
			}
			// Paths containing "cache" are decoded straight from disk. walk produces such paths,
			// and other values go through the image loader.
			if(getnews.get(position).get("ImageName").contains("cache"))
			{
				holder.imageItem.setImageBitmap(BitmapFactory.decodeFile(getnews.get(position).get("ImageName")));				
			}
			else
			{
				// Reconfigures the loader if the singleton has been destroyed or never set up, so
				// displayImage has a configuration to use.
				if(!ImageLoader.getInstance().isInited())
				{
					try
					{
						configImageLoader();				
					}
					catch(Exception e)
					{
					}					
				}
				// The callbacks keep this row's holder, as the field moves on to later rows.
				final RecordHolder rowHolder = holder;
				imageLoader.displayImage(getnews.get(position).get("ImageName"), holder.imageItem, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

						rowHolder.spinner.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						rowHolder.spinner.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						rowHolder.spinner.setVisibility(View.GONE);
					}
				});
			}
			if(getnews.get(position).containsKey("Title"))
			{
				// Values equal to "anyType{}", ignoring case, are not shown, and the row keeps
				// whatever text it had before.
				if(!getnews.get(position).get("Title").equalsIgnoreCase("anyType{}"))
					holder.txtTitle.setText(getnews.get(position).get("Title"));
			}
			if(getnews.get(position).containsKey("CreatedDate"))
			{
				if(!getnews.get(position).get("CreatedDate").equalsIgnoreCase("anyType{}"))
					holder.posteddate.setText(getnews.get(position).get("CreatedDate"));
			}
			// Saves the row's title, image and date in a preferences file named by the entry's
			// "Id". Each commit writes to disk synchronously on the UI thread.
			SharedPreferences preferences = getSharedPreferences(Getnews.get(position).get("Id"), MODE_PRIVATE);
			preferences.edit().putString("Title", Getnews.get(position).get("Title")).commit();
			preferences.edit().putString("ImageName",Getnews.get(position).get("ImageName")).commit();
			preferences.edit().putString("CreatedDt", Getnews.get(position).get("CreatedDate")).commit();

			return list;
		}
		private Context ctx;
		private ArrayList<HashMap<String, String>> getnews;
	}

	/**
	 * Holder pattern class to store child views in tag
	 */
	static class RecordHolder {
		ProgressBar spinner;
		TextView txtTitle;
		TextView posteddate;
		ImageView imageItem;

	}
/***This method is used to configure Image Loader***/
	private void configImageLoader() throws ArrayIndexOutOfBoundsException, NullPointerException, IllegalStateException, IllegalArgumentException
	{

		// Images are cached in memory and on disk, and the noimage placeholder is shown for empty
		// URIs and failed loads. RGB_565 uses two bytes per pixel instead of four.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.mipmap.noimage)
				.showImageOnFail(R.mipmap.noimage)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The cache folder is built from filepath, so filepath has to be set before this method is
		// called.
		cacheDir=new File(StorageUtils.getCacheDirectory(getApplicationContext()).getAbsolutePath() + "/" + filepath);
		FileNameGenerator fileNameGenerator=new FileNameGenerator() {
			@Override
			public String generate(String uri) {
				String filenm="";
				try
				{
					if(uri.contains(".jpg")||uri.contains(".png") ||uri.contains(".PNG")||uri.contains(".jpeg")||uri.contains(".JPEG")||uri.contains(".JPG"))
					{
						filenm=uri.split("/")[6];
					}
				}
				catch(Exception e)
				{

				}
				return  filenm;
			}
		}; 
		// LIFO order loads the most recently requested images, which are the rows just scrolled
		// into view, first. Only one size of each image is kept in memory.
		ImageLoaderConfiguration confignews=new ImageLoaderConfiguration.Builder(this)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.diskCache(new UnlimitedDiscCache(cacheDir, cacheDir, fileNameGenerator ))
		.defaultDisplayImageOptions(defaultOptions)
		.writeDebugLogs()
		.build();


		try
		{
			if(imageLoader!=null && imageLoader.isInited()) 

			{
				imageLoader.destroy();
			}

			// The singleton is destroyed before init so the new configuration, with its new cache
			// folder, is applied. If destroy throws, init is still attempted in the catch block.
			ImageLoader.getInstance().destroy();

			ImageLoader.getInstance().init(confignews);
		}
		catch(Exception ex)
		{
			ImageLoader.getInstance().init(confignews);
		}
		imageLoader=ImageLoader.getInstance();

		imageLoader.handleSlowNetwork(true);

	}
	/**
	 * Rebuilds Getnews from image files on disk, recursing into subfolders. At the first regular
	 * file it meets, it adds every file of that folder, sorted by name, and returns.
	 */
	public void walk(File root) {
		File[] list = root.listFiles();
		// Each call replaces the shared list instead of appending to it.
		Getnews=new ArrayList<HashMap<String, String>>();
		for ( File f : list ) {
			if ( f.isDirectory() ) {
				walk( f );
			}
			else{

				HashMap<String , String> hashMap=new HashMap<String, String>();
				files=root.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return true;
					}
				});
				// Files are ordered by name. Any pair that includes a directory compares as equal.
				Arrays.sort(files,  new Comparator<File>() {

					@Override
					public int compare(File object1, File object2) {
						if( object1.isFile() && object2.isFile() ) {
							return object1.getName().compareTo(object2.getName());
						} else {
							return 0;
						}
					}
				});
				if(files!=null && files.length>0){
					for(int i=0;i<files.length;i++)
					{
						// Paths containing "thumb", in any case, are skipped, so each entry points
						// at a full-size image.
						if(!files[i].getAbsolutePath().toLowerCase().contains("thumb"))
						{
							hashMap.put("ImageName", files[i].getAbsolutePath());
							// Titles are read from preferences keyed by the file name. A missing
							// key gives an empty title.
							hashMap.put("Title", prefs.getString(files[i].getName(), ""));
							if(hashMap.size()>0){
								Getnews.add(hashMap);
								// A fresh map is created after each add, so every entry is a
								// separate object.
								hashMap=new HashMap<String, String>();
							}
						}		
					}

					// Returns after the first file, so the folder's listing is processed only
					// once.
					return;}
			} 
		}
	}
}
