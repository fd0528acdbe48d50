package com.mivorio.dev492494.app954856;

import android.database.Cursor;
import android.view.View;

/** Shows one video of the list, the cursor's current row, in its item view. */
public interface ItemBinder {

	void bind(View itemView, Cursor cursor);
}
