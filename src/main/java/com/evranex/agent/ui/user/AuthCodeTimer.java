/*
 * Shows a code-request countdown on a TextView. Each tick disables the view and adds the remaining
 * whole seconds in brackets to the label; finishing restores the plain label and re-enables the
 * view.
 */
package com.evranex.agent.ui.user;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.evranex.agent.R;

public class AuthCodeTimer extends CountDownTimer{
	
	private TextView authCodeText;

	public AuthCodeTimer(long millisInFuture, long countDownInterval,
			TextView authCodeText) {
		super(millisInFuture, countDownInterval);
		this.authCodeText = authCodeText;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		authCodeText.setEnabled(false);
		// Integer division truncates, so 4,700 ms left shows as (4).
		authCodeText.setText(new StringBuilder(authCodeText.getResources().getString(R.string.get_vaidate_code)).append("(").append(millisUntilFinished/1000).append(")").toString());
	}

	@Override
	public void onFinish() {
		authCodeText.setText(R.string.get_vaidate_code);
		authCodeText.setEnabled(true);
	}
}
