/*
 * First registration step: collects a phone number, an SMS auth code and a password, checks them
 * locally, and hands them on to RegisterStep2Activity. The auth code button checks the phone,
 * starts a 60-second countdown on the button, and sends the code request together with dataType
 * from the starting intent. If the request fails, the countdown is cancelled and its finish step
 * runs at once.
 */
package com.evranex.agent.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.GetAuthCodeTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.core.util.RegexUtil;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity 密码注册 Step1
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private int dataType;

	private EditText phoneEdit;
	private EditText authcodeEdit;
	private EditText passwordEdit;

	private Button authCodeBtn;
	private AuthCodeTimer authCodeTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_new);
		initData();
		initViews();
	}

	private void initData() {
		// The starting intent must carry an Integer "dataType" extra; if it is missing, unboxing
		// null throws.
		dataType = (Integer) getIntent().getSerializableExtra("dataType");
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		authcodeEdit = (EditText) findViewById(R.id.et_auth_code);
		passwordEdit = (EditText) findViewById(R.id.et_password);

		authCodeBtn = (Button) findViewById(R.id.btn_auth_code);
		authCodeBtn.setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_auth_code:
			requestAuthCode();
			break;
		case R.id.btn_next:
			doWork();
			break;
		case R.id.tv_login:
			SystemUtil.goBack(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求验证码
	 * */
	private void requestAuthCode() {
		String phone = phoneEdit.getText().toString().trim();
		// check phone
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.phone_empty_alarm);
		} else if (!RegexUtil.validatePhoneNumber(phone)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.phone_invaild_alarm);
		} else {
			// The countdown runs for 60000 ms and ticks every 1000 ms, about 60 ticks, on
			// authCodeBtn.
			authCodeTimer = new AuthCodeTimer(60000L,
					1000L, authCodeBtn);
			authCodeTimer.start();
			// The countdown starts before the request is sent, so the button is already counting
			// while the request is pending.
			doGetAuthCode(phone);
		}
	}

	private void doGetAuthCode(String phone) {
		new GetAuthCodeTask(this, -1, false, phone, dataType,
				null, new IResultListener<ModelWrapper.PlainModel>() {
					@Override
					public void onSuccess(ModelWrapper.PlainModel result) {
						ToastUtil.showShort(getApplicationContext(),
								R.string.authcode_success);
					}

					@Override
					public void onError(String errMsg) {
						if (authCodeTimer != null) {
							authCodeTimer.cancel();
							// cancel stops the ticks, and calling onFinish directly runs the
							// end-of-countdown step at once instead of waiting out the 60 seconds.
							authCodeTimer.onFinish();
						}
					}
				}).execute();
	}

	/**
	 * Checks run in order, and the first one that fails shows its toast and returns false, so only
	 * one message appears per press. For example, code "12345" gives authcode_6th, and a password
	 * must be 6 to 20 characters inclusive, so "abcde" is rejected.
	 */
	private boolean isVaild(String phone, String authCode, String password) {
		boolean flag = false;

		// check phone
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.phone_empty_alarm);
		} else if (!RegexUtil.validatePhoneNumber(phone)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.phone_invaild_alarm);
		}
		// check authcode
		else if (TextUtils.isEmpty(authCode)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.authcode_empty_alarm);
		} else if (authCode.length() != 6) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.authcode_6th);
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.pwd_empty_alarm);
		} else if (password.length() < 6 || password.length() > 20) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.pwd_lenth_alarm);
		} else {
			flag = true;
		}

		return flag;
	}

	private void doWork() {
		String phone = phoneEdit.getText().toString().trim();
		String authCode = authcodeEdit.getText().toString().trim();
		// Trimming happens before the length check, so spaces at either end of the password
		// neither count nor get passed on.
		String password = passwordEdit.getText().toString().trim();
		if (isVaild(phone, authCode, password)) {
			// The three checked values are passed to the next step under the keys phone, authCode
			// and password.
			Map<String, Serializable> parms = new HashMap<String, Serializable>();
			parms.put("phone", phone);
			parms.put("authCode", authCode);
			parms.put("password", password);
			SystemUtil.gotoActivity(this, RegisterStep2Activity.class, false,
					parms);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown drives this screen's button, so it ends with the screen.
		if (authCodeTimer != null) {
			authCodeTimer.cancel();
		}
	}

}
