/*
 * Runs one request-and-parse job off the main thread and hands a single parsed value back to the
 * subclass. The subclass fetches text in onDoInBackgroup and turns it into T in onParse. It then
 * receives the value in onAfterDoInBackgroup on the main thread. Known failures become status
 * codes that onError turns into toasts. A cancellable loading dialog covers the run when a
 * positive loading resource id is set. Callbacks are skipped if the host activity is already
 * finishing.
 */
package com.evranex.core.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.evranex.core.R;
import com.evranex.core.application.BaseApplication;
import com.evranex.core.constant.CorePreferences;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.HttpParseException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.http.exeception.ServerDataExcepton;
import com.evranex.core.util.ToastUtil;
import com.evranex.core.view.LoadingDialog;

public abstract class CommonAsyncTask<T> extends AsyncTask<Void, Void, TaskResult<T>> {
	protected LoadingDialog loadingDialog;
	protected Context context;
	protected int loadingResid;
	protected BaseApplication mApplicaiton;
	protected int okStatus=1;
	
	/**
	 * With the chained defaults, new CommonAsyncTask(ctx) gets loadingResid 0, so no dialog is
	 * shown, and okStatus 1.
	 */
	public CommonAsyncTask(Context context){
		this(context, 0);
	}

	public CommonAsyncTask(Context context, int loadingResid) {
		this(context, loadingResid, 1);
	}
	
	public CommonAsyncTask(Context context, int loadingResid, int okStatus){
		
		this.context = context;
		this.loadingResid = loadingResid;
		// The application must be a BaseApplication, or the cast throws ClassCastException.
		if (context instanceof Activity) {
			this.mApplicaiton = (BaseApplication) ((Activity) context).getApplication();
		} else {
			this.mApplicaiton = (BaseApplication) context.getApplicationContext();
		}
		
		this.okStatus = okStatus;
	}
	

	
	public int getLoadingResid() {
		return loadingResid;
	}

	/**
	 * Only takes effect if set before execute and before the dialog is first built. The id is read
	 * in onPreExecute and passed into the dialog when it is created.
	 */
	public void setLoadingResid(int loadingResid) {
		this.loadingResid = loadingResid;
	}

	public LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, R.style.hm_progess_dialog, loadingResid);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					onDialogCancel();
					
				}
			});
		}
		return loadingDialog;
	}

	/**
	 * Replaces the lazily built dialog; set it before execute so that onPreExecute shows this one.
	 */
	public void setLoadingDialog(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	protected void onDialogCancel(){
		
	}
	
	@Override
	protected void onPreExecute() {
		if (loadingResid > 0) {
			if(getLoadingDialog() != null){
				getLoadingDialog().show();
			}
		}
	}

	public abstract String onDoInBackgroup() throws NetworkUnavailableException, HtppApiException;

	public abstract T onParse(String json) throws ServerDataExcepton, HttpParseException;

	public abstract void onAfterDoInBackgroup(T data);

	@Override
	protected TaskResult<T> doInBackground(Void... params) {
		TaskResult<T> taskResult = new TaskResult<T>();
		try {

			String ret = onDoInBackgroup();

			// Parsing also runs on the background thread, so onParse must not touch views.
			T data = onParse(ret);

			taskResult.setRet(data);
		} catch (NetworkUnavailableException e) {
			CorePreferences.ERROR(e);
			// Codes 1 to 4 match the cases in onError. A successful run leaves the status as
			// TaskResult set it, and onPostExecute compares that with 0.
			taskResult.setStatus(1);
		} catch (HtppApiException e) {
			CorePreferences.ERROR(e);
			taskResult.setStatus(2);
		} catch (HttpParseException e) {
			CorePreferences.ERROR(e);
			taskResult.setStatus(3);
		} catch (ServerDataExcepton e) {
			CorePreferences.ERROR(e.getMessage());
			taskResult.setStatus(4);
			taskResult.setErr(e.getMessage());
		}
		return taskResult;
	}

	@Override
	protected void onPostExecute(TaskResult<T> result) {
		super.onPostExecute(result);
		// Dismissed before the finishing check so the dialog closes even when the callbacks are
		// skipped.
		if (loadingResid > 0) {
			getLoadingDialog().dismiss();
		}

		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}

		}

		if (result.getStatus() == 0) {

			onAfterDoInBackgroup(result.getRet());

		} else {
			onError(result);
		}
	}

	protected void onError(TaskResult<T> result) {
		switch (result.getStatus()) {
		case 1:
			onNetUnavailable();
			break;
		case 2:
			onHttpApiError();
			break;
		case 3:
			onParseError();
			break;
		case 4:
			onServerDataError(result.getErr());
			break;
		}

	}

	protected void onNetUnavailable() {
		ToastUtil.showShort(context, context.getResources().getString(R.string.error_network_unavailable));
	}

	protected void onHttpApiError() {
		ToastUtil.showShort(context, context.getResources().getString(R.string.error_http_request));
	}

	protected void onParseError() {
		ToastUtil.showShort(context, context.getResources().getString(R.string.error_parse));
	}

	protected void onServerDataError(String msg) {
		ToastUtil.showShort(context, msg);
	}

}
