/*
 * Sets up one YouTube list screen on top of YouTubeActivityBase. It supplies this screen's title
 * string, its feed URL resource, a 16:9 aspect-ratio adapter and fixed grid sizing values. A pull
 * at the top calls refreshFeed, and a pull at the bottom calls loadFeed(true, true). The
 * onRefreshStarted and onRefreshFinished overrides show and hide the two spinners.
 */
package com.mivorio.dev492494.app954856;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Youtube181864 extends YouTubeActivityBase {

	/**
	 * Static, so every instance of this activity shares one checker.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	/**
	 * Created lazily on first call and kept in a static field, so all instances reuse one binder.
	 */
	private static DefaultItemBinder itemBindings = null;

	private SwipeRefreshLayout swipeRefreshLayout;
	private BottomSwipeRefreshLayout bottomSwipeRefreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Youtube181864_activity_title);

		swipeRefreshLayout = findViewById(R.id.swipe_container);
		// The layout may not have this view, and the listener is then skipped.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					Youtube181864.this.refreshFeed();
				}
			});
		}

		bottomSwipeRefreshLayout = findViewById(R.id.bottom_swipe_container);
		if (bottomSwipeRefreshLayout != null) {
			bottomSwipeRefreshLayout.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
				@Override
				public void onBottomRefresh() {
					loadFeed(true, true);
				}
			});
		}
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		return new AspectRatioAdapter(this, "16:9");
	}

	@Override
	public ItemBinder getItemBindingUtils() {
		if (itemBindings == null) {
			itemBindings = new DefaultItemBinder();
		}
		return itemBindings;
	}

	/**
	 * Grid sizing uses 4 columns, at least 4 spans, at most 4 in portrait and 5 in landscape, and
	 * a minimum span size of 180.
	 */
	@Override
	protected int getLayoutStyle() {
		return 0;
	}

	@Override
	protected int getLayoutColumns() {
		return 4;
	}

	@Override
	protected int getLayoutMinSpans() {
		return 4;
	}

	@Override
	protected int getLayoutMaxSpansPortrait() {
		return 4;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}

	@Override
	protected float getLayoutMinSpanSize() {
		return 180;
	}

	@Override
	protected float getLayoutMaxSpanSize() {
		return 0;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {
		return true;
	}

	@Override
	protected int getDecorationType() {
		return 1;
	}

	@Override
	protected float getDecorationSize() {
		return 4;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "YouTube";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Youtube181864_activity_title);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.youtube_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.youtube_main);
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Youtube181864_youtube_feed_url);
	}

	@Override
	protected final void onRefreshFinished() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
		// Acts only if the bottom spinner is refreshing. After 350 ms it hides that spinner and
		// scrolls down by 64 dp, converted to pixels by DensityUtils.
		if (bottomSwipeRefreshLayout != null && bottomSwipeRefreshLayout.refreshing) {
			// Without a recyclerView the delayed step is not posted, and the bottom spinner is
			// left as it is.
			if (recyclerView != null) {
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						bottomSwipeRefreshLayout.setRefreshing(false);
						recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube181864.this, 64.0F));
					}
				}, 350);
			}
		}
	}

	@Override
	protected final void onRefreshStarted() {
		// Only the top spinner is shown here; the bottom layout drives its own spinner.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(true);
		}
	}
}
