package com.mivorio.dev492494.app954856;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the apps and screens that the custom pages' links name.
 */
public final class IntentHelper {

	/** The extra that names the asset page a custom page opens on. */
	static final String NAVIGATION_PAGE = "com.mivorio.dev492494.app954856.NAVIGATION_PAGE";

	private IntentHelper() {
	}

	/** Views the URL in the app that takes it; ActivityNotFoundException goes to the caller. */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Opens the screen that a mivorio://ClassName[/page] link names, with the page as its
	 * NAVIGATION_PAGE extra. False when the app has no such screen.
	 */
	public static boolean openInternalUri(Context context, Uri uri) {
		String host = uri.getHost();
		if (host == null) {
			return false;
		}
		ComponentName screen = new ComponentName(context, context.getPackageName() + "." + host);
		if (!MivorioActivity.ParentChecker.hasActivity(context, screen)) {
			return false;
		}
		Intent intent = new Intent().setComponent(screen);
		if (uri.getPath() != null && !uri.getPath().equals("")) {
			intent.putExtra(NAVIGATION_PAGE, uri.getPath());
		}
		context.startActivity(intent);
		return true;
	}

	/** The intent for an sms or smsto link: a message to the link's number. */
	public static Intent createIntent(Uri uri, String scheme) {
		return new Intent(Intent.ACTION_SENDTO, uri);
	}
}
