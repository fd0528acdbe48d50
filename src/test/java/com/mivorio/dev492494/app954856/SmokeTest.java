package com.mivorio.dev492494.app954856;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void home() {
		Custompage849716 a = Robolectric.buildActivity(Custompage849716.class).setup().get();
		assertEquals("Home", a.getSupportActionBar().getTitle());
		assertEquals("file:///android_asset/Custompage849716/index.html", shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
	@Test
	public void youtube() throws Exception {
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
		YouTubeApiStub stub = YouTubeApiStub.start(8098, new java.io.File("stubs/youtube/youtube-data.tsv"));
		try {
			Youtube181864 a = Robolectric.buildActivity(Youtube181864.class).setup().get();
			android.content.Intent i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
			Robolectric.buildIntentService(YouTubeService.class, i).create().get().onHandleIntent(i);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			assertEquals(5, a.recyclerView.getAdapter().getItemCount());
		} finally { stub.stop(); }
	}
}
