package com.mivorio.dev492494.app954856;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev492494.app954856.YouTubeContract.Videos;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a video's title and its thumbnail, which is loaded off the main thread; a plain grey
 * placeholder stands in until it arrives.
 */
public class DefaultItemBinder implements ItemBinder {

	private static final int PLACEHOLDER_COLOR = 0xFFBDBDBD;

	private final ExecutorService thumbnailLoader = Executors.newFixedThreadPool(2);

	@Override
	public void bind(View itemView, Cursor cursor) {
		((TextView) itemView.findViewById(R.id.title)).setText(cursor.getString(cursor.getColumnIndexOrThrow(Videos.TITLE)));
		final ImageView thumbnail = itemView.findViewById(R.id.thumbnail);
		final String url = cursor.getString(cursor.getColumnIndexOrThrow(Videos.THUMBNAIL_URL));
		// The tag tells a late thumbnail whether its view still shows the same video.
		thumbnail.setTag(url);
		thumbnail.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
		if (url == null) {
			return;
		}
		thumbnailLoader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					return;
				}
				thumbnail.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(thumbnail.getTag())) {
							thumbnail.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
