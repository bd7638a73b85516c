/*
 * Shows one news item whose id arrives as the "newsId" intent extra. onCreate reads the id and
 * closes the screen at once when it is empty. Otherwise it binds the views and starts
 * LoadDetailTask, which fetches the item for the current user in the background. On success the
 * task switches to the content view and fills in the title, time and body. When the network is
 * unavailable it shows the no-network view instead.
 */
package com.evranex.agent.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.DateTimeUtils;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.view.CYTextView;

import java.lang.reflect.Type;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

	private String newsId;
	private View contentView;
	private View noNetView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		initData();
		// Views are bound only on this branch, so the task, which touches contentView and
		// noNetView, never starts before they exist.
		if (TextUtils.isEmpty(newsId)) {
			SystemUtil.goBack(NewsDetailActivity.this);
		} else {
			initView();
			new LoadDetailTask(NewsDetailActivity.this, R.string.loading).execute();
		}
	}

	private void initView() {
		contentView = findViewById(R.id.ll_content);
		noNetView = findViewById(R.id.ll_nonetwork_view);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
	}

	private void initData() {
		// The extra is read as a Serializable and cast, so the caller must have stored it as a
		// String.
		newsId = (String) getIntent().getSerializableExtra("newsId");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(NewsDetailActivity.this);
			break;
		}
	}

	private void refreshDataOnLoad(ModelWrapper.NewsInfo info) {
		if (info != null) {
			// Each field is written only when it is non-empty, so a missing value leaves the
			// layout's own text in place.
			if (!TextUtils.isEmpty(info.title)) {
				((TextView) findViewById(R.id.tv_title)).setText(info.title);
			}

			if (!TextUtils.isEmpty(info.addtime)) {
				((TextView) findViewById(R.id.tv_time)).setText(DateTimeUtils.covertDate2Str(
						DateTimeUtils.covertStr2Date(info.addtime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
			}

			if (!TextUtils.isEmpty(info.content)) {
				((CYTextView) findViewById(R.id.tv_content)).SetText(info.content);
			}
		}
	}

	/**
	 * 加载数据任务
	 *
	 */
	class LoadDetailTask extends AgentBaseTask<ModelWrapper.NewsInfo> {

		public LoadDetailTask(Context context, int loadingResid) {
			super(context, loadingResid);
		}

		@Override
		public Type getParseType() {
			return new TypeToken<JsonData<ModelWrapper.NewsInfo>>() {
			}.getType();
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HtppApiException {
			// newsId is sent as an int, so it must hold a decimal integer string such as "42".
			return ((AgentApplication) mApplicaiton).getApi().getNewsDetail(
					((AgentApplication) mApplicaiton).getCurUser().getMember_id(), Integer.parseInt(newsId));
		}

		@Override
		public void onAfterDoInBackgroup(ModelWrapper.NewsInfo data) {
			setViewWithNet(true);
			refreshDataOnLoad(data);
		}

		@Override
		protected void onNetUnavailable() {
			setViewWithNet(false);
		}
	}

	private void setViewWithNet(boolean hasNet) {
		// Exactly one of the two views is visible: true shows the content and hides the no-network
		// view, and false does the reverse.
		contentView.setVisibility(hasNet ? View.VISIBLE : View.GONE);
		noNetView.setVisibility(hasNet ? View.GONE : View.VISIBLE);
	}
}
