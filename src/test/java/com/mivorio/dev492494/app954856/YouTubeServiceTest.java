/*
 * Drives YouTubeService directly with the intent a screen sends, then checks the stored rows from
 * YouTubeContract.Videos, the refresh-date preferences, toasts and broadcasts. load() starts the
 * service and runs it through YouTubeStub, videos() reads a feed's stored ids in position order,
 * and ids() builds the expected lists. The YouTubeStub rule answers the service's requests, and
 * removeVideo changes later answers so a feed can change between loads. Rows are keyed by channel
 * id, which load and videos both take from url.hashCode().
 */
package com.mivorio.dev492494.app954856;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YouTubeServiceTest {

	@Rule
	public YouTubeStub stub = new YouTubeStub();

	private final Application app = RuntimeEnvironment.getApplication();
	private final String uploads = app.getString(R.string.Youtube181868_youtube_feed_url);

	/** Sends the intent that YouTubeActivityBase.loadFeed sends, and runs the service. */
	private void load(String url, boolean nextPage, boolean removeItemsNotInFeed) {
		Intent intent = new Intent(app, YouTubeService.class);
		intent.putExtra("URL", url);
		// The URL's hashCode is widened to long here; videos() queries with the same int as text,
		// so the two keys agree, negative hashes included.
		intent.putExtra("CHANNEL_ID", (long) url.hashCode());
		intent.putExtra("NEXT_PAGE", nextPage);
		intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
		app.startService(intent);
		YouTubeStub.runStartedServices();
	}

	/** The feed's stored video ids, by position. */
	private List<String> videos(String url) {
		List<String> ids = new ArrayList<>();
		// Sorting by video_id after position keeps the order fixed when positions tie.
		try (Cursor c = app.getContentResolver().query(YouTubeContract.Videos.CONTENT_URI, null, "channel_id = ?",
				new String[] { String.valueOf(url.hashCode()) }, "position, video_id")) {
			while (c.moveToNext()) {
				ids.add(c.getString(c.getColumnIndexOrThrow("video_id")));
			}
		}
		return ids;
	}

	/**
	 * ids("ck", 8, 7) gives ["ckVideo0008", "ckVideo0007"]; the fixed "000" gives four digits only
	 * for single-digit numbers.
	 */
	private static List<String> ids(String prefix, int... numbers) {
		List<String> ids = new ArrayList<>();
		for (int n : numbers) {
			ids.add(prefix + "Video000" + n);
		}
		return ids;
	}

	/**
	 * The service stores each feed's refresh time here, keyed by String.valueOf(url.hashCode()).
	 */
	private SharedPreferences refreshDates() {
		return app.getSharedPreferences("com.mivorio.dev492494.app954856.YouTubeRefreshDates", Context.MODE_PRIVATE);
	}

	@Test
	public void playlistItemsFeedStoresFirstPage() {
		load(uploads, false, false);
		// The uploads playlist's first page is five videos, ckVideo0008 down to ckVideo0004.
		assertEquals(ids("ck", 8, 7, 6, 5, 4), videos(uploads));
	}

	@Test
	public void channelsFeedStoresFirstPageOfUploads() {
		String url = app.getString(R.string.Youtube181893_youtube_feed_url);
		load(url, false, false);
		assertEquals(ids("tr", 7, 6, 5), videos(url));
	}

	@Test
	public void searchFeedStoresOnlyMatchingVideos() {
		String url = app.getString(R.string.Youtube181870_youtube_feed_url);
		load(url, false, false);
		assertEquals(ids("ck", 8, 6, 4, 1), videos(url));
	}

	@Test
	public void nextPageAddsFollowingPageAndDeletesNothing() {
		// The second load asks for the next page with removal on. It appends ckVideo0003 and
		// deletes none of the first page, so NEXT_PAGE wins over REMOVE_ITEMS_NOT_IN_FEED.
		String url = app.getString(R.string.Youtube181891_youtube_feed_url);
		load(url, false, false);
		// as the screens' bottom listeners send it
		load(url, true, true);
		assertEquals(ids("ck", 8, 7, 6, 5, 4, 3), videos(url));
	}

	@Test
	public void refreshDropsVideoRemovedFromFeed() throws Exception {
		load(uploads, false, false);
		stub.removeVideo("ckVideo0006");
		load(uploads, false, true);
		// With removal on, ckVideo0006 is deleted and ckVideo0003 joins at the end.
		assertEquals(ids("ck", 8, 7, 5, 4, 3), videos(uploads));
	}

	@Test
	public void reloadUpdatesRowsWithoutDuplicates() throws Exception {
		load(uploads, false, false);
		stub.removeVideo("ckVideo0008");
		load(uploads, false, false);
		// 0008 is kept at its old position 0; the others are updated to their new positions.
		assertEquals(ids("ck", 7, 8, 6, 5, 4, 3), videos(uploads));
	}

	@Test
	public void unknownFeedKindToastsError51() {
		// Changing the path to /videos? gives a URL kind the service can't read: it toasts the
		// unknown-feed message with 51 and stores nothing.
		String url = uploads.replace("/playlistItems?", "/videos?");
		load(url, false, false);
		assertEquals(app.getString(R.string.youtube_error_unknown_feed, 51), ShadowToast.getTextOfLatestToast());
		assertTrue(videos(url).isEmpty());
	}

	@Test
	public void standInDownToastsNetworkError() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Only the authority changes; the path and query stay, so only the connection step fails.
		String url = Uri.parse(uploads).buildUpon().encodedAuthority("127.0.0.1:" + port).build().toString();
		load(url, false, false);
		assertEquals(app.getString(R.string.youtube_error_network, 53), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverErrorsToastTheirMessage() {
		// An unknown playlist must toast the HTTP error message with 52.
		load(uploads.replace("UUmivorioCooking", "UUnoSuchPlaylist"), false, false);
		assertEquals(app.getString(R.string.youtube_error_http, 52), ShadowToast.getTextOfLatestToast());
		// a channels answer without the channel cannot be read
		load(app.getString(R.string.Youtube181864_youtube_feed_url).replace("UCmivorioCooking", "UCnoSuchChannel"), false, false);
		assertEquals(app.getString(R.string.youtube_error_parse, 54), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void broadcastsStartingThenProcessedWithUrl() {
		load(uploads, false, false);
		// The first two broadcasts must be FEED_STARTING then FEED_PROCESSED, each carrying the
		// feed URL.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(Arrays.asList(YouTubeActivityBase.FEED_STARTING, YouTubeActivityBase.FEED_PROCESSED),
				Arrays.asList(sent.get(0).getAction(), sent.get(1).getAction()));
		assertEquals(uploads, sent.get(0).getStringExtra("URL"));
		assertEquals(uploads, sent.get(1).getStringExtra("URL"));
	}

	@Test
	public void refreshDateStoredForFirstPageOnly() {
		String before = TimestampUtils.now();
		load(uploads, false, false);
		String stored = refreshDates().getString(String.valueOf(uploads.hashCode()), "");
		// The stored time must fall between timestamps taken before and after the load, compared
		// as strings, so TimestampUtils.now() must give text that sorts in time order.
		assertTrue(stored, before.compareTo(stored) <= 0 && stored.compareTo(TimestampUtils.now()) <= 0);
		// commit() writes at once, so the cleared file is in place before the next-page load,
		// which must add no key.
		refreshDates().edit().clear().commit();
		load(uploads, true, true);
		assertFalse(refreshDates().contains(String.valueOf(uploads.hashCode())));
	}

	@Test
	public void noNetworkToastsAndFetchesNothing() throws Exception {
		load(uploads, false, false);
		stub.removeVideo("ckVideo0008");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, both the plain reload and the full refresh that follow must
		// toast and leave the five stored rows as they were.
		shadowOf(cm).setActiveNetworkInfo(null);
		load(uploads, false, false);
		assertEquals(app.getString(R.string.no_data_connection), ShadowToast.getTextOfLatestToast());
		// nothing fetched: the video gone from the stand-in is still stored
		assertEquals(ids("ck", 8, 7, 6, 5, 4), videos(uploads));
		// a failed full refresh keeps the stored videos too
		load(uploads, false, true);
		assertEquals(ids("ck", 8, 7, 6, 5, 4), videos(uploads));
	}
}
