/*
 * Lists subscribed new-house projects with a thumbnail, a price, a commission and an agent count.
 * In edit mode each row shows a checkbox whose state comes from a position-keyed
 * SparseBooleanArray. toggleSelection and selectView change that array. getSelectedCount and
 * getSelectedIds read it. setEditStatus switches the checkboxes on or off and redraws the list.
 */
package com.evranex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.util.AgentImageLoader;
import com.evranex.core.adapter.CustomerListAdapter;

public class NewHouseListAdapter extends CustomerListAdapter<ModelWrapper.NewhouseSubscribe>  {
	
	private boolean			isEditStatus;

	/**
	 * Only selected positions are stored, because selectView deletes an entry when it is cleared.
	 * size() therefore equals the number of selected rows.
	 */
	private SparseBooleanArray	mSelectedItemsIds	= new SparseBooleanArray();
	
	/**
	 * 	@function:构造函数接收一个context对象和资源文件的id从父资源文件id继承
	 */
	public NewHouseListAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}
	
	/**
	 * 	@function:主要是继承父类调用getview更替数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseItemHolder holder;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.item_newhouse_list, null);
			holder = new HouseItemHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_checked);
			holder.thumbImg = (ImageView) convertView.findViewById(R.id.im_house_thumb);
			holder.name = (TextView) convertView.findViewById(R.id.tv_house_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.priceUnit = (TextView) convertView.findViewById(R.id.tv_price_unit);
			holder.commission = (TextView) convertView.findViewById(R.id.tv_commission);
			holder.commissionUnit = (TextView) convertView.findViewById(R.id.tv_commission_unit);
			holder.agentCount = (TextView) convertView.findViewById(R.id.tv_agentCount);
			convertView.setTag(holder);
		} else {
			holder = (HouseItemHolder) convertView.getTag();
		}
		ModelWrapper.NewhouseSubscribe info = getmObjects().get(position);
		
		if (isEditStatus) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// get returns false for a position that is absent, so an unselected row shows
			// unchecked.
			holder.checkBox.setChecked(mSelectedItemsIds.get(position));
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// An empty or null picture URL shows the no_img_data placeholder, which also replaces an
		// image left over from a recycled row.
		if (TextUtils.isEmpty(info.pic)) {
			holder.thumbImg.setImageResource(R.drawable.no_img_data);
		} else {
			AgentImageLoader.loadImage(info.pic, holder.thumbImg);
		}
		holder.name.setText(info.name);
		// A price that is missing or exactly "0" shows the grey empty_price text and hides the
		// unit. For example, "0" shows the placeholder, while "0.0" is shown as a price with its
		// unit.
		if (TextUtils.isEmpty(info.price) || info.price.equals("0")) {
			holder.priceUnit.setVisibility(View.GONE);
			holder.price.setTextColor(context.getResources().getColor(R.color.color_7F));
			holder.price.setText(R.string.empty_price);
		} else {
			holder.priceUnit.setVisibility(View.VISIBLE);
			holder.priceUnit.setText(info.unit);
			holder.price.setTextColor(context.getResources().getColor(R.color.color_selected));
			holder.price.setText(info.price + "");
		}
		// The text is cleared first so a recycled row does not keep an earlier fee. A fee of "0"
		// leaves the amount blank, but fee_unit is still set below.
		holder.commission.setText("");
		if (!TextUtils.isEmpty(info.fee) && !info.fee.equals("0")) {
			holder.commission.setText(info.fee);
		}
		holder.commissionUnit.setText(info.fee_unit);

		// The agent count follows the same rule as the fee: blank when it is empty or "0".
		holder.agentCount.setText("");
		if (!TextUtils.isEmpty(info.num) && !info.num.equals("0")) {
			holder.agentCount.setText(info.num);
		}
		return convertView;
	}

	public void setEditStatus(boolean isEditStatus) {
		this.isEditStatus = isEditStatus;
		notifyDataSetChanged();
	}

	public void toggleSelection(int position) {
		// An unselected position becomes selected, and a selected position is removed.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		// The array is replaced, not cleared, so a reference obtained earlier from getSelectedIds
		// keeps the old selection. The list is not redrawn here.
		mSelectedItemsIds = new SparseBooleanArray();
	}

	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

	public static class HouseItemHolder {
		public CheckBox checkBox;
		public ImageView thumbImg;
		public TextView name;
		public TextView price;
		public TextView priceUnit;
		public TextView commission;
		public TextView commissionUnit;
		public TextView agentCount;
	}
}
