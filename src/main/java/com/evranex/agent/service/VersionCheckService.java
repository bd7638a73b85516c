/*
 * Runs one version check each time the service is started and acts on the result. A non-null
 * VersionCheckInfo opens UpdateAppActivity with the info in the "upgradeAppInfo" extra. An error
 * shows a toast only if the caller asked for it. Both callbacks call stopSelf, so the service
 * stays alive only until the check it started answers. Binding is not offered, so it works only as
 * a started service.
 */
package com.evranex.agent.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.VersionTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.ui.setting.UpdateAppActivity;
import com.evranex.core.util.ToastUtil;

public class VersionCheckService extends Service {
	private Context mContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is kept because the callbacks use it to start an activity and
		// show a toast after the check returns.
		mContext = getApplicationContext();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so startService is the only way in.
		return null;
	}
	
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// The current version is read from the application and passed as the version string to
		// compare; -1 and true are passed through as the loading resource id and the needDecrypt
		// flag.
		new VersionTask(mContext, -1, true,AgentApplication.getInstance().getVersionCode(), new IResultListener<ModelWrapper.VersionCheckInfo>() {

			@Override
			public void onSuccess(ModelWrapper.VersionCheckInfo result) {
				if (result != null) {
					Intent i = new Intent(mContext, UpdateAppActivity.class);
					// NEW_TASK is required because startActivity is called from a non-Activity
					// context, which Android rejects without this flag.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("upgradeAppInfo", result);
					mContext.startActivity(i);						
				} 
				
				// The service stops whether or not a result arrived, so a null result ends the
				// service without opening anything.
				VersionCheckService.this.stopSelf();
			}

			@Override
			public void onError(String errMsg) {
				// The error toast shows only when the starting intent set showNoNeedUpdate to
				// true. A service restarted by the system gets a null intent.
				if (intent != null && intent.getBooleanExtra("showNoNeedUpdate", false)) {
					ToastUtil.showLong(mContext, errMsg);
				}

				VersionCheckService.this.stopSelf();
			}

		}).execute();

		return super.onStartCommand(intent, flags, startId);
	}
}
