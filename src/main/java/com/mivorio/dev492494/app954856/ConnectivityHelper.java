package com.mivorio.dev492494.app954856;

import android.net.Uri;

/**
 * What YouTubeService checks before it fetches a feed.
 */
public final class ConnectivityHelper {

	/** Whether the ACCESS_NETWORK_STATE permission was looked up yet, and its answer. */
	static boolean permissionChecked = false;
	static boolean hasNetworkStatePermission = false;

	private ConnectivityHelper() {
	}

	/** True for URLs read on the device itself, which need no network (file:, content: and the like). */
	public static boolean isAlwaysReachable(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme);
	}
}
