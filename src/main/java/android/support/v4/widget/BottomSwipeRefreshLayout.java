package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The app's own widget: holds a list, and pulling up past the list's end shows an indicator at the
 * bottom and asks the listener for more.
 */
public class BottomSwipeRefreshLayout extends FrameLayout {

	/** Told when the user pulls up past the end of the list. */
	public interface OnBottomRefreshListener {
		void onBottomRefresh();
	}

	/** True while the bottom indicator shows. */
	public boolean refreshing;

	private OnBottomRefreshListener listener;
	private ProgressBar indicator;
	private final int touchSlop;
	/** How far the user pulls up past the end before more is asked for. */
	private final int triggerDistance;
	private float downY;

	public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerDistance = Math.round(64 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the list, so that it is drawn over it.
		indicator = new ProgressBar(getContext());
		indicator.setIndeterminate(true);
		indicator.setVisibility(GONE);
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void setOnBottomRefreshListener(OnBottomRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		indicator.setVisibility(refreshing ? VISIBLE : GONE);
	}

	/** As the list scrolls, so that an enclosing SwipeRefreshLayout pulls down only at its top. */
	@Override
	public boolean canScrollVertically(int direction) {
		return getChildAt(0).canScrollVertically(direction);
	}

	private boolean canPullUp() {
		return !refreshing && listener != null && !getChildAt(0).canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && canPullUp() && downY - event.getY() > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && canPullUp() && downY - event.getY() > triggerDistance) {
			setRefreshing(true);
			listener.onBottomRefresh();
		}
		return true;
	}
}
