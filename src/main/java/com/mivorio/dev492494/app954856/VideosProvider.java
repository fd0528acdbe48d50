/*
 * Keeps the videos in one SQLite table and answers every query and write from it with the caller's
 * selection, whatever the URI's path. Each query cursor watches CONTENT_URI, and each write that
 * changes rows signals that URI, so the YouTube screens' cursors are requeried when the data
 * changes.
 */
package com.mivorio.dev492494.app954856;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.mivorio.dev492494.app954856.YouTubeContract.Videos;

/**
 * Stores the videos that YouTubeService reads, in SQLite, and tells observers of every change.
 */
public class VideosProvider extends ContentProvider {

	private SQLiteOpenHelper helper;

	private static final class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, "videos.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The UNIQUE pair lets a video appear once per channel; YouTubeReader updates by that
			// pair first and inserts only when no row matched.
			db.execSQL("CREATE TABLE " + Videos.TABLE + " (" + Videos._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Videos.CHANNEL_ID + " INTEGER NOT NULL, " + Videos.VIDEO_ID + " TEXT NOT NULL, "
					+ Videos.TITLE + " TEXT, " + Videos.DESCRIPTION + " TEXT, " + Videos.THUMBNAIL_URL + " TEXT, "
					+ Videos.PUBLISHED_AT + " TEXT, " + Videos.POSITION + " INTEGER, " + Videos.LAST_UPDATE + " TEXT, "
					+ "UNIQUE (" + Videos.CHANNEL_ID + ", " + Videos.VIDEO_ID + "))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri argument does not pick a table or row here; projection, selection and sort order
		// come from the caller.
		Cursor cursor = helper.getReadableDatabase().query(Videos.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to CONTENT_URI, the URI that notifyChange signals after writes.
		cursor.setNotificationUri(getContext().getContentResolver(), Videos.CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.com.mivorio.dev492494.app954856.video";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(Videos.TABLE, null, values);
		// Counted as one row, so every insert notifies observers.
		notifyChange(1);
		return ContentUris.withAppendedId(Videos.CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return notifyChange(helper.getWritableDatabase().delete(Videos.TABLE, selection, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return notifyChange(helper.getWritableDatabase().update(Videos.TABLE, values, selection, selectionArgs));
	}

	private int notifyChange(int count) {
		// A count of zero, as when a selection matches nothing, sends no notification, so
		// observers don't requery for nothing.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(Videos.CONTENT_URI, null);
		}
		// Returned so that delete and update can pass the row count straight through.
		return count;
	}
}
