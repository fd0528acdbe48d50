/*
 * Shows a YouTube feed as a list in an activity built on YouTubeActivityBase, which this class
 * mostly steers by overriding getters that return fixed layout, decoration, analytics and feed
 * settings. onCreate links two gestures to loading: a pull at the top calls refreshFeed() and a
 * pull at the bottom calls loadFeed(true, true). onRefreshStarted and onRefreshFinished then turn
 * those views' spinners on and off. The item binder and parent checker are static, so all
 * instances of this class share them.
 */
package com.mivorio.dev492494.app954856;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube181894 extends YouTubeActivityBase {
    private SwipeRefreshLayout swipeContainer;
    private BottomSwipeRefreshLayout bottomSwipeContainer;
    /**
     * Created on the first call to getItemBindingUtils; being static, that one binder then serves
     * all instances of this class.
     */
    private static DefaultItemBinder itemBinder = null;
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube181894_activity_title);
        // Looked up after super.onCreate; if the layout has no such id, findViewById returns null
        // and the top pull is left unwired, which is why each later use checks for null.
        swipeContainer = findViewById(R.id.swipe_container);
        if (swipeContainer != null) {
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // A top pull reloads through refreshFeed(), while the bottom pull below calls
                    // loadFeed with both flags true.
                    refreshFeed();
                }
            });
        }
        // Same null rule as the top container: without this id the bottom pull does nothing, and
        // onRefreshFinished skips its delayed scroll.
        bottomSwipeContainer = findViewById(R.id.bottom_swipe_container);
        if (bottomSwipeContainer != null) {
            bottomSwipeContainer.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public final void onBottomRefresh() {
                    loadFeed(true, true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating before calling super lets the base class see a menu that already holds these
        // items, and it decides the return value.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected float getDecorationSize() {
        return 4f;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Same string resource as the toolbar title set in onCreate, so analytics and the visible
        // title match.
        return getString(R.string.Youtube181894_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180f;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0f;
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
        // Landscape allows one span more than the portrait maximum of 4.
        return 5;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected final String getFeedUrl() {
        // Read from a string resource specific to this class rather than written in code.
        return getString(R.string.Youtube181894_youtube_feed_url);
    }

    @Override
    protected final void onRefreshStarted() {
        // Only the top spinner is started here; the bottom container is left as it is.
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(true);
        }
    }

    @Override
    protected final void onRefreshFinished() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
        // Acts only while the bottom spinner is showing and the list exists; otherwise the method
        // ends after stopping the top spinner.
        if (bottomSwipeContainer != null && bottomSwipeContainer.refreshing && recyclerView != null) {
            // postDelayed runs the block on the UI thread after 350 ms, so the spinner stops and
            // the list scrolls only after that pause.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    bottomSwipeContainer.setRefreshing(false);
                    // Moves the list down by a fixed 64 dp, converted to pixels with this activity
                    // as the context.
                    recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube181894.this, 64.0F));
                }
            }, 350);
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Each item is laid out at the ratio given by the string "16:9".
        return new AspectRatioAdapter(this,"16:9");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.youtube_main);
    }

    @Override
    public ItemBinder getItemBindingUtils() {
        // The first call creates the binder; later calls from any instance of this class return
        // that same object.
        if (itemBinder == null)
            itemBinder = new DefaultItemBinder();
        return itemBinder;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker, passing this activity and the fixed key
        // "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

}
