package com.evranex.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll changes to one listener and tells whether a view inside it
 * is in the visible part.
 */
public class VerticalScrollView2 extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener onScrollChangedListener;

	public VerticalScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * True when some part of descendant (any view inside this one, however deep) lies within the
	 * window the scroll view currently shows.
	 */
	public boolean isChildVisible(View descendant) {
		Rect rect = new Rect();
		descendant.getDrawingRect(rect);
		offsetDescendantRectToMyCoords(descendant, rect);
		return rect.bottom > getScrollY() && rect.top < getScrollY() + getHeight();
	}
}
