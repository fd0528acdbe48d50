/*
 * Shows a YouTube feed as a grid by filling in the hooks of YouTubeActivityBase: layout, toolbar
 * title, feed URL and analytics strings, a 16:9 adapter, and fixed span and decoration numbers.
 * onCreate wires a pull at the top to refreshFeed and a pull at the bottom to loadFeed(true,
 * true). The two refresh layouts found there are state shared with onRefreshStarted and
 * onRefreshFinished, which switch their indicators on and off; either may be null when the layout
 * lacks its view, so each use checks first.
 */
package com.mivorio.dev492494.app954856;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube181872 extends YouTubeActivityBase {


    /**
     * Set in onCreate from R.id.swipe_container and read by the refresh callbacks; stays null if
     * the layout has no such view.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
private BottomSwipeRefreshLayout bottomSwipeRefreshLayout;
    

    /**
     * Static, so every instance of this class shares one checker; isParentReachable asks it with
     * this activity and the key "material".
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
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
    protected void setContentView() {
        setContentView(R.layout.youtube_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The lookups below come after super.onCreate; a lookup that finds nothing leaves its
        // field null and its listener unset.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Youtube181872_activity_title);

        swipeRefreshLayout = findViewById(R.id.swipe_container);
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Youtube181872.this.refreshFeed();
                }
            });
        }

        bottomSwipeRefreshLayout = findViewById(R.id.bottom_swipe_container);
if (bottomSwipeRefreshLayout != null) {
            bottomSwipeRefreshLayout.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
        public void onBottomRefresh() {
            // A pull at the bottom calls loadFeed with both flags true rather than refreshFeed,
            // keeping it apart from the top pull.
            Youtube181872.this.loadFeed(true, true);
                }
            });
        }
        }

    @Override
    public ItemBinder getItemBindingUtils() {
        // Created on the first call and kept in a static field, so later calls from any instance
        // of this class get the same binder.
        if (itemBindingUtils == null)
            itemBindingUtils = new DefaultItemBinder();
        return itemBindingUtils;
    }

    private static DefaultItemBinder itemBindingUtils;

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AspectRatioAdapter(this, "16:9");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube181872_activity_title);
    }

    /**
     * Final, so a subclass cannot point this screen at another feed; the URL comes from a string
     * resource.
     */
    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube181872_youtube_feed_url);
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    /**
     * Grid numbers are fixed: 4 columns, at least 4 spans, at most 4 in portrait and 5 in
     * landscape, span size from 180f down to 0f.
     */
    @Override
    protected int getLayoutColumns() {
        return 4;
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
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return  0f;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180f;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getDecorationSize() {
        return 4;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        // Items are inflated before super runs, and super's result is returned as the answer to
        // whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final void onRefreshFinished() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Posted only when the bottom container exists, its refreshing flag is set and there is a list to
        // scroll.
        if (bottomSwipeRefreshLayout != null && bottomSwipeRefreshLayout.refreshing && recyclerView != null) {
            // Hide the bottom indicator after a short delay and nudge the list to show the newly loaded items
            recyclerView.postDelayed(new Runnable() {
                public void run() {
                    // Runs 350 ms after posting; the field was checked non-null before posting and
                    // is only assigned in onCreate.
                    bottomSwipeRefreshLayout.setRefreshing(false);
                    recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube181872.this, 64f));
                }
            }, 350);
        }
    }

    /**
     * Only the top indicator is switched on here; the bottom one is cleared in onRefreshFinished
     * but never set by this class.
     */
    @Override
    protected final void onRefreshStarted() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }
}
