/*
 * Shows the about screen with the version text filled in and a back button wired to
 * SystemUtil.goBack.
 */
package com.evranex.agent.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivity;
import com.evranex.core.util.SystemUtil;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After this layout is set, the version text is filled from getVersionCode, which gives
		// the versionName or an empty string if the package lookup fails.
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.tv_current_version)).setText(String.format(
				getString(R.string.current_version_s), AgentApplication.getInstance().getVersionCode()));
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		}
	}
}
