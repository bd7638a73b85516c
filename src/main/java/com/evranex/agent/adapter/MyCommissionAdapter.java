/*
 * Shows commission records in a list row layout, colouring each status and marking the last row
 * with a separator line. A static map, shared by every instance, holds each row's checkbox state
 * by position. The constructor that takes a list, and each call to refresh, reset that map through
 * init. When Constant.BOOLISSHOWCHECKBOX is set, getView shows a checkbox checked from the map,
 * and it hides the checkbox otherwise. Each row also carries its CommissionInfo as a view tag so
 * the record can be read back from the view.
 */
package com.evranex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.agent.util.Constant;
import com.evranex.core.adapter.CustomerListAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MyCommissionAdapter extends CustomerListAdapter<MyCommissionAdapter.CommissionInfo>{
	/**
	 * 用来控制CheckBox的选中状况
	 */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	private List<CommissionInfo> mObjects;
	
	/**
	 * 初始化isSelected的数据
	 */
	@SuppressLint("UseSparseArrays")
	public void init() {
		// A null or empty list adds nothing. For any other list, positions 0 to size-1 are set to
		// false. Keys at or beyond the new size keep whatever value an earlier, longer list left
		// there.
		if(mObjects!=null && mObjects.size()>0){
			for (int i = 0; i < mObjects.size(); i++) {
				isSelected.put(i, false);
			}
		}
	}

	public void refresh(List<CommissionInfo> mObjec){
		this.mObjects = mObjec;
		notifyDataSetChanged();
		// init runs after notifyDataSetChanged, so the map is reset only after the redraw has been
		// requested.
		init();
	}


	/**
	 * 	@function:构造函数接收一个context对象和资源文件的id从父资源文件id继承
	 */
	public MyCommissionAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	/**
	 * 	@function:构造函数：另外加了一个泛型的对象集合mobjects,会自动在getview里面填充数据
	 */
	public MyCommissionAdapter(Context context, int itemLayoutId,
							   List<CommissionInfo> mObjects) {
		super(context, itemLayoutId, mObjects);
		this.mObjects =mObjects;
		init();
	}

	/**
	 * 	@function:主要是继承父类调用getview更替数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_commission_list, null);
			holder = new ViewHolder();
			holder.mIsSelect_img = (android.widget.CheckBox) convertView.findViewById(R.id.is_select_img);
			holder.mHouseName = (TextView) convertView.findViewById(R.id.house_name);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);
			holder.mStatus = (TextView) convertView.findViewById(R.id.status);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommissionInfo commissionInfo = getmObjects().get(position);
		holder.mHouseName.setText(commissionInfo.getHouse_name());
		// fee is a String, so the CharSequence form of setText is used, not the resource-id form.
		holder.mPrice.setText(commissionInfo.getFee());
		holder.mStatus.setText(commissionInfo.getStatus());
		// Statuses containing 未结佣 are drawn in color_4e8, all others (a recycled row too) in the
		// layout's navigate_bg. A null status is checked first so contains cannot throw.
		if(commissionInfo.getStatus()!=null && commissionInfo.getStatus().contains("未结佣")){
			holder.mStatus.setTextColor(context.getResources().getColor(R.color.color_4e8));
		}else{
			holder.mStatus.setTextColor(context.getResources().getColor(R.color.navigate_bg));
		}
		holder.mTime.setText(commissionInfo.getAddtime());
		// Only the last position shows the separator. Every other row sets it back to GONE, so a
		// recycled view that was last before does not keep it.
		if(position == getmObjects().size() - 1){
			holder.line.setVisibility(View.VISIBLE);
		}else{
			holder.line.setVisibility(View.GONE);
		}

		// The key is a resource id, as View.setTag(int, Object) requires. A click handler can get
		// the CommissionInfo back with getTag(R.string.commisindex).
		convertView.setTag(R.string.commisindex, commissionInfo);

		if(Constant.BOOLISSHOWCHECKBOX){
			// Checked state comes from the shared map, keyed by row position.
			// A row loaded after the map was filled is unchecked.
			if(isSelected != null && isSelected.size()>0){
				holder.mIsSelect_img.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
			}
			if(holder.mIsSelect_img.getVisibility()!=View.VISIBLE){
				holder.mIsSelect_img.setVisibility(View.VISIBLE);
			}
		}else{
			if(holder.mIsSelect_img.getVisibility()!=View.GONE){
				holder.mIsSelect_img.setVisibility(View.GONE);
			}
		}

		return convertView;
	}


	/**
	 * @类说明 佣金数据实体 
	 */
	public static class CommissionInfo implements Serializable {
		/**
		 * A fixed serialVersionUID keeps the serialized form of these records readable as long as
		 * the fields stay compatible.
		 */
		private static final long serialVersionUID = 1L;
		private String  bid;                     //佣金id
		private String  pid;                    //佣金记录pid
		private String  fee;                    //交易佣金
		private String  status;                 //佣金状态
		private String  addtime;                //时间
		private String  endtime;                 //佣金交易完成时间
		private String  house_name;             //交易产品的名称
		private String  remark;                  //交易佣金备注
		private String  total_fee;                //交易总佣金

		public String getBid() {
			return bid;
		}

		public void setBid(String bid) {
			this.bid = bid;
		}


		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getFee() {
			return fee;
		}

		public void setFee(String fee) {
			this.fee = fee;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public String getHouse_name() {
			return house_name;
		}

		public void setHouse_name(String house_name) {
			this.house_name = house_name;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public void setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
		}
	}

	/**
	 * The views are looked up once per inflated row and then reused through the row's tag.
	 */
	public  class ViewHolder {
		TextView mUserName;
		TextView mHouseName;
		TextView mPrice;
		TextView mTime;
		TextView mStatus;
		View line;
		public CheckBox mIsSelect_img;
	}

}
