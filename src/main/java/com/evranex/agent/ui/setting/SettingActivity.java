/*
 * Settings screen that routes each row's tap to one action: open feedback or about, rate the app
 * in a store, clear image caches, start a version-check service, or log out. Clearing the cache
 * and logging out each go through a confirmation dialog, and only its positive button runs the
 * work. Logout clears the cachedUser flag, the user cache and the application's current user. It
 * then replaces the screens with the login screen.
 */
package com.evranex.agent.ui.setting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.service.VersionCheckService;
import com.evranex.agent.ui.home.MainActivity;
import com.evranex.agent.ui.user.LoginActivity;
import com.evranex.agent.ui.view.AgentAlertDialog;
import com.evranex.agent.util.UserCacheUtil;
import com.evranex.core.util.AndroidUtils;
import com.evranex.core.util.CommonUtil;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;

import java.io.File;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	Button logoutBtn;
	UserBaseInfo userInfo;
	/**
	 * Assigned in initData, which must run before initView because initView reads userInfo taken
	 * from it.
	 */
	AgentApplication mAppliction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initData();
		initView();
	}

	private void initData() {
		mAppliction = (AgentApplication) getApplication();
		userInfo = mAppliction.getCurUser();
	}

	private void initView() {
		logoutBtn = (Button) findViewById(R.id.btn_logout);
		// With no logged-in user, the logout button is hidden and never gets a listener, so the
		// btn_logout case cannot fire.
		if (userInfo == null) {
			logoutBtn.setVisibility(View.GONE);
		} else {
			logoutBtn.setOnClickListener(this);
		}
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.ll_comment).setOnClickListener(this);
		findViewById(R.id.ll_clear_cache).setOnClickListener(this);
		findViewById(R.id.ll_check_version).setOnClickListener(this);
		findViewById(R.id.ll_feedback).setOnClickListener(this);
		findViewById(R.id.ll_about).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_feedback:
			SystemUtil.gotoActivity(this, FeedBackActivity.class, false);
			break;
		case R.id.ll_comment:
			// The market URI is built from this app's package name so the store opens this app's
			// own listing.
			Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A device may have no app store to take the rating.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastUtil.showShort(getApplicationContext(), R.string.no_market);
			}
			break;
		case R.id.ll_clear_cache:
			showClearDialog();
			break;
		case R.id.ll_check_version:
			checkVersion();
			break;
		case R.id.ll_about:
			SystemUtil.gotoActivity(this, AboutActivity.class, false);
			break;
		case R.id.btn_logout:
			logout();
			break;
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		}

	}

	private void logout() {
		new AgentAlertDialog(this)
				.setTitle(R.string.logout)
				.setMsg(R.string.logout_confirm_msg)
				.setPositiveBtnStr()
				.setNegativeBtnStr()
				.setClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							doLogout();
						}
					}
				}).show();
	}

	/**
	 * 注销登录
	 */
	private void doLogout() {
		// Resets the stored cachedUser flag, then the cached user data, then the in-memory user,
		// so all three agree that nobody is logged in.
		mAppliction.getSharePreferenceUtil().putBoolean("cachedUser",
				false);
		UserCacheUtil.clearCachedUser();
		mAppliction.setCurUser(null);
		// The home screen is finished when still alive, so Back from the login screen cannot
		// return to a logged-in home.
		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().finish();
		}
		Intent intent = new Intent(this, LoginActivity.class);
		// CLEAR_TOP removes activities above an existing LoginActivity in the task; the finish
		// call that follows drops this screen as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void showClearDialog() {
		new AgentAlertDialog(this)
				.setTitle(R.string.clear_cache_alarm_title)
				.setMsg(R.string.clear_cache_alarm_msg)
				.setPositiveBtnStr()
				.setNegativeBtnStr()
				.setClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							clearCacheData();
						}
					}
				}).show();
	}

	public void clearCacheData() {
		// Only the top-level entries are summed; listFiles returns null if the directory cannot be
		// listed, which leaves the total at 0.
		File file = AndroidUtils.System.getExternalCacheDir();
		File[] appFiles = file.listFiles();
		long cacheDataLength = 0L;
		if (appFiles != null) {
			for (File cachedFile : appFiles) {
				cacheDataLength += cachedFile.length();
			}
		}
		// Example: two cached files of 1024 and 2048 bytes give 3072, so both ImageLoader caches
		// are cleared and the toast shows 3072 formatted by humanReadableByteCount; a total of 0
		// clears nothing and shows the no-cache toast.
		if (cacheDataLength == 0) {
			ToastUtil.showShort(this.getApplicationContext(),
					R.string.no_cache_data);
		} else {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
			ToastUtil.showShort(this.getApplicationContext(), String.format(
					this.getString(R.string.clear_cache_data_success),
					CommonUtil.humanReadableByteCount(cacheDataLength, false)));
		}
	}

	/**
	 * (打开一个Service进行版本检测工作)
	 */
	private void checkVersion() {

		Intent service = new Intent(this.getApplicationContext(),
				VersionCheckService.class);
		// The service reads this extra; it is set to true for this check started from the settings
		// row.
		service.putExtra("showNoNeedUpdate", true);
		this.startService(service);

	}

}
