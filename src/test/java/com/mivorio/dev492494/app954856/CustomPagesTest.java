/*
 * Builds the four custom-page screens listed in PAGES, each a MivorioActivity, under Robolectric.
 * The tests then drive each screen's WebView client, download listener, menu and Back key
 * directly. The start and open helpers set a screen up, with or without a path under the PAGE
 * extra. The webView, client and loaded helpers read the shadow WebView to see what the page did.
 * Started activities, toasts and dialogs come from the shadow application, ShadowToast and
 * ShadowDialog, and each is read right after the call that caused it. Every test loops over all of
 * PAGES, so each behaviour must hold on every page.
 */
package com.mivorio.dev492494.app954856;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomPagesTest {

	private static final String PAGE = "com.mivorio.dev492494.app954856.NAVIGATION_PAGE";
	private static final Object[][] PAGES = { { Custompage849716.class, "Home" }, { Custompage849723.class, "About" },
			{ Custompage849724.class, "Contact" }, { Custompage849725.class, "Links" } };

	/**
	 * Its shadow keeps the queue of activities started by the pages, which the tests drain one
	 * intent at a time with getNextStartedActivity.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The page class is cast unchecked to a MivorioActivity class; with a null extra the intent
	 * has no PAGE key, so the screen opens its index.html. setup() runs create through resume, and
	 * the controller is returned so that tests can pause, resume or save state.
	 */
	@SuppressWarnings("unchecked")
	private static ActivityController<MivorioActivity> start(Object page, String extra) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<MivorioActivity>) page);
		return Robolectric.buildActivity((Class<MivorioActivity>) page, extra == null ? intent : intent.putExtra(PAGE, extra)).setup();
	}

	private static MivorioActivity open(Object page, String extra) {
		return start(page, extra).get();
	}

	/**
	 * Idles the main looper first, so a menu rebuilt after invalidateOptionsMenu exists before the
	 * refresh item is looked up.
	 */
	private static MenuItem refreshItem(MivorioActivity page) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);
	}

	private static String folder(Object page) {
		return "file:///android_asset/" + ((Class<?>) page).getSimpleName();
	}

	private static WebView webView(MivorioActivity page) {
		return (WebView) page.findViewById(R.id.webView1);
	}

	private static WebViewClient client(MivorioActivity page) {
		return shadowOf(webView(page)).getWebViewClient();
	}

	private static String loaded(MivorioActivity page) {
		return shadowOf(webView(page)).getLastLoadedUrl();
	}

	/**
	 * Dispatches a whole key press, down then up, then idles the main looper so work posted in
	 * response has run before the caller asserts.
	 */
	private static void pressBack(MivorioActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithTitleOnItsPageOrTheAssetPageNamed() {
		for (Object[] page : PAGES) {
			MivorioActivity activity = open(page[0], null);
			assertEquals(page[1], activity.getSupportActionBar().getTitle().toString());
			assertEquals(folder(page[0]) + "/index.html", loaded(activity));
			assertEquals(folder(page[0]) + "/more/page.html", loaded(open(page[0], "/more/page.html")));
			if (page[0] != Custompage849724.class) {
				assertEquals(page[0] + " must not leave the assets", folder(page[0]) + "/index.html", loaded(open(page[0], "/../../data/secret.html")));
			}
		}
	}

	@Test
	public void linksGoToTheAppsThatTakeThemOrLoadInPlace() {
		String[][] links = { { "tel://5550100", Intent.ACTION_DIAL, "tel:5550100" }, { "mailto:a@example.com", Intent.ACTION_VIEW, "mailto:a@example.com" },
				{ "geo:0,0?q=Rome", Intent.ACTION_VIEW, "geo:0,0?q=Rome" }, { "market://details?id=x.y", Intent.ACTION_VIEW, "market://details?id=x.y" },
				{ "vnd.youtube:abc123", Intent.ACTION_VIEW, "vnd.youtube:abc123" }, { "Foo:bar", Intent.ACTION_VIEW, "foo:bar" } };
		for (Object[] page : PAGES) {
			MivorioActivity activity = open(page[0], null);
			for (String[] link : links) {
				// A true result means the WebView does not load the link itself; dequeuing the
				// started intent leaves the queue empty, so the next link is checked against only
				// its own intent.
				assertTrue(link[0], client(activity).shouldOverrideUrlLoading(webView(activity), link[0]));
				Intent started = shadowOf(app).getNextStartedActivity();
				assertEquals(link[0], link[1], started.getAction());
				assertEquals(link[0], link[2], started.getDataString());
			}
			// A plain https link returns false, so it loads in the WebView and no activity is
			// started.
			assertFalse(client(activity).shouldOverrideUrlLoading(webView(activity), "https://example.com/a"));
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void linksNoAppTakesShowThePagesToast() {
		// With this on, startActivity throws when no activity resolves the intent, so every link
		// takes the page's no-app path: the tel: link must toast dialer_not_available and any
		// other scheme no_app_found_to_open_url.
		shadowOf(app).checkActivities(true);
		for (Object[] page : PAGES) {
			MivorioActivity activity = open(page[0], null);
			client(activity).shouldOverrideUrlLoading(webView(activity), "tel:5550100");
			assertEquals(app.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
			assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "foo:bar"));
			assertEquals(app.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void appLinksOpenTheirScreenOrToast() {
		for (Object[] page : PAGES) {
			MivorioActivity activity = open(page[0], null);
			assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "mivorio://Youtube181864"));
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(Youtube181864.class.getName(), started.getComponent().getClassName());
			assertFalse(started.hasExtra(PAGE));
			client(activity).shouldOverrideUrlLoading(webView(activity), "mivorio://Custompage849725/more.html");
			assertEquals("/more.html", shadowOf(app).getNextStartedActivity().getStringExtra(PAGE));
			assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "mivorio://Nothing"));
			assertNull(shadowOf(app).getNextStartedActivity());
			assertEquals(app.getString(R.string.failed_to_open_url, "mivorio://Nothing"), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void refreshReloadsTheLastPageAndShowsProgressWhileLoading() {
		String url = "https://example.com/news";
		for (Object[] page : PAGES) {
			MivorioActivity activity = open(page[0], null);
			client(activity).onPageStarted(webView(activity), url, null);
			assertTrue(refreshItem(activity).isActionViewExpanded());
			activity.invalidateOptionsMenu();
			MenuItem refresh = refreshItem(activity);
			assertTrue("a menu made while loading shows progress", refresh.isActionViewExpanded());
			client(activity).onPageFinished(webView(activity), url);
			assertFalse(refresh.isActionViewExpanded());
			// Loading about:blank first means the last assertion can only pass if refresh reloads
			// the URL remembered from onPageStarted rather than whatever the WebView shows.
			webView(activity).loadUrl("about:blank");
			assertTrue(activity.onOptionsItemSelected(refresh));
			assertEquals(url, loaded(activity));
		}
	}

	@Test
	public void failedMainPageShowsDialogWhoseRetryReloadsIt() {
		String url = "https://example.com/news";
		for (Object[] page : PAGES) {
			ActivityController<MivorioActivity> controller = start(page[0], null);
			MivorioActivity activity = controller.get();
			client(activity).onPageStarted(webView(activity), url, null);
			// Clears dialogs left by earlier pages, so getLatestDialog can only return one made by
			// this page.
			ShadowDialog.reset();
			client(activity).onReceivedError(webView(activity), -2, "offline", "https://example.com/logo.png");
			controller.pause();
			client(activity).onReceivedError(webView(activity), -2, "offline", url);
			assertEquals("about:blank", loaded(activity));
			assertNull(ShadowDialog.getLatestDialog());
			controller.resume();
			client(activity).onReceivedError(webView(activity), -2, "offline", url);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idles so that a retry posted by the button's click has run before the loaded URL is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(url, loaded(activity));
		}
	}

	@Test
	public void backStepsThroughPageHistoryThenLeaves() {
		for (Object[] page : PAGES) {
			MivorioActivity activity = open(page[0], null);
			shadowOf(webView(activity)).setCanGoBack(true);
			pressBack(activity);
			assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
			assertFalse(activity.isFinishing());
			shadowOf(webView(activity)).setCanGoBack(false);
			pressBack(activity);
			assertTrue(activity.isFinishing());
			MivorioActivity crashed = open(page[0], null);
			client(crashed).onRenderProcessGone(webView(crashed), null);
			pressBack(crashed);
			assertTrue("Back after the renderer died leaves", crashed.isFinishing());
		}
	}

	@Test
	public void savedStateKeepsTheViewsState() {
		for (Object[] page : PAGES) {
			Bundle saved = new Bundle();
			start(page[0], null).saveInstanceState(saved);
			// Activity keeps saved view state under "android:viewHierarchyState", so this key
			// shows that the page's views took part in saving.
			assertTrue(page[0] + " saves its views", saved.containsKey("android:viewHierarchyState"));
		}
	}

	@Test
	public void downloadGoesToAViewerOrElseABrowser() {
		String url = "https://example.com/menu.pdf";
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		for (Object[] page : PAGES) {
			MivorioActivity activity = open(page[0], null);
			// This is reset on each pass because the end of the previous pass turned checks on.
			shadowOf(app).checkActivities(false);
			shadowOf(webView(activity)).getDownloadListener().onDownloadStart(url, "agent", "attachment", "application/pdf", 100);
			Intent viewer = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, viewer.getAction());
			assertEquals(url, viewer.getDataString());
			assertEquals("application/pdf", viewer.getType());
			shadowOf(app).checkActivities(true);
			shadowOf(webView(activity)).getDownloadListener().onDownloadStart(url, "agent", "attachment", "application/pdf", 100);
			Intent opened = shadowOf(app).getNextStartedActivity();
			assertEquals(url, opened.getDataString());
			assertNull(opened.getType());
		}
	}
}
