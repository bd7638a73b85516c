package com.evranex.core.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranex.core.R;

/**
 * A container around a scrolling view (the refreshable view) that asks its listener for a refresh
 * when the user pulls down at the top, and for more when the user pulls up at the bottom, as far as
 * the Mode allows. While pulling, a header (or footer) grows with the finger; released past the
 * threshold it stays open showing "refreshing" until onRefreshComplete, otherwise it closes.
 * Subclasses create the refreshable view and put the header and footer views in place.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** Only pulling down at the top, for a refresh. */
		PULL_FROM_START,
		/** Pulling down for a refresh and pulling up at the bottom for more. */
		BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;
	/** The header moves at half the finger's speed. */
	private static final float FRICTION = 2f;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> refreshListener;
	private T refreshableView;
	/** The header and footer views, whose height follows the pull. */
	protected View headerLayout;
	protected View footerLayout;

	private int state = STATE_RESET;
	/** Whether the current pull (or refresh) is at the start (top) rather than the end. */
	private boolean pullingStart;
	private boolean beingDragged;
	private float initialY;
	private int touchSlop;
	private int threshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
		headerLayout = createLoadingLayout(context);
		footerLayout = createLoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * A header or footer: a wrapper holding the loading layout, whose height is set while pulling
	 * (0 when closed).
	 */
	private View createLoadingLayout(Context context) {
		LinearLayout wrapper = new LinearLayout(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, wrapper, true);
		return wrapper;
	}

	/**
	 * Creates the scrolling view and places headerLayout and footerLayout at its start and end.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its very start, so that a pull down can begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its very end, so that a pull up can begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.refreshListener = listener;
	}

	/**
	 * Closes the header or footer after a refresh. Does nothing when no refresh is shown.
	 */
	public void onRefreshComplete() {
		if (state == STATE_REFRESHING) {
			setState(STATE_RESET);
			setLoadingHeight(pullingStart, 0);
		}
	}

	/**
	 * Sets the height of the header (start) or footer. Subclasses may extend this to keep the
	 * footer in sight.
	 */
	protected void setLoadingHeight(boolean start, int height) {
		View inner = ((ViewGroup) (start ? headerLayout : footerLayout)).getChildAt(0);
		ViewGroup.LayoutParams lp = inner.getLayoutParams();
		lp.height = height;
		inner.setLayoutParams(lp);
	}

	private void setState(int newState) {
		state = newState;
		View inner = ((ViewGroup) (pullingStart ? headerLayout : footerLayout)).getChildAt(0);
		TextView text = (TextView) inner.findViewById(R.id.pull_to_refresh_text);
		inner.findViewById(R.id.pull_to_refresh_progress).setVisibility(
				newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		switch (newState) {
		case STATE_PULL_TO_REFRESH:
			text.setText(pullingStart ? R.string.pull_to_refresh_pull_label
					: R.string.pull_to_refresh_from_bottom_pull_label);
			break;
		case STATE_RELEASE_TO_REFRESH:
			text.setText(pullingStart ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_from_bottom_release_label);
			break;
		case STATE_REFRESHING:
			text.setText(pullingStart ? R.string.pull_to_refresh_refreshing_label
					: R.string.pull_to_refresh_from_bottom_refreshing_label);
			break;
		}
	}

	/**
	 * Starts a pull once the finger has moved past the touch slop towards an edge that is in view
	 * and that the Mode allows.
	 */
	private boolean startDragIfReady(float y) {
		if (state == STATE_REFRESHING) {
			return false;
		}
		float dy = y - initialY;
		if (Math.abs(dy) <= touchSlop) {
			return false;
		}
		if (dy > 0 && isReadyForPullStart()) {
			pullingStart = true;
		} else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
			pullingStart = false;
		} else {
			return false;
		}
		beingDragged = true;
		initialY = y;
		setState(STATE_PULL_TO_REFRESH);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				startDragIfReady(event.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// reached only when no child took the touch
			initialY = event.getY();
			return state != STATE_REFRESHING;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged && !startDragIfReady(event.getY())) {
				return true;
			}
			int height = Math.max(0, Math.round((pullingStart ? event.getY() - initialY
					: initialY - event.getY()) / FRICTION));
			setLoadingHeight(pullingStart, height);
			int newState = height >= threshold ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH;
			if (newState != state) {
				setState(newState);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (state == STATE_RELEASE_TO_REFRESH) {
					setState(STATE_REFRESHING);
					setLoadingHeight(pullingStart, threshold);
					if (refreshListener != null) {
						if (pullingStart) {
							refreshListener.onPullDownToRefresh(this);
						} else {
							refreshListener.onPullUpToRefresh(this);
						}
					}
				} else {
					setState(STATE_RESET);
					setLoadingHeight(pullingStart, 0);
				}
			}
			return true;
		}
		return true;
	}
}
