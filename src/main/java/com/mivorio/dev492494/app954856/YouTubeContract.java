package com.mivorio.dev492494.app954856;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The videos content provider's address and columns: one row per video of a feed, which the
 * YouTube screens call a channel.
 */
public final class YouTubeContract {

	public static final String AUTHORITY = "com.mivorio.dev492494.app954856.videos";

	private YouTubeContract() {
	}

	public static final class Videos implements BaseColumns {

		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/videos");

		public static final String TABLE = "videos";
		/** The feed the row belongs to, as the screen passes it to YouTubeService. */
		public static final String CHANNEL_ID = "channel_id";
		public static final String VIDEO_ID = "video_id";
		public static final String TITLE = "title";
		public static final String DESCRIPTION = "description";
		public static final String THUMBNAIL_URL = "thumbnail_url";
		public static final String PUBLISHED_AT = "published_at";
		/** The video's place in the feed, counted over the pages read. */
		public static final String POSITION = "position";
		/** When the row was last written, as TimestampUtils.now() gives it. */
		public static final String LAST_UPDATE = "last_update";

		private Videos() {
		}
	}
}
