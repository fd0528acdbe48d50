package com.mivorio.dev492494.app954856;

import android.net.Uri;

/**
 * Sorts the links that the custom pages hand on, and makes their display text.
 */
public final class UriHelper {

	/** The scheme of the app's own links, mivorio://ClassName[/page]. */
	static final String APP_SCHEME = "mivorio";

	/** Display text longer than this is shortened for a toast. */
	private static final int MAX_DISPLAY_LENGTH = 60;

	private UriHelper() {
	}

	public static boolean isInternalUri(Uri uri) {
		return APP_SCHEME.equals(uri.getScheme());
	}

	/** The links that the WebView loads in place: web pages, the app's asset pages and about: pages. */
	public static boolean isWebUri(Uri uri) {
		String scheme = uri.getScheme();
		return "http".equals(scheme) || "https".equals(scheme) || "about".equals(scheme)
				|| ("file".equals(scheme) && uri.getPath() != null && uri.getPath().startsWith("/android_asset/"));
	}

	public static String getDisplayUrl(Uri uri) {
		return uri.toString();
	}

	public static String formatForDisplay(String text) {
		return text.length() <= MAX_DISPLAY_LENGTH ? text : text.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
	}

	/** The tel: URI that ACTION_DIAL takes: the number alone, without a "//" before it. */
	public static Uri getTelUri(Uri uri) {
		String number = uri.getSchemeSpecificPart();
		while (number.startsWith("/")) {
			number = number.substring(1);
		}
		return Uri.fromParts("tel", number, null);
	}
}
