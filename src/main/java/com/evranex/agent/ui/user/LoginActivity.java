/*
 * Logs an agent in with phone and password, and routes to the register or forgot-password screens.
 * A successful UserLoginTask stores the returned phone for the next launch, makes the user
 * current, caches it and opens MainActivity. initViews reads that stored phone back to prefill the
 * form.
 */
package com.evranex.agent.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.AgentConstants;
import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.UserLoginTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.ui.home.MainActivity;
import com.evranex.agent.util.UserCacheUtil;
import com.evranex.core.constant.CorePreferences;
import com.evranex.core.util.RegexUtil;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText phoneEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}
	
	private void initViews(){
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		
		// A remembered phone is prefilled and focus moves to the password field; when nothing is
		// stored, the empty default leaves the form blank.
		String lastedPhone = ((AgentApplication)getApplication()).getSharePreferenceUtil().getString("lastedLoginPhone","");
		if (!TextUtils.isEmpty(lastedPhone)) {
			phoneEdit.setText(lastedPhone);
			passwordEdit.requestFocus();
		}
		
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.ll_forget_pwd).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			doLogin();
			break;
		case R.id.ll_forget_pwd:
			goRegisterOrForget(AgentConstants.TYPE_FORGET_PWD);
			break;
		case R.id.tv_register:
			goRegisterOrForget(AgentConstants.TYPE_AUTHCODE_REGISTER);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 跳转忘记密码或注册页
	 * dataType 3-注册 4-忘记密码
	 * */
	private void goRegisterOrForget(int type){
		// The type travels under the dataType key, which ForgetPwdActivity reads back from its
		// intent.
		Map<String, Serializable> parms = new HashMap<String, Serializable>();
		parms.put("dataType", type);
		// The register type opens RegisterActivity; every other type opens ForgetPwdActivity.
		if (type == AgentConstants.TYPE_AUTHCODE_REGISTER) {
			SystemUtil.gotoActivity(this, RegisterActivity.class, false, parms);
		}else {
			SystemUtil.gotoActivity(this, ForgetPwdActivity.class, false, parms);
		}
	}
	
	/**
	 * Checks run in order, and only the first failure is toasted. Unlike the reset form, the
	 * password has no length rule here.
	 */
	private boolean isVaild(String phone, String password){
		boolean valid = false;
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(getApplicationContext(), R.string.phone_empty_alarm);
		}else if(!RegexUtil.validatePhoneNumber(phone)){
			ToastUtil.showShort(getApplicationContext(), R.string.phone_invaild_alarm);
		}else if (TextUtils.isEmpty(password)) {
			ToastUtil.showShort(getApplicationContext(), R.string.pwd_empty_alarm);
		}else {
			valid = true;
		}
		return valid;
	}

	private void doLogin(){
		final String phone = phoneEdit.getText().toString().trim();
		// Both inputs are trimmed, so spaces around the password are never sent.
		final String password = passwordEdit.getText().toString().trim();
		if (isVaild(phone, password)) {
			new UserLoginTask(this,R.string.loading,true,phone,password, new IResultListener<UserBaseInfo>() {

				// The phone stored is the one in the server result, not the typed one, so the next
				// prefill shows what the server returned.
				@Override
				public void onSuccess(UserBaseInfo result) {
					((AgentApplication)getApplication()).getSharePreferenceUtil().putString("lastedLoginPhone", result.getPhone());
					// The user is current at once; the "cachedUser" flag waits for the save. On
					// IOException an error line is logged, and the success toast and navigation
					// still follow.
					AgentApplication.getInstance().setCurUser(result);
					try {
						UserCacheUtil.saveCachedUser(result);
						AgentApplication.getInstance().getSharePreferenceUtil().putBoolean("cachedUser", true);
					} catch (IOException e) {
						CorePreferences.ERROR("save " + result.getPhone() + " user info error!");
					}

					ToastUtil.showShort(getApplicationContext(), R.string.login_success);
					SystemUtil.gotoActivity(LoginActivity.this, MainActivity.class, true);
				}

				// Failures leave the form unchanged here.
				@Override
				public void onError(String errMsg) {

				}
			}).execute();
		}
	}
	
}
