package com.mivorio.dev492494.app954856;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timestamps stored as text: UTC, fixed width, so that they sort and compare as strings.
 */
public final class TimestampUtils {

	private TimestampUtils() {
	}

	public static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}
}
