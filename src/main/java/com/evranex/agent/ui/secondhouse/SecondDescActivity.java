/*
 * Shows the full house description passed as the "second_desc" extra, which SecondDetailActivity
 * supplies when its description row is tapped. The text is rendered as HTML, or the empty-data
 * string is shown when it is missing, and the back button closes the screen.
 */
package com.evranex.agent.ui.secondhouse;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivity;
import com.evranex.core.util.SystemUtil;

public class SecondDescActivity extends BaseActivity implements View.OnClickListener {

	private String desc;
	private TextView descText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_desc);
		initData();
		initView();
	}

	private void initData() {
		desc = (String) getIntent().getSerializableExtra("second_desc");
	}

	private void initView() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		descText = (TextView) findViewById(R.id.tv_house_desc);
		// A missing or empty extra shows the placeholder, so Html.fromHtml is only ever given real
		// text.
		if (TextUtils.isEmpty(desc)) {
			descText.setText(R.string.empty_data);
		} else {
			descText.setText(Html.fromHtml(desc));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(SecondDescActivity.this);
			break;
		}
	}
}
