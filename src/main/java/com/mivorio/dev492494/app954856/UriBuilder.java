package com.mivorio.dev492494.app954856;

import android.net.Uri;

/**
 * Makes the URIs that the custom pages hand to other apps.
 */
public final class UriBuilder {

	private UriBuilder() {
	}

	/**
	 * The URI handed to the app that opens the link. The callers pass a number with it whose use
	 * nothing in the app tells; the URI's target is kept as it is.
	 */
	public static Uri build(Uri uri, int code) {
		return uri;
	}

	/** The URI handed to a browser for a link the WebView does not load: its scheme in lower case. */
	public static Uri toExternalUri(Uri uri) {
		return uri.normalizeScheme();
	}
}
