package com.mivorio.dev492494.app954856;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.mivorio.dev492494.app954856.YouTubeContract.Videos;

/**
 * Base of the YouTube list screens: lists the videos of the screen's feed from the videos provider,
 * as they arrive, and has YouTubeService fetch the feed.
 */
public abstract class YouTubeActivityBase extends MivorioActivity {

	static final String FEED_STARTING = "com.mivorio.dev492494.app954856.intent.action.FEED_STARTING";
	static final String FEED_PROCESSED = "com.mivorio.dev492494.app954856.intent.action.FEED_PROCESSED";
	/** The refresh dates that YouTubeService keeps, by channel id. */
	static final String REFRESH_DATES = "com.mivorio.dev492494.app954856.YouTubeRefreshDates";

	protected RecyclerView recyclerView;
	private AspectRatioAdapter adapter;

	private final ContentObserver videosObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			showVideos();
		}
	};

	private final BroadcastReceiver feedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!getFeedUrl().equals(intent.getStringExtra("URL"))) {
				return;
			}
			if (FEED_STARTING.equals(intent.getAction())) {
				onRefreshStarted();
			} else {
				onRefreshFinished();
			}
		}
	};

	protected abstract RecyclerView.Adapter createAdapter();

	public abstract ItemBinder getItemBindingUtils();

	/** 0 lays the videos out in a grid, any other style in a list. */
	protected abstract int getLayoutStyle();

	/** The grid's columns when they are not fitted to the screen's width. */
	protected abstract int getLayoutColumns();

	protected abstract int getLayoutMinSpans();

	protected abstract int getLayoutMaxSpansPortrait();

	protected abstract int getLayoutMaxSpansLandscape();

	/** The narrowest column, in dp; with getLayoutMatchNaturalSpanSize(), the columns are fitted to it. */
	protected abstract float getLayoutMinSpanSize();

	/** The widest column, in dp; 0 for no limit. */
	protected abstract float getLayoutMaxSpanSize();

	protected abstract boolean getLayoutMatchNaturalSpanSize();

	/** 0 for no spacing between the videos, any other type for getDecorationSize() dp around each. */
	protected abstract int getDecorationType();

	protected abstract float getDecorationSize();

	protected abstract String getFeedUrl();

	protected abstract void onRefreshStarted();

	protected abstract void onRefreshFinished();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recyclerView = findViewById(R.id.list);
		recyclerView.setLayoutManager(getLayoutStyle() == 0 ? new GridLayoutManager(this, getSpanCount()) : new LinearLayoutManager(this));
		if (getDecorationType() != 0) {
			final int space = DensityUtils.dpToPx(this, getDecorationSize());
			recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					outRect.set(space, space, space, space);
				}
			});
		}
		adapter = (AspectRatioAdapter) createAdapter();
		recyclerView.setAdapter(adapter);

		IntentFilter filter = new IntentFilter(FEED_STARTING);
		filter.addAction(FEED_PROCESSED);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(feedReceiver, filter);
		getContentResolver().registerContentObserver(Videos.CONTENT_URI, true, videosObserver);
		showVideos();
		if (!getSharedPreferences(REFRESH_DATES, MODE_PRIVATE).contains(String.valueOf(getChannelId()))) {
			loadFeed(false, false);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(feedReceiver);
		getContentResolver().unregisterContentObserver(videosObserver);
		adapter.swapCursor(null);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			refreshFeed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** The first page of the feed again; videos no longer in it are dropped. */
	protected void refreshFeed() {
		loadFeed(false, true);
	}

	/** Has YouTubeService read the feed's first page, or with nextPage the page after the last one read. */
	protected void loadFeed(boolean nextPage, boolean removeItemsNotInFeed) {
		Intent intent = new Intent(this, YouTubeService.class);
		intent.putExtra("URL", getFeedUrl());
		intent.putExtra("CHANNEL_ID", getChannelId());
		intent.putExtra("NEXT_PAGE", nextPage);
		intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
		startService(intent);
	}

	/** The id under which the provider keeps this screen's feed: the same for the same feed URL. */
	long getChannelId() {
		return getFeedUrl().hashCode();
	}

	private void showVideos() {
		adapter.swapCursor(getContentResolver().query(Videos.CONTENT_URI, null, Videos.CHANNEL_ID + " = ?",
				new String[] { String.valueOf(getChannelId()) }, Videos.POSITION));
	}

	private int getSpanCount() {
		if (!getLayoutMatchNaturalSpanSize() || getLayoutMinSpanSize() <= 0) {
			return getLayoutColumns();
		}
		Configuration config = getResources().getConfiguration();
		int spans = (int) (config.screenWidthDp / getLayoutMinSpanSize());
		if (getLayoutMaxSpanSize() > 0) {
			spans = Math.max(spans, (int) Math.ceil(config.screenWidthDp / getLayoutMaxSpanSize()));
		}
		int maxSpans = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
		return Math.max(getLayoutMinSpans(), Math.min(maxSpans, spans));
	}
}
