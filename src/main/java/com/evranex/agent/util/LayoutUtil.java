/*
 * Sizes a placeholder view as a square taken from a dimension resource, centred horizontally below
 * a fixed top margin.
 */
package com.evranex.agent.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evranex.agent.R;

public class LayoutUtil {

	public static void generateNoNetImgLayoutParms(Context context, 
			View view, int dimenSizeId) {
		int size = context.getResources().getDimensionPixelSize(dimenSizeId);
		// LinearLayout params only take effect when the view's parent is a LinearLayout.
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(size, size);
		parms.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_55_dp);
		parms.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(parms);
	}

}
