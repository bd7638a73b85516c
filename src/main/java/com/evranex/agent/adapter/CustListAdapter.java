/*
 * Renders customer rows: name, phone in parentheses, viewing status colored by its value, house
 * name and time. Items come from the parent adapter's getmObjects(), and context and mInflater are
 * also inherited. A Viewholder kept in the row's tag avoids repeated view lookups on recycled
 * rows.
 */
package com.evranex.agent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.agent.javabean.CustomerListInfo;
import com.evranex.core.adapter.CustomerListAdapter;

import java.util.List;

public class CustListAdapter extends CustomerListAdapter<CustomerListInfo> {


    private List<CustomerListInfo> mObjects;


    public CustListAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public CustListAdapter(Context context, int itemLayoutId, List<CustomerListInfo> mObjects) {
        super(context, itemLayoutId, mObjects);
        this.mObjects = mObjects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.customer_list_item, null);
            holder = new Viewholder();
            holder.mCustomerName = (TextView) convertView.findViewById(R.id.customer_name);
            holder.mCustomerPhone = (TextView) convertView.findViewById(R.id.customer_phone);
            holder.mSearchEffective = (TextView) convertView.findViewById(R.id.search_effective);
            holder.mHouseName = (TextView) convertView.findViewById(R.id.house_name);
            holder.mTime = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // Reads from the parent adapter's list, not from the local mObjects field.
        CustomerListInfo customerListInfo = getmObjects().get(position);
        holder.mCustomerName.setText(customerListInfo.getName());
        // A phone "123" is shown as "(123)".
        holder.mCustomerPhone.setText("(" + customerListInfo.getPhone() + ")");
        // Only the three exact status strings change the color; any other status leaves the text
        // color as it already was.
        if (customerListInfo.getStatus().equals("待审核")) {
            holder.mSearchEffective.setTextColor(context.getResources().getColor(R.color.color_4e8));
        } else if (customerListInfo.getStatus().equals("看房有效")) {
            holder.mSearchEffective.setTextColor(context.getResources().getColor(R.color.navigate_bg));
        } else if (customerListInfo.getStatus().equals("看房无效")) {
            holder.mSearchEffective.setTextColor(context.getResources().getColor(R.color.color_7F));
        }

        // The status text is set for every status, including those that got no color.
        holder.mSearchEffective.setText(customerListInfo.getStatus());
        holder.mHouseName.setText(customerListInfo.getHouse());
        holder.mTime.setText(customerListInfo.getAddtime());
        return convertView;
    }

    /**
     * Holds the row's TextViews; it is stored in the row's tag on inflation and read back when the
     * row is reused.
     */
    public static class Viewholder {
        private TextView mCustomerName;
        private TextView mCustomerPhone;
        // 看房状态
        private TextView mSearchEffective;
        // 楼盘名称
        private TextView mHouseName;
        // 时间
        private TextView mTime;
    }
}
