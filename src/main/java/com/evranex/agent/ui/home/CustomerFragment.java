/*
 * Shows the signed-in agent's customers in a pull-to-refresh list and controls adding a customer
 * according to the agent's status. Loads start in onActivityCreated, on pull-down or pull-up, and
 * on resume while Constant.CUSTOMER_FLOG is set. Each load builds a CustomerListTask that shares
 * the one refreshInfo and adapter, and its callbacks switch between the list, the empty view, the
 * add icon and the no-network view. Both add buttons first fetch the status with GetUserStatusTask
 * and store it in userStatus. They then either open CustomerActivtiy or call showCustomerAlert,
 * which reads userStatus to choose its message and buttons.
 */
package com.evranex.agent.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.adapter.CustListAdapter;
import com.evranex.agent.javabean.CustomerListInfo;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.GetUserStatusTask;
import com.evranex.agent.task.base.AgentListTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.ui.customer.CustomerActivtiy;
import com.evranex.agent.ui.customer.CustomerDetailActivtiy;
import com.evranex.agent.ui.user.UserInfoActivity;
import com.evranex.agent.util.Constant;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.bean.RefreshInfo;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.DeviceUtil;
import com.evranex.core.util.ToastUtil;
import com.evranex.core.view.pulltorefresh.PullToRefreshBase;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.List;

public class CustomerFragment extends Fragment implements View.OnClickListener {
	
