package com.mivorio.dev492494.app954856;

import android.content.Context;

/**
 * Stand-in for the ad service's settings (see AdLoader): no ad type is set.
 */
public final class AdConfig {

	private AdConfig() {
	}

	public static int getAdType(Context context) {
		return -1;
	}
}
