/*
 * Lists the favourite new-house entries stored in a local database and lets the user delete the
 * ones they choose. onCreate opens DBManager, builds the views, then loads every favourite on a
 * background AsyncTask whose result fills the adapter; onDestroy closes the database. The right
 * navigation button toggles edit mode, which shows the select-all and delete bar, switches the
 * list to multiple choice, and makes taps toggle the adapter's selection instead of opening a
 * detail screen. onSelectChange keeps both bar buttons' text in step with the adapter's selection
 * count.
 */
package com.evranex.agent.ui.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.agent.adapter.NewHouseListAdapter;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.db.DBManager;
import com.evranex.agent.util.IntentUtil;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;

import java.util.List;

/**
 * Activity 我的收藏
 */
public class MyFavoriteActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Opened in initData, used by LoadDataTask and by deletion, and closed in onDestroy.
	 */
	private DBManager db;

	private ImageButton leftButton;
	private Button rightButton;

	private View emptyView;

	private View controlView;

	private Button selectAllBtn;
	private Button deleteBtn;

	private ListView mListView;
	private NewHouseListAdapter mAdapter;

	private boolean isEditStatus = false;
	private boolean isSelectAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite);
		// initData must run before loadData, because the load task reads db.
		initData();
		initView();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	private void initData() {
		db = new DBManager(getApplicationContext());
	}

	private void initView() {
		leftButton = (ImageButton) findViewById(R.id.btn_navigate_left);
		rightButton = (Button) findViewById(R.id.btn_navigate_right);

		emptyView = findViewById(R.id.ll_empty_view);
		((TextView) emptyView.findViewById(R.id.tv_no_data))
				.setText(R.string.empty_favorite);

		controlView = findViewById(R.id.ll_control);
		selectAllBtn = (Button) findViewById(R.id.btn_select_all);
		deleteBtn = (Button) findViewById(R.id.btn_delete);

		mListView = (ListView) findViewById(R.id.lv_house);
		mAdapter = new NewHouseListAdapter(getApplicationContext(), -1);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In edit mode, a tap toggles the selection at that position and then refreshes
				// the button labels.
				if (isEditStatus) {
					mAdapter.toggleSelection(position);
					onSelectChange();
					mAdapter.notifyDataSetChanged();
				} else {
					IntentUtil.gotoNewHouseDetail(MyFavoriteActivity.this,
							Integer.valueOf(mAdapter.getmObjects().get(position).pid));
				}
			}
		});

		leftButton.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		selectAllBtn.setOnClickListener(this);
	}

	private void loadData() {
		new LoadDataTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		case R.id.btn_navigate_right:
			doEdit();
			break;
		case R.id.btn_select_all:
			doSelectAll();
			break;
		case R.id.btn_delete:
			doDeleteFav();
			break;
		default:
			break;
		}
	}

	private void doDeleteFav() {
		SparseBooleanArray mSelectedItemsIds = mAdapter.getSelectedIds();
		if (mSelectedItemsIds.size() > 0) {
			// Selected positions are walked from last to first, so removing a row never shifts the
			// positions still to be read. For example, with rows 1 and 3 selected, row 3 goes
			// first; going the other way, index 3 would name the old fourth row once row 1 had
			// gone.
			for (int i = mSelectedItemsIds.size() - 1; i >= 0; i--) {
				if (mSelectedItemsIds.valueAt(i)) {
					ModelWrapper.NewhouseSubscribe newHouseSubscribe = mAdapter
							.getItem(mSelectedItemsIds.keyAt(i));
					// A row leaves the list only when the database reports its delete succeeded;
					// otherwise it stays shown.
					if (db.delFavourite(Integer
							.parseInt(newHouseSubscribe.pid))) {
						mAdapter.remove(newHouseSubscribe);
					}
				}
			}
			// Positions have shifted after removal, so the whole selection is dropped.
			mAdapter.removeSelection();
			onSelectChange();

			ToastUtil.showShort(getApplicationContext(),
					R.string.delete_success);
			refreshEmptyView(mAdapter.getmObjects());
		} else {
			ToastUtil.showShort(getApplicationContext(),
					R.string.delete_empty_alarm);
		}
	}

	private void doEdit() {
		isEditStatus = !isEditStatus;

		// Each switch into or out of edit mode starts with nothing selected.
		mAdapter.removeSelection();
		onSelectChange();

		leftButton.setVisibility(isEditStatus ? View.GONE : View.VISIBLE);
		rightButton.setText(isEditStatus ? R.string.cancel : R.string.delete);
		controlView.setVisibility(isEditStatus ? View.VISIBLE : View.GONE);
		mListView.setChoiceMode(isEditStatus ? ListView.CHOICE_MODE_MULTIPLE
				: ListView.CHOICE_MODE_NONE);
		mAdapter.setEditStatus(isEditStatus);
	}

	private void doSelectAll() {
		isSelectAll = !isSelectAll;

		mAdapter.removeSelection();
		if (isSelectAll) {
			// Selection was just cleared, so toggling each position selects every row.
			for (int i = 0; i < mAdapter.getCount(); i++) {
				mAdapter.toggleSelection(i);
				mListView.setItemChecked(i, true);
			}
		} else {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				mListView.setItemChecked(i, false);
			}
		}

		onSelectChange();
		mAdapter.notifyDataSetChanged();
	}

	private void onSelectChange() {
		// For example, 4 rows with all 4 selected gives true, and an empty list always gives
		// false, so it never offers unselect-all.
		isSelectAll = (mAdapter.getCount() == 0 ? false : (mAdapter
				.getSelectedCount() == mAdapter.getCount()) ? true : false);
		selectAllBtn.setText(isSelectAll ? R.string.unselect_all
				: R.string.select_all);
		// For example, 2 selected fills delete_format with 2; none selected shows the plain delete
		// label.
		deleteBtn
				.setText(mAdapter.getSelectedCount() > 0 ? String.format(
						getString(R.string.delete_format),
						mAdapter.getSelectedCount()) : getString(R.string.delete));
	}

	private void refreshEmptyView(List<ModelWrapper.NewhouseSubscribe> result) {
		// An empty list hides the edit button and the control bar and brings back the back button.
		if (result == null || result.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
			leftButton.setVisibility(View.VISIBLE);
			controlView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			// This is the only place the edit button gets its listener, so edit mode cannot be
			// entered until a load returns at least one row.
			rightButton.setOnClickListener(this);
		}
	}

	class LoadDataTask extends AsyncTask<Void, Void, List<ModelWrapper.NewhouseSubscribe>> {
		@Override
		protected List<ModelWrapper.NewhouseSubscribe> doInBackground(Void... params) {
			// The database query runs off the main thread; onPostExecute then fills the adapter on
			// the main thread.
			return db.queryAllFavourite();
		}

		@Override
		protected void onPostExecute(List<ModelWrapper.NewhouseSubscribe> result) {
			mAdapter.setmObjects(result);
			refreshEmptyView(result);
		}
	}

}
