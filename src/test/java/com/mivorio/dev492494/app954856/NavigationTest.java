package com.mivorio.dev492494.app954856;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Rule
	public YouTubeStub youTube = new YouTubeStub();

	/**
	 * The up flag must agree in two places, the action bar's DISPLAY_HOME_AS_UP option and the
	 * toolbar's navigation icon, so a screen can't show one without the other.
	 */
	private static void assertScreen(MivorioActivity screen, String title, boolean up) {
		assertEquals(title, screen.getSupportActionBar().getTitle().toString());
		assertEquals(up, (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertEquals(up, ((Toolbar) screen.findViewById(R.id.toolbar)).getNavigationIcon() != null);
	}

	/**
	 * Counts only exact matches, so "Custom Page / Home" counts home's views and nothing from
	 * other screens.
	 */
	private static long screenViews(String text) {
		return ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.equals("Screen view: " + text)).count();
	}

	@Test
	public void appOpensOnHomeAndLogsEachResume() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		assertEquals(Custompage849716.class.getName(), launch.getComponent().getClassName());
		ActivityController<Custompage849716> controller = Robolectric.buildActivity(Custompage849716.class, launch).setup();
		Custompage849716 home = controller.get();
		assertScreen(home, "Home", false);
		assertEquals("file:///android_asset/Custompage849716/index.html", shadowOf(home.webView).getLastLoadedUrl());
		assertEquals(1, screenViews("Custom Page / Home"));
		controller.pause().resume();
		assertEquals(2, screenViews("Custom Page / Home"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void homeLinksOpenScreensWhoseUpReturnsHome() throws Exception {
		Custompage849716 home = Robolectric.buildActivity(Custompage849716.class).setup().get();
		WebView webView = home.webView;
		// Each row is {target screen's simple name, expected title, kind used in the analytics
		// message}; for example, Youtube181864 must log "YouTube / Cooking Channel" once.
		String[][] links = { { "Youtube181864", "Cooking Channel", "YouTube" }, { "Custompage849723", "About", "Custom Page" } };
		for (String[] link : links) {
			assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mivorio://" + link[0]));
			Intent opened = shadowOf(home).getNextStartedActivity();
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
			assertEquals(home.getPackageName() + "." + link[0], type.getName());
			MivorioActivity screen = (MivorioActivity) Robolectric.buildActivity(type, opened).setup().get();
			assertScreen(screen, link[1], true);
			assertEquals(1, screenViews(link[2] + " / " + link[1]));

			// Choosing android.R.id.home must start home with FLAG_ACTIVITY_CLEAR_TOP set, and the
			// screen must finish.
			assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
			Intent up = shadowOf(screen).getNextStartedActivity();
			assertEquals(Custompage849716.class.getName(), up.getComponent().getClassName());
			assertNotEquals(0, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void parentIsReachableOnlyInTheAppsStyleAndNotFromHome() {
		MivorioActivity.ParentChecker checker = new MivorioActivity.ParentChecker();
		MivorioActivity about = Robolectric.buildActivity(Custompage849723.class).setup().get();
		assertTrue(checker.isReachable(about, "material"));
		assertFalse(checker.isReachable(about, "tabs"));
		assertFalse(checker.isReachable(Robolectric.buildActivity(Custompage849716.class).setup().get(), "material"));
	}
}
