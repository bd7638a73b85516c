/*
 * Fills news rows with a title, content set through CYTextView.SetText, and a publish time. The
 * time is parsed from "yyyy-MM-dd HH:mm:ss" and then formatted by DateTimeUtils.getInterval. The
 * caller passes one click listener, and every row's background uses it. The row position is stored
 * as the background's tag so that listener can tell which item was clicked.
 */
package com.evranex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.util.DateTimeUtils;
import com.evranex.core.view.CYTextView;

public class NewsListAdapter extends CustomerListAdapter<ModelWrapper.NewsInfo>  {
    /**
     * One listener instance serves every row. Its handler reads the position from the clicked
     * view's tag.
     */
    private View.OnClickListener newsClick;
	/**
	 * 	@function:构造函数接收一个context对象和资源文件的id从父资源文件id继承
	 */
	public NewsListAdapter(Context context, int itemLayoutId, View.OnClickListener newsClick) {
		super(context, itemLayoutId);
        this.newsClick = newsClick;
	}
	
	/**
	 * 	@function:主要是继承父类调用getview更替数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsItemHolder holder;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.item_agent_news, null);
			holder = new NewsItemHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentText = (CYTextView) convertView.findViewById(R.id.tv_content);
			holder.publishTimeText = (TextView) convertView.findViewById(R.id.tv_publishTime);
            holder.newsBg = convertView.findViewById(R.id.ll_news_bg);
            convertView.setTag(holder);
		} else {
			holder = (NewsItemHolder) convertView.getTag();
		}
		ModelWrapper.NewsInfo info = getmObjects().get(position);

		holder.titleText.setText(info.title);
		holder.contentText.SetText(info.content);
		// The time is cleared first so a recycled row whose new item has no addtime does not show
		// the previous time.
		holder.publishTimeText.setText("");
		if (!TextUtils.isEmpty(info.addtime)) {
			holder.publishTimeText.setText(DateTimeUtils.getInterval(DateTimeUtils.covertStr2Date(info.addtime, "yyyy-MM-dd HH:mm:ss")));
		}
        // The tag is set on every bind, not only on inflation, because a recycled view may now
        // show a different position.
        holder.newsBg.setTag(position);
        holder.newsBg.setOnClickListener(newsClick);
		return convertView;
	}

	public static class NewsItemHolder {
        public View newsBg;
		public TextView titleText;
		public CYTextView contentText;
		public TextView publishTimeText;
	}
}
