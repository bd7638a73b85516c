/*
 * Gives support-library fragment activities the same slide-in-from-right on start and
 * slide-out-to-right on finish as the plain activity base. Overriding getStartAnim or
 * getFinishAnim changes the pair. Null, or a non-positive resource id in either slot, skips the
 * override and leaves the system default.
 */
package com.evranex.core.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.evranex.core.R;
import com.evranex.core.anim.AnimBean;

public class AnimActivityWithFragment extends FragmentActivity {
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
		// super.finish comes first so the pending transition applies to this closing screen.
		AnimBean sanim = getFinishAnim();
		if (sanim != null && sanim.getIn() > 0 && sanim.getOut() > 0) {
			overridePendingTransition(sanim.getIn(), sanim.getOut());
		}
	}

}
