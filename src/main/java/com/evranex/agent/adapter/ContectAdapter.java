/*
 * List adapter over ContactsInfo entries that shows one text per row: the contact name, or the
 * phone number when the name is empty. Rows are recycled through a HoldView kept as the view's
 * plain tag. Each row also carries its ContactsInfo and contact id under keyed tags, so code
 * handling the row can read them back.
 */
package com.evranex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.agent.javabean.ContactsInfo;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ContectAdapter extends BaseAdapter {
	private ArrayList<ContactsInfo> mArray;

	private Context mContext;

	public ContectAdapter(Context mContexts, ArrayList<ContactsInfo> mArrays) {
		this.mContext = mContexts;
		this.mArray = mArrays;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		return (null != mArray && mArray.size() > 0) ? mArray.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (null != mArray && mArray.size() > 0) {
			return mArray.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list view asks only for positions below getCount, so mArray is non-null here.
		final ContactsInfo mShow_Contect = mArray.get(position);

		HoldView mHoldView;
		if (null == convertView) {
			mHoldView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.customer_contect_list_item, null);
			mHoldView.mContectNameOrNumber = (TextView) convertView
					.findViewById(R.id.contect_name);

			convertView.setTag(mHoldView);
		} else {
			mHoldView = (HoldView) convertView.getTag();
		}
		// Keyed tags use resource ids as keys and are separate from the plain tag holding the
		// HoldView, so both survive side by side.
		convertView.setTag(R.string.contectid, mShow_Contect);
		String name = mShow_Contect.getContactName();
		String number = mShow_Contect.getPhoneNumber();
		// Contacts with an empty name show their number instead, for example a contact with no
		// name and number "555" shows "555".
		if (TextUtils.isEmpty(name)) {
			mHoldView.mContectNameOrNumber.setText(number);
		} else {
			mHoldView.mContectNameOrNumber.setText(name);
		}
		convertView.setTag(R.string.ids, mShow_Contect.getContactid());
		return convertView;
	}

	public class HoldView {

		public TextView mContectNameOrNumber;
	}
}
