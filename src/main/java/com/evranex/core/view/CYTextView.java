package com.evranex.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a text set with SetText, wrapped character by character (suited to Chinese text, which has
 * no spaces to break at). Size, colour and extra line spacing come from the usual TextView
 * attributes (android:textSize, android:textColor, android:lineSpacingExtra); a line break in the
 * text starts a new line.
 */
public class CYTextView extends TextView {
	private String text = "";
	private List<String> lines = new ArrayList<String>();

	public CYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * null shows nothing.
	 */
	public void SetText(String text) {
		this.text = text == null ? "" : text;
		requestLayout();
		invalidate();
	}

	private float getLineHeight(TextPaint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent + getLineSpacingExtra();
	}

	/**
	 * Splits the text into lines no wider than width.
	 */
	private List<String> breakLines(TextPaint paint, int width) {
		List<String> result = new ArrayList<String>();
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\r') {
				continue;
			}
			if (c == '\n') {
				result.add(line.toString());
				line.setLength(0);
				continue;
			}
			line.append(c);
			if (line.length() > 1 && paint.measureText(line, 0, line.length()) > width) {
				line.setLength(line.length() - 1);
				result.add(line.toString());
				line.setLength(0);
				line.append(c);
			}
		}
		if (line.length() > 0) {
			result.add(line.toString());
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		TextPaint paint = getPaint();
		int width;
		if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
			width = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
		} else {
			width = View.MeasureSpec.getSize(widthMeasureSpec);
		}
		int textWidth = Math.max(1, width - getPaddingLeft() - getPaddingRight());
		lines = breakLines(paint, textWidth);
		int height = (int) Math.ceil(lines.size() * getLineHeight(paint)) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		float lineHeight = getLineHeight(paint);
		float y = getPaddingTop() - paint.getFontMetrics().ascent;
		for (String line : lines) {
			canvas.drawText(line, getPaddingLeft(), y, paint);
			y += lineHeight;
		}
	}
}
