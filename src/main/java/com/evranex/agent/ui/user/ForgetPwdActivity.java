/*
 * Serves both the register flow and the forgot-password flow on one layout, chosen by the dataType
 * intent extra. The code button validates the phone, starts a 60-second AuthCodeTimer on itself
 * and sends GetAuthCodeTask; a failed send stops the countdown early. The next button validates
 * all three fields, then either forwards them to RegisterStep2Activity or submits
 * ForgetPasswordTask and goes back on success. onDestroy cancels any running timer.
 */
package com.evranex.agent.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evranex.agent.AgentConstants;
import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.ForgetPasswordTask;
import com.evranex.agent.task.GetAuthCodeTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.core.util.RegexUtil;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 3-注册
     * 4-忘记密码
     * */
    private int dataType;
    private EditText phoneEdit;
    private EditText authcodeEdit;
    private EditText passwordEdit;
    private Button authCodeBtn;
    /**
     * Holds the latest countdown so the error callback and onDestroy can stop it. Each valid
     * request replaces it.
     */
    private AuthCodeTimer authCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initData();
        initViews();
    }

    private void initData() {
        // The launching intent must carry dataType as an Integer, because it is unboxed straight
        // into the int field.
        dataType = (Integer) getIntent().getSerializableExtra("dataType");
    }



    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        authcodeEdit = (EditText) findViewById(R.id.et_auth_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);

        // Only the forgot-password type relabels the shared layout; the register type keeps the
        // layout's own texts.
        if (dataType == AgentConstants.TYPE_FORGET_PWD) {
            ((TextView) findViewById(R.id.navigate_title)).setText(R.string.forget_pwd);
            ((TextView) findViewById(R.id.tv_password)).setText(R.string.new_password);
            ((Button) findViewById(R.id.btn_next)).setText(R.string.commit);
            passwordEdit.setHint(R.string.new_assword_hint);
        }

        authCodeBtn = (Button) findViewById(R.id.btn_auth_code);
        authCodeBtn.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
    	case R.id.btn_auth_code:
			requestAuthCode();
			break;
    	case R.id.btn_next:
			doWork();
			break;

		default:
			break;
		}
    }
    
    private void requestAuthCode(){
    	String phone = phoneEdit.getText().toString().trim();
    	if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(getApplicationContext(), R.string.phone_empty_alarm);
		}else if (!RegexUtil.validatePhoneNumber(phone)) {
			ToastUtil.showShort(getApplicationContext(), R.string.phone_invaild_alarm);
		}else{
			// The countdown starts before the request is sent, so the button is locked at once. It
			// runs 60,000 ms in 1,000 ms steps unless the request fails.
			authCodeTimer = new AuthCodeTimer(60000, 1000, authCodeBtn);
			authCodeTimer.start();
			doGetAuthCode(phone);
		}
    }
    
    private void doGetAuthCode(String phone){
    	new GetAuthCodeTask(this, -1, false, phone, dataType, null, new IResultListener<ModelWrapper.PlainModel>() {
			
			@Override
			public void onSuccess(ModelWrapper.PlainModel result) {
				ToastUtil.showShort(getApplicationContext(), R.string.authcode_success);
			}
			
			@Override
			public void onError(String errMsg) {
                // cancel() alone does not call onFinish(), so it is called by hand to restore the
                // label and re-enable the button for another try.
                if(authCodeTimer != null){
                    authCodeTimer.cancel();
                    authCodeTimer.onFinish();
                }
			}
		}).execute();
    }
    
    private boolean isVaild(String phone,String authCode,String password){
    	// Checks run in order, and only the first failure is toasted. The code must be exactly 6
    	// characters and the password 6 to 20 inclusive: a 5-character password shows the length
    	// alarm, while a 20-character one passes.
    	boolean valid = false;
    	if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(getApplicationContext(), R.string.phone_empty_alarm);
		}else if(!RegexUtil.validatePhoneNumber(phone)){
			ToastUtil.showShort(getApplicationContext(), R.string.phone_invaild_alarm);
		}else if (TextUtils.isEmpty(authCode)) {
			ToastUtil.showShort(getApplicationContext(), R.string.authcode_empty_alarm);
		}else if (authCode.length()!=6) {
			ToastUtil.showShort(getApplicationContext(), R.string.authcode_6th);
		}else if (TextUtils.isEmpty(password)) {
			ToastUtil.showShort(getApplicationContext(), R.string.pwd_empty_alarm);
		}else if (password.length()<6||password.length()>20) {
			ToastUtil.showShort(getApplicationContext(), R.string.pwd_lenth_alarm);
		}else {
			valid = true;
		}
    	return valid;
    }
    
    /**
     * 注册或忘记密码
     * */
    private void doWork(){
    	final String phone = phoneEdit.getText().toString().trim();
    	String authCode = authcodeEdit.getText().toString().trim();
    	String password = passwordEdit.getText().toString().trim();
    	if (isVaild(phone, authCode, password)) {
			// Registration makes no server call here: the three values go on to
			// RegisterStep2Activity under the keys phone, authCode and password. Any other
			// dataType takes the password-reset path.
			if (dataType == AgentConstants.TYPE_AUTHCODE_REGISTER) {
				Map<String, Serializable> parms = new HashMap<String, Serializable>();
    			parms.put("phone", phone);
    			parms.put("authCode", authCode);
    			parms.put("password", password);
				SystemUtil.gotoActivity(this, RegisterStep2Activity.class, false, parms);
			}else {
				new ForgetPasswordTask(this, R.string.loading, phone, password, authCode, 
						new IResultListener<ModelWrapper.PlainModel>() {
					
					@Override
					public void onSuccess(ModelWrapper.PlainModel result) {
						// A successful reset shows a toast, then goes back.
						ToastUtil.showShort(getApplicationContext(), R.string.reset_pwd_success);
						SystemUtil.goBack(ForgetPwdActivity.this);
					}
					
					// Failures leave the fields and the screen as they are here.
					@Override
					public void onError(String errMsg) {
						
					}
				}).execute();
			}
			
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
