/*
 * Runs as a background service that polls for news and raises a notification for each news item it
 * has not announced before. Creating the service starts a Timer that fetches the list from
 * Webservices.getNews every 3000 ms, but only when Network reports a connection. An item counts as
 * announced once its Id is stored in the "newNotificationid" preferences. One notification builder
 * is shared across every item and every tick. The timer is cancelled when the service stops or is
 * destroyed.
 */
package com.garrilia.montyrubber.view;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;

import com.garrilia.montyrubber.HomeScreen;
import com.garrilia.montyrubber.R;
import com.garrilia.montyrubber.controller.Webservices;
import com.garrilia.montyrubber.utilities.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class NewsNotification extends Service {

	private Timer timer;
	/**
	 * Holds the latest fetch only; each tick replaces it, and it stays empty when offline or when
	 * the fetch throws.
	 */
	protected ArrayList<HashMap<String, String>> Getnews = new ArrayList<HashMap<String, String>>();
	HomeScreen home = new HomeScreen();
	private static final String TAG = "NewsService";
	protected Network network;
	boolean flag = true;

	public void onCreate() {
		// Permits all operations on the calling thread's StrictMode policy for API levels above 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		super.onCreate();
		home = new HomeScreen();
		network = new Network(this);
		// Polling begins here in onCreate, so it does not wait for onStartCommand.
		showNotification();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; onCreate then
		// runs again and starts a new timer.
		return Service.START_STICKY;
	}

	private void showNotification() {
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);

		// Opens the news screen when the notification is clicked
		Intent intent = new Intent(this, News.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share this one
		// PendingIntent.
		final PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// this "newNotificationid" prefs save for get previous notificationid
		final SharedPreferences prefNewsNotification = getSharedPreferences(
				"newNotificationid", MODE_PRIVATE);

		// below timer for setting to call the webservice to get data from
		// server
		timer = new Timer();
		// The first run has delay 0, and later runs follow at a fixed 3000 ms rate on the Timer's
		// own thread.
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// Resetting first means a failed or skipped fetch leaves an empty list, so the
				// loop below posts nothing.
				Getnews = new ArrayList<HashMap<String, String>>();
				try {
					if (network.isInternetOn(getApplicationContext())) {
						Getnews = Webservices.getNews();
					}
				} catch (Exception e) {

				}
				for (int i = 0; i < Getnews.size(); i++) {
					// The stored value is the Id itself, compared ignoring case; for Id "17" first
					// seen, getString returns "", which differs, so it notifies and stores "17";
					// the next tick matches and skips it.
					if (!prefNewsNotification.getString(
							Getnews.get(i).get("Id"), "").equalsIgnoreCase(
							Getnews.get(i).get("Id"))) {
						builder.setSmallIcon(R.mipmap.lll).setContentTitle(
								Getnews.get(i).get("Title"));
						// The id is the item's index in this fetch, so a new item at index 0
						// replaces any shown notification with id 0.
						final int NOTIFICATION_ID = i;
						builder.setContentIntent(contentIntent);
						builder.setAutoCancel(true);
						// Only the item at index 0 plays a sound; all other items only flash the
						// lights.
						if (i == 0) {
							builder.setDefaults(NotificationCompat.DEFAULT_SOUND
									| NotificationCompat.DEFAULT_LIGHTS);
						} else {

							builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
						}

						final NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

						mNotifyManager.notify(NOTIFICATION_ID, builder.build());
						// commit writes synchronously, so the next tick already sees this Id as
						// announced.
						prefNewsNotification
								.edit()
								.putString(Getnews.get(i).get("Id"),
										Getnews.get(i).get("Id")).commit();

					}

				}

			}
		}, 0, 3000); // run for every 3 seconds
	}

	public boolean stopService(Intent name) {
		timer.cancel();// Stop the timer
		return super.stopService(name);
	}

	public void onDestroy() {
		// Stops the timer thread so no notifications are posted after destruction.
		timer.cancel();
		super.onDestroy();
	}

}
