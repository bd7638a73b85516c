/*
 * Shows one customer's details read-only. initView reads pid from the launching intent, finds the
 * text views and starts a CustomerDetailTask for the current user's member id and that pid. On a
 * non-null result, the name, phone, sex, city and house are written into the views. The back image
 * closes the screen.
 */
package com.evranex.agent.ui.customer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.javabean.AddCustomerInfo;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.CustomerDetailTask;
import com.evranex.agent.task.base.IResultListener;

/**
 * 客户详情
 */
public class CustomerDetailActivtiy extends Activity implements View.OnClickListener {

	private TextView mCustomerName, mHouse, mCustomerPhone;
	private TextView mCity, mSex;
	private AddCustomerInfo customerListInfo;
	private UserBaseInfo userBaseInfo;
	private int pid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_detail);
		initView();
	}


	public void initView() {
		userBaseInfo = AgentApplication.getInstance().getCurUser();
		// -1 when no pid extra was given; the detail task is started either way.
		pid = getIntent().getIntExtra("pid", -1);
		findViewById(R.id.back_img).setOnClickListener(this);
		mCustomerName = (TextView) findViewById(R.id.customerName_edit);
		mCustomerPhone = (TextView) findViewById(R.id.customerPhone_edit);
		mSex = (TextView) findViewById(R.id.customer_sex);
		mCity = (TextView) findViewById(R.id.customer_city);
		mHouse = (TextView) findViewById(R.id.house);
		new CustomerDetailTask(this, R.string.loading, true, userBaseInfo
				.getMember_id() + "", pid,
				new IResultListener<AddCustomerInfo>() {

					@Override
					public void onSuccess(AddCustomerInfo result) {
						// A null result or an error leaves the views showing their layout text.
						if (result != null) {
							customerListInfo = result;
							mCustomerName.setText(customerListInfo
									.getName());
							mCustomerPhone.setText(customerListInfo
									.getPhone());
							// Sex 1 shows 男 and any other value shows 女, whereas the editor leaves
							// unknown codes unchanged.
							if (1 == customerListInfo
									.getSex()) {
								mSex.setText("男");
							} else {
								mSex.setText("女");
							}
							mCity.setText(customerListInfo.getCity());
							mHouse.setText(customerListInfo
									.getHouse());
						}

					}

					@Override
					public void onError(String errMsg) {
					}
				}).execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img:
			finish();
			break;
		default:
			break;
		}
	}
}
