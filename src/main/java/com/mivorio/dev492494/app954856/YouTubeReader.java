/*
 * Fetches YouTube Data API JSON over HTTP and writes each video of a page as a provider row,
 * matched by channel id and video id. A channels feed is first turned into a playlistItems request
 * for its uploads playlist; playlist and search pages share one reader that differs only in where
 * the video id sits. Failures return false and leave a localized message in errorMessage through
 * setError. The next page's token and the running position are kept per channel in private shared
 * preferences.
 */
package com.mivorio.dev492494.app954856;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.mivorio.dev492494.app954856.YouTubeContract.Videos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads one page of a YouTube Data API v3 feed into the videos provider, one row per video of the
 * channel. The token of the page after the last one read is kept per channel, for NEXT_PAGE.
 */
public class YouTubeReader {

	/**
	 * Codes for setError, which also passes the code into the message.
	 */
	static final int ERROR_UNKNOWN_FEED = 51;
	static final int ERROR_HTTP = 52;
	static final int ERROR_NETWORK = 53;
	static final int ERROR_PARSE = 54;

	/**
	 * Per channel, the key is the channel id for the next page token and the id plus
	 * POSITION_SUFFIX for the next position, such as "42" and "42_position".
	 */
	private static final String PAGES = "com.mivorio.dev492494.app954856.YouTubePages";
	private static final String POSITION_SUFFIX = "_position";

	final Context context;
	/**
	 * Set by setError; it describes the last failure only after a method returned false.
	 */
	String errorMessage;

	public YouTubeReader(Context context) {
		this.context = context;
	}

	public void setError(int code) {
		int message;
		switch (code) {
			case ERROR_UNKNOWN_FEED:
				message = R.string.youtube_error_unknown_feed;
				break;
			case ERROR_HTTP:
				message = R.string.youtube_error_http;
				break;
			case ERROR_NETWORK:
				message = R.string.youtube_error_network;
				break;
			// Any other code, ERROR_PARSE among them, gets the parse message.
			default:
				message = R.string.youtube_error_parse;
				break;
		}
		// The code is passed as a format argument, so the string resource can show it.
		errorMessage = context.getString(message, code);
	}

	/** A channels feed: reads the channel's uploads playlist. */
	public boolean readChannels(Uri uri, long channelId, ContentResolver resolver, boolean nextPage) {
		JSONObject channels = fetch(uri);
		if (channels == null) {
			return false;
		}
		String uploads;
		try {
			// An empty items array, like any missing key, throws JSONException and ends as a parse
			// error.
			uploads = channels.getJSONArray("items").getJSONObject(0).getJSONObject("contentDetails")
					.getJSONObject("relatedPlaylists").getString("uploads");
		} catch (JSONException e) {
			setError(ERROR_PARSE);
			return false;
		}
		String path = uri.getPath();
		// The last path segment is swapped: /youtube/v3/channels becomes
		// /youtube/v3/playlistItems, with scheme and host kept and the channels query dropped.
		Uri.Builder playlist = uri.buildUpon().path(path.substring(0, path.lastIndexOf('/') + 1) + "playlistItems")
				.clearQuery().appendQueryParameter("part", "snippet").appendQueryParameter("playlistId", uploads);
		// Only these two parameters carry over from the channels request.
		for (String name : new String[] { "maxResults", "key" }) {
			if (uri.getQueryParameter(name) != null) {
				playlist.appendQueryParameter(name, uri.getQueryParameter(name));
			}
		}
		return readPlaylistItems(playlist.build(), channelId, resolver, nextPage);
	}

	public boolean readPlaylistItems(Uri uri, long channelId, ContentResolver resolver, boolean nextPage) {
		return readPage(uri, channelId, resolver, nextPage, false);
	}

	public boolean readSearch(Uri uri, long channelId, ContentResolver resolver, boolean nextPage) {
		return readPage(uri, channelId, resolver, nextPage, true);
	}

	private boolean readPage(Uri uri, long channelId, ContentResolver resolver, boolean nextPage, boolean search) {
		SharedPreferences pages = context.getSharedPreferences(PAGES, Context.MODE_PRIVATE);
		String channel = String.valueOf(channelId);
		// Position of the page's first video; 0 for a first page.
		int position = 0;
		if (nextPage) {
			String token = pages.getString(channel, null);
			if (token == null) {
				// The last page read was the feed's last.
				return true;
			}
			uri = uri.buildUpon().appendQueryParameter("pageToken", token).build();
			// After a first page of 20 videos the stored position is 20, so the next page's videos
			// get positions 20, 21 and so on.
			position = pages.getInt(channel + POSITION_SUFFIX, 0);
		}
		JSONObject page = fetch(uri);
		if (page == null) {
			return false;
		}
		try {
			JSONArray items = page.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject snippet = item.getJSONObject("snippet");
				// Search results hold the id under id.videoId, playlist items under
				// snippet.resourceId.videoId; a missing one throws and stops the page, with the
				// rows written before it kept.
				String videoId = (search ? item.getJSONObject("id") : snippet.getJSONObject("resourceId")).getString("videoId");
				ContentValues values = new ContentValues();
				values.put(Videos.CHANNEL_ID, channelId);
				values.put(Videos.VIDEO_ID, videoId);
				values.put(Videos.TITLE, snippet.optString("title"));
				values.put(Videos.DESCRIPTION, snippet.optString("description"));
				values.put(Videos.PUBLISHED_AT, snippet.optString("publishedAt"));
				values.put(Videos.THUMBNAIL_URL, thumbnailUrl(snippet.optJSONObject("thumbnails")));
				values.put(Videos.POSITION, position + i);
				values.put(Videos.LAST_UPDATE, TimestampUtils.now());
				String[] whereArgs = new String[] { channel, videoId };
				// Rereading a page refreshes its rows in place; only a video with no row for this
				// channel is inserted.
				if (resolver.update(Videos.CONTENT_URI, values, Videos.CHANNEL_ID + " = ? AND " + Videos.VIDEO_ID + " = ?", whereArgs) == 0) {
					resolver.insert(Videos.CONTENT_URI, values);
				}
			}
			// Stored only after every item is written; with no nextPageToken a null is stored, so
			// the next NEXT_PAGE call returns true without fetching. commit writes before
			// returning.
			pages.edit().putString(channel, page.optString("nextPageToken", null))
					.putInt(channel + POSITION_SUFFIX, position + items.length()).commit();
			return true;
		} catch (JSONException e) {
			setError(ERROR_PARSE);
			return false;
		}
	}

	private static String thumbnailUrl(JSONObject thumbnails) {
		if (thumbnails == null) {
			return null;
		}
		// Prefers the medium size and falls back to default only when there is no "medium" key at
		// all.
		JSONObject thumbnail = thumbnails.has("medium") ? thumbnails.optJSONObject("medium") : thumbnails.optJSONObject("default");
		return thumbnail == null ? null : thumbnail.optString("url", null);
	}

	/** The answer's JSON, or null with errorMessage set. */
	private JSONObject fetch(Uri uri) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
			// A timeout throws SocketTimeoutException, an IOException, so it ends as
			// ERROR_NETWORK.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// Any status other than 200 fails with ERROR_HTTP before the body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				setError(ERROR_HTTP);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The whole body is read into memory and decoded as UTF-8; text that is not a JSON
			// object ends as ERROR_PARSE.
			return new JSONObject(body.toString("UTF-8"));
		} catch (JSONException e) {
			setError(ERROR_PARSE);
		} catch (IOException e) {
			setError(ERROR_NETWORK);
		} finally {
			// Runs on every path, the early return included.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}
}
