/*
 * Lists the device's phone contacts so the user can pick one and return its name and phone to the
 * caller. onCreate starts a background thread that queries the phone data rows, builds
 * mArray_Contect and posts UPDATA to mHandler. The handler then creates the adapter on the main
 * thread. Tapping a row reads the ContactsInfo stored in the row view's tag, puts its name and
 * phone into the result intent with code 1 and finishes. Back finishes without a result.
 */
package com.evranex.agent.ui.customer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evranex.agent.R;
import com.evranex.agent.adapter.ContectAdapter;
import com.evranex.agent.javabean.ContactsInfo;
import com.evranex.agent.util.Constant;

import java.util.ArrayList;

/**
 *选择客户
 */
public class SelectContectActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Column name read from each phone row to get the owning contact's id.
	 */
	public static final String PHONE_CONTACT_ID = "contact_id";
	private ListView mList;
	private ContectAdapter mContectAdapter;
	private ArrayList<ContactsInfo> mArray_Contect;
	/**
	 * Message code telling mHandler that the list is ready.
	 */
	private static final int UPDATA = 1;
	private ContentResolver resolver;
	private String index;
	private ContactsInfo mShow_Contect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customer_contect_list);
		findViewById(R.id.back_but).setOnClickListener(this);
		mList = (ListView) findViewById(R.id.select_list);
		mList.setOnItemClickListener(this);
		// The contacts query runs off the main thread; the list view is updated only later, from
		// mHandler.
		new Thread(new Runnable() {

			public void run() {
				getPhoneContacts();
			}
		}).start();

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA:
				mContectAdapter = new ContectAdapter(SelectContectActivity.this,
						mArray_Contect);
				mList.setAdapter(mContectAdapter);
				break;
			}
		}
	};

	/*
	 * 获取电话号码
	 */
	private void getPhoneContacts() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			index = mIntent.getStringExtra("content_id");
		}
		mArray_Contect = new ArrayList<ContactsInfo>();
		// 得到ContentResolver对象
		resolver = getContentResolver();
		// 查询电话本的光标
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				Constant.PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			// Each phone row becomes one entry, so a contact with several numbers appears once per
			// number; rows with an empty number are skipped.
			while (phoneCursor.moveToNext()) {
				// 取得电话号码(可能存在多个号码)
				String phoneNumber = phoneCursor.getString(Constant.PHONES_NUMBER_INDEX);
				Long contactid = phoneCursor.getLong(phoneCursor
						.getColumnIndex(PHONE_CONTACT_ID));
				if (!TextUtils.isEmpty(phoneNumber)) {
					mShow_Contect = new ContactsInfo();
					mShow_Contect.setContactName(phoneCursor.getString(Constant.PHONES_DISPLAY_NAME_INDEX));
					mShow_Contect.setContactid(contactid);
					mShow_Contect.setPhoneNumber(phoneNumber);
					mArray_Contect.add(mShow_Contect);
				}
			}
			phoneCursor.close();
		}
		// 通知主线程刷新列表
		if (mArray_Contect != null) {
			// Hands the finished list to the main thread, where the adapter is built, even when
			// the list is empty.
			mHandler.sendEmptyMessage(UPDATA);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Reads the entry from the row view's tag under the R.string.contectid key, so the adapter
		// must store it there.
		ContactsInfo mShow_Contect = (ContactsInfo) view
				.getTag(R.string.contectid);
		Intent data = new Intent();
		data.putExtra("name", mShow_Contect.getContactName());
		data.putExtra("phone", mShow_Contect.getPhoneNumber());
		// CustomerActivtiy reads the name and phone extras; it checks only its request code and
		// non-null data, not this result code.
		setResult(1, data);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_but:
			finish();
			break;
		default:
			break;
		}
	}
}
