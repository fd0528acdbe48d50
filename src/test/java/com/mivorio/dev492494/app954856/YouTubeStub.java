package com.mivorio.dev492494.app954856;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test rule: serves the YouTube Data API stand-in (stubs/youtube) on the port that the app's feed
 * URLs name, from a copy of its data that a test may change, and plays the host's part for
 * YouTubeService: the network state permission, and running the services that the app started.
 */
public class YouTubeStub extends ExternalResource {

	private File data;
	private YouTubeApiStub stub;

	@Override
	protected void before() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
		data = File.createTempFile("youtube-data", ".tsv");
		Files.copy(new File("stubs/youtube/youtube-data.tsv").toPath(), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		stub = YouTubeApiStub.start(Uri.parse(app.getString(R.string.Youtube181864_youtube_feed_url)).getPort(), data);
	}

	@Override
	protected void after() {
		stub.stop();
		data.delete();
	}

	/** Takes the video's line out of the stand-in's data. */
	public void removeVideo(String videoId) throws IOException {
		List<String> kept = new ArrayList<>();
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			if (!line.startsWith("video\t" + videoId + "\t")) {
				kept.add(line);
			}
		}
		Files.write(data.toPath(), kept, StandardCharsets.UTF_8);
	}

	/** Runs each service intent that the app started, in order, then the main looper. */
	public static void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildIntentService(YouTubeService.class, intent).create().get().onHandleIntent(intent);
		}
		ShadowLooper.idleMainLooper();
	}
}
