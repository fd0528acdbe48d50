/*
 * Shows a YouTube feed in a grid on top of YouTubeActivityBase, with the feed URL and title taken
 * from this class's string resources. onCreate wires a top pull to refreshFeed and a bottom pull
 * to loadFeed(true, true), and the onRefreshStarted and onRefreshFinished overrides turn the
 * matching indicators on and off. The other getters hand fixed grid settings and a 16:9 adapter to
 * the base class. The item binder and parent checker are static, so all instances of this class
 * share them.
 */
package com.mivorio.dev492494.app954856;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Youtube181881 extends YouTubeActivityBase {


    /**
     * Null when the layout has no swipe_container view; each use below checks for that.
     */
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Also null when absent; onRefreshFinished reads its public refreshing flag to tell whether a
     * bottom load is under way.
     */
    private BottomSwipeRefreshLayout bottomSwipeRefresh;
    private static DefaultItemBinder itemBindingUtils;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lookups below follow this call; findViewById yields null for an id missing from the
        // layout, and that listener is then not attached.
        super.onCreate(savedInstanceState);
        
        //initialize toolbar
        setToolbarTitle(R.string.Youtube181881_activity_title);
        
        //initialize SwipeRefreshLayout
        swipeRefresh = findViewById(R.id.swipe_container);
        if (swipeRefresh != null) {
            // Pulling down calls refreshFeed; the spinner is set and cleared by onRefreshStarted
            // and onRefreshFinished.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Refresh items
                    refreshFeed();
                }
            });
        }
        //initialize BottomSwipeRefreshLayout
        bottomSwipeRefresh = findViewById(R.id.bottom_swipe_container);
        if (bottomSwipeRefresh != null) {
            // Pulling up at the end of the list asks for more items; the bottom indicator stays on
            // until onRefreshFinished clears it.
            bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public final void onBottomRefresh() {
                    // Load more items
                    loadFeed(true, true);
                }
            });
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.youtube_main);
    }

    @Override
    protected final void onRefreshStarted() {
        //set is refreshing state to SwipeRefreshLayout
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected final void onRefreshFinished() {
        //turn off is refreshing state for SwipeRefreshLayout
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        //turn off is refreshing and scroll down for BottomSwipeRefreshLayout
        if (bottomSwipeRefresh != null && bottomSwipeRefresh.refreshing) {
            // This branch runs only while refreshing; without a list view, the bottom indicator is not
            // cleared here.
            if (recyclerView != null) {
                // The bottom indicator is cleared 350 ms later on the list's queue rather than at
                // once. The same runnable scrolls by 64 dp, converted to pixels for this screen,
                // which moves the list up past its old bottom edge.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        bottomSwipeRefresh.setRefreshing(false);
                        recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube181881.this, 64.0F));
                    }
                }, 350);
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube181881_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled () {
        return true;
    }

    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    @Override
    protected int getLayoutColumns() {
        // Fixed grid settings for the base class: 4 columns, at least 4 spans, at most 4 spans in
        // portrait and 5 in landscape, and a minimum span size of 180.
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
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
    protected float getDecorationSize() {
        return 4;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AspectRatioAdapter(this, "16:9");
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube181881_youtube_feed_url);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.youtube_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public ItemBinder getItemBindingUtils() {
        // The first call creates the binder; later calls from any instance of this class return
        // that same object.
        if (itemBindingUtils == null)
            itemBindingUtils = new DefaultItemBinder();
        return itemBindingUtils;
    }
}
