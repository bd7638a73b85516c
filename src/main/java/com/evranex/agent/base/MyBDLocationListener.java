/*
 * Receives location fixes, stores the city name and coordinates of each usable fix in the
 * application, then tells an optional caller listener whether the fix succeeded.
 */
package com.evranex.agent.base;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.model.LocationInfo;
import com.evranex.agent.util.IntentUtil;

/**
 * 百度地图定位回调
 * 
 */
public class MyBDLocationListener implements BDLocationListener {

	public interface OnLocationListener {

		/**
		 * 定位成功回调
		 * 
		 * @param location
		 */
		void onSucces(BDLocation location);

		/**
		 * 定位失败回调
		 */
		void onError();
	}

	private Context mContext;
	private OnLocationListener listener;

	public MyBDLocationListener(Context mContext, OnLocationListener listener) {
		this.mContext = mContext;
		this.listener = listener;
	}

	public MyBDLocationListener(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// A fix counts only when it carries a non-empty city; a null location or one without a
		// city goes to onError and nothing is stored.
		if (null != location && !TextUtils.isEmpty(location.getCity())) {

			AgentApplication.getInstance().storeLocateInfo(
					new LocationInfo(IntentUtil.parseName(location.getCity()),
							location.getLongitude(), location.getLatitude()));

			// The one-argument constructor leaves listener null, so in that case the fix is only
			// stored.
			if (listener != null) {
				listener.onSucces(location);
			}
		} else {

			if (listener != null) {
				listener.onError();
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
