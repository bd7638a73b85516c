/*
 * Shows a titleless dialog that lists facility names with checkboxes, starting from an existing
 * selection, and hands the final selection back through a static callback. Each tap toggles a
 * row's checkbox, stores that state in the adapter's shared position map, and updates a working
 * list of checked names. The confirm button rejects more than five names; otherwise it passes the
 * list to the registered callback and closes. Because the callback is a static field, setListener
 * affects every instance and must be called before the user confirms.
 */
package com.evranex.agent.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.agent.adapter.FacilitiesListAdapter;
import com.evranex.core.util.ToastUtil;

import java.util.ArrayList;

public class ShowFacilitiesDialog extends Dialog {

	private Context mContext;
	
	private FacilitiesListAdapter mGallery_appInfoAdapter;

	private ArrayList<String> mAppInfos;

	private  ArrayList<String> selectArray;

	private  ArrayList<String> mSelectArrays;

	public ShowFacilitiesDialog(Context context,
			ArrayList<String> mAppInfo, ArrayList<String> mSelectArray) {
		super(context);
		this.mContext = context;
		this.mAppInfos = mAppInfo;
		// Working copy of the selection, filled from mSelectArrays in initView. Taps edit this
		// list, not the caller's list.
		selectArray=new ArrayList<String>();
		mSelectArrays=mSelectArray;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_more_facilities);
		initView();
	}

	private void initView() {
		ListView mList = (ListView) findViewById(R.id.list_app);
		TextView mIsOk=(TextView) findViewById(R.id.menu);
		mGallery_appInfoAdapter = new FacilitiesListAdapter(mAppInfos, mContext,mSelectArrays);
		mList.setAdapter(mGallery_appInfoAdapter);
		if(mSelectArrays!=null&&mSelectArrays.size()>0){
			selectArray.addAll(mSelectArrays);
		}
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				FacilitiesListAdapter.ViewHold mViewHold=(FacilitiesListAdapter.ViewHold) view.getTag();
				mViewHold.mCheck.toggle();
				// The adapter's map is keyed by list position, while selectArray holds the row's
				// label text.
				FacilitiesListAdapter.isSelected.put(position, mViewHold.mCheck.isChecked());
				if(mViewHold.mCheck.isChecked()){
					selectArray.add(mViewHold.appName.getText().toString());
				}else{
					// remove(Object) drops only the first entry equal to this label.
					selectArray.remove(mViewHold.appName.getText().toString());
				}
				
			}});
		mIsOk.setOnClickListener(new View.OnClickListener() {
	   	     public void onClick(View v) {
	   	    	 // Six or more names show a toast and keep the dialog open, while exactly five are
	   	    	 // accepted. With no registered callback, the dialog simply closes.
	   	    	 if(selectArray.size()>5){
	   	    		ToastUtil.showShort(mContext, "一次最多选择五种设施");
	   	    	 }else{
					 if (appList != null) {
						 appList.upDataAppForIndex(selectArray);
					 }
					 dismiss();
				 }
				   
	   	     }
	   	});
	}
	/**
	 * A static field shared by all dialogs, so the last setListener call wins.
	 */
	public static upDataAppList appList=null;
	public interface upDataAppList{
    	public void upDataAppForIndex(ArrayList<String> selectArray);
    }
    public static void setListener(upDataAppList listener){
    	appList=listener;
    }
    
}
