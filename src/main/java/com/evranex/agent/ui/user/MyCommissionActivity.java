/*
 * Shows the current user's commission records in a pull-to-refresh list, with a total amount above
 * it, and lets the user pick rows to take out of the shown list. onCreate builds the views and
 * starts the total request, then loads the first page. Pulling down reloads with refresh set to
 * true, and pulling up loads with it set to false; both go through the shared RefreshInfo, which
 * the list task reads for its page. Edit mode lives in the static Constant.BOOLISSHOWCHECKBOX,
 * which both the row tap handler and the edit button read. Picked rows collect in mRemoveList and
 * are removed from the adapter's list when edit mode is left.
 */
package com.evranex.agent.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.adapter.MyCommissionAdapter;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.AgentListTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.util.Constant;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.bean.RefreshInfo;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.view.pulltorefresh.PullToRefreshBase;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCommissionActivity extends BaseActivity implements View.OnClickListener {

	private MyCommissionAdapter commissionAdapter;
	private PullToRefreshListView mListView;
	private UserBaseInfo userBaseInfo;
	private TextView mEditButton;
	/**
	 * One instance is shared by every CommissionListTask: its refresh flag is set before each
	 * load, and the task takes the page number from it.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();
	private TextView mAllCommission;
	private View emptyView;
	private View mCommissionLayout;

	/**
	 * Rows picked in edit mode. It is cleared on entering edit mode and subtracted from mObjects
	 * on leaving it.
	 */
	private ArrayList<MyCommissionAdapter.CommissionInfo> mRemoveList = new ArrayList<MyCommissionAdapter.CommissionInfo>();
	/**
	 * On entering edit mode this is pointed at the adapter's own list, so the later removeAll
	 * changes the rows the adapter holds.
	 */
	private List<MyCommissionAdapter.CommissionInfo> mObjects = new ArrayList<MyCommissionAdapter.CommissionInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_commission);
		initView();
		// This must come after initView, because the task is built from mListView,
		// commissionAdapter and emptyView, which are only set there.
		loadCommissionList();
	}

	@SuppressWarnings("unchecked")
	public void initView() {
		userBaseInfo = AgentApplication.getInstance().getCurUser();
		findViewById(R.id.btn_back_left).setOnClickListener(this);
		mEditButton = (TextView) findViewById(R.id.edit_but);
		mAllCommission = (TextView) findViewById(R.id.all_commission);
		mCommissionLayout = findViewById(R.id.commission_layout);
		mEditButton.setOnClickListener(this);
		// Edit mode is a static flag: a new screen starts outside it, as the button's text says.
		Constant.BOOLISSHOWCHECKBOX = false;
		// 加载佣金总额
		// Like the list, the total is not asked for while there is no current user.
		if (userBaseInfo != null) {
		// Only success is acted on; onError is empty, so on failure the total layout keeps
		// whatever visibility the layout file gives it.
		new TotalCommissionTask(this, R.string.loading, true,
				String.valueOf(userBaseInfo.getMember_id()),
				new IResultListener<MyCommissionAdapter.CommissionInfo>() {
					@Override
					public void onSuccess(MyCommissionAdapter.CommissionInfo result) {
						if (result != null) {
							// For example, a total of "0元" hides the whole total row, while "120元"
							// shows it with that text.
							if (result.getTotal_fee().equals("0元")) {
								mCommissionLayout.setVisibility(View.GONE);
							} else {
								mCommissionLayout.setVisibility(View.VISIBLE);
								mAllCommission.setText(result.getTotal_fee());
							}
						}
					}

					@Override
					public void onError(String errMsg) {
					}
				}).execute();
		}

		mListView = (PullToRefreshListView) findViewById(R.id.commission);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadCommissionList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Passing false leaves refreshInfo.refresh false for this load, so it
						// counts as a further page rather than a reload.
						loadCommissionList(false);
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (Constant.BOOLISSHOWCHECKBOX) {
					// In edit mode a tap picks or unpicks the row (position - 1 for the header)
					// for removal instead of opening it.
					MyCommissionAdapter.CommissionInfo info = commissionAdapter.getmObjects().get(position - 1);
					// A row with no entry in isSelected counts as unpicked, because equals on null
					// is false. For example, the first tap on position 3 marks index 2 and adds
					// the row, and a second tap unmarks it and removes it.
					boolean picked = !Boolean.TRUE.equals(MyCommissionAdapter.isSelected.get(position - 1));
					MyCommissionAdapter.isSelected.put(position - 1, picked);
					if (picked) {
						mRemoveList.add(info);
					} else {
						mRemoveList.remove(info);
					}
					commissionAdapter.notifyDataSetChanged();
					return;
				}
				// Outside edit mode a tap opens the detail screen, passing the row's bid as an
				// Integer extra.
				Intent mIntent = new Intent(MyCommissionActivity.this,
						CommissionDetailActivity.class);
				mIntent.putExtra("bid", Integer.valueOf(commissionAdapter
						.getmObjects().get(position - 1).getBid()));
				startActivity(mIntent);
			}
		});
		// The adapter is created after the tap listener is attached; that is fine because the
		// listener reads it only when a row is tapped.
		commissionAdapter = new MyCommissionAdapter(this, -1);
		mListView.setAdapter(commissionAdapter);
		emptyView = findViewById(R.id.empty_layout);
	}

	private void loadCommissionList() {
		loadCommissionList(true);
	}

	private void loadCommissionList(boolean refresh) {
		// The flag is set before the task is built, since the task reads it from the shared
		// refreshInfo.
		refreshInfo.refresh = refresh;
		// With no current user, no request is made and the list stays as it is.
		if (userBaseInfo != null) {
			new CommissionListTask(this, R.string.loading, true, mListView,
					commissionAdapter, refreshInfo, emptyView, String.valueOf(userBaseInfo
							.getMember_id())).execute();
		}
	}

	public class CommissionListTask extends
			AgentListTask<MyCommissionAdapter.CommissionInfo> {
		private View emptyView;
		private String uid;

		public CommissionListTask(
				Context context,
				int resId,
				boolean needDecrypt,
				PullToRefreshListView pullListView,
				CustomerListAdapter<MyCommissionAdapter.CommissionInfo> adapter,
				RefreshInfo listRefresh, View emptyView, String uid) {
			super(context, resId, needDecrypt, pullListView, adapter,
					listRefresh);
			this.emptyView = emptyView;
			this.uid = uid;
		}

		@Override
		public Type getParseType() {
			// The list response is parsed as JsonData wrapping a list of rows.
			return new TypeToken<JsonData<List<MyCommissionAdapter.CommissionInfo>>>() {
			}.getType();
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException {
			return ((AgentApplication) mApplication).getApi().getMyCommission(
					uid, listRefresh.getPage());
		}

		@Override
		protected void onAfterRefresh(
				List<MyCommissionAdapter.CommissionInfo> list) {
			// When a load returns no rows, the adapter is reset and the empty view is shown with
			// the no-commission text.
			if (list == null || list.size() <= 0) {
				adapter.reset();
				((TextView) emptyView.findViewById(R.id.no_commission))
						.setText(context.getString(R.string.empty_commission));
				emptyView.setVisibility(View.VISIBLE);
			} else {
				// Rows hide the empty view that an earlier empty load showed.
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	public class TotalCommissionTask extends
			AgentBaseTask<MyCommissionAdapter.CommissionInfo> {
		private String uid;
		private IResultListener<MyCommissionAdapter.CommissionInfo> listener;

		public TotalCommissionTask(
				Context context,
				int loadingResid,
				boolean needDecrypt,
				String uid,
				IResultListener<MyCommissionAdapter.CommissionInfo> listener) {
			super(context, loadingResid, needDecrypt);
			this.uid = uid;
			this.listener = listener;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException {
			return ((AgentApplication) mApplicaiton).getApi()
					.getTotalCommission(uid);
		}

		@Override
		public Type getParseType() {
			// The total response is a single CommissionInfo, and only its total_fee is read.
			return new TypeToken<JsonData<MyCommissionAdapter.CommissionInfo>>() {
			}.getType();
		}

		@Override
		public void onAfterDoInBackgroup(
				MyCommissionAdapter.CommissionInfo data) {
			// This task forwards results only through onSuccess, and passes null data through
			// unchanged.
			if (listener != null) {
				listener.onSuccess(data);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_left:
			SystemUtil.goBack(this);
			break;
		case R.id.edit_but:
			// The first press enters edit mode and relabels the button to delete; the next press
			// applies the removal and switches it back to edit.
			if (Constant.BOOLISSHOWCHECKBOX == false) {
				Constant.BOOLISSHOWCHECKBOX = true;
				mEditButton.setText("删除");
				if (commissionAdapter != null) {
					// Edit mode starts with no row picked: mObjects is the adapter's own list, and
					// refresh marks each of its rows unpicked.
					mObjects = commissionAdapter.getmObjects();
					mRemoveList.clear();
					commissionAdapter.refresh(mObjects);
					commissionAdapter.notifyDataSetChanged();
				}

			} else {
				Constant.BOOLISSHOWCHECKBOX = false;

				// Rows are removed only when there are rows and at least one is picked. For
				// example, 5 rows with 2 picked refreshes the adapter with 3. Otherwise a redraw
				// is enough to hide the checkboxes.
				if (mObjects != null && mObjects.size() > 0
						&& mRemoveList.size() > 0) {
					mObjects.removeAll(mRemoveList);
					if (commissionAdapter != null) {
						commissionAdapter.refresh(mObjects);
					}
				} else {
					if (commissionAdapter != null) {
						commissionAdapter.notifyDataSetChanged();
					}
				}

				mEditButton.setText("编辑");
			}

			break;
		default:
			break;
		}
	}

}
