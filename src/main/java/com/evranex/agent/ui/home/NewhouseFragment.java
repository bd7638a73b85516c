/*
 * Lists new-house entries for the signed-in user in a pull-to-refresh list and opens a detail
 * screen for the tapped entry. onActivityCreated triggers the first load, and pull-down or pull-up
 * start further loads through LoadHouseTask. That task shares the fragment's refreshInfo and
 * adapter. After each load the task shows or hides emptyView. That one view serves both the
 * no-data and no-network cases, so dynamicImage and the text view are switched to match each time.
 */
package com.evranex.agent.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.evranex.agent.adapter.NewHouseListAdapter;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.base.AgentListTask;
import com.evranex.agent.util.IntentUtil;
import com.evranex.agent.util.LayoutUtil;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.bean.RefreshInfo;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.view.pulltorefresh.PullToRefreshBase;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.List;

public class NewhouseFragment extends Fragment{

	/**
	 * Built with the application context. LoadHouseTask fills it, and item clicks read from it.
	 */
	protected NewHouseListAdapter mAdapter;
	protected PullToRefreshListView pullListView;
	/**
	 * Paging state for every LoadHouseTask. loadData sets refresh, and onDoInBackgroup reads page
	 * from this same object.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();
	/**
	 * Shared by the no-data and no-network states. Its image and text are overwritten each time
	 * either state is shown.
	 */
	protected View emptyView;
	
	
	public static NewhouseFragment newInstance() {
		NewhouseFragment fragment = new NewhouseFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(
				R.layout.fragment_newhouse, container, false);
		
		pullListView = (PullToRefreshListView) convertView.findViewById(R.id.pull_refresh_list);
		// Pull-down reloads with refresh true, and pull-up requests more with refresh false.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                NewhouseFragment.this.onItemClick(mAdapter, position);
            }
        });
		mAdapter = new NewHouseListAdapter(getActivity().getApplicationContext(), -1);
		pullListView.setAdapter(mAdapter);
		
		emptyView = convertView.findViewById(R.id.ll_empty_view);
		
		return convertView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }
	
	protected void onItemClick(CustomerListAdapter adapter, int position) {
		// position is offset by one for the pull-to-refresh header
		ModelWrapper.NewhouseSubscribe baseInfo = mAdapter.getmObjects().get(position - 1);
		// pid is held as a string on the model and parsed to an int for the detail screen.
		IntentUtil.gotoNewHouseDetail(this.getActivity(),  Integer.parseInt(baseInfo.pid));
    }
	
	 private void loadData() {
	        loadData(true);
	  }
	 /**
	  * Called with true from pull-down and the first load, and with false from pull-up. No adapter
	  * check is made, so it relies on onCreateView having already set pullListView and mAdapter.
	  */
	 private void loadData(boolean refresh) {
	        refreshInfo.refresh = refresh;
	        new LoadHouseTask(getActivity(), R.string.loading, pullListView, mAdapter, refreshInfo).execute();
	  }
	  
	  /**
	   * Sizes the empty-view image through LayoutUtil from the given dimension resource, then sets
	   * its drawable. This lets callers choose either the no-data or the no-network artwork.
	   */
	  private void dynamicImage(int dimenSizeId, int drawId) {
			ImageView imageView = (ImageView) emptyView
					.findViewById(R.id.im_no_data);
			LayoutUtil.generateNoNetImgLayoutParms(getActivity()
					.getApplicationContext(), imageView, dimenSizeId);
			imageView.setImageResource(drawId);
	 }
	  
	  class LoadHouseTask extends AgentListTask<ModelWrapper.NewhouseSubscribe> {

			public LoadHouseTask(Context context, int resId,
					PullToRefreshListView pullListView,
					CustomerListAdapter adapter, RefreshInfo listRefresh) {
				// Uses the base constructor that takes no decrypt flag, unlike the customer list
				// task.
				super(context, resId, pullListView, adapter, listRefresh);
			}

			@Override
			public Type getParseType() {
				return new TypeToken<JsonData<List<ModelWrapper.NewhouseSubscribe>>>() {
				}.getType();
			}

			@Override
			public String onDoInBackgroup() throws NetworkUnavailableException,
					HtppApiException {
				// The member id is read from the application when the request is made, with the
				// page taken from the fragment's refreshInfo.
				return ((AgentApplication) mApplication).getApi().getNewhouseList(
						((AgentApplication) mApplication).getCurUser().getMember_id(),
						refreshInfo.page);
			}

			@Override
			protected void onAfterRefresh(List<ModelWrapper.NewhouseSubscribe> list) {
				 // A null or empty page resets the adapter and fills the shared empty view with
				 // the no-data image and text. Any rows hide the empty view again.
				 if (list == null || list.size() <= 0) {
					 adapter.reset();
	                 dynamicImage(R.dimen.no_data, R.drawable.no_message_bg);
	                 TextView no_dataTextView = (TextView) emptyView.findViewById(R.id.tv_no_data);
	                 no_dataTextView.setText(context.getString(R.string.empty_house));
	                 emptyView.setVisibility(View.VISIBLE);
	             } else {
	            	 emptyView.setVisibility(View.GONE);
	             }
			}
			 @Override
		        protected void onNetUnavailable() {
		            // Nothing is touched until onCreateView has set emptyView. After that the
		            // adapter is cleared and the empty view is switched to the no-network image
		            // and message.
		            if (emptyView != null) {
		                adapter.reset();
		                emptyView.setVisibility(View.VISIBLE);
		                // After a network failure only pull-down remains, so the user retries by
		                // refreshing from the top.
		                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		                dynamicImage(R.dimen.no_network, R.drawable.no_network_img);
		                TextView no_netwrokTextView = (TextView) emptyView.findViewById(R.id.tv_no_data);
		                no_netwrokTextView.setText(R.string.network_unavailable);
		            }
		        }
		 }
}
