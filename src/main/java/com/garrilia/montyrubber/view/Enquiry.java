/*
 * Shows an enquiry form with six fields (name, company, mobile, email, city, enquiry text) and a
 * slide-out navigation drawer that opens other screens. onCreate binds the views, builds the
 * drawer and wires the listeners. Submit first runs validatefields, which checks the fields in a
 * fixed order. It then copies the values into the application-wide GlobalClasses object and starts
 * SendEnquiry. SendEnquiry reads that same object to call Webservices.sendEnquiry off the UI
 * thread, then reports the outcome in a Toast. The setters must run before execute, because the
 * background call takes its data only from gvar.
 */
package com.garrilia.montyrubber.view;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Enquiry extends CustomDialog {

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ListView mDrawerList;
	/**
	 * mTitle is kept by the setTitle override below; both start as the activity title.
	 */
	private CharSequence mDrawerTitle, mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	ImageView menu1;
	TextView header;
	Network net;
	EditText  etName, etEnquiry, etEmail,etCity, etMobile, etCompname;
	TextView clear, submit;
	GlobalClasses gvar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enquiry);

		header = (TextView) findViewById(R.id.header);
		menu1 = (ImageView) findViewById(R.id.OptionsMenu1);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		etName = (EditText) findViewById(R.id.edtName);
		etMobile = (EditText) findViewById(R.id.edtMobile);
		etEmail = (EditText) findViewById(R.id.edtEmail);
		etCompname = (EditText) findViewById(R.id.edtCompanyName);
		etCity = (EditText) findViewById(R.id.edtCity);
		etEnquiry = (EditText) findViewById(R.id.edtEnquiry);


		submit = (TextView) findViewById(R.id.btnSubmit);
		clear = (TextView) findViewById(R.id.btnCancel);
		
		net = new Network(getApplicationContext());
		// The application context is cast to GlobalClasses, so the enquiry values stored here live
		// on the application object rather than on this activity.
		gvar = (GlobalClasses) getApplicationContext();
		
		etName.requestFocus();	
		
		Typeface face = Typeface.createFromAsset(getAssets(),"fonts/CANDARAB.TTF");
		header.setTypeface(face);
	

		// On SDK levels above 9 the main thread's StrictMode policy is set to permit everything,
		// so disk or network work on this thread is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		// The header view sits at list position 0, so the real drawer entries start at position 1,
		// which the item click handler relies on.
		View headerview = getLayoutInflater().inflate(R.layout.sliderheader, null);
		mDrawerList.addHeaderView(headerview);
		mTitle = mDrawerTitle = getTitle();

		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// nav drawer icons from resources
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		// Five entries are built from title and icon indices 0, 1, 2, 4 and 5, skipping index 3.
		// They land at list positions 1 to 5, and the click handler maps those positions to
		// screens in this same order.
		navDrawerItems = new ArrayList<NavDrawerItem>();

		getSupportActionBar().hide();

		// adding nav drawer items to array
		// Home

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
		// Products
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
		// News
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
		// ContactUS
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1)));
		// AboutUS
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1)));

		// Recycle the typed array
		navMenuIcons.recycle();

		adapter = new NavDrawerListAdapter(getApplicationContext(),	navDrawerItems);
		mDrawerList.setAdapter(adapter);

		// enabling action bar app icon and behaving it as toggle button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Both accessibility descriptions use app_name. The overrides hide the screen header while
		// the drawer is open and show it again once the drawer closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.mipmap.menu, // nav menu toggle icon
				R.string.app_name, // nav drawer open - description for
				R.string.app_name // nav drawer close - description for
		) {
			@Override
			public void onDrawerOpened(View drawerView) {
				mDrawerLayout.bringToFront();
				header.setVisibility(View.GONE);
			}

			@Override
			public void onDrawerClosed(View view) {
				header.setVisibility(View.VISIBLE);
			}
		};
		// Starting with the drawer closed and registering the toggle as listener makes the open
		// and close callbacks above fire.
		mDrawerLayout.closeDrawer(mDrawerList);
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		menu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the drawer state. The visibility set here applies at once, and
				// onDrawerOpened or onDrawerClosed sets it again when the drawer finishes moving.
				// Re-registering the same toggle each time leaves one listener in place.
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					header.setVisibility(View.GONE);
					 mDrawerLayout.closeDrawer(mDrawerList); 
					 mDrawerLayout.setDrawerListener(mDrawerToggle); }
				else { 
				 mDrawerLayout.bringToFront();
				 header.setVisibility(View.VISIBLE);
				 mDrawerLayout.openDrawer(mDrawerList); 
				 mDrawerLayout.setDrawerListener(mDrawerToggle); }
				 
			}
		});
		
		// Empties all six fields and returns focus to the name field; error markers already shown
		// are not touched here.
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etName.setText("");
				etMobile.setText("");
				etCompname.setText("");
				etEmail.setText("");
				etCity.setText("");
				etEnquiry.setText("");
				etName.requestFocus();
			
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The values are stored untrimmed, exactly as typed, once every check has passed.
				if(validatefields())
				{
					gvar.setName(etName.getText().toString());
					gvar.setCompname(etCompname.getText().toString());
					gvar.setEmail(etEmail.getText().toString());
					gvar.setCity(etCity.getText().toString());
					gvar.setEnquiry(etEnquiry.getText().toString());
					gvar.setMobile(etMobile.getText().toString());
					new SendEnquiry().execute();
				
				}
			}
		});

		
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The drawer closes before navigating. Position 0 (the header) and any position
				// above 5 start nothing. Home slides in from the left, while the other screens use
				// the opposite pair of animations.
				mDrawerLayout.closeDrawer(mDrawerList);

				// position 0 is the slider header view
				if (pos == 1) {

					Intent i = new Intent(getApplicationContext(),
							HomeScreen.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_right);
				}

				else if (pos == 2) {

					Intent i = new Intent(getApplicationContext(),
							Products.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left,
							R.anim.slide_in_right);
				}
				else if (pos == 3) {

					Intent i = new Intent(getApplicationContext(),
							News.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left,
							R.anim.slide_in_right);
				}

				else if (pos == 4) {

					Intent i = new Intent(getApplicationContext(),
							Contactus.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left,
							R.anim.slide_in_right);
				} else if (pos == 5) {

					Intent i = new Intent(getApplicationContext(),
							Aboutus.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_out_left,
							R.anim.slide_in_right);
				}
			}

		});
	}
	

	/**
	 * Checks name, company, mobile, email, city and enquiry in that order and stops at the first
	 * failure. The failing field gets an error message and focus, and true is returned only when
	 * all checks pass. For example, name "Ann Lee" with an empty company shows "Enter Company
	 * name", clears the other markers and returns false. The alphabets-only branches set just
	 * their own field's error and leave other markers as they were.
	 */
	protected boolean validatefields() {
		boolean validated = false;

		if (etName.getText().toString().trim().length() > 0) {

			// The match runs on the untrimmed text, and the class allows spaces, so "Ann Lee"
			// passes while "Ann2" fails with "Enter Alphabets only".
			if (etName.getText().toString().matches("[a-zA-Z ]+")) {

				if (etCompname.getText().toString().trim().length() > 0) {

					if (etCompname.getText().toString().matches("[a-zA-Z ]+")) {

						if (etMobile.getText().toString().trim().length() > 0) {

							// Only the trimmed length is tested here, not the characters. "
							// 9876543210 " passes, while an 11-character entry gets "Enter Valid
							// Mobile Number".
							if (etMobile.getText().toString().trim().length() == 10) {
								// This emptiness test is not trimmed, so an email of only spaces
								// passes it and then fails the pattern with "Enter valid Email
								// address".
								if (etEmail.getText().length() > 0) {
									if (eMailvalidation(etEmail.getText()
											.toString())) {
										if (etCity.getText().toString().trim().length() > 0) {

											if (etCity.getText().toString().matches("[a-zA-Z ]+")) 
											{
										
													// Any non-empty text passes, including text that is
													// only whitespace.
													if (etEnquiry.getText().length() > 0) {
														validated = true;
													}
												
													else {
														etEnquiry.setError("Enter Enquiry detail");
														etCompname.setError(null);
														etEmail.setError(null);
														etName.setError(null);
														etMobile.setError(null);
														etCity.setError(null);
														etEnquiry.requestFocus();
													}
													
											} else {
												etCity.requestFocus();
												etCity.setError("Enter Alphabets only");
											}
										} else {
											etCity.setError("Enter City");
											etCompname.setError(null);
											etMobile.setError(null);
											etEmail.setError(null);
											etEnquiry.setError(null);
											etName.setError(null);
											etCity.requestFocus();
										}
									} else {
										etEmail.setError("Enter valid Email address");
										etCompname.setError(null);
										etEnquiry.setError(null);
										etName.setError(null);
										etMobile.setError(null);
										etCity.setError(null);
										etEmail.requestFocus();
									}
								} else {
									etEmail.setError("Enter Email address");
									etCompname.setError(null);
									etEnquiry.setError(null);
									etName.setError(null);
									etMobile.setError(null);
									etCity.setError(null);
									etEmail.requestFocus();
								}
							} else {
								etMobile.setError("Enter Valid Mobile Number");
								etCompname.setError(null);
								etEmail.setError(null);
								etEnquiry.setError(null);
								etName.setError(null);
								etCity.setError(null);
								etMobile.requestFocus();
							}
						} else {
							etMobile.setError("Enter Mobile Number");
							etCompname.setError(null);
							etEmail.setError(null);
							etEnquiry.setError(null);
							etName.setError(null);
							etCity.setError(null);
							etMobile.requestFocus();
						}
					} else {
						etCompname.requestFocus();
						etCompname.setError("Enter Alphabets only");
					}
				} else {
					etCompname.setError("Enter Company name");
					etEmail.setError(null);
					etEnquiry.setError(null);
					etName.setError(null);
					etMobile.setError(null);
					etCity.setError(null);
					etCompname.requestFocus();
				}
			} else {
				etName.requestFocus();
				etName.setError("Enter Alphabets only");
			}
		} else {
			etName.setError("Enter Name");
			etCompname.setError(null);
			etEmail.setError(null);
			etEnquiry.setError(null);
			etMobile.setError(null);
			etCity.setError(null);
			etName.requestFocus();
		}
		return validated;
	}

	private boolean eMailvalidation(String emailadd) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern p = Pattern.compile(EMAIL_PATTERN);
		Matcher m = p.matcher(emailadd);
		return m.matches();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/*
	 * Called when invalidateOptionsMenu() is triggered
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// if nav drawer is opened, hide the action items

		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		// Because this runs before the menu is shown, the settings item is hidden whenever the
		// drawer is open at that moment.
		menu.findItem(R.id.action_settings).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The drawer toggle gets the first chance to consume the item; action_settings is then
	 * consumed with no further action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action bar actions click
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Only records the title in mTitle; super.setTitle is not called, so the displayed title
		// is left unchanged.
		mTitle = title;
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Syncing after the superclass restores state keeps the toggle indicator in step with
		// whether the drawer is open.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarding the change lets the toggle update its indicator for the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * The three result fields are written by doInBackground and read by onPostExecute, which
	 * AsyncTask runs on the UI thread after the background work finishes.
	 */
	public class SendEnquiry extends AsyncTask<Void, Void, Void> {
		String success;
		boolean isNetoff = false, servererror=false;
		@Override
		protected Void doInBackground(Void... params) {
			// When the connectivity check fails, no request is made and only isNetoff is set.
			if (net.isInternetOn(getApplicationContext())) {
				try {
					// success receives the service's reply text; any exception leaves it null and
					// sets servererror instead.
					success = Webservices.sendEnquiry(gvar);
				} catch (Exception e) {
					e.printStackTrace();
					servererror=true;
				}
			} else {
				isNetoff = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog shown in onPreExecute is cancelled first, whatever the outcome.
			cancelDialog();
			// Offline is reported first, then a thrown exception. A reply equal to "1" counts as
			// sent, and any other non-empty reply as not sent. A null or empty reply asks the user
			// to try again later.
			if (isNetoff) {
				Toast.makeText(getApplicationContext(),
						"Check your Internet connection", Toast.LENGTH_SHORT)
						.show();
			} else if(servererror)
			{
				Toast.makeText(getApplicationContext(), "Some problem occured",Toast.LENGTH_SHORT).show();	
			} else if (success != null && success.length() > 0) {
				if (success.equalsIgnoreCase("1")) {
					Toast.makeText(getApplicationContext(),
							"Enquiry sent successfully", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Enquiry not sent", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Please try again later", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground starts, so the dialog is showing for the
			// whole request.
			ShowcustomDialog();
			super.onPreExecute();
		}

	}

}
