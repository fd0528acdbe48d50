/*
 * Tests the YouTube list screens: opening each kind of feed, refreshing by a pull or by the menu,
 * adding the next page by pulling up at the end, tapping a video, having no network, and reacting
 * to feed broadcasts. Feed loads run as started services, so tests call
 * YouTubeStub.runStartedServices after each step that loads. The stub's removeVideo changes what a
 * later refresh gets. Lists are read with titles(), which lays the RecyclerView out itself before
 * reading its rows.
 */
package com.mivorio.dev492494.app954856;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YouTubeScreensTest {

	/**
	 * Titles of the cooking screen's first page, in display order; other tests build their
	 * expected lists from it, such as indices 0, 2 and 4 for the pasta mini screen.
	 */
	private static final List<String> COOKING = Arrays.asList("Creamy Mushroom Pasta in 20 Minutes", "Sourdough Bread for Beginners",
			"Fresh Egg Pasta by Hand", "One Pot Vegetable Curry", "Baked Pasta with Tomato and Cheese");

	@Rule
	public YouTubeStub stub = new YouTubeStub();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs the services started by setup, so the first page is stored and shown before the screen
	 * is returned.
	 */
	private static Youtube181864 open() {
		Youtube181864 activity = Robolectric.buildActivity(Youtube181864.class).setup().get();
		YouTubeStub.runStartedServices();
		return activity;
	}

	/** Lays the list out, as the next frame would, and gives the titles it shows. */
	private static List<String> titles(YouTubeActivityBase activity) {
		// Measures and lays out at the list's current bounds, so only the rows that fit are bound
		// as children; the result is the visible rows, not every item in the adapter.
		RecyclerView list = activity.recyclerView;
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	private static void drag(View view, float... ys) {
		// All events share one timestamp and x = 50. The first value is DOWN, the last is UP and
		// any between are MOVE, so drag(top, 10, 40, 300, 400) pulls 390 pixels downward; with a
		// single value only DOWN is sent.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, ys[i], 0));
		}
	}

	/**
	 * Pulls the list down. The spinner calls the listener when its animation ends, which Robolectric, drawing
	 * nothing, never reaches: that end is called here.
	 */
	private static void pullDown(YouTubeActivityBase activity) throws ReflectiveOperationException {
		// The drag must leave the top layout refreshing. onAnimationEnd is protected on View,
		// hence the reflection. It is called on child 1 when child 0 is the
		// BottomSwipeRefreshLayout, and on child 0 otherwise.
		SwipeRefreshLayout top = activity.findViewById(R.id.swipe_container);
		drag(top, 10, 40, 300, 400);
		assertTrue(top.isRefreshing());
		Method end = View.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		end.invoke(top.getChildAt(top.getChildAt(0) instanceof BottomSwipeRefreshLayout ? 1 : 0));
	}

	/**
	 * Sends the same shape as the service's broadcasts (action, default category, URL extra), then
	 * idles so registered receivers have run.
	 */
	private void broadcast(String action, String url) {
		app.sendBroadcast(new Intent(action).addCategory(Intent.CATEGORY_DEFAULT).putExtra("URL", url));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void screensOfEachFeedKindOpenWithTitleFirstPageAndThumbnails() throws InterruptedException {
		// Each row is {screen class, title, expected visible titles}, covering three kinds of
		// feed.
		Object[][] screens = { { Youtube181864.class, "Cooking Channel", COOKING },
				{ Youtube181885.class, "Music Uploads Digest", Arrays.asList("Acoustic Guitar Warm Up Routine", "Piano Chords for Pop Songs",
						"Recording Vocals at Home", "Rhythm Basics with a Metronome") },
				{ Youtube181892.class, "Pasta Videos Mini", Arrays.asList(COOKING.get(0), COOKING.get(2), COOKING.get(4)) } };
		for (Object[] screen : screens) {
			ActivityController<? extends YouTubeActivityBase> controller = Robolectric.buildActivity((Class<? extends YouTubeActivityBase>) screen[0]).setup();
			YouTubeActivityBase activity = controller.get();
			// No frame runs by itself now, so titles() binds the list and nothing shows a thumbnail yet.
			ShadowChoreographer.setPaused(true);
			YouTubeStub.runStartedServices();
			assertEquals(screen[1], activity.getSupportActionBar().getTitle().toString());
			assertEquals(screen[2], titles(activity));
			ImageView thumbnail = activity.recyclerView.getChildAt(0).findViewById(R.id.thumbnail);
			// Before its bitmap arrives, the first row shows a ColorDrawable placeholder.
			assertTrue(thumbnail.getDrawable() instanceof ColorDrawable);
			ShadowChoreographer.setPaused(false);
			// Polls at most 250 times, about 5 seconds. Each pass sleeps 20 ms of real time for
			// the load off the main thread, then advances the main looper 20 ms so the result is
			// delivered and drawn.
			for (int i = 0; i < 250 && !(thumbnail.getDrawable() instanceof BitmapDrawable); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			}
			assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
			// The thumbnail's height follows width × 9 / 16, rounded; for example, a width of 320
			// needs a height of 180.
			assertEquals(Math.round(thumbnail.getWidth() * 9 / 16f), thumbnail.getHeight());
			// Closed, as Back would, so that the thumbnails it still loads land on detached views. On an open screen a late
			// one asks for a layout, which waits for a frame; with the next screen's frames paused, that holds its videos back.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void pullingDownRefreshesAndDropsAVideoRemovedFromTheFeed() throws Exception {
		Youtube181864 activity = open();
		stub.removeVideo("ckVideo0006");
		pullDown(activity);
		YouTubeStub.runStartedServices();
		assertEquals(Arrays.asList(COOKING.get(0), COOKING.get(1), COOKING.get(3), COOKING.get(4), "Three Easy Salad Dressings"),
				titles(activity));
	}

	@Test
	public void theRefreshItemRefreshes() throws Exception {
		Youtube181864 activity = open();
		stub.removeVideo("ckVideo0008");
		// The refresh item also drops the removed ckVideo0008 (COOKING 0), leaving COOKING 1 to 4
		// and then ckVideo0003. A plain reload in YouTubeServiceTest keeps such a video.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
		YouTubeStub.runStartedServices();
		List<String> expected = new ArrayList<>(COOKING.subList(1, 5));
		expected.add("Three Easy Salad Dressings");
		assertEquals(expected, titles(activity));
	}

	@Test
	public void pullingUpAtTheEndAddsTheNextPageThenClearsTheBottomIndicator() {
		Youtube181864 activity = open();
		BottomSwipeRefreshLayout bottom = activity.findViewById(R.id.bottom_swipe_container);
		// An upward drag from y 400 to 300 on the bottom layout sets its refreshing flag, and the
		// next page adds three titles after the first five.
		drag(bottom, 400, 380, 300, 300);
		assertTrue(bottom.refreshing);
		YouTubeStub.runStartedServices();
		List<String> expected = new ArrayList<>(COOKING);
		expected.addAll(Arrays.asList("Three Easy Salad Dressings", "Apple Pie from Scratch", "Pasta Sauce Basics"));
		assertEquals(expected, titles(activity));
		assertTrue(bottom.refreshing);
		// The bottom flag stays set once the page is shown and clears only after the main looper
		// advances 350 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertFalse(bottom.refreshing);
	}

	@Test
	public void tappingAVideoOpensItOrSaysNoAppCan() {
		Youtube181864 activity = open();
		// Laying the list out first makes sure child 1, ckVideo0007, exists to be clicked.
		titles(activity);
		activity.recyclerView.getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.youtube.com/watch?v=ckVideo0007", intent.getDataString());
		// With checks on, no activity resolves the watch URL, so the same click must toast
		// instead.
		shadowOf(app).checkActivities(true);
		activity.recyclerView.getChildAt(1).performClick();
		assertEquals(app.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutANetworkARefreshToasts() {
		Youtube181864 activity = open();
		// A null active network makes the connectivity check fail, so the refresh service toasts
		// no_data_connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
		YouTubeStub.runStartedServices();
		assertEquals(app.getString(R.string.no_data_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTopIndicatorFollowsOnlyItsOwnFeed() {
		Youtube181864 activity = open();
		SwipeRefreshLayout top = activity.findViewById(R.id.swipe_container);
		// Another screen's feed URL: its broadcasts must leave this screen's top indicator alone,
		// and only broadcasts for getFeedUrl() start or stop it.
		String other = app.getString(R.string.Youtube181868_youtube_feed_url);
		broadcast(YouTubeActivityBase.FEED_STARTING, other);
		assertFalse(top.isRefreshing());
		broadcast(YouTubeActivityBase.FEED_STARTING, activity.getFeedUrl());
		assertTrue(top.isRefreshing());
		broadcast(YouTubeActivityBase.FEED_PROCESSED, other);
		assertTrue(top.isRefreshing());
		broadcast(YouTubeActivityBase.FEED_PROCESSED, activity.getFeedUrl());
		assertFalse(top.isRefreshing());
	}

	@Test
	public void anOpenLoadsTheFeedUntilItHasBeenRefreshed() {
		ActivityController<Youtube181864> first = Robolectric.buildActivity(Youtube181864.class).setup();
		// peek leaves the service queued, so runStartedServices still runs it.
		assertNotNull(shadowOf(app).peekNextStartedService());
		YouTubeStub.runStartedServices();
		assertEquals(COOKING, titles(first.get()));
		first.pause().stop().destroy();
		// After the first screen stored the feed, a second open starts no service and shows the
		// stored list.
		Youtube181864 second = Robolectric.buildActivity(Youtube181864.class).setup().get();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(COOKING, titles(second));
	}
}
