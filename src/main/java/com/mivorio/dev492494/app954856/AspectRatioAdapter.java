/*
 * Adapts the rows of a videos cursor to RecyclerView items. Each created item gets a layout
 * listener that sets the thumbnail's height from its laid-out width, and a click handler that
 * views the holder's current video id. Binding moves the cursor to the row, records the row's
 * video id in the holder and hands the view and cursor to the screen's binder.
 */
package com.mivorio.dev492494.app954856;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev492494.app954856.YouTubeContract.Videos;

/**
 * The YouTube screens' list of videos, from a cursor of the videos provider. Each thumbnail is as
 * high as the ratio ("16:9") makes it for its width; the screen's ItemBinder shows the rest, and
 * tapping a video opens it.
 */
public class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.ViewHolder> {

	private final Context context;
	/** Height over width. */
	private final float ratio;
	private final ItemBinder itemBinder;
	private Cursor cursor;

	static final class ViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Set on each bind, so the click handler, made once per holder, opens whichever video the
		 * holder shows at that moment.
		 */
		String videoId;

		ViewHolder(View itemView) {
			super(itemView);
		}
	}

	public AspectRatioAdapter(Context context, String ratio) {
		this.context = context;
		String[] sides = ratio.split(":");
		// "16:9" splits into "16" and "9", giving 9 / 16 = 0.5625.
		this.ratio = Float.parseFloat(sides[1]) / Float.parseFloat(sides[0]);
		// The context must be a YouTubeActivityBase, or this cast fails.
		this.itemBinder = ((YouTubeActivityBase) context).getItemBindingUtils();
	}

	/** Shows the cursor's rows and closes the cursor shown before. */
	public void swapCursor(Cursor newCursor) {
		if (cursor != null) {
			cursor.close();
		}
		cursor = newCursor;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// With no cursor yet, or after swapCursor(null), the list is empty.
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.youtube_item, parent, false));
		holder.itemView.findViewById(R.id.thumbnail).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(final View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// With the 0.5625 ratio, a thumbnail laid out 320 pixels wide gets a height of
				// 180.
				int height = Math.round((right - left) * ratio);
				// The height is written only when it changed, so the extra layout ends after one
				// pass that finds the height already right.
				if (view.getLayoutParams().height != height) {
					view.getLayoutParams().height = height;
					// Posted, so the new height is applied in a later layout pass rather than from
					// inside the current one.
					view.post(new Runnable() {
						@Override
						public void run() {
							view.requestLayout();
						}
					});
				}
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + holder.videoId)));
				} catch (ActivityNotFoundException e) {
					// Shown when no app on the device takes the watch link.
					Toast.makeText(context, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The binder reads the cursor's current row, so the cursor must be moved to the position
		// first.
		cursor.moveToPosition(position);
		holder.videoId = cursor.getString(cursor.getColumnIndexOrThrow(Videos.VIDEO_ID));
		itemBinder.bind(holder.itemView, cursor);
	}
}
