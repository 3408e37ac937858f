/*
 * Shows the products of the category selected in GlobalClasses as a grid, with a popup for one
 * product's details. onCreate builds the views and a reusable popup, then runs getProductDetails.
 * In the background, that task fetches the product list and downloads each product's image into
 * images, which is aligned by index with getProducts. onPostExecute then either shows a toast or
 * builds an ImageAdapter. The adapter's constructor derives filepath and configures the shared
 * ImageLoader with a disk cache in that folder. walk rebuilds getProducts from cached files when
 * the connection is gone. The fields getProducts, images and filepath are shared by the task, the
 * adapter and the grid click listener.
 */
package com.garrilia.montyrubber.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.garrilia.montyrubber.R;
import com.garrilia.montyrubber.controller.Webservices;
import com.garrilia.montyrubber.model.GlobalClasses;
import com.garrilia.montyrubber.utilities.CustomDialog;
import com.garrilia.montyrubber.utilities.Network;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Productdetails extends CustomDialog {

	TextView header;
	Network net;
	GlobalClasses gvariable;
	/**
	 * filepath is the cache folder name taken from the first product's ImageName; it is set by
	 * onPostExecute and the ImageAdapter constructor, and read by configImageLoader.
	 */
	String fileName, fileURL, filepath;
	/**
	 * The "products" preferences are read by walk to get a title for each cached file name.
	 */
	private SharedPreferences prefs;
	ImageView back;
	public ImageAdapter adapter1;
	GridView productsList;
	Animation animBlink;
	RelativeLayout progressbar;
	AlertDialog productdialog;
	View productView;
	String urlpath;
	public ImageLoader imageLoader;
	private File[] files;
	private File cacheDir;
	/**
	 * Each map is one product, with keys such as ProductName, Description, ImageName and
	 * ProductId; the task and walk both replace this list, and the click listener indexes it by
	 * grid position.
	 */
	ArrayList<HashMap<String, String>> getProducts = new ArrayList<HashMap<String, String>>();
	/**
	 * Bitmaps at the same index as getProducts, null where no image was downloaded; the array is
	 * allocated only when the fetch returns items.
	 */
	Bitmap[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productdetails);
		header = (TextView) findViewById(R.id.header);
		productsList = (GridView) findViewById(R.id.ProductsList);
		back = (ImageView) findViewById(R.id.btnback);
		progressbar = (RelativeLayout) findViewById(R.id.progress);
		net = new Network(getApplicationContext());
		prefs = getSharedPreferences("products", MODE_PRIVATE);


		// The cast requires the application object to be a GlobalClasses, which supplies the
		// selected category name and id.
		gvariable = (GlobalClasses) getApplicationContext();
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/CANDARAB.TTF");
		header.setTypeface(face);

		// Permits all operations on the main thread's StrictMode policy for API levels above 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// A single popup is created here and reused for every grid click; the listeners capture
		// its child views as finals.
		productdialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		productView = inflater.inflate(R.layout.popup_productdetails, null);
		productdialog.setView(productView);
		productdialog.setCanceledOnTouchOutside(false);
		final TextView ok = (TextView) productView.findViewById(R.id.Close);
		final ImageView prodImg = (ImageView) productView
				.findViewById(R.id.Image);
		final TextView Description = (TextView) productView
				.findViewById(R.id.Description);
		final TextView productname = (TextView) productView
				.findViewById(R.id.ProdName);

		getSupportActionBar().hide();

		if (gvariable.getSelCatName() != null) {
			header.setText(gvariable.getSelCatName());
		}

		// The task shows the progress dialog in onPreExecute and hides it in onPostExecute.
		new getProductDetails().execute();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Productdetails.this.finish();

			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (productdialog.isShowing()) {
					productdialog.dismiss();
				}

			}
		});

		productsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// A key missing from the map leaves the popup showing the previous product's text.
				if (getProducts.get(pos).containsKey("ProductName")) {
					productname.setText(getProducts.get(pos).get(
							"ProductName"));
				}
				if (getProducts.get(pos).containsKey("Description")) {
					Description.setText(getProducts.get(pos).get(
							"Description"));
				}
				if (!productdialog.isShowing()) {
					productdialog.show();
				}

				// The bitmap is read by grid position; for example, tapping position 2 shows
				// images[2], or the noimg1 resource when that download gave null.
				Bitmap img = images[pos];
				if (img != null) {
					prodImg.setImageBitmap(img);
					// Attaching PhotoViewAttacher lets the user zoom the popup image.
					new PhotoViewAttacher(prodImg);
				} else {
					prodImg.setImageResource(R.mipmap.noimg1);

				}

			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	// this method is configuring the imageloader to display the images from
	// internet to user with caching
	private void configImageLoader() throws ArrayIndexOutOfBoundsException,
			NullPointerException, IllegalStateException,
			IllegalArgumentException {

		// Images are cached in memory and on disk, the noimage placeholder covers an empty URI or
		// a failure, and RGB_565 uses 2 bytes per pixel instead of 4.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.mipmap.noimage)
				.showImageOnFail(R.mipmap.noimage)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// The cache folder is the app cache directory plus "/" plus filepath, so filepath must be
		// set before this runs.
		cacheDir = new File(StorageUtils.getCacheDirectory(
				getApplicationContext()).getAbsolutePath()
				+ "/"
				+ filepath);
		FileNameGenerator fileNameGenerator = new FileNameGenerator() {

			@Override
			public String generate(String fileUrl) {
				String filenm = "";
				try {
					if (fileUrl.contains(".jpg") || fileUrl.contains(".png")
							|| fileUrl.contains(".PNG")
							|| fileUrl.contains(".jpeg")
							|| fileUrl.contains(".JPEG")
							|| fileUrl.contains(".JPG")) {
						filenm = fileUrl.split("/")[6];
					}
				} catch (Exception e) {

				}
				return filenm;
			}

		};

		// LIFO order loads the most recently requested image first, and the unlimited disk cache
		// writes into cacheDir using the name generator above.
		ImageLoaderConfiguration confignews = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(
						new UnlimitedDiscCache(cacheDir, cacheDir,
								fileNameGenerator))
				.defaultDisplayImageOptions(defaultOptions).writeDebugLogs()
				.build();

		// ImageLoader is a process-wide singleton with one configuration, so it is destroyed
		// before init; if destroying throws, init is tried directly.
		try {
			if (imageLoader != null && imageLoader.isInited()) {
				imageLoader.destroy();
			}
			ImageLoader.getInstance().destroy();
			ImageLoader.getInstance().init(confignews);
		} catch (Exception e) {
			ImageLoader.getInstance().init(confignews);
		}
		imageLoader = ImageLoader.getInstance();
		// Turns on the library's handling for slow networks on the shared instance.
		imageLoader.handleSlowNetwork(true);
	}

	// sub class for get products details from the server and bind the data to
	// adapter
	public class getProductDetails extends AsyncTask<Void, Void, Void> {
		String prodnames[];
		Bitmap image;
		/**
		 * Together these flags choose onPostExecute's toast: isNetoff is set when offline at the
		 * start, servererror when the fetch throws, and isNetoff is checked first.
		 */
		boolean isNetoff = false;
		boolean servererror = false;

		@Override
		protected Void doInBackground(Void... params) {
			if (net.isInternetOn(getApplicationContext())) {
				try {
					// With no selected category id, nothing is fetched and no flag is set, so
					// onPostExecute sees an empty list and shows "No Products found."
					if (gvariable.getselCatId() != null) {
						getProducts = Webservices
								.getProductDetails(gvariable.getselCatId());

						if (getProducts != null && getProducts.size() > 0) {
							images = new Bitmap[getProducts.size()];
							for (int i = 0; i < getProducts.size(); i++) {
								// Resetting per product stores null instead of the previous bitmap
								// when a download is skipped or fails.
								image = null;
								try {

									// Each product's image is downloaded when its own ImageName
									// has an image extension.
									if (getProducts.get(i).get("ImageName")
											.contains(".jpg")
											|| getProducts
													.get(i)
													.get("ImageName")
													.contains(".png")
											|| getProducts
													.get(i)
													.get("ImageName")
													.contains(".PNG")
											|| getProducts
													.get(i)
													.get("ImageName")
													.contains(".jpeg")
											|| getProducts
													.get(i)
													.get("ImageName")
													.contains(".JPEG")
											|| getProducts
													.get(i)
													.get("ImageName")
													.contains(".JPG")) {

										InputStream in = new java.net.URL(
												getProducts
														.get(i)
														.get("ImageName")
														.replaceAll("~", "")
														.replaceAll("\\\\", "/")
														.replaceAll(" ", "%20"))
												.openStream();
										// get images using this code from the
										// server
										image = BitmapFactory.decodeStream(in);
										// Any failure here is caught per image, so one bad image
										// does not stop the remaining downloads.
										in.close();

									}

								} catch (Exception ex) {

								}
								images[i] = image;
							}

						}

					}
				} catch (Exception e) {
					// An exception outside the per-image try, such as one from the web service
					// call, marks a server error.
					servererror = true;
				}
			} else {
				isNetoff = true;
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// Hides the progress dialog whatever the outcome.
			cancelDialog();

			if (isNetoff) {
				Toast.makeText(getApplicationContext(),
						"Check your Internet connection", Toast.LENGTH_SHORT)
						.show();
			} else if (servererror) {
				Toast.makeText(getApplicationContext(),
						"Some problem occured", Toast.LENGTH_SHORT).show();
			} else {
				if (getProducts != null && getProducts.size() > 0) {
					// storing path

					SharedPreferences preffilepath = getSharedPreferences(
							"filepath", Context.MODE_PRIVATE);
					if (getProducts.size() > 0) {

						if (getProducts.get(0).get("ImageName")
								.contains(".jpg")
								|| getProducts.get(0).get("ImageName")
										.contains(".png")
								|| getProducts.get(0).get("ImageName")
										.contains(".PNG")
								|| getProducts.get(0).get("ImageName")
										.contains(".jpeg")
								|| getProducts.get(0).get("ImageName")
										.contains(".JPEG")
								|| getProducts.get(0).get("ImageName")
										.contains(".JPG")) {
							filepath = getProducts.get(0).get("ImageName")
									.split("/")[4];
						} else {
							filepath = "";
						}

						// The folder is saved under "path" so that later offline runs can find the
						// cached files.
						if (!preffilepath.getString("path", "").equals(
								filepath)) {
							preffilepath.edit().putString("path", filepath)
									.commit();
						}
						// Creates the folder ahead of time so the disk cache and the later
						// listFiles calls have it.
						File dir = new File(StorageUtils.getCacheDirectory(
								getApplicationContext()).getAbsoluteFile()
								+ "/" + filepath);
						if (!dir.exists()) {
							dir.mkdirs();
						}
					}

					try {

						if (net.isInternetOn(getApplicationContext())) {

							if (getProducts.size() > 0) {
								// The constructor also sets filepath and configures ImageLoader
								// before the grid draws.
								adapter1 = new ImageAdapter(
										getApplicationContext(), getProducts);
								productsList.setAdapter(adapter1);
								adapter1.notifyDataSetChanged();
							}
							// it's checking file directory exists or not when
							// download the images
							else {
								File dir = new File(StorageUtils
										.getCacheDirectory(
												getApplicationContext())
										.getAbsoluteFile()
										+ "/"
										+ preffilepath.getString("path", ""));
								if (dir.exists()
										&& dir.listFiles().length > 0) {
									// walk replaces getProducts with entries built from the files
									// in the cached folder.
									walk(dir);

									productsList
											.setAdapter(new ImageAdapter(
													getApplicationContext(),
													getProducts));

								} else {
									Toast.makeText(getApplicationContext(),
											"No Products found.",
											Toast.LENGTH_SHORT).show();
								}

							}
						} else {
							// it check when the internet connection is offline
							// show the downloaded file
							File dir = new File(StorageUtils
									.getCacheDirectory(getApplicationContext())
									.getAbsoluteFile()
									+ "/"
									+ preffilepath.getString("path", ""));
							if (dir.exists() && dir.listFiles().length > 0) {
								walk(dir);

								try {
									productsList.setAdapter(new ImageAdapter(
											getApplicationContext(),
											getProducts));
								} catch (Exception e) {

								}

							}
							// This toast is shown even when cached files were displayed.
							Toast.makeText(getApplicationContext(),
									"No internet connection",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {

					}

				} else {
					Toast.makeText(getApplicationContext(),
							"No Products found.", Toast.LENGTH_SHORT).show();

				}
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			ShowcustomDialog();
			super.onPreExecute();
		}
	};

	// this method is walking in the directories(expand and show and directory
	// files)
	public void walk(File root) {
		// Recurses into subfolders; at the first regular file in a folder, it lists and sorts that
		// folder's entries, adds one map per entry, and returns. getProducts is replaced with a
		// new list on every call, recursive ones included.
		File[] list = root.listFiles();
		getProducts = new ArrayList<HashMap<String, String>>();

		for (File f : list) {
			if (f.isDirectory()) {
				walk(f);
			} else {
				files = root.listFiles(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String filename) {
						return true;
					}
				});
				// Two files compare by name; if either entry is a directory the result is 0, so
				// directories get no fixed position.
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File o1, File o2) {

						if (o1.isFile() && o2.isFile()) {
							return o1.getName().compareTo(o2.getName());
						}
						return 0;
					}
				});
				if (files != null && files.length > 0) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					for (int j = 0; j < files.length; j++) {
						// Skips any path containing "thumb" in any letter case, for example
						// "Thumb_a.jpg".
						if (!files[j].getAbsolutePath().toLowerCase()
								.contains("thumb")) {
							hashMap.put("ImageName", files[j].getAbsolutePath());
							// The title comes from the "products" preferences under the file name,
							// and is null when absent.
							hashMap.put("Title", prefs.getString(
									files[j].getName(), null));

							if (hashMap.size() > 0) {
								getProducts.add(hashMap);
								// A fresh map for each file keeps the list entries from sharing
								// one map.
								hashMap = new HashMap<String, String>();
							}
						}
					}

					// Returning here means the rest of list is not visited once one folder has
					// been read.
					return;
				}
			}
		}
	}

	// class for adding to the gridview from the webservice
	public class ImageAdapter extends BaseAdapter {

		/**
		 * The adapter keeps the caller's list object and reads it directly.
		 */
		private ArrayList<HashMap<String, String>> getproducts;
		private Context ctx;
		RecordHolder holder = null;// inner class instance

		@Override
		public int getCount() {
			return getproducts.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself rather than the product map.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		public ImageAdapter(Context c) {
			ctx = c;
		}

		public ImageAdapter(Context c,
				ArrayList<HashMap<String, String>> products)
				throws ArrayIndexOutOfBoundsException, RuntimeException,
				IllegalArgumentException, IllegalStateException,
				NullPointerException {

			getproducts = products;
			ctx = c;

			// The list must not be empty, since get(0) on an empty list throws; the first product
			// alone decides filepath.
			if (getproducts.get(0).get("ImageName").contains(".jpg")
					|| getproducts.get(0).get("ImageName").contains(".png")
					|| getproducts.get(0).get("ImageName").contains(".PNG")
					|| getproducts.get(0).get("ImageName").contains(".jpeg")
					|| getproducts.get(0).get("ImageName").contains(".JPEG")
					|| getproducts.get(0).get("ImageName").contains(".JPG")) {
				filepath = getproducts.get(0).get("ImageName").split("/")[4];
			} else {
				filepath = "";
			}

			// it's initialise the imageloader for display the images
			try {
				// Runs after filepath is set so the disk cache uses that folder; any failure is
				// ignored.
				configImageLoader();
			} catch (Exception e) {
			}

		}

		@SuppressLint({ "InflateParams", "NewApi" })
		@Override
		public View getView(final int position, View v, ViewGroup vg)
				throws ArrayIndexOutOfBoundsException, NullPointerException,
				IllegalStateException, IllegalArgumentException,
				RuntimeException {

			View grid = v;
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// holder pattern
			if (v == null) {
				grid = inflater.inflate(R.layout.child_productdetails, vg,
						false);
				holder = new RecordHolder();

				holder.spinner = (ProgressBar) grid.findViewById(R.id.loading);

				holder.prodname = (TextView) grid.findViewById(R.id.Productname);
				holder.imageItem = (ImageView) grid.findViewById(R.id.ProductImg);
				grid.setTag(holder);
			}

			else {
				holder = (RecordHolder) grid.getTag();
			}

			// this code block for if exists the file then display from the file
			if (getproducts.get(position).get("ImageName").contains("cache")) {

				holder.imageItem
						.setImageBitmap(BitmapFactory.decodeFile(getproducts
								.get(position).get("ImageName")));
			} else {
				// if imageloader is not initialize then call configimageloader
				// method
				if (!ImageLoader.getInstance().isInited()) {
					try {
						configImageLoader();
					} catch (Exception e) {

					}

				}
				// display the images using imageloader from the webservices; the
				// callbacks keep this row's holder, as the field moves on to later rows
				final RecordHolder rowHolder = holder;
				imageLoader.displayImage(
						getproducts.get(position).get("ImageName"),
						holder.imageItem, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								rowHolder.spinner.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								rowHolder.spinner.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								rowHolder.spinner.setVisibility(View.GONE);

							}

						});

			}

			// setting product name to the text view
			if (getproducts.get(position).containsKey("ProductName")
					&& !getproducts.get(position).get("ProductName")
							.equalsIgnoreCase("anyType{}")) {
				holder.prodname.setText(getproducts.get(position)
						.get("ProductName"));
			} else {
				holder.prodname.setText("");
			}

			// save the product details under the product id
			SharedPreferences preferences = getSharedPreferences(
					getproducts.get(position).get("ProductId"), MODE_PRIVATE);
			preferences.edit()
					.putString("ProductName",
							getproducts.get(position).get("ProductName"))
					.commit();
			preferences.edit()
					.putString("ImageName",
							getproducts.get(position).get("ImageName"))
					.commit();
			preferences.edit()
					.putString("Description",
							getproducts.get(position).get("Description"))
					.commit();

			return grid;
		}

		/**
		 * Caches a row's child views in the row's tag so they are not looked up again.
		 */
		class RecordHolder {
			ImageView imageItem;
			TextView prodname;
			ProgressBar spinner;
		}

	}

	/**
	 * An array adapter whose rows are inflated fresh on every call, with no recycling.
	 */
	public class CustomAdapter extends ArrayAdapter<String> {
		private final AppCompatActivity context;
		String[] prodnames;
		Bitmap[] imgs;

		public CustomAdapter(AppCompatActivity context, String[] prodnames,
				Bitmap[] images) throws NullPointerException,
				IllegalStateException, ArrayIndexOutOfBoundsException,
				RuntimeException {
			super(context, R.layout.child_productdetails);
			this.context = context;
			this.prodnames = prodnames;
			this.imgs = images;

		}

		@Override
		public int getCount() {
			// The row count comes from prodnames.length.
			return prodnames.length;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
				throws NullPointerException, IllegalStateException,
				ArrayIndexOutOfBoundsException, RuntimeException {

			LayoutInflater inflater = context.getLayoutInflater();
			View rowView = inflater.inflate(R.layout.child_productdetails,
					null, true);

			ImageView icon = (ImageView) rowView
					.findViewById(R.id.ProductImg);
			TextView prodname = (TextView) rowView
					.findViewById(R.id.Productname);

			// The image comes from the enclosing activity's images array at the same position.
			Bitmap image = images[position];
			if (image != null) {
				icon.setImageBitmap(image);
			}
			String name = prodnames[position];
			// A null name leaves the layout's default text.
			if (name != null) {
				prodname.setText(name);
			}

			return rowView;

		}

	}

}
