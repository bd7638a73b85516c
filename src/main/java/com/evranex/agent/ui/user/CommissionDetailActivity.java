/*
 * Shows one commission record for the current member. onCreate reads the record id from the
 * intent, and initView binds the views and starts CommissionDetailTask with the member id and that
 * record id. The task's onAfterDoInBackgroup hands the parsed CommissionInfo to the listener,
 * which fills the views and wires the detail link. Back navigation goes through onClick.
 */
package com.evranex.agent.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.adapter.MyCommissionAdapter.CommissionInfo;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.util.IntentUtil;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.SystemUtil;

import java.lang.reflect.Type;

public class CommissionDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private View mCommissionLayout;
	private TextView mCommissionTime;
	private TextView mHouseName;
	private TextView mStatus;
	private TextView mHasSettled;
	private TextView mRemarks;
	private CommissionInfo commissionInfo;
	private UserBaseInfo userBaseInfo;
	/**
	 * Record id from the "bid" intent extra. It is -1 when the extra is absent, and that value is
	 * still sent with the request.
	 */
	private int bid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_detail);
		bid = getIntent().getIntExtra("bid", -1);
		initView();
	}
	
	public void initView(){
		// The current user must already be set in AgentApplication, because its member id is read
		// below without a check.
		userBaseInfo =  AgentApplication.getInstance().getCurUser();
		findViewById(R.id.btn_back_left).setOnClickListener(this);
		mHouseName = (TextView) findViewById(R.id.house_name);
		mCommissionTime = (TextView) findViewById(R.id.commission_time);
		mCommissionLayout = findViewById(R.id.ll_commission);
		mStatus = (TextView) findViewById(R.id.status);
		mHasSettled = (TextView) findViewById(R.id.has_settled_text);
		mRemarks = (TextView) findViewById(R.id.remarks_text);
		new CommissionDetailTask(this, R.string.loading, true, String.valueOf(userBaseInfo.getMember_id()), bid, new IResultListener<CommissionInfo>() {
			
			@Override
			public void onSuccess(CommissionInfo result) {
				// A null result leaves every view at its layout default and the detail link
				// without a listener.
				if (result == null) {
					return;
				}
				commissionInfo = result;
				mHouseName.setText(commissionInfo.getHouse_name());
				mStatus.setText(commissionInfo.getStatus());
				// A status containing the unsettled marker hides the settlement-time row; any
				// other status shows the row with the end time.
				if (commissionInfo.getStatus().contains("未结佣")) {
					mCommissionLayout.setVisibility(View.GONE);
				} else {
					mCommissionTime.setText(commissionInfo.getEndtime());
					mCommissionLayout.setVisibility(View.VISIBLE);
				}
				mHasSettled.setText(commissionInfo.getFee());
				// An empty remark shows the not-available text instead of a blank field.
				if (commissionInfo.getRemark().equals("")) {
					mRemarks.setText(getString(R.string.not_available));
				}else {
					mRemarks.setText(commissionInfo.getRemark());
				}
				// The detail link is wired only after data arrives, because it needs the record's
				// pid.
				findViewById(R.id.detail_text).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.gotoNewHouseDetail(CommissionDetailActivity.this, Integer.valueOf(commissionInfo.getPid()));
					}
				});
			}
			
			// Errors leave the screen unchanged here.
			@Override
			public void onError(String errMsg) {
				
			}
		}).execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_left:
			SystemUtil.goBack(this);
			break;

		default:
			break;
		}
	}
	/**
	 * Inner task that fetches one record. uid and bid are captured at construction, and the
	 * listener receives only the success path, through onAfterDoInBackgroup.
	 */
	public class CommissionDetailTask extends AgentBaseTask<CommissionInfo>{
		private String uid;
		private int bid;
		private IResultListener<CommissionInfo> listener;

		public CommissionDetailTask(Context context, int loadingResid,
				boolean needDecrypt, String uid, int bid, IResultListener<CommissionInfo> listener) {
			super(context, loadingResid, needDecrypt);
			this.uid = uid;
			this.bid = bid;
			this.listener = listener;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException {
			return ((AgentApplication)mApplicaiton).getApi().getCommissionDetail(uid, bid);
		}

		@Override
		public Type getParseType() {
			// The anonymous TypeToken subclass keeps the generic argument, so the full
			// JsonData<CommissionInfo> type survives erasure for Gson.
			return new TypeToken<JsonData<CommissionInfo>>(){}.getType();
		}

		@Override
		public void onAfterDoInBackgroup(CommissionInfo data) {
			// With a null listener the result is simply dropped.
			if (listener!=null) {
				listener.onSuccess(data);
			}
		}
	}
}
