/*
 * Wraps activity starts and finish so each plays a slide transition: starting another screen
 * slides it in from the right while this one holds still, and finishing slides this one out to the
 * right. Subclasses override getStartAnim or getFinishAnim to change the pair, or return null or a
 * non-positive id to keep the system default.
 */
package com.evranex.core.activity;

import android.app.Activity;
import android.content.Intent;

import com.evranex.core.R;
import com.evranex.core.anim.AnimBean;

public class AnimActivity extends Activity {
	protected String getTAG() {
		return this.getClass().getSimpleName();
	}
	

	public AnimBean getStartAnim() {
		return new AnimBean(R.anim.slide_in_right, R.anim.slide_fix);
	}

	public AnimBean getFinishAnim() {
		return new AnimBean(R.anim.slide_fix, R.anim.slide_out_right);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		AnimBean sanim = getStartAnim();
		// The transition is set right after super.startActivity because overridePendingTransition
		// only affects the transition just requested.
		if (sanim != null && sanim.getIn() > 0 && sanim.getOut() > 0) {
			overridePendingTransition(sanim.getIn(), sanim.getOut());
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		AnimBean sanim = getStartAnim();
		if (sanim != null && sanim.getIn() > 0 && sanim.getOut() > 0) {
			overridePendingTransition(sanim.getIn(), sanim.getOut());
		}
	}

	@Override
	public void finish() {
		super.finish();
		AnimBean sanim = getFinishAnim();
		if (sanim != null && sanim.getIn() > 0 && sanim.getOut() > 0) {
			overridePendingTransition(sanim.getIn(), sanim.getOut());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
