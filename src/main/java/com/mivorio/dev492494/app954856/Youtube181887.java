/*
 * Shows the YouTube feed given by the string resource Youtube181887_youtube_feed_url as a grid on
 * YouTubeActivityBase, filled through an AspectRatioAdapter with "16:9". onCreate connects the top
 * and bottom swipe layouts of youtube_main: a top pull calls refreshFeed() and a bottom pull calls
 * loadFeed(true, true). The hooks onRefreshStarted and onRefreshFinished drive the top spinner.
 * onRefreshFinished also clears the bottom spinner after a delay and scrolls the list. Binder and
 * parent checker are static and shared by every instance of this class.
 */
package com.mivorio.dev492494.app954856;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

/**
 * Activity implementing list view functionality
 */
public class Youtube181887 extends YouTubeActivityBase {
    /**
     * Null if youtube_main has no swipe_container; every use is null-checked.
     */
    private SwipeRefreshLayout swipeRefresh;
    /**
     * onRefreshFinished posts the delayed step only while this layout reports refreshing.
     */
    private BottomSwipeRefreshLayout bottomSwipeRefresh;
    /**
     * A single lazily made binder shared across every instance of this class.
     */
    private static DefaultItemBinder cachedItemBindingUtils;
    /**
     * Made at class load; isParentReachable reuses it.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube181887_youtube_feed_url);
    }

    @Override
    protected final void onRefreshFinished() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        
        // The delayed step runs only when bottomSwipeRefresh.refreshing is set and the list exists. It is
        // posted to the list's queue and runs 350 ms after the load ends.
        if (bottomSwipeRefresh != null && bottomSwipeRefresh.refreshing && recyclerView != null) {
            // The bottom spinner is turned off inside the runnable so it lasts until the scroll
            // starts; field values are taken at run time.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomSwipeRefresh.setRefreshing(false);
                    // Nudge the list 64dp further down
                    recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube181887.this, 64.0f));
                }
            }, 350);
        }
    }

    @Override
    protected final void onRefreshStarted() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AspectRatioAdapter(this, "16:9");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube181887_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected float getDecorationSize() {
        return 4.0f;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public ItemBinder getItemBindingUtils() {
        if (cachedItemBindingUtils == null) {
            // Created on the first call only; later calls from any instance return it.
            cachedItemBindingUtils = new DefaultItemBinder();
        }
        return cachedItemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0.0f;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180.0f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The activity_000_classes resource is read on each call.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Returns the static checker's answer for this activity and the fixed key "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are found only after super.onCreate, so only if the layout has been set by then.
        super.onCreate(savedInstanceState);
        
        setToolbarTitle(R.string.Youtube181887_activity_title);
        
        swipeRefresh = findViewById(R.id.swipe_container);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The top spinner is handled by the refresh hooks, not in this listener.
                    refreshFeed();
                }
            });
        }
        
        bottomSwipeRefresh = findViewById(R.id.bottom_swipe_container);
        if (bottomSwipeRefresh != null) {
            bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public void onBottomRefresh() {
                    // Uses loadFeed(true, true) rather than refreshFeed(), giving the bottom pull
                    // its own load path.
                    loadFeed(true, true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated before delegating; the base result decides whether the menu shows.
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        // The swipe ids used in onCreate come from here; absent ids only skip that handling.
        setContentView(R.layout.youtube_main);
    }
}
