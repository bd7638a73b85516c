/*
 * Collects feedback text and a reply email, validates both, and submits them with the current
 * user's phone through a background task. The right navigation button drives feedBack, which trims
 * the input and runs the content check and then the email check. Only then does it check the
 * network and start FeedbackTask. A successful result shows a toast and leaves the screen. The
 * user is read once in onCreate, so a login or logout while this screen is open is not picked up.
 */
package com.evranex.agent.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.DeviceUtil;
import com.evranex.core.util.RegexUtil;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;

import java.lang.reflect.Type;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private EditText contentEdit;
	private EditText emailEdit;
	/**
	 * Inclusive upper bound on the trimmed feedback length; it is also formatted into the limit
	 * toast.
	 */
	private final static int MAX_LENGTH = 120;
	private UserBaseInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initData();
		initViews();
	}

	private void initData() {
		// May be null when nobody is logged in; feedBack then sends a null phone.
		user = AgentApplication.getInstance().getCurUser();
	}

	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.et_feedback);
		emailEdit = (EditText) findViewById(R.id.et_email);

		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_navigate_right).setOnClickListener(this);
	}

	/**
	 * 确定执行的操作
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.btn_navigate_right:
			feedBack();
			break;
		}

	}

	/**
	 * Shows at most one toast and returns true only for 1 to MAX_LENGTH characters; for example,
	 * 120 characters pass and 121 are rejected with the limit message.
	 */
	private boolean checkContent(String content) {
		boolean contentCanbe = false;
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.feedback_content_empty);
		} else if (content.length() > MAX_LENGTH) {
			ToastUtil.showShort(getApplicationContext(), String.format(
					getString(R.string.feedback_content_limited), MAX_LENGTH));
		} else {
			contentCanbe = true;
		}
		return contentCanbe;
	}

	private boolean checkEmail(String email) {
		boolean mailCanbe = false;
		if (TextUtils.isEmpty(email)) {
			ToastUtil.showShort(getApplicationContext(), R.string.email_empty);
		} else if (!RegexUtil.validateEmail(email)) {
			ToastUtil
					.showShort(getApplicationContext(), R.string.email_invaild);
		} else {
			mailCanbe = true;
		}
		return mailCanbe;
	}

	/**
	 * 访问网络并执行数据解析
	 */
	private void feedBack() {
		// Trimming first means whitespace-only input counts as empty in checkContent.
		String content = contentEdit.getEditableText().toString().trim();
		String email = emailEdit.getEditableText().toString().trim();
		String phone = user == null ? null : user.getPhone();
		// The && short-circuits, so the email is only checked, and only toasted about, once the
		// content has passed.
		if (checkContent(content) && checkEmail(email)) {
			// Checked before building the task, so an offline device gets a toast instead of a
			// request.
			if (!DeviceUtil.isNetAvailable(getApplicationContext())) {
				ToastUtil.showShort(getApplicationContext(),
						R.string.error_network_unavailable);
				return;
			}
			new FeedbackTask(this, R.string.loading, content, email, phone,
					new IResultListener<ModelWrapper.PlainModel>() {
						@Override
						public void onSuccess(ModelWrapper.PlainModel data) {
							ToastUtil.showShort(getApplicationContext(),
									R.string.feedback_sucess);
							SystemUtil.goBack(FeedBackActivity.this);
						}

						@Override
						public void onError(String errMsg) {
						}
					}).execute();
		}

	}

	/**
	 * Inner non-static class, so it holds a reference to the enclosing activity while it runs.
	 */
	class FeedbackTask extends
			AgentBaseTask<ModelWrapper.PlainModel> {
		private String content;
		private String email;
		private String phone;
		private IResultListener<ModelWrapper.PlainModel> listener;

		public FeedbackTask(Context context, int loadingResid, String content,
				String email, String phone,
				IResultListener<ModelWrapper.PlainModel> listener) {
			super(context, loadingResid);
			this.content = content;
			this.email = email;
			this.phone = phone;
			this.listener = listener;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException {
			// mApplicaiton comes from the base task and is cast here to reach the app's API
			// client; the returned string is the raw response.
			return ((AgentApplication) mApplicaiton).getApi().userFeedback(
					content, email, phone);
		}

		@Override
		public Type getParseType() {
			// The anonymous TypeToken subclass keeps the full generic type JsonData<PlainModel>,
			// which a plain class literal would lose to erasure.
			return new TypeToken<JsonData<ModelWrapper.PlainModel>>() {
			}.getType();
		}

		@Override
		public void onAfterDoInBackgroup(ModelWrapper.PlainModel data) {
			// The listener is optional; with null, a successful submission produces no toast and
			// no navigation.
			if (listener != null) {
				listener.onSuccess(data);
			}
		}
	}
}
