package com.evranex.core.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items of its adapter one under another, the current one in the highlighted
 * band in the middle. Dragging and flinging scroll it; when it stops it settles with one item in the
 * band. Listeners hear of every change of the current item.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	/** Delay between two animation steps, in ms. */
	private static final int FRAME_DELAY = 16;
	/** Duration of the last short move that centres an item, in ms. */
	private static final int JUSTIFY_DURATION = 300;

	private WheelAdapter adapter;
	private int currentItem;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private int itemHeight;
	private Paint itemPaint;
	private Paint valuePaint;
	private Paint bandPaint;
	private Paint linePaint;

	/**
	 * How far the items are drawn below their rest position, in pixels. Kept within half an item
	 * (a little more at either end) as the current item follows the scrolling.
	 */
	private int scrollingOffset;
	private float lastTouchY;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private int lastScrollerY;
	private boolean justifying;
	private int minFlingVelocity;

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				int delta = y - lastScrollerY;
				lastScrollerY = y;
				if (delta != 0 && !doScroll(delta)) {
					// stopped by an end of the list
					scroller.forceFinished(true);
				}
				if (!scroller.isFinished()) {
					postDelayed(this, FRAME_DELAY);
					return;
				}
			}
			if (!justifying && scrollingOffset != 0) {
				justify();
			} else {
				justifying = false;
				scrollingOffset = 0;
				invalidate();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = dp(40);
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
				getResources().getDisplayMetrics()));
		itemPaint.setColor(0xFF999999);
		valuePaint = new Paint(itemPaint);
		valuePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19,
				getResources().getDisplayMetrics()));
		valuePaint.setColor(0xFF222222);
		valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
		bandPaint = new Paint();
		bandPaint.setColor(0x2233A0E0);
		linePaint = new Paint();
		linePaint.setColor(0xFF33A0E0);
		linePaint.setStrokeWidth(Math.max(1, dp(1)));
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The current item stays as it is, even beyond the new adapter's items: callers pull it back
	 * with setCurrentItem.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to item index and tells the listeners. Does nothing when index is already the current
	 * item or lies outside the adapter's items.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				String item = adapter.getItem(i);
				if (item != null) {
					width = Math.max(width, (int) Math.ceil(valuePaint.measureText(item)));
				}
			}
		}
		width += dp(16) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		float center = getHeight() / 2f;
		float bandTop = center - itemHeight / 2f;
		float bandBottom = center + itemHeight / 2f;
		canvas.drawRect(0, bandTop, width, bandBottom, bandPaint);
		canvas.drawLine(0, bandTop, width, bandTop, linePaint);
		canvas.drawLine(0, bandBottom, width, bandBottom, linePaint);
		if (adapter == null) {
			return;
		}
		// the items that can show, plus one beyond each side while scrolling
		int side = getHeight() / itemHeight / 2 + 1;
		for (int i = currentItem - side; i <= currentItem + side; i++) {
			String text = adapter.getItem(i);
			if (text == null) {
				continue;
			}
			Paint paint = i == currentItem ? valuePaint : itemPaint;
			Paint.FontMetrics fm = paint.getFontMetrics();
			float itemCenter = center + (i - currentItem) * itemHeight + scrollingOffset;
			canvas.drawText(text, width / 2f, itemCenter - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// a touch stops any running scroll; the wheel keeps the gesture for itself
			removeCallbacks(animationStep);
			scroller.forceFinished(true);
			justifying = false;
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				doScroll(delta);
				lastTouchY += delta;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				removeCallbacks(animationStep);
				post(animationStep);
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	/**
	 * Starts the short move that brings the nearest item to the middle.
	 */
	private void justify() {
		removeCallbacks(animationStep);
		if (scrollingOffset == 0) {
			return;
		}
		justifying = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		post(animationStep);
	}

	/**
	 * Moves the items by delta pixels (down when positive), changing the current item each time
	 * the move passes half an item. Returns false when an end of the list stopped the move.
	 */
	private boolean doScroll(int delta) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			scrollingOffset = 0;
			invalidate();
			return false;
		}
		int offset = scrollingOffset + delta;
		int half = itemHeight / 2;
		int steps = offset > 0 ? (offset + half) / itemHeight : (offset - half) / itemHeight;
		int item = currentItem - steps;
		boolean free = true;
		if (item < 0) {
			item = 0;
		} else if (item > count - 1) {
			item = count - 1;
		}
		offset -= (currentItem - item) * itemHeight;
		// at an end the items go at most half an item past it
		if (item == 0 && offset > half) {
			offset = half;
			free = false;
		} else if (item == count - 1 && offset < -half) {
			offset = -half;
			free = false;
		}
		scrollingOffset = offset;
		if (item != currentItem) {
			setCurrentItem(item);
		}
		invalidate();
		return free;
	}
}
