/*
 * Converts dp to whole pixels by the screen density: 10 dp at density 1.5 gives 15.
 */
package com.mivorio.dev492494.app954856;

import android.content.Context;

public final class DensityUtils {

	private DensityUtils() {
	}

	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
