package com.mivorio.dev492494.app954856;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this build: it loads no ad and leaves the
 * ad layout empty, so the pages run without one.
 */
public final class AdLoader {

	private AdLoader() {
	}

	public static void loadAd(Activity activity, LinearLayout adLayout, AdPlacement placement) {
	}
}
