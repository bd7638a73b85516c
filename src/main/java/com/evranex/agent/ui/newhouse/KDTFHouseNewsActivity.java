/*
 * Shows a house's news entries in a list. onCreate reads the house id from the intent, then starts
 * a background task that fetches the entries. On success the entries are handed to the list
 * adapter; on an empty or null result a toast is shown instead. Each row shows the entry's date,
 * reduced to year-month-day, and its content rendered from HTML. Placeholder text appears when
 * either field is empty.
 */
package com.evranex.agent.ui.newhouse;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.DateTimeUtils;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 
 * @Description:房源动态
 */
public class KDTFHouseNewsActivity extends BaseActivity implements
        View.OnClickListener
{
    private Integer houseId;

    private ListView mListView;

    private NewsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kdtf_news);
        // Must be read before the task is created because the task is built with this id.
        houseId = (Integer) getIntent().getSerializableExtra("houseId");
        initView();
        new GetHouseNewsTask(KDTFHouseNewsActivity.this, R.string.loading,
                false, houseId).execute();
    }

    private void initView()
    {
        mListView = (ListView) findViewById(R.id.lv_news);
        // The -1 layout id is not used for rows, since getView inflates item_newhouse_news itself.
        mAdapter = new NewsAdapter(getApplicationContext(), -1);
        mListView.setAdapter(mAdapter);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_navigate_left:
                SystemUtil.goBack(this);
                break;
        }
    }

    /**
     * 
     * @Description:获取房源动态
     */
    class GetHouseNewsTask extends AgentBaseTask<List<ModelWrapper.KDTFNewsDetail>>
    {
        private int hid;

        public GetHouseNewsTask(Context context, int loadingResid,
                boolean needDecrypt, int hid)
        {
            super(context, loadingResid, needDecrypt);
            this.hid = hid;
        }

        @Override
        public Type getParseType()
        {
            return new TypeToken<JsonData<List<ModelWrapper.KDTFNewsDetail>>>()
            {
            }.getType();
        }

        @Override
        public String onDoInBackgroup() throws NetworkUnavailableException,
                HtppApiException
        {
            // Returns the raw response string; the base task parses it using getParseType.
            return ((AgentApplication) mApplicaiton).getApi()
                    .getKDTFHouseNews(hid);
        }

        @Override
        public void onAfterDoInBackgroup(List<ModelWrapper.KDTFNewsDetail> result)
        {
            if (result != null && result.size() > 0)
            {
                // Handing the list to the adapter fills the ListView; nothing is shown until this
                // runs.
                mAdapter.setmObjects(result);
            } else
            {
                ToastUtil.showShort(getApplicationContext(), R.string.no_more_data);
            }
        }
    }

    /**
     * 
     * @Description:房源动态
     */
    class NewsAdapter extends CustomerListAdapter<ModelWrapper.KDTFNewsDetail>
    {
        public NewsAdapter(Context context, int itemLayoutId)
        {
            super(context, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // New rows are inflated and get a ViewHolder stored as their tag, while recycled rows
            // reuse the holder so findViewById runs once per row view.
            ViewHolder holder = null;
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.item_newhouse_news,
                        null);
                holder = new ViewHolder(
                        (TextView) convertView.findViewById(R.id.tv_date),
                        (TextView) convertView
                                .findViewById(R.id.tv_news_content));
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelWrapper.KDTFNewsDetail info = getmObjects().get(position);

            // addtime must match "yyyy-MM-dd HH:mm:ss"; it is parsed and re-formatted as
            // "yyyy-MM-dd", dropping the time part.
            if (!TextUtils.isEmpty(info.addtime))
            {
                String dateStr = DateTimeUtils.covertDate2Str(
                        DateTimeUtils
                                .covertStr2Date(info.addtime, "yyyy-MM-dd HH:mm:ss"),
                        "yyyy-MM-dd");
                holder.newsDate.setText(dateStr);
            } else
            {
                holder.newsDate.setText(getString(R.string.empty_data));
            }
            if (!TextUtils.isEmpty(info.content))
            {
                // Content is treated as HTML markup, so tags are rendered rather than shown as
                // text.
                holder.content.setText(Html.fromHtml(info.content));
            } else
            {
                holder.content.setText(getString(R.string.empty_data));
            }
            return convertView;
        }
    }

    /**
     * Holds a row's two TextViews so recycled rows can be refilled without looking the views up
     * again.
     */
    public class ViewHolder
    {
        public TextView newsDate;
        public TextView content;

        public ViewHolder(TextView newsDate, TextView content)
        {
            this.newsDate = newsDate;
            this.content = content;
        }
    }

}
