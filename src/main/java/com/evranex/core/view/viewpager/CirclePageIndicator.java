/*
 * Draws one dot per page of a ViewPager's adapter, with the current page's dot filled, and follows
 * page changes by registering itself as the pager's page change listener in setViewPager. The page
 * count is read from the adapter on every measure and draw. currentPage is the only page state
 * kept here, and setViewPager, setCurrentItem and onPageSelected set it. Before setViewPager the
 * count is zero, so nothing is drawn.
 */
package com.evranex.core.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, the current page's dot filled. It becomes the
 * pager's page change listener (support-v4 r7 takes one only), so it follows the user's swipes.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	/**
	 * Null until setViewPager runs; setCurrentItem dereferences it, so setCurrentItem must be
	 * called after setViewPager.
	 */
	private ViewPager viewPager;
	private int currentPage;
	/**
	 * Sizes in pixels from dp: at density 2 the radius is 8 px and the gap between dots 16 px.
	 */
	private float radius;
	private float spacing;
	private Paint pagePaint;
	private Paint strokePaint;
	private Paint fillPaint;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		spacing = 8 * density;
		pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pagePaint.setColor(0x66000000);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(density);
		strokePaint.setColor(Color.WHITE);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(Color.WHITE);
	}

	/**
	 * Call after the pager has its adapter; may be called again when the adapter changes.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		// A new pager can have another page count, and the measured width depends on it.
		requestLayout();
		invalidate();
	}

	/**
	 * Moves the pager and the filled dot to page item.
	 */
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	private int getPageCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Dots plus gaps plus one stroke width, since half a stroke sticks out on each side. With
		// 3 pages at density 2 that is 48 + 32 + 2 = 82 px before padding. max keeps zero pages
		// from giving a negative gap.
		int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * spacing + strokePaint.getStrokeWidth())
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * radius + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float rowWidth = count * 2 * radius + (count - 1) * spacing;
		// Centres the row of dots, stroke left out, in the space between the paddings.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + radius + i * (2 * radius + spacing);
			canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
			// The outline is drawn over every dot, the filled one included.
			canvas.drawCircle(cx, cy, radius, strokePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
