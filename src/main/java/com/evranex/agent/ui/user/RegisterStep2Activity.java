/*
 * Collects the second page of a new user's registration (name, company, store and a city and
 * district picked from a bottom wheel dialog) and joins it with the phone, code and password
 * passed in from the previous screen. onCreate builds the user model from intent extras, binds the
 * views and dialog, then loads cities in a task. Only a non-empty city list enables the city row
 * and the submit button. The dialog's dismiss listener copies the wheel choice into the labels and
 * the model. Submitting validates the fields, fills the model and runs UserRegisterTask, which
 * opens the login screen on success.
 */
package com.evranex.agent.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.GetCityAreaTask;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.ui.view.BirthPlaceWheel;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

public class RegisterStep2Activity extends BaseActivity implements View.OnClickListener {

	private EditText nickNameEdit;
	private EditText companyEdit;
	private EditText storeEdit;
	private TextView cityText;
	private TextView areaText;
	/**
	 * Built in initData before any view work; the fields from this page and the cid/did from the
	 * wheel are added to it later, and the whole object is sent by UserRegisterTask.
	 */
	private ModelWrapper.RegisterForUser curUser;
	private View vDialogBg;
	private BirthPlaceWheel birthPriceWheel;
	private Dialog mDialog;
	/**
	 * View id of the wheel last opened, set by showWheelDialog and read by the dismiss listener to
	 * decide which selection to apply.
	 */
	private int currentShowingWheel;
	private List<ModelWrapper.City> cityList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step2);
		initData();
		initView();
		// The city row and submit button get no click handler until this succeeds. On error, or on
		// a null or empty list, both stay inert and birthPriceWheel stays null.
		new GetCityAreaTask(RegisterStep2Activity.this, new IResultListener<ModelWrapper.CityCollection>() {  // 得到城市信息
			@Override
			public void onSuccess(ModelWrapper.CityCollection result) {
				cityList = result == null ? null : result.city;
				if (cityList != null && cityList.size() > 0) {
					birthPriceWheel = new BirthPlaceWheel(RegisterStep2Activity.this, cityList, null);
					findViewById(R.id.ll_city).setOnClickListener(RegisterStep2Activity.this);
					findViewById(R.id.btn_navigate_right).setOnClickListener(RegisterStep2Activity.this);
				}
				
			}
			
			@Override
			public void onError(String errMsg) {

				
			}
		}).execute();
	}

	private void initData() {
		// Each extra is cast to String, so it must have been put as a String or be absent, which
		// leaves the field null.
		String phone = (String) getIntent().getSerializableExtra("phone");
		String authCode = (String) getIntent().getSerializableExtra("authCode");
		String password = (String) getIntent().getSerializableExtra("password");
		
		// 为新用户初始化一个model
		curUser = new ModelWrapper.RegisterForUser();
		curUser.phone = phone;
		curUser.authCode = authCode;
		curUser.password = password;
	}

	private void initView() {
	
		this.nickNameEdit = (EditText) findViewById(R.id.et_name);
		this.companyEdit = (EditText) findViewById(R.id.et_company);
		this.storeEdit = (EditText) findViewById(R.id.et_store);
		this.cityText = (TextView) findViewById(R.id.tv_city);
		this.areaText = (TextView) findViewById(R.id.tv_area);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		initWheelDialog();
	}
	
	
	/**
	 * 选择城市区域的弹出框
	 */

	private void initWheelDialog() {

		vDialogBg = LayoutInflater.from(this).inflate(
				R.layout.user_wheel_content, null);
		vDialogBg.findViewById(R.id.btnWheelConfirm).setOnClickListener(this);

		mDialog = new Dialog(this, R.style.DialogBottom2Middle);

		mDialog.setContentView(vDialogBg);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
		// The dialog is 95% of the screen width, for example 1080 px gives 1026 px.
		int width = (int) (mDisplayMetrics.widthPixels * 0.95f);
		mDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);

		// Cancelling by an outside touch also dismisses, so the listener below applies the current
		// wheel choice then as well, not only on the confirm button.
		mDialog.setCanceledOnTouchOutside(true);

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				switch (currentShowingWheel) {
				case R.id.ll_city:
					ModelWrapper.CityWithArea cityWithArea = birthPriceWheel.getData();
					cityText.setText(cityWithArea.cityName);
					areaText.setText(cityWithArea.districtName);
					// Sets the ids actually sent to the server. registerUser checks only the
					// visible city label, which is filled at the same moment.
					curUser.cid = cityWithArea.city_id;
					curUser.did = cityWithArea.district_id;
					break;

				}
			}
		});

	}
	
	private void showWheelDialog(View v) {

		LinearLayout llContent = (LinearLayout) vDialogBg
				.findViewById(R.id.llWheelBg);
		// The same dialog view is reused, so earlier wheel content is cleared before the current
		// wheel is added again.
		llContent.removeAllViews();
		String wheelTitle = null;
		currentShowingWheel = v.getId();


		
		switch (v.getId()) {
		
		
		case R.id.ll_city:
			wheelTitle = "城市 区域";
			llContent.addView(birthPriceWheel.getView());
			break;
		}
		((TextView) vDialogBg.findViewById(R.id.tvWheelTitle)).setText(wheelTitle);
		mDialog.show();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_navigate_left:   // 返回键
			SystemUtil.goBack(RegisterStep2Activity.this);
			break;
		case R.id.btn_navigate_right:
			registerUser();
			break;
		case R.id.ll_city:
			showWheelDialog(v);
			break;
		case R.id.btnWheelConfirm:
			mDialog.dismiss();
			break;
		}
		
	}

	/**
	 * 注册用户
	 */
	private void registerUser() {
		String name = nickNameEdit.getText().toString().trim();
		String company = companyEdit.getText().toString().trim();
		String store = storeEdit.getText().toString().trim();
		String cityId = cityText.getText().toString().trim();
		
		// Checks stop at the first empty field, so only one toast shows and the model is left
		// untouched when a check fails.
		if (isVaild(name, company, store, cityId)) {
			this.curUser.name = name;
			this.curUser.company = company;
			this.curUser.workplace = store;
			new UserRegisterTask(RegisterStep2Activity.this, R.string.loading).execute();
		}
		
	}

	private boolean isVaild(String name, String company, String store, String cityId) {
		boolean flag = true;
		
		// TextUtils.isEmpty treats an empty string as missing. Inputs are already trimmed, so
		// whitespace-only entries fail too.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showShort(getApplicationContext(), R.string.name_empty_alarm);
			flag = false;
		} else if (TextUtils.isEmpty(company)) {
			ToastUtil.showShort(getApplicationContext(), R.string.company_empty_alarm);
			flag = false;
		} else if (TextUtils.isEmpty(store)) {
			ToastUtil.showShort(getApplicationContext(), R.string.store_empty_alarm);
			flag = false;
		} else if (TextUtils.isEmpty(cityId)) {
			ToastUtil.showShort(getApplicationContext(), R.string.city_empty_alarm);
			flag = false;
		}
		return flag;
	}
	
	class UserRegisterTask extends AgentBaseTask<ModelWrapper.PlainModel> {

		public UserRegisterTask(Context context,
				int loadingResid) {
			super(context, loadingResid);
		}

		@Override
		public Type getParseType() {
			// The anonymous subclass keeps the generic argument, so the Gson type is the full
			// JsonData wrapping PlainModel rather than a raw type.
			return new TypeToken<JsonData<ModelWrapper.PlainModel>>(){
			}.getType();
		}

		@Override
		public String onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException {
			// Sends the completed curUser and returns the raw response string.
			return ((AgentApplication)mApplicaiton).getApi().userRegister(curUser);
		}

		@Override
		public void onAfterDoInBackgroup(ModelWrapper.PlainModel data) {
			((AgentApplication)mApplicaiton).getSharePreferenceUtil().putString("lastedLoginPhone", curUser.phone);        // 记录最近登陆的手机号

			ToastUtil.showShort(getApplicationContext(), R.string.register_success);
			Intent intent = new Intent(RegisterStep2Activity.this, LoginActivity.class);
			// From Honeycomb on, NEW_TASK with CLEAR_TASK empties the whole task, so this activity
			// is removed without finish().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
               
            } else {
                // Older versions lack CLEAR_TASK. CLEAR_TOP only removes activities above an
                // existing LoginActivity, so this screen is finished explicitly.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
			
		}
		
		
	}
}
