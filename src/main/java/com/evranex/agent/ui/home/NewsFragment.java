/*
 * Shows a paged, pull-to-refresh list of news items for the current user and opens a detail screen
 * when a row is tapped. onCreateView wires the list, adapter and empty view, and onActivityCreated
 * triggers the first load. Each pull calls loadData, which records in the shared refreshInfo
 * whether to reset or append, then starts a LoadNewsTask. The task fetches the page named by
 * refreshInfo.page, parses it as JsonData of a NewsInfo list, and switches the empty view between
 * a no-data and a no-network picture and message.
 */
package com.evranex.agent.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.adapter.NewsListAdapter;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper.NewsInfo;
import com.evranex.agent.task.base.AgentListTask;
import com.evranex.agent.ui.news.NewsDetailActivity;
import com.evranex.agent.util.LayoutUtil;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.bean.RefreshInfo;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.view.pulltorefresh.PullToRefreshBase;
import com.evranex.core.view.pulltorefresh.PullToRefreshBase.Mode;
import com.evranex.core.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends Fragment {

	private PullToRefreshListView pullListView;

	private NewsListAdapter mAdapter;

	private View emptyView;

	/**
	 * One RefreshInfo is shared by every LoadNewsTask this fragment starts: loadData writes its
	 * refresh flag and the task reads its page number, so overlapping loads see the same object.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();

	public static NewsFragment newInstance() {
		NewsFragment fragment = new NewsFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_news, container, false);

		pullListView = (PullToRefreshListView) convertView.findViewById(R.id.pull_refresh_list);

		// BOTH enables both gestures: pulling down reloads from the start through loadData(), and
		// pulling up appends through loadData(false).
		pullListView.setMode(Mode.BOTH);

		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}
		});

		// The adapter gets the application context rather than the activity, and NewsClick as the
		// listener that opens a row's detail screen.
		mAdapter = new NewsListAdapter(getActivity().getApplicationContext(), -1, new NewsClick());

		pullListView.setAdapter(mAdapter);

		emptyView = convertView.findViewById(R.id.ll_empty_view);

		return convertView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load runs here, after onCreateView, because the task needs pullListView,
		// mAdapter and emptyView to exist already.
		loadData();
	}

	private void loadData() {
		loadData(true);
	}

	private void loadData(boolean refresh) {
		// The flag is written before the task starts, since the task reads refreshInfo when it
		// runs.
		refreshInfo.refresh = refresh;

		new LoadNewsTask(getActivity(), R.string.loading, true, pullListView, mAdapter, refreshInfo).execute();
	}

	class LoadNewsTask extends AgentListTask<NewsInfo> {

		public LoadNewsTask(Context context, int messageId, boolean needDecrypt, PullToRefreshListView pullListView, CustomerListAdapter adapter, RefreshInfo listRefresh) {
			super(context, messageId, needDecrypt, pullListView, adapter, listRefresh);
		}

		@Override
		public Type getParseType() {
			// An anonymous TypeToken subclass keeps the full generic type, so the parser can build
			// JsonData<List<NewsInfo>>; a plain class literal would lose the List element type.
			return new TypeToken<JsonData<List<NewsInfo>>>() {
			}.getType();
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HtppApiException {
			// Requests the page held in refreshInfo.page for the signed-in user's member id and
			// returns the raw response for the base task to parse.
			String result = ((AgentApplication) mApplication).getApi().getNewsList(((AgentApplication) mApplication).getCurUser().getMember_id(), refreshInfo.page);
			return result;
		}

		@Override
		protected void onAfterRefresh(List<NewsInfo> lstEntities) {
			// A null or empty page resets the adapter, so earlier rows are cleared, and shows the
			// no-data picture and message instead of the list.
			if (lstEntities != null && lstEntities.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				adapter.reset();
				dynamicImage(R.dimen.no_data, R.drawable.no_message_bg);
				((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(context.getString(R.string.empty_news));
				emptyView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onNetUnavailable() {
			// After a network failure the adapter is cleared, and the mode drops to
			// pull-from-start, so only a pull-down reload stays available.
			if (emptyView != null) {
				adapter.reset();
				emptyView.setVisibility(View.VISIBLE);
				pullListView.setMode(Mode.PULL_FROM_START);
				dynamicImage(R.dimen.no_network, R.drawable.no_network_img);
				((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(R.string.network_unavailable);
			}
		}
	}

	class NewsClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The row position comes from the clicked view's tag, which must hold an Integer index
			// into the adapter's objects; a null tag fails when unboxed for get.
			Integer position = (Integer) v.getTag();
			NewsInfo info = mAdapter.getmObjects().get(position);
			Map<String, Serializable> parms = new HashMap<String, Serializable>();
			// Only the item's nid is passed to the detail screen, under the key "newsId".
			parms.put("newsId", info.nid);
			SystemUtil.gotoActivity(getActivity(), NewsDetailActivity.class, false, parms);
		}
	}

	/**
	 * Sizes the empty-view image from the given dimension resource through LayoutUtil, then sets
	 * the drawable; each caller passes a matching dimension and picture pair.
	 */
	private void dynamicImage(int dimenSizeId, int drawId) {
		ImageView imageView = (ImageView) emptyView.findViewById(R.id.im_no_data);
		LayoutUtil.generateNoNetImgLayoutParms(getActivity().getApplicationContext(), imageView, dimenSizeId);
		imageView.setImageResource(drawId);
	}

}
