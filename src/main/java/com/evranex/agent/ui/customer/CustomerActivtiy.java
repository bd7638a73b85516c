/*
 * Lets the user add a new customer or edit an existing one by filling name, phone, sex, city and
 * house fields, then submits them through one of two nested background tasks. initView reads pid,
 * houseName and intent_city from the launching intent and loads province data for the city wheel.
 * When pid is positive, it also loads the customer's details into the fields and keeps the
 * record's pid in customerId. Tapping complete calls isCheckouts, then loadCustomerData validates
 * the input and sends an edit when customerId is set, otherwise an add. Name and phone can also
 * come from SelectContectActivity, whose result arrives in onActivityResult and is applied by
 * mHand.
 */
package com.evranex.agent.ui.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.evranex.agent.javabean.AddCustomerInfo;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.CustomerDetailTask;
import com.evranex.agent.task.SecondHouseLocalTask;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.ui.view.CustomerLocalWheel;
import com.evranex.agent.util.Constant;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.RegexUtil;
import com.evranex.core.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 添加/编辑客户
 */
public class CustomerActivtiy extends BaseActivity implements View.OnClickListener {

	private EditText mCustomerName, mCustomeHouse, mCustomerPhone;
	private TextView mCustomerCity, mCustomerSex;
	/**
	 * Sex picker dialog, rebuilt by initSexDialog on each tap of the sex row.
	 */
	private AlertDialog groupDialog = null;
	private UserBaseInfo userBaseInfo;
	/**
	 * name and phone hold the contact picked in SelectContectActivity until mHand writes them into
	 * the fields; intent_city and houseName are optional prefills from the launching intent.
	 */
	private String name, phone, intent_city, houseName;
	/**
	 * Request code for the contact picker; onActivityResult accepts only results carrying this
	 * code.
	 */
	private int resultCodes = 1;
	/**
	 * Customer id from the intent, -1 when absent; only a value above 0 triggers loading existing
	 * details.
	 */
	private int pid;
	/**
	 * Starts as an empty AddCustomerInfo and is replaced by the loaded record when editing;
	 * loadCustomerData writes the field values into it before either submit task runs.
	 */
	private AddCustomerInfo customerInfo;
	/**
	 * Set only from a successfully loaded record, so a non-null value selects the edit task over
	 * the add task.
	 */
	private String customerId;
	private SecondHouseLocalTask.SecondLocalInfo secondLocalInfo;
	private View vDialogBg;
	private Dialog mDialog;
	/**
	 * View id of the row whose wheel is open; the dismiss listener reads it to decide which field
	 * to update.
	 */
	private int currentShowingWheel;
	/**
	 * Created when province data arrives, and the city row becomes clickable only after that, so
	 * showWheelDialog cannot run before this exists.
	 */
	private CustomerLocalWheel proincewheel;
	ArrayList<SecondHouseLocalTask.Provices> proviceList = new ArrayList<SecondHouseLocalTask.Provices>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		initView();
	}

	/**
	 * True when any of the five strings is null or empty; every argument is checked the same way,
	 * so their order does not change the result.
	 */
	private boolean isEmpty(String contectName, String contectPhone,
			String contectCity, String contectHose, String contectSex) {
		return TextUtils.isEmpty(contectName)
				|| TextUtils.isEmpty(contectPhone)
				|| TextUtils.isEmpty(contectCity)
				|| TextUtils.isEmpty(contectHose)
				|| TextUtils.isEmpty(contectSex);
	}

	/**
	 * 判断字段是否修改
	 * 
	 * @return 有字段为空或已修改时返回true，未修改返回false
	 */

	private boolean isCheckouts() {
		String contectName = mCustomerName.getText().toString();
		String contectPhone = mCustomerPhone.getText().toString();
		String contectSex = mCustomerSex.getText().toString();
		String contectCity = mCustomerCity.getText().toString();
		String contectHose = mCustomeHouse.getText().toString();
		if (customerInfo != null) {
			// Any empty field counts as a change, so loadCustomerData runs and its validation
			// toast names the missing field.
			if (isEmpty(contectName, contectPhone, contectSex, contectCity,
					contectHose)) {
				return true;
			}
			// A stored record with any empty field also counts as changed; the sex code turned
			// into text is never empty.
			if (isEmpty(customerInfo.getName(), customerInfo.getPhone(),
					customerInfo.getSex() + "", customerInfo.getCity(),
					customerInfo.getHouse())) {
				return true;
			}
			int sex;
			// Maps the displayed text back to the stored code: 男 gives 1 and anything else gives
			// 0.
			if (contectSex.trim().equals("男")) {
				sex = 1;
			} else {
				sex = 0;
			}
			// Compares trimmed values, so leading or trailing spaces alone are not an edit; for
			// example, a stored name "Amy" against typed " Amy " counts as unchanged.
			return !customerInfo.getName().trim().equals(contectName.trim())
					|| !customerInfo.getPhone().trim()
							.equals(contectPhone.trim())
					|| customerInfo.getSex() != sex
					|| !customerInfo.getCity().trim()
							.equals(contectCity.trim()) || !customerInfo
					.getHouse().trim().equals(contectHose.trim());
		} else {
			return true;
		}
	}

	public void initView() {
		// -1 when the launcher passed no pid.
		pid = getIntent().getIntExtra("pid", -1);
		houseName = getIntent().getStringExtra("houseName");
		intent_city = getIntent().getStringExtra("intent_city");
		// Gives loadCustomerData an object to fill in add mode; the detail load below replaces it
		// when editing.
		customerInfo = new AddCustomerInfo();
		userBaseInfo = AgentApplication.getInstance().getCurUser();
		findViewById(R.id.back_but).setOnClickListener(this);
		mCustomerName = (EditText) findViewById(R.id.customerName_edit);
		mCustomerPhone = (EditText) findViewById(R.id.customerPhone_edit);
		mCustomerCity = (TextView) findViewById(R.id.customer_city);
		mCustomeHouse = (EditText) findViewById(R.id.customer_house);
		// Optional prefills; in edit mode the detail load overwrites both fields.
		if (houseName != null) {
			mCustomeHouse.setText(houseName);
		}
		if (intent_city != null) {
			mCustomerCity.setText(intent_city);
		}
		mCustomerSex = (TextView) findViewById(R.id.customer_sex);
		findViewById(R.id.select_customer_layout).setOnClickListener(this);
		findViewById(R.id.complete_text).setOnClickListener(this);
		// Builds the wheel dialog before any wheel can be shown.
		initWheelDialog();
		// Loads province data; the city row stays unclickable unless this succeeds with a
		// non-empty list, so on failure the city text keeps any intent prefill.
		new SecondHouseLocalTask(this, R.string.loading, false,
				3,
				new IResultListener<SecondHouseLocalTask.SecondLocalInfo>() {

					@Override
					public void onSuccess(
							com.evranex.agent.task.SecondHouseLocalTask.SecondLocalInfo result) {
						if (result != null) {
							secondLocalInfo = result;
							proviceList = secondLocalInfo.getProvices();
							proincewheel = new CustomerLocalWheel(
									CustomerActivtiy.this, proviceList, null);
							if (proviceList != null && proviceList.size() > 0) {
								findViewById(R.id.customer_city_layout)
										.setOnClickListener(
												CustomerActivtiy.this);
							}

						}
					}

					@Override
					public void onError(String errMsg) {
					}
				}).execute();
		findViewById(R.id.customer_sex_layout).setOnClickListener(this);
		// Edit mode: fetch the record for the current user's member id and this pid, fill every
		// field, and keep the record's pid so submit chooses the edit task.
		if (pid > 0) {
			new CustomerDetailTask(this, R.string.loading, true, userBaseInfo
					.getMember_id() + "", pid,
					new IResultListener<AddCustomerInfo>() {

						@Override
						public void onSuccess(AddCustomerInfo result) {
							if (result != null) {
								customerInfo = result;
								mCustomerName
										.setText(customerInfo
												.getName());
								mCustomerPhone
										.setText(customerInfo
												.getPhone());
								// Sex 1 shows 男 and 0 shows 女; any other code leaves the sex text
								// unchanged.
								if (1 == customerInfo
										.getSex()) {
									mCustomerSex.setText("男");
								} else if (customerInfo
										.getSex() == 0) {
									mCustomerSex.setText("女");
								}

								mCustomerCity
										.setText(customerInfo
												.getCity());
								mCustomeHouse
										.setText(customerInfo
												.getHouse());
								customerId = customerInfo.getPid();
							}

						}

						@Override
						public void onError(String errMsg) {
						}
					}).execute();
		}
		findViewById(R.id.customer_sex_layout).setOnClickListener(this);

	}

	/**
	 * Creates one reusable bottom dialog; showWheelDialog swaps in the content for each wheel.
	 */
	private void initWheelDialog() {
		vDialogBg = LayoutInflater.from(this).inflate(
				R.layout.user_wheel_content, null);
		vDialogBg.findViewById(R.id.btnWheelConfirm)
				.setOnClickListener(this);
		// 实例化一个Dialog
		mDialog = new Dialog(this, R.style.DialogBottom2Middle);
		mDialog.setContentView(vDialogBg);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		// 使dialog宽度占屏幕宽度的95%
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 95% of the screen width; for example, 1080 px gives 1026 px.
		int width = (int) (dm.widthPixels * 0.95f);
		mDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		mDialog.setCanceledOnTouchOutside(true);
		// Runs both after the confirm button dismisses the dialog and after an outside-touch
		// cancel, so the city text is taken from the wheel either way.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				switch (currentShowingWheel) {
				case R.id.customer_city_layout:
					// Joins the selected province and city with the city_blank string resource
					// between them.
					String province = proincewheel.toStringP()
							+ getString(R.string.city_blank)
							+ proincewheel.toStringC();
					mCustomerCity.setText(province);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 显示wheel模式对话框
	 * 
	 * @param v
	 */
	private void showWheelDialog(View v) {
		LinearLayout llContent = (LinearLayout) vDialogBg
				.findViewById(R.id.llWheelBg);
		// Clears the previous wheel view so only this row's wheel is shown.
		llContent.removeAllViews();
		// Recorded before showing so the dismiss listener knows which field to fill.
		currentShowingWheel = v.getId();
		String wheelTitle = null;
		switch (v.getId()) {
		case R.id.customer_city_layout:
			wheelTitle = "城市 区域";
			llContent.addView(proincewheel.getView());
			break;
		}
		((TextView) vDialogBg.findViewById(R.id.tvWheelTitle))
				.setText(wheelTitle);
		mDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_but:
			finish();
			break;
		case R.id.complete_text:

			// Unchanged data closes the screen without a request; otherwise loadCustomerData
			// validates and submits.
			if (isCheckouts()) {
				loadCustomerData();
			} else {
				finish();
			}
			break;
		case R.id.select_customer_layout:
			Intent mIntent = new Intent(CustomerActivtiy.this,
					SelectContectActivity.class);
			// The picker's result comes back in onActivityResult under this request code.
			startActivityForResult(mIntent, resultCodes);
			break;
		case R.id.customer_sex_layout:
			initSexDialog();
			break;
		case R.id.customer_city_layout:
			showWheelDialog(view);
			break;
		case R.id.btnWheelConfirm:
			// Dismissing triggers the listener from initWheelDialog, which writes the chosen city.
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the picker is closed without setting a result, so the fields then stay
		// as they were.
		if (resultCodes == requestCode && data != null) {
			name = data.getStringExtra("name");
			phone = data.getStringExtra("phone");
			// The name and phone fields must be set before this, because handleMessage reads them
			// rather than the message.
			mHand.sendEmptyMessage(1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 去除空格
	 */
	private static String formatNumb(String str) {
		// Removes every space; for example, "138 0000 0000" becomes "13800000000".
		return str.replaceAll(" ", "");
	}

	Handler mHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCustomerName.setText(name);
			if (phone != null && phone.contains("+")) {
				// Numbers containing "+" lose their spaces and the +86 prefix. For example,
				// "+86 138 0000 0000" becomes "13800000000".
				mCustomerPhone.setText(formatNumb(phone).replaceFirst("^\\+86", ""));
			} else {
				// Numbers without a plus sign only lose their spaces.
				mCustomerPhone.setText(formatNumb(phone));
			}
		}
	};

	/**
	 * 选择性别对话框
	 */
	public void initSexDialog() {
		// A new dialog is built on each call; show runs first so the window's content can then be
		// replaced with the custom layout.
		groupDialog = new AlertDialog.Builder(CustomerActivtiy.this).create();
		groupDialog.show();
		groupDialog.getWindow().setContentView(R.layout.sex_dialog);
		// 使dialog宽度占屏幕宽度的88%
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 88% of the screen width, truncated by the int cast; for example, 1080 px gives 950.4 and
		// then 950.
		int width = (int) (dm.widthPixels * 0.88f);
		groupDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		// Outside touches do not close it; each choice below cancels it after setting the sex
		// text.
		groupDialog.setCanceledOnTouchOutside(false);
		groupDialog.getWindow().findViewById(R.id.girl)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						groupDialog.cancel();
						mCustomerSex.setText("女");
					}
				});
		groupDialog.getWindow().findViewById(R.id.boy)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						groupDialog.cancel();
						mCustomerSex.setText("男");
					}
				});

	}

	/*
	 * 提交添加或编辑的客户信息
	 */

	private void loadCustomerData() {
		// isInputValid returns true when every field passes. On failure nothing is sent, and a
		// toast names the first bad field.
		if (isInputValid(mCustomerName.getText().toString(), mCustomerPhone
				.getText().toString(), mCustomerSex.getText().toString(),
				mCustomerCity.getText().toString(), mCustomeHouse.getText()
						.toString())) {
			// The uid comes from the logged-in user when there is one.
			if (userBaseInfo != null) {
				customerInfo.setUid(userBaseInfo.getMember_id());
			}

			customerInfo.setName(mCustomerName.getText().toString());
			customerInfo.setPhone(mCustomerPhone.getText().toString());
			// Empty text has already been rejected, so this is true only for 男, which stores 1; 女
			// stores 0.
			if ("男".endsWith(mCustomerSex.getText().toString())) {
				customerInfo.setSex(1);
			} else {
				customerInfo.setSex(0);
			}
			customerInfo.setCity(mCustomerCity.getText().toString());
			customerInfo.setHouse(mCustomeHouse.getText().toString());
			// The edit sends the pid along with the fields; the add sends the fields without one.
			if (customerId != null) {
				customerInfo.setPid(customerId);
				new EditCustomerTask(this, R.string.loading, true,
						customerInfo,
						new IResultListener<ModelWrapper.PlainModel>() {

							@Override
							public void onSuccess(ModelWrapper.PlainModel result) {
								// The base task calls this just before finishing the activity.
								Constant.CUSTOMER_FLOG = true;
							}

							@Override
							public void onError(String errMsg) {
							}
						}).execute();
			} else {
				new AddCustomerTask(this, R.string.loading, true,
						customerInfo,
						new IResultListener<ModelWrapper.PlainModel>() {

							@Override
							public void onSuccess(ModelWrapper.PlainModel result) {
								Constant.CUSTOMER_FLOG = true;
							}

							@Override
							public void onError(String errMsg) {
							}
						}).execute();
			}
		}
	}

	/*
	 * 判断输入框是否都已填写且手机号有效
	 */

	private boolean isInputValid(String customerName, String phone, String sex,
			String city, String house) {
		// Checks run in on-screen order and stop at the first failure, so only one toast appears;
		// for example, an empty name with a bad phone reports only the name.
		boolean flag = false;
		if (TextUtils.isEmpty(customerName)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.customerName));
		} else if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_linkphone));
		} else if (!RegexUtil.validatePhoneNumber(phone)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.phone_invaild_alarm);
		} else if (TextUtils.isEmpty(sex)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.customerSex));
		} else if (TextUtils.isEmpty(city)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.customerCity));
		} else if (TextUtils.isEmpty(house)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.customerHouse));
		} else {
			flag = true;
		}
		return flag;
	}

	/*
	 * 编辑后提交客户信息
	 */

	public class EditCustomerTask extends
			AgentBaseTask<ModelWrapper.PlainModel> {

		/**
		 * The same customerInfo instance that loadCustomerData filled in.
		 */
		private AddCustomerInfo addCustomerInfo;

		private IResultListener<ModelWrapper.PlainModel> listener;

		public EditCustomerTask(Context context, int loadingResid,
				boolean needDecrypt, AddCustomerInfo addCustomerInfo,
				IResultListener<ModelWrapper.PlainModel> listener) {
			super(context, loadingResid, needDecrypt);
			this.addCustomerInfo = addCustomerInfo;
			this.listener = listener;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException {
			// Calls the getAddCustomer overload that also takes the pid, placed right after the
			// uid.
			return ((AgentApplication) mApplicaiton).getApi()
					.getAddCustomer(addCustomerInfo.getUid(),
							addCustomerInfo.getPid(), addCustomerInfo.getName(),
							addCustomerInfo.getPhone(), addCustomerInfo.getSex(),
							addCustomerInfo.getCity(), addCustomerInfo.getHouse());
		}

		@Override
		public Type getParseType() {
			// Tells the base task to parse the response as JsonData wrapping a PlainModel.
			return new TypeToken<JsonData<ModelWrapper.PlainModel>>() {
			}.getType();
		}

		@Override
		public void onAfterDoInBackgroup(ModelWrapper.PlainModel data) {
			// With no listener the screen stays open; with one, onSuccess runs first and then the
			// activity finishes.
			if (listener != null) {
				listener.onSuccess(data);
				CustomerActivtiy.this.finish();
			}

		}
	}

	/*
	 * 添加完客户信息后提交数据
	 */
	public class AddCustomerTask extends
			AgentBaseTask<ModelWrapper.PlainModel> {

		private AddCustomerInfo addCustomerInfo;

		private IResultListener<ModelWrapper.PlainModel> listener;

		public AddCustomerTask(Context context, int loadingResid,
				boolean needDecrypt, AddCustomerInfo addCustomerInfo,
				IResultListener<ModelWrapper.PlainModel> listener) {
			super(context, loadingResid, needDecrypt);
			this.addCustomerInfo = addCustomerInfo;
			this.listener = listener;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException {
			// The six-argument overload with no pid, used for new customers.
			return ((AgentApplication) mApplicaiton).getApi()
					.getAddCustomer(addCustomerInfo.getUid(),
							addCustomerInfo.getName(), addCustomerInfo.getPhone(),
							addCustomerInfo.getSex(), addCustomerInfo.getCity(),
							addCustomerInfo.getHouse());
		}

		@Override
		public Type getParseType() {
			return new TypeToken<JsonData<ModelWrapper.PlainModel>>() {
			}.getType();
		}

		@Override
		public void onAfterDoInBackgroup(ModelWrapper.PlainModel data) {
			if (listener != null) {
				listener.onSuccess(data);
				CustomerActivtiy.this.finish();
			}

		}
	}

}
