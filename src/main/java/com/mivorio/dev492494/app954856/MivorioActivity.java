package com.mivorio.dev492494.app954856;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of every screen: sets the screen's layout, its Toolbar as the action bar with Up to the
 * parent screen, and reports each screen view.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	private Toolbar toolbar;

	/** Sets the screen's layout; called first in onCreate, before the screen looks up its views. */
	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	/** A detail screen goes Up by finishing, back to the screen that opened it. */
	protected abstract boolean isDetailActivity();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	/** Called when the ads may be loaded again; the screens that show ads reload them here. */
	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled()) {
			toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleResId) {
		if (toolbar != null) {
			getSupportActionBar().setTitle(titleResId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics service is not part of this build: the screen view is logged.
		Log.i("Analytics", "Screen view: " + getActivityTypeForAnalytics() + " / " + getActivityTitleForAnalytics());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		if (!isDetailActivity()) {
			ComponentName parent = ParentChecker.findParent(this);
			if (parent != null) {
				startActivity(new Intent().setComponent(parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		}
		finish();
		return true;
	}

	/** Tells whether a screen's parent can be reached. */
	public static class ParentChecker {

		/**
		 * True when the screen's style is the app's navigation style and its parent array names a
		 * screen of the app other than the screen itself.
		 */
		public boolean isReachable(MivorioActivity activity, String style) {
			return activity.getString(R.string.navigation_style).equals(style) && findParent(activity) != null;
		}

		/** The first screen of the app, other than the one asking, that the parent array names. */
		static ComponentName findParent(MivorioActivity activity) {
			for (String className : activity.getParentClassNamesArray()) {
				ComponentName component = new ComponentName(activity, className);
				if (!className.equals(activity.getClass().getName()) && hasActivity(activity, component)) {
					return component;
				}
			}
			return null;
		}

		static boolean hasActivity(Context context, ComponentName component) {
			try {
				context.getPackageManager().getActivityInfo(component, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
	}
}