	private Context mContext;
	private ImageView add_new_customer;
	private PullToRefreshListView mPublishCustomerListView;
	private CustListAdapter mCustomerListAdapter;
	private View emptyView;
	private View no_network_layout;
	/**
	 * Current user, read once in onCreate. Its member id goes with both the customer list request
	 * and the status request.
	 */
	private UserBaseInfo userBaseInfo;
	private boolean statusFlog = false;
	/**
	 * Last result of a status request. The status callback sets it before calling
	 * showCustomerAlert, which reads it, so the dialog matches the status that triggered it.
	 */
	private SecondHouseFragment.UserStatus userStatus;
	/**
	 * The only paging state, handed to every CustomerListTask. loadCustomerList sets its refresh
	 * flag and the task reads its page, so pull-down and pull-up work on one shared position.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();
	/**
	 * Replaced on each showCustomerAlert call. The button listeners cancel whatever dialog this
	 * field holds when they are clicked.
	 */
	private AlertDialog groupDialog = null;
	 public static CustomerFragment newInstance() {
		 CustomerFragment fragment = new CustomerFragment();
	        return fragment;
	  }
	 
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Kept for intents, dialogs and tasks. It is taken in onCreate, so it is set before
	        // any view or task uses it.
	        mContext = getActivity();
	        userBaseInfo = AgentApplication.getInstance().getCurUser();
	    }
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View convertView = inflater.inflate(
				R.layout.fragment_customer, container, false);
		
		convertView.findViewById(R.id.add_customer_but).setOnClickListener(this);
		emptyView = convertView.findViewById(R.id.no_customer_layout);
		no_network_layout = convertView.findViewById(R.id.no_network_layout);
		add_new_customer = (ImageView) convertView.findViewById(R.id.add_new_customer);
    	add_new_customer.setOnClickListener(this);
		
		mPublishCustomerListView = (PullToRefreshListView) convertView
				.findViewById(R.id.customer_grid);
		// Both directions are enabled. Pull-down reloads with refresh true, and pull-up asks for
		// more with refresh false.
		mPublishCustomerListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPublishCustomerListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadCustomerList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadCustomerList(false);
            }
        });
		
		mPublishCustomerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			        // position is offset by one for the pull-to-refresh header
			        CustomerListInfo listInfo = mCustomerListAdapter.getmObjects().get(position - 1);
					String status = listInfo.getStatus();
					String pid = listInfo.getPid();
					
					// An entry whose status equals this literal opens CustomerActivtiy. Any other
					// status, null included, opens CustomerDetailActivtiy. Either way the pid
					// string is parsed to an Integer and sent as the "pid" extra.
					if (status != null && status.equals("待审核")){
						Intent mIntent = new Intent(mContext, CustomerActivtiy.class);
						mIntent.putExtra("pid", Integer.valueOf(pid));
		     			startActivity(mIntent);
					}else{
						Intent mIntent = new Intent(mContext, CustomerDetailActivtiy.class);
						mIntent.putExtra("pid", Integer.valueOf(pid));
		     			startActivity(mIntent);
					}
			}
		});
		
		// Created before onActivityCreated triggers the first load, so loadCustomerList finds a
		// non-null adapter and starts a task.
		mCustomerListAdapter = new CustListAdapter(mContext, -1);
		mPublishCustomerListView.setAdapter(mCustomerListAdapter);
		
		
		return convertView;
	}
	
	 private void loadCustomerList() {
	        loadCustomerList(true);
	    }

	    /**
	     * If the adapter exists, it hides the no-network view and starts a CustomerListTask for
	     * the user's member id, and the task updates the views itself. If there is no adapter yet,
	     * nothing loads: the no-network view is shown, with a timeout toast when the device
	     * reports a network.
	     */
	    private void loadCustomerList(boolean refresh) {
	        refreshInfo.refresh = refresh;

	            if (mCustomerListAdapter != null) {
	            	no_network_layout.setVisibility(View.GONE);
	                new CustomerListTask(mContext, R.string.loading, true,
	                		mPublishCustomerListView, mCustomerListAdapter, refreshInfo, String.valueOf(userBaseInfo.getMember_id())).execute();
	            } else {
	                if (!DeviceUtil.isNetAvailable(mContext)) {
	                    no_network_layout.setVisibility(View.VISIBLE);
	                } else {
	                	ToastUtil.showShort(mContext,
	                            getString(R.string.time_out));
	                	no_network_layout.setVisibility(View.VISIBLE);
	                }
	            }
	    }

	  @Override
	  public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	            // First load, run once the view hierarchy and adapter exist.
	            loadCustomerList();
	    }
	  
	  @Override
		public void onClick(View view) {
			// Both buttons run the same flow. Without a network only the no-network view appears;
			// with one, the status is fetched fresh on every tap before anything opens.
			switch (view.getId()) {
			 case R.id.add_new_customer:
				 if (DeviceUtil.isNetAvailable(mContext)) {
					 no_network_layout.setVisibility(View.GONE);
					 new GetUserStatusTask(mContext, R.string.loading, true,
							 String.valueOf(userBaseInfo.getMember_id()), new IResultListener<SecondHouseFragment.UserStatus>() {
								
								@Override
								public void onSuccess(SecondHouseFragment.UserStatus result) {
									if (result != null) {

										userStatus = result;
										
										// Status 4 opens CustomerActivtiy with no pid extra. Codes
										// 0, 2 and 6 show the alert, whose content depends on the
										// same code, and any other value does nothing.
										switch (Integer.valueOf(userStatus.getStatus())) {
										case 0:
											showCustomerAlert();
											break;
										case 2:
											showCustomerAlert();
											break;
										case 4:
											Intent mAddIntent = new Intent(mContext, CustomerActivtiy.class);
						     			    mContext.startActivity(mAddIntent);
											break;
										case 6:
											showCustomerAlert();
											break;	
										default:
											break;
										}

									}
								}
								@Override
								public void onError(String errMsg) {
								
								}
	                	 
				     }).execute();
				 } else {
					 no_network_layout.setVisibility(View.VISIBLE);
				 }
				break;
			 case R.id.add_customer_but:
				 if (DeviceUtil.isNetAvailable(mContext)) {
					 no_network_layout.setVisibility(View.GONE);
					 new GetUserStatusTask(mContext, R.string.loading, true,
							 String.valueOf(userBaseInfo.getMember_id()), new IResultListener<SecondHouseFragment.UserStatus>() {
								
								@Override
								public void onSuccess(SecondHouseFragment.UserStatus result) {
									if (result != null) {

										userStatus = result;
										
										// Same branching as the add_new_customer case: 4 opens
										// CustomerActivtiy, 0, 2 and 6 show the alert.
										switch (Integer.valueOf(userStatus.getStatus())) {
										case 0:
											showCustomerAlert();
											break;
										case 2:
											showCustomerAlert();
											break;
										case 4:
											Intent mAddIntent = new Intent(mContext, CustomerActivtiy.class);
						     			    mContext.startActivity(mAddIntent);
											break;
										case 6:
											showCustomerAlert();
											break;	
										default:
											break;
										}

									}
								}
								@Override
								public void onError(String errMsg) {
								
								}
	                	 
				     }).execute();
				 } else {
					 no_network_layout.setVisibility(View.VISIBLE);
				 }
				break;
			default:
				break;

			}
		}
	  
	  /**
	   * Declared as an inner class so its callbacks can reach the fragment's views. Paging and
	   * filling the adapter are left to AgentListTask.
	   */
	  public class CustomerListTask extends AgentListTask<CustomerListInfo> {
			private String uid;
			public CustomerListTask(Context context, int resId,
					boolean needDecrypt, PullToRefreshListView pullListView,
					CustomerListAdapter<CustomerListInfo> adapter, RefreshInfo listRefresh, String uid) {
				super(context, resId, needDecrypt, pullListView, adapter, listRefresh);
				
				this.uid = uid;
			}   
			@Override
			public Type getParseType() {
				// Tells the base task to parse the response as a JsonData wrapper holding a list
				// of CustomerListInfo.
				return new TypeToken<JsonData<List<CustomerListInfo>>>() {
				}.getType();
			}

			@Override
			public String onDoInBackgroup() throws NetworkUnavailableException,
					HtppApiException {
				// Requests one page for uid. The page comes from the shared RefreshInfo, so the
				// fetch follows the refresh flag that loadCustomerList set.
				return ((AgentApplication) mApplication).getApi().getCustomerList(uid, listRefresh.getPage());
			}

			@Override
			protected void onAfterRefresh(List<CustomerListInfo> list) {
                // A null or empty result hides the list and the add icon and resets the adapter,
                // so rows from an earlier load don't stay visible. The empty layout then shows the
                // empty-customer text. Any rows reverse all four visibilities.
                if (list == null || list.size() <= 0) {
                	mPublishCustomerListView.setVisibility(View.GONE);
                	add_new_customer.setVisibility(View.GONE);
                    adapter.reset();
                    TextView nojurisdictionTextView = (TextView) emptyView.findViewById(R.id.no_certified);
                    nojurisdictionTextView.setText(context.getString(R.string.empty_customer));
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                	mPublishCustomerListView.setVisibility(View.VISIBLE);
                	emptyView.setVisibility(View.GONE);
                	no_network_layout.setVisibility(View.GONE);
                	add_new_customer.setVisibility(View.VISIBLE);
                }
            }
			 @Override
		        protected void onNetUnavailable() {
		            if (no_network_layout != null) {
		                adapter.reset();
		                no_network_layout.setVisibility(View.VISIBLE);
		                // After a network failure only pull-down stays enabled, so the user
		                // retries by refreshing from the top rather than paging an emptied list.
		                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		            }
		        }
		}
	  
	  private void showCustomerAlert(){
			// show() comes before setContentView because AlertDialog installs its own layout when
			// first shown, which would replace content set earlier.
			groupDialog = new AlertDialog.Builder(mContext).create();
			groupDialog.show();
			groupDialog.getWindow().setContentView(R.layout.activity_customer_dialog);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// For example, a 1080-pixel-wide screen gives 1080 × 0.88 = 950.4, which the cast cuts
			// to 950.
			int width = (int) (metrics.widthPixels * 0.88f);
			groupDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Touching outside no longer dismisses the dialog. The back key still can, because
			// setCancelable is left unchanged.
			groupDialog.setCanceledOnTouchOutside(false);
			
			TextView text = (TextView) groupDialog.getWindow().findViewById(R.id.tvLgAlertDialogTitle);
			text.setText(getString(R.string.tip_from_system));
			
			TextView notice_text = (TextView) groupDialog.getWindow().findViewById(R.id.tvLgAlertDialogMsg);
			// Codes 0 and 6 make OK open UserInfoActivity and Cancel close. Code 2 hides
			// cancel and makes OK just close. Other codes leave only the title and layout.
			if (userStatus != null){
				switch (Integer.valueOf(userStatus.getStatus())) {
				case 0:
					notice_text.setText(getString(R.string.auto_broker));
					 groupDialog.getWindow().findViewById(R.id.ok_but).setOnClickListener(
				    		   new View.OnClickListener() {
					            @Override
								public void onClick(View v) {
					                	groupDialog.cancel();
					                	Intent mAutoIntent = new Intent(mContext,UserInfoActivity.class);
						     			mContext.startActivity(mAutoIntent);
					            }
					        });
					 groupDialog.getWindow().findViewById(R.id.cancel_but).
					    setOnClickListener(
					    		new View.OnClickListener() {
					            @Override
								public void onClick(View v) {
					            	groupDialog.cancel();
					            }
					      });
					break;
				case 2:
					notice_text.setText(getString(R.string.userinfo_authing));
					
					groupDialog.getWindow().findViewById(R.id.cancel_but).setVisibility(View.GONE);
					groupDialog.getWindow().findViewById(R.id.ok_but).setOnClickListener(
				    		   new View.OnClickListener() {
					            @Override
								public void onClick(View v) {
					            	groupDialog.cancel();
					            }
					        });
					break;
				case 6:
					notice_text.setText(getString(R.string.authing_fail));
					groupDialog.getWindow().findViewById(R.id.cancel_but).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							groupDialog.cancel();
						}
					});
					 groupDialog.getWindow().findViewById(R.id.ok_but).setOnClickListener(
				    		   new View.OnClickListener() {
					            @Override
								public void onClick(View v) {
					                	groupDialog.cancel();
					                	Intent mAutoIntent = new Intent(mContext,UserInfoActivity.class);
						     			mContext.startActivity(mAutoIntent);
					            }
					        });

					break;	
				default:
					break;
				}
			}
		 }

	  
	  @Override
	    public void onResume() {
	        super.onResume();
	        // The first load comes from onActivityCreated. Later resumes reload only while this
	        // flag is set.
	        if (Constant.CUSTOMER_FLOG) {
	        	loadCustomerList();
	        }
	  }
	  
 }
