/*
 * Shows an update prompt for a version passed in the intent and, on confirm, downloads the APK on
 * a DownLoaderThread and then hands it to the package installer. The download listener does no UI
 * work itself. It posts numbered messages to the handler, which owns the progress dialog: 1000
 * creates it, 1001 advances it, 1002 reports an error, 1003 reports success and 1004 cancels.
 * Declining, an error and a cancel each finish the activity, and a finished download finishes it
 * after launching the installer. Back is ignored, so the dialog buttons and the progress cancel
 * are the only exits.
 */
package com.evranex.agent.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.ui.view.AgentAlertDialog;
import com.evranex.core.net.DownLoaderThread;
import com.evranex.core.util.ToastUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 版本更新
 * 
 */
public class UpdateAppActivity extends Activity {
	private DownLoaderThread downloaderThread = null;
	ProgressDialog progressDialog = null;
	/**
	 * Read from the upgradeAppInfo extra; initView dereferences it, so the launching intent must
	 * carry it.
	 */
	ModelWrapper.VersionCheckInfo versionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	private void initData() {
		versionInfo = (ModelWrapper.VersionCheckInfo) getIntent()
				.getSerializableExtra("upgradeAppInfo");
	}

	private void initView() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setBackgroundColor(Color.TRANSPARENT);

		// Not cancelable, so only the two buttons dismiss this prompt; the negative button
		// finishes the activity.
		new AgentAlertDialog(this)
				.setTitle(
						String.format(
								this.getString(R.string.version_update_alarm_title),
								versionInfo.newVersion))
				.setMsg(versionInfo.updateMessage)
				.setPositiveBtnStr()
				.setNegativeBtnStr()
				.setCancelable(false)
				.setClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int which) {

						if (which == DialogInterface.BUTTON_POSITIVE) {
							startDownApk(versionInfo);
						} else {
							doFinish();
						}

					}
				}).show();

	}

	@Override
	public void onBackPressed() {
		//don't allow to back
	}
 
	private void startDownApk(final ModelWrapper.VersionCheckInfo model) {
		// Download directory for the APK; the file name set below must match the path rebuilt in
		// onAllDone.
		final String appDataDir = AgentApplication.appDataDir + "/apk";

		try {
			File downDir = new File(appDataDir);
			// Old contents are wiped before downloading; an IOException is ignored and the
			// download still starts.
			if (downDir.exists()) {
				FileUtils.cleanDirectory(new File(appDataDir));
			}
		} catch (IOException e1) {
			// ignore
		}

		downloaderThread = new DownLoaderThread();
		downloaderThread.setLocalDir(appDataDir);

		downloaderThread.setLocalFileNameList(new String[] { "tfagent_lasted.apk" });

		downloaderThread.setRemoteUriList(new String[] { model.apkDownloadUrl });

		downloaderThread.setListener(new DownLoaderThread.FetcherListener() {

			// Sends the total size as arg1 and the file name as obj, which case 1000 uses as the
			// dialog's max and title.
			@Override
			public void onStart(String fileName, int fullFileSize) {
				// 下载开始前在这个回调中发送消息，通知UI线程弹出进度条
				handler.obtainMessage(1000, fullFileSize, 0, fileName)
						.sendToTarget();
			}

			// Only the downloaded count goes into arg1, with no obj, so case 1001 takes its
			// setProgress branch.
			@Override
			public void onReceive(int index, int allCount, int fullFileSize,
					int downloaded) {
				// 在这个回调中发送消息通知UI刷新进度条刷新

				handler.obtainMessage(1001, downloaded, 0).sendToTarget();

			}

			@Override
			public void onOneFinish(File file, int index, int allCount)
					throws Exception {
				// 文件下载完成

			}

			@Override
			public void onInterrupt() {
				// 下载中断
			}

			// The error text goes as obj; case 1002 toasts it, closes the dialog and finishes the
			// activity.
			@Override
			public void onError() {
				// 下载出错
				handler.obtainMessage(1002,
						getString(R.string.download_error)).sendToTarget();
			}

			// The success message is queued first, then installation starts directly from this
			// callback using the local dir plus the same file name.
			@Override
			public void onAllDone() {
				// 全部文件下载完成

				handler.obtainMessage(1003,
						getString(R.string.download_sucess)).sendToTarget();

				autoInstallApk(new File(appDataDir + File.separator
						+ "tfagent_lasted.apk"));
			}
		});

		downloaderThread.start();

	}

	/**
	 * 刷新进度条\事件监听
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				if (msg.obj != null && msg.obj instanceof String) {
					int max = msg.arg1;
					String fileName = (String) msg.obj;

					// Dismisses any earlier dialog so a second start message does not stack two
					// dialogs.
					dismissCurrentProgressDialog();

					progressDialog = new ProgressDialog(UpdateAppActivity.this);
					progressDialog.setTitle(fileName);
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setProgress(0);
					progressDialog.setMax(max);

					// 取消下载时发送 1004 消息
					Message cancelMessage = Message.obtain(this,
							1004,
							getString(R.string.download_cancel));
					// Cancelling the progress dialog sends this message back to the same handler;
					// it lands in case 1004, which interrupts the download.
					progressDialog.setCancelMessage(cancelMessage);

					progressDialog.setCancelable(true);
					progressDialog.show();
				}
				break;
			case 1001:
				if (progressDialog != null) {
					int processed = msg.arg1;
					// A String obj changes the dialog text instead of the progress; the listener
					// here never sends one.
					if (msg.obj != null && msg.obj instanceof String) {
						progressDialog.setMessage((String) msg.obj);
					} else {
						progressDialog.setProgress(processed);
					}
				}
				break;
			case 1002:
				if (msg.obj != null && msg.obj instanceof String) {
					displayMessage((String) msg.obj);
				}
				dismissCurrentProgressDialog();
				doFinish();
				break;
			case 1003:
				if (msg.obj != null && msg.obj instanceof String) {
					displayMessage((String) msg.obj);
				}
				// No finish here; autoInstallApk finishes the activity after launching the
				// installer.
				dismissCurrentProgressDialog();

				break;
			case 1004:

				// Interrupts the running download before the activity closes.
				if (downloaderThread != null) {
					downloaderThread.interrupt();
				}

				if (msg.obj != null && msg.obj instanceof String) {
					displayMessage((String) msg.obj);
				}
				dismissCurrentProgressDialog();
				doFinish();
				break;
			}

		}
	};

	public void dismissCurrentProgressDialog() {
		if (null != progressDialog) {
			// Hides, dismisses and clears the field, so later 1001 messages find no dialog and do
			// nothing.
			progressDialog.hide();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void displayMessage(String content) {
		if (content != null) {
			ToastUtil.showShort(getApplicationContext(), content);
		}
	}

	/**
	 * 自动安装APP
	 * 
	 * @param file
	 */
	private void autoInstallApk(File file) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The Android package MIME type makes the system installer take this file URI.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);

		doFinish();
	}

	private void doFinish() {
		finish();
	}
}
