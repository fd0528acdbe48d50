/*
 * Handles one feed-fetch request per Intent on IntentService's worker thread. It reads the
 * channel, URL and flags from the extras and broadcasts FEED_STARTING. It then records the refresh
 * time and checks connectivity. Next it hands the URL to a YouTubeReader method picked by the
 * URL's last path segment. It may delete stale video rows, and broadcasts FEED_PROCESSED once
 * runningCount falls back to zero. Failures appear as toasts, posted through a Handler built in
 * onCreate so they show on the main thread.
 */
package com.mivorio.dev492494.app954856;

import android.Manifest;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class YouTubeService extends IntentService {

	/**
	 * Overwritten by each request that has extras; stays -1 only before the first one.
	 */
	private long channelId = -1;
	private String url = "";

	private Handler handler = null;

	/**
	 * Static, so the count is shared by every instance of this service.
	 */
	private static int runningCount = 0;

	public YouTubeService() {
		super("YouTubeService");
	}

	/**
	 * Does nothing if onCreate has not yet created the handler.
	 */
	private void showToast(final String message) {
		if (handler != null) {
			handler.post(new ToastRunnable(message, getApplicationContext()));
		}
	}

	static final class ToastRunnable implements Runnable {

		private final Context context;
		private final String message;

		public ToastRunnable(String message, Context context) {
			this.message = message;
			// Keeps only the application context, so a pending toast does not hold the service.
			this.context = context.getApplicationContext();
		}

		@Override
		public final void run() {
			if (context != null) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Built in onCreate, which runs on the main thread, so posted runnables run there and not
		// on the worker thread.
		handler = new Handler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// Cleared first so a request without extras does not keep the previous request's URL.
		url = "";
		if (extras != null) {
			// Bundle.getLong returns 0 when the key is missing, so a missing id becomes channel 0.
			channelId = extras.getLong("CHANNEL_ID");
			url = extras.getString("URL");

			Intent broadcast = new Intent();
			broadcast.setAction(YouTubeActivityBase.FEED_STARTING);
			broadcast.addCategory(Intent.CATEGORY_DEFAULT);
			broadcast.putExtra("URL", url);
			broadcast.putExtra("STARTING", true);
			sendBroadcast(broadcast);

			runningCount++;

			boolean nextPage = extras.getBoolean("NEXT_PAGE", false);

			// Taken before the fetch. The same string is stored as the refresh date and later used
			// as the cutoff when deleting rows with an older last_update.
			String now = TimestampUtils.now();
			if (!nextPage) {
				String channelName = String.valueOf(channelId);
				// Each channel id maps to the time of its last full refresh.
				SharedPreferences prefs = getSharedPreferences(YouTubeActivityBase.REFRESH_DATES, Context.MODE_PRIVATE);
				if (prefs != null) {
					SharedPreferences.Editor editor = prefs.edit();
					if (editor != null) {
						editor.putString(channelName, now);
						editor.commit();
					}
				}
			}

			ContentResolver dataRepo = getContentResolver();

			boolean connectionOK;
			// A URL that the helper reports as always reachable skips the network-state check.
			if (ConnectivityHelper.isAlwaysReachable("http://www.youtube.com/")) {
				connectionOK = true;
			} else {
				// The permission is looked up once and cached in static fields. Without the
				// permission the fetch is skipped as if offline.
				if (!ConnectivityHelper.permissionChecked) {
					ConnectivityHelper.hasNetworkStatePermission = getApplicationContext()
							.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
					ConnectivityHelper.permissionChecked = true;
				}

				boolean connected = false;
				if (ConnectivityHelper.hasNetworkStatePermission) {
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNet = cm.getActiveNetworkInfo();
					if (activeNet != null) {
						connected = activeNet.isConnected();
					}
				}

				connectionOK = connected;
			}
			String message;
			boolean refreshSuccess = false;
			if (connectionOK) {
				YouTubeReader ytReader = new YouTubeReader(this);
				// A null or empty URL leaves refreshSuccess false, so the reader's errorMessage is
				// toasted below.
				if (url != null && !url.equals("") && ytReader.context != null) {
					Uri uri = Uri.parse(url);
					if (uri != null) {
						// the last path segment of the API URL selects the kind of feed
						int feedType = -1;
						String lastPathSegment = uri.getLastPathSegment();
						if (lastPathSegment != null && !lastPathSegment.equals("")) {
							if (lastPathSegment.equals("channels")) {
								feedType = 0;
							} else if (lastPathSegment.equals("playlistItems")) {
								feedType = 1;
							} else if (lastPathSegment.equals("search")) {
								feedType = 2;
							}
						}
						// For example, a URL whose path ends in playlistItems gives type 1 and
						// calls readPlaylistItems. Any other ending sets ERROR_UNKNOWN_FEED.
						switch (feedType) {
							case 0:
								refreshSuccess = ytReader.readChannels(uri, channelId, dataRepo, nextPage);
								break;
							case 1:
								refreshSuccess = ytReader.readPlaylistItems(uri, channelId, dataRepo, nextPage);
								break;
							case 2:
								refreshSuccess = ytReader.readSearch(uri, channelId, dataRepo, nextPage);
								break;
							default:
								ytReader.setError(YouTubeReader.ERROR_UNKNOWN_FEED);
								refreshSuccess = false;
								break;
						}
					}
				}
				if (!refreshSuccess) {
					message = ytReader.errorMessage;
					showToast(message);
				}
			} else {
				message = getResources().getString(R.string.no_data_connection);
				showToast(message);
			}
			// Decremented before the cleanup and the final broadcast, so this request no longer
			// counts when the check against zero runs.
			runningCount--;
			boolean removeMissingItems = extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);
			// Next-page loads and failed refreshes never delete rows.
			if (removeMissingItems && !nextPage && refreshSuccess) {
				String[] whereArgs = new String[] { String.valueOf(channelId), now };
				dataRepo.delete(YouTubeContract.Videos.CONTENT_URI, "channel_id= ? AND last_update < ?", whereArgs);
			}

			// FEED_PROCESSED is sent only when no request is counted as running. Both broadcasts
			// carry the URL so receivers can match them.
			if (runningCount == 0) {
				broadcast = new Intent();
				broadcast.setAction(YouTubeActivityBase.FEED_PROCESSED);
				broadcast.addCategory(Intent.CATEGORY_DEFAULT);
				broadcast.putExtra("URL", url);
				broadcast.putExtra("STARTING", false);
				sendBroadcast(broadcast);
			}
		}
	}
}
