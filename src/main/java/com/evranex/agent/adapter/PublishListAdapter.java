/*
 * Lists published second-hand houses with name, total price, rooms and area, a coloured status and
 * the add time. The separator line is shown only under the last row. Each row carries its
 * SecondHouseBaseInfo as a view tag. In edit mode a checkbox per row reflects a position-keyed
 * SparseBooleanArray. setEditStatus, toggleSelection, selectView and removeSelection manage that
 * array the same way the new-house list does.
 */
package com.evranex.agent.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.agent.javabean.SecondHouseBaseInfo;
import com.evranex.core.adapter.CustomerListAdapter;

import java.util.List;

/**
 * 二手房发布列表
 *
 */
public class PublishListAdapter extends CustomerListAdapter<SecondHouseBaseInfo> {
	/**是否处于编辑（可选择）状态**/
    private boolean isEditStatus;
    /**
     * Holds only selected positions, because a cleared position is deleted, so size() is the
     * selected count.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
	/**
	 * 	@function:构造函数接收一个context对象和资源文件的id从父资源文件id继承
	 */
	public PublishListAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}
	/**
	 * 	@function:构造函数：另外加了一个泛型的对象集合mobjects,会自动在getview里面填充数据
	 */
	public PublishListAdapter(Context context, int itemLayoutId, List<SecondHouseBaseInfo> mObjects) {
		super(context, itemLayoutId, mObjects);
		// The list is also stored in the inherited mObjects field.
		this.mObjects = mObjects;
	}
	
	/**
	 * 	@function:主要是继承父类调用getview更替数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.item_publish_list, null);
			holder = new ViewHolder();
            holder.mIsSelect_img = (android.widget.CheckBox) convertView.findViewById(R.id.is_select_img);
            holder.mHouseName = (TextView) convertView.findViewById(R.id.house_name);
            holder.mPrice = (TextView) convertView.findViewById(R.id.price);
            holder.mRoom = (TextView) convertView.findViewById(R.id.room);
            holder.mStatus = (TextView) convertView.findViewById(R.id.status);
            holder.mTime = (TextView) convertView.findViewById(R.id.time);
            holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        SecondHouseBaseInfo houseBaseInfo = getmObjects().get(position);
        holder.mHouseName.setText(houseBaseInfo.getName());
        // The total price gets the 万 suffix, so 120 shows as "120万".
        holder.mPrice.setText(houseBaseInfo.getTotalPrice() + "万");
        // Room count and building area are joined, so 3 and 89 show as "3室89㎡".
        holder.mRoom.setText(houseBaseInfo.getRoom() + "室" + houseBaseInfo.getBuildingArea()+"㎡");
        // getStatus must be non-null here or equals throws. 待审核 and 已审核 have their own colours;
        // any other status, 审核失败 too, gets the layout's color_7F, so a recycled row keeps none.
        if(houseBaseInfo.getStatus().equals("待审核")) {
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.color_4e8));
        }else if(houseBaseInfo.getStatus().equals("已审核")){
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.navigate_bg));
        }else{
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.color_7F));
        }
        holder.mStatus.setText(houseBaseInfo.getStatus());
        holder.mTime.setText(houseBaseInfo.getAddtime());
        // The separator shows only under the last row. Every other row resets it to GONE for
        // recycled views.
        if(position == getmObjects().size()-1){
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.line.setVisibility(View.GONE);
        }
        // A click handler can get the record back with getTag(R.string.indexObj).
        convertView.setTag(R.string.indexObj, houseBaseInfo);
        if (isEditStatus) {
            holder.mIsSelect_img.setVisibility(View.VISIBLE);
            // An absent position reads as false, so the row is unchecked.
            holder.mIsSelect_img.setChecked(mSelectedItemsIds.get(position));
        } else {
            holder.mIsSelect_img.setVisibility(View.GONE);
        }
		return convertView;
	}

    public void setEditStatus(boolean isEditStatus) {
        this.isEditStatus = isEditStatus;
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // get returns false for absent positions, so an unselected row is added and a selected one
        // is removed.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        // The array is replaced without a redraw. Arrays returned earlier by getSelectedIds keep
        // the old selection.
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

	public class ViewHolder {
		TextView mHouseName;
		TextView mPrice;
		TextView mRoom;
		TextView mStatus;
		TextView mTime;
		public CheckBox mIsSelect_img;
        View line;
	}
}
