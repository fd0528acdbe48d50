package com.mivorio.dev492494.app954856;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, and prints what the screen shows. It does the host's
 * part alone: serves the YouTube stand-in, launches the manifest's launcher activity (or the
 * screen named by -Dscreen), runs the services that the screen starts and lets the main looper
 * run. Run by `mvn -q -B test-compile exec:exec@start [-Dscreen=Youtube181864]`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		YouTubeStub stub = new YouTubeStub();
		stub.before();
		try {
			String screen = System.getProperty("screen", "");
			Intent launch = screen.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
					: new Intent().setClassName(app, app.getPackageName() + "." + screen);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(screenClass, launch).setup().get();
			YouTubeStub.runStartedServices();
			// Time for the thumbnails, which load off the main thread, and for the frames that show them.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

			System.out.println("Screen: " + screenClass.getSimpleName());
			System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
			WebView webView = (WebView) activity.findViewById(R.id.webView1);
			if (webView != null) {
				System.out.println("Page: " + shadowOf(webView).getLastLoadedUrl());
			}
			RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
			if (list != null) {
				System.out.println("Videos: " + list.getAdapter().getItemCount());
				for (int i = 0; i < list.getChildCount(); i++) {
					System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
				}
			}
		} finally {
			stub.after();
		}
	}
}
