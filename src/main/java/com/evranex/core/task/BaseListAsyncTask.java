/*
 * Loads one page of a list off the main thread and feeds the rows into a pull-to-refresh list and
 * its adapter. In the background, onDoInBackgroup fetches the text and onParse turns it into rows,
 * and each known failure becomes a status code. On the main thread the rows go to ViewUtil, or the
 * error is reported. The caller's listRefresh holds the shared page counter and the refresh flag.
 */
package com.evranex.core.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.evranex.core.R;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.application.BaseApplication;
import com.evranex.core.bean.RefreshInfo;
import com.evranex.core.constant.CorePreferences;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.HttpParseException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.http.exeception.ServerDataExcepton;
import com.evranex.core.util.ToastUtil;
import com.evranex.core.util.ViewUtil;
import com.evranex.core.view.LoadingDialog;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;

import java.util.List;

public abstract class BaseListAsyncTask<T> extends AsyncTask<Void, Void, TaskResult<List<T>>> {
	protected Context context;

	protected LoadingDialog loadingDialog;
	/**
	 * Zero or below means no loading dialog is shown or dismissed.
	 */
	protected int loadingResid;
	protected PullToRefreshListView pullListView;
	protected CustomerListAdapter<T> adapter;
	protected RefreshInfo listRefresh;
	protected BaseApplication mApplication;

	/**
	 * This constructor leaves the list view, adapter and refresh info null, but the load steps use
	 * all three, so a subclass must assign them before execute.
	 */
	public BaseListAsyncTask(Context context) {
		this.context = context;
		// The application must be a BaseApplication, or the cast throws ClassCastException.
		if (context instanceof Activity) {
			this.mApplication = (BaseApplication) ((Activity) context).getApplication();
		} else {
			this.mApplication = (BaseApplication) context.getApplicationContext();
		}
	}

	public BaseListAsyncTask(Context context, PullToRefreshListView pullListView, CustomerListAdapter adapter, RefreshInfo listRefresh) {
		this.context = context;
		this.pullListView = pullListView;
		this.adapter = adapter;
		this.listRefresh = listRefresh;
		if (context instanceof Activity) {
			this.mApplication = (BaseApplication) ((Activity) context).getApplication();
		} else {
			this.mApplication = (BaseApplication) context.getApplicationContext();
		}
	}

	public BaseListAsyncTask(Context context, int resId, PullToRefreshListView pullListView, CustomerListAdapter adapter, RefreshInfo listRefresh) {
		this.context = context;
		this.loadingResid = resId;
		this.pullListView = pullListView;
		this.adapter = adapter;
		this.listRefresh = listRefresh;
		if (context instanceof Activity) {
			this.mApplication = (BaseApplication) ((Activity) context).getApplication();
		} else {
			this.mApplication = (BaseApplication) context.getApplicationContext();
		}
	}

	/**
	 * Only a failed load-more steps the page back; for example, page 3 becomes 2. A failed refresh
	 * leaves the page unchanged.
	 */
	private void pageDecrement(boolean isError) {
		if (isError) {
			if (!listRefresh.refresh) {
				listRefresh.page--;
			}
		}
	}

	public LoadingDialog getLoadingDialog() {
		// Built lazily once and reused, so show and dismiss act on the same dialog. Cancelling it
		// calls onDialogCancel, which does nothing unless overridden.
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

	@Override
	protected void onPreExecute() {
		if (loadingResid > 0) {
			getLoadingDialog().show();
		}
		ViewUtil.onPreLoadingListData(pullListView, listRefresh);
	}

	protected void onDialogCancel() {
	}

	@Override
	protected TaskResult<List<T>> doInBackground(Void... params) {
		TaskResult<List<T>> taskResult = new TaskResult<List<T>>();
		boolean isError = false;
		try {

			String ret = onDoInBackgroup();

			List<T> data = onParse(ret);

			taskResult.setRet(data);
		} catch (NetworkUnavailableException e) {
			isError = true;
			CorePreferences.ERROR(e);
			// Status codes are 1 for no network, 2 for request failure, 3 for parse failure and 4
			// for a server-reported error with its message kept. Success leaves the status as
			// TaskResult set it, and onPostExecute treats 0 as success.
			taskResult.setStatus(1);
		} catch (HtppApiException e) {
			isError = true;
			CorePreferences.ERROR(e);
			taskResult.setStatus(2);
		} catch (HttpParseException e) {
			isError = true;
			CorePreferences.ERROR(e);
			taskResult.setStatus(3);
		} catch (ServerDataExcepton e) {
			isError = true;
			CorePreferences.ERROR(e.getMessage());
			taskResult.setStatus(4);
			taskResult.setErr(e.getMessage());
		}

		pageDecrement(isError);
		return taskResult;
	}

	public abstract String onDoInBackgroup() throws NetworkUnavailableException, HtppApiException;

	public abstract List<T> onParse(String json) throws ServerDataExcepton, HttpParseException;

	protected void onAfterRefresh(List<T> data) {

	}

	@Override
	protected void onPostExecute(TaskResult<List<T>> result) {
		super.onPostExecute(result);

		if (loadingResid > 0) {
			// Dismissed before the finishing check so the dialog closes even when the rest is
			// skipped.
			getLoadingDialog().dismiss();
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}

		}

		if (result.getStatus() == 0) {
			List<T> data = result.getRet();
			ViewUtil.onListDataComplete(context, pullListView, adapter, data, listRefresh);
			// onAfterRefresh fires only for a refresh load, not for load-more pages.
			if (listRefresh.refresh) {
				onAfterRefresh(data);
			}
		} else {
			// On error the pull animation is stopped here, since ViewUtil is not called on this
			// path.
			pullListView.onRefreshComplete();
			onError(result);
		}
	}

	protected void onError(TaskResult<List<T>> result) {
		// Each code maps to an overridable hook whose default shows a short toast; code 4 shows
		// the server's own message.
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
