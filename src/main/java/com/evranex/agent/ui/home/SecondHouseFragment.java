/*
 * Shows the signed-in agent's own second-hand house listings in a pull-to-refresh list, lets the
 * agent pick listings in an edit mode and delete them, and lets the agent start publishing a new
 * listing. MySecondHouseListTask pages through the listings using the shared RefreshInfo and fills
 * PublishListAdapter: pulling down reloads from the start and pulling up fetches further. Edit
 * mode is switched from a popup anchored on the right-hand navigation button, and the adapter's
 * selection array decides which rows DeleteTask removes. Publishing first asks the server for the
 * user's status, and only status 4 opens the publish screen. onResume reloads when the static
 * publish flag is set.
 */
package com.evranex.agent.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.adapter.PublishListAdapter;
import com.evranex.agent.javabean.SecondHouseBaseInfo;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.GetUserStatusTask;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.AgentListTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.ui.secondhouse.SecondHousePublishActivtiy;
import com.evranex.agent.ui.user.UserInfoActivity;
import com.evranex.agent.util.Constant;
import com.evranex.agent.util.IntentUtil;
import com.evranex.core.adapter.CustomerListAdapter;
import com.evranex.core.bean.RefreshInfo;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.DeviceUtil;
import com.evranex.core.util.ToastUtil;
import com.evranex.core.view.LoadingDialog;
import com.evranex.core.view.pulltorefresh.PullToRefreshBase;
import com.evranex.core.view.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SecondHouseFragment extends Fragment implements View.OnClickListener {
    private TextView mEditHouse;
    private PopupWindow popWindow;
    private View editView;// 删除编辑框
    private Button selectAllBtn;// 全选
    private Button deleteBtn;// 删除
    protected LoadingDialog loadingDialog;
    /**
     * Navigation button that anchors the popup; it is hidden whenever the list is empty and shown
     * again when rows exist.
     */
    private View rightView;
    private View no_network_layout;
    private LayoutInflater mInflater;
    private View emptyView;
    private PublishListAdapter mPublishAdapter;
    private PullToRefreshListView mPublishListView;
    /**
     * Flipped only in doEdit, which pushes the same value into the adapter and the list's choice
     * mode so the three stay in step.
     */
    private boolean isEditStatus = false;
    private Context mContext;
    /**
     * Paging state shared by every list load; its refresh flag is written just before each task is
     * created.
     */
    private RefreshInfo refreshInfo;
    private UserBaseInfo userBaseInfo;
    /**
     * Record of tapped or bulk-picked houses; refurbishAdapter rebuilds it from the adapter's
     * selection before rows are removed.
     */
    private List<SecondHouseBaseInfo> mHouseBaseInfo;
    /**
     * Last status returned by GetUserStatusTask; showCustomerAlert reads it to choose the dialog
     * text and buttons.
     */
    private UserStatus userStatus;
    private boolean isSelectAll = false;
    private AlertDialog groupDialog = null;
    /**
     * The adapter's list after deleted rows are taken out, handed back to the adapter once a
     * delete succeeds.
     */
    List<SecondHouseBaseInfo> mObjList;

    public static SecondHouseFragment newInstance() {
        SecondHouseFragment fragment = new SecondHouseFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the whole fragment; onCreateView and every task use it, so it must be set here
        // before the view is built.
        mContext = getActivity();
        refreshInfo = new RefreshInfo();
        // Read once; its member id is sent with every list, delete and status request.
        userBaseInfo = AgentApplication.getInstance().getCurUser();
        mHouseBaseInfo = new ArrayList<SecondHouseBaseInfo>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView has built the adapter that loadReleaseList
        // checks for.
        loadReleaseList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_secondhouse, container, false);
        emptyView = convertView.findViewById(R.id.no_publish_layout);
        no_network_layout = convertView.findViewById(R.id.no_network_layout);
        rightView = convertView.findViewById(R.id.btn_navigate_right);
        rightView.setOnClickListener(this);
        // Kept so showPopWindow can inflate the popup layout later.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        editView = convertView.findViewById(R.id.house_edit_layout);
        selectAllBtn = (Button) convertView.findViewById(R.id.btn_select_all);
        deleteBtn = (Button) convertView.findViewById(R.id.btn_delete);
        mPublishListView = (PullToRefreshListView) convertView.findViewById(R.id.publish_list);
        convertView.findViewById(R.id.publishing_houses_but).setOnClickListener(this);
        // BOTH enables pull-down for a fresh first page and pull-up for more pages.
        mPublishListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPublishListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadReleaseList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // refresh=false leaves the paging in RefreshInfo to continue instead of
                // restarting.
                loadReleaseList(false);
            }

        });
        mPublishAdapter = new PublishListAdapter(mContext, -1);
        mPublishListView.setAdapter(mPublishAdapter);
        mPublishListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isEditStatus) {
                    // List positions run one ahead of adapter indexes, so tapping list position 3
                    // toggles adapter item 2.
                    mPublishAdapter.toggleSelection(position - 1);
                    SecondHouseBaseInfo houseBaseInfo = mPublishAdapter.getItem(position - 1);
                    mHouseBaseInfo.add(houseBaseInfo);
                    onSelectChange();
                    mPublishAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode a tap opens the detail screen; the hid must be a numeric
                    // string, because Integer.valueOf throws NumberFormatException otherwise.
                    IntentUtil.gotoSecondDetail(getActivity(), Integer.valueOf(mPublishAdapter.getmObjects().get(position - 1)
                            .getHid()));
                }
            }

        });

        // Both edit-bar buttons go through onClick along with the navigation and publish buttons.
        deleteBtn.setOnClickListener(this);
        selectAllBtn.setOnClickListener(this);
        return convertView;
    }

    private void clearPopWindow() {
        // Dismissing and nulling the popup means showPopWindow never stacks two popups and
        // repeated calls do nothing.
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    private void showPopWindow() {
        clearPopWindow();
        View routePopView = mInflater.inflate(R.layout.popwindow_secondhouse, null);
        // The popup is rebuilt on every open, so its edit label always reflects the current
        // isEditStatus.
        popWindow = new PopupWindow(routePopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so a tap outside the popup
        // can dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        popWindow.showAsDropDown(rightView);
        routePopView.findViewById(R.id.add_house).setOnClickListener(this);
        mEditHouse = (TextView) routePopView.findViewById(R.id.edit_house);
        mEditHouse.setText(isEditStatus ? R.string.cancel : R.string.edit);
        mEditHouse.setOnClickListener(this);
    }

    private void doEdit() {
        // The selection is cleared both on entering and leaving edit mode, so picks never carry
        // over; this relies on mEditHouse, which showPopWindow sets.
        isEditStatus = !isEditStatus;
        mPublishAdapter.removeSelection();
        onSelectChange();
        if (isEditStatus) {
            mEditHouse.setText(R.string.cancel);
            editView.setVisibility(View.VISIBLE);
        } else {
            mEditHouse.setText(R.string.edit);
            editView.setVisibility(View.GONE);
        }
        // Multiple-choice mode is needed for the setItemChecked calls in doSelectAll to mark rows.
        mPublishListView.getRefreshableView().setChoiceMode(isEditStatus ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        mPublishAdapter.setEditStatus(isEditStatus);
    }

    private void onSelectChange() {
        // Select-all counts as on only when the list is non-empty and every row is picked: 5 of 5
        // gives true, 3 of 5 gives false, and 0 rows gives false.
        isSelectAll = mPublishAdapter.getCount() == 0 ? false : (mPublishAdapter.getSelectedCount() == mPublishAdapter.getCount() ? true : false);
        selectAllBtn.setText(isSelectAll ? R.string.unselect_all : R.string.select_all);
        // With 3 rows picked, the delete button shows delete_format filled with 3; with none, it
        // shows the plain delete label.
        deleteBtn.setText(mPublishAdapter.getSelectedCount() > 0 ? String.format(getString(R.string.delete_format),
                mPublishAdapter.getSelectedCount()) : getString(R.string.delete));
    }

    private void refreshEmptyView(List<SecondHouseBaseInfo> result) {
        // The view changes are posted as messages 1 (rows remain) and 2 (list empty) and run by
        // mHands.
        if (result != null && result.size() > 0) {
            mHands.sendEmptyMessage(1);
        } else {
            mHands.sendEmptyMessage(2);
        }
    }

    /**
     * A no-argument Handler runs its messages on the looper of the thread that created the
     * fragment.
     */
    Handler mHands = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Message 1 also hides the edit bar; message 2 leaves the edit bar's visibility as
                // it is.
                editView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                rightView.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                rightView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    private void doSelectAll() {
        // Clearing the adapter first makes each following toggle a plain select, so the end state
        // is all picked or none picked, never a mix.
        isSelectAll = !isSelectAll;
        mPublishAdapter.removeSelection();
        if (isSelectAll) {
            for (int i = 0; i < mPublishAdapter.getCount(); i++) {
                mPublishAdapter.toggleSelection(i);
                // The i + 1 offset matches the one-row shift between list positions and adapter
                // indexes.
                mPublishListView.getRefreshableView().setItemChecked(i + 1, true);
                SecondHouseBaseInfo houseBaseInfo = mPublishAdapter.getItem(i);
                mHouseBaseInfo.add(houseBaseInfo);
            }
        } else {
            for (int i = 0; i < mPublishAdapter.getCount(); i++) {
                mPublishListView.getRefreshableView().setItemChecked(i + 1, false);
            }
        }
        onSelectChange();
        mPublishAdapter.notifyDataSetChanged();
    }

    private void doDeleteData() {
        SparseBooleanArray mSelectedItemsIds = mPublishAdapter.getSelectedIds();
        // With nothing picked, a toast is shown and no request is made.
        if (mSelectedItemsIds.size() <= 0) {
            ToastUtil.showShort(mContext, R.string.delete_empty_alarm);
            return;
        } else {
            String hid = "";
            if (mPublishAdapter != null && mPublishAdapter.getmObjects().size() > 0) {
                // only the selected houses are sent for deletion
                for (int i = 0; i < mSelectedItemsIds.size(); i++) {
                    // The array can hold false entries for rows that were unpicked, so those keys
                    // are skipped.
                    if (!mSelectedItemsIds.valueAt(i)) {
                        continue;
                    }
                    // The key is the adapter index of a picked row; with keys 0 and 2 holding hids
                    // "11" and "15", the loop builds "11,15".
                    int position = mSelectedItemsIds.keyAt(i);
                    if (TextUtils.isEmpty(hid)) {
                        hid = mPublishAdapter.getmObjects().get(position).getHid();
                    } else if (!TextUtils.isEmpty(hid)) {
                        hid += "," + mPublishAdapter.getmObjects().get(position).getHid();
                    }
                }
            }

            // Offline, the no-network layout is shown and the selection and edit mode are left
            // untouched.
            if (DeviceUtil.isNetAvailable(mContext)) {
                no_network_layout.setVisibility(View.GONE);
                new DeleteTask(mContext, R.string.loading, false, userBaseInfo.getMember_id(), hid,
                        new IResultListener<List<SecondHouseBaseInfo>>() {

                            @Override
                            public void onError(String errMsg) {

                            }

                            @Override
                            public void onSuccess(List<SecondHouseBaseInfo> result) {
                                // The list is not fetched again. Deleted rows are taken out
                                // locally and edit mode is left, and the server's returned list is
                                // not used.
                                refurbishAdapter();
                                mPublishAdapter.setmObjects(mObjList);
                                ToastUtil.showShort(mContext, R.string.delete_success);
                                mPublishAdapter.notifyDataSetChanged();
                                // If the delete emptied the list, this switches to the empty view
                                // and hides the navigation button.
                                refreshEmptyView(mPublishAdapter.getmObjects());
                            }
                        }).execute();
            } else {
                no_network_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void refurbishAdapter() {
        // mObjList gets the list that getmObjects returns, and rows are removed from it by object.
        mObjList = mPublishAdapter.getmObjects();
        // Taps record rows again (unpicks too), so the record is rebuilt from the rows picked now.
        mHouseBaseInfo.clear();
        // Takes the first getSelectedCount keys of the selection array as the picked adapter
        // indexes.
        for (int i = 0; i < mPublishAdapter.getSelectedCount(); i++) {
            mHouseBaseInfo.add(mObjList.get(mPublishAdapter.getSelectedIds().keyAt(i)));
        }
        for (int i = 0; i < mHouseBaseInfo.size(); i++) {
            SecondHouseBaseInfo objSecondHouseBaseInfo = mHouseBaseInfo.get(i);
            // Each picked house is matched by trimmed hid. For example, list [A(11), B(12), C(13)]
            // with indexes 0 and 2 picked gives record [A, C], which leaves list [B].
            for (int j = 0; j < mObjList.size(); j++) {
                SecondHouseBaseInfo deleteBase = mObjList.get(j);
                if (objSecondHouseBaseInfo.getHid().trim().equals(deleteBase.getHid().trim())) {
                    mObjList.remove(objSecondHouseBaseInfo);
                }
            }
        }
        // This must come after the rebuild, because doEdit clears the selection the loops above
        // read; it also leaves edit mode.
        doEdit();
    }

    private void loadReleaseList() {
        // The no-argument form always means a fresh load from the start.
        loadReleaseList(true);
    }

    private void loadReleaseList(boolean refresh) {
        // Written before the task is created so the task reads the right mode from the shared
        // RefreshInfo.
        refreshInfo.refresh = refresh;
        // A null adapter means the view has not been created. No request is made then; the
        // no-network layout is shown, with a timeout toast added when the network is up.
        if (mPublishAdapter != null) {
            no_network_layout.setVisibility(View.GONE);
            new MySecondHouseListTask(mContext, R.string.loading, false, mPublishListView, mPublishAdapter, refreshInfo, String.valueOf(userBaseInfo.getMember_id()))
                    .execute();
        } else {
            if (!DeviceUtil.isNetAvailable(mContext)) {
                no_network_layout.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showShort(mContext, getString(R.string.time_out));
                no_network_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * List task for the user's published houses. It supplies the request and the Gson type, and
     * the adapter, list view and RefreshInfo it receives become the inherited fields used below.
     */
    public class MySecondHouseListTask extends AgentListTask<SecondHouseBaseInfo> {

        private String uid;

        public MySecondHouseListTask(Context context, int resId, boolean needDecrypt, PullToRefreshListView pullListView,
                                     CustomerListAdapter<SecondHouseBaseInfo> adapter, RefreshInfo listRefresh, String uid) {
            super(context, resId, needDecrypt, pullListView, adapter, listRefresh);
            this.uid = uid;
        }

        @Override
        public String onDoInBackgroup() throws NetworkUnavailableException, HtppApiException {
            // Requests the page held in listRefresh for this member id and returns the raw
            // response text for parsing.
            return ((AgentApplication) mApplication).getApi().getMyPublishList(listRefresh.getPage(), uid);
        }

        @Override
        public Type getParseType() {
            // The anonymous TypeToken subclass keeps the full generic type
            // JsonData<List<SecondHouseBaseInfo>> so Gson can parse into it.
            return new TypeToken<JsonData<List<SecondHouseBaseInfo>>>() {
            }.getType();
        }

        @Override
        protected void onAfterRefresh(List<SecondHouseBaseInfo> list) {
            // An empty or null result resets the adapter, hides the list and fills the empty
            // view's message; otherwise the list and navigation button are shown.
            if (list != null&&list.size()>0) {
                mPublishListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                rightView.setVisibility(View.VISIBLE);
            } else {
                mPublishListView.setVisibility(View.GONE);
                adapter.reset();
                ((TextView) emptyView.findViewById(R.id.no_certified)).setText(context.getString(R.string.empty_release));
                rightView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onNetUnavailable() {
            // The null check covers a call before the view exists. After the adapter is reset,
            // pulling is limited to the start so the user can only pull down to retry.
            if (no_network_layout != null) {
                adapter.reset();
                no_network_layout.setVisibility(View.VISIBLE);
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

    }

    /**
     * Posts a comma-joined hid string for deletion and passes the parsed result to the listener;
     * the second constructor also takes a loading text and a decrypt flag.
     */
    class DeleteTask extends AgentBaseTask<List<SecondHouseBaseInfo>> {

        private IResultListener<List<SecondHouseBaseInfo>> listener;
        private int uid;
        /**
         * One hid or several joined by commas, as built in doDeleteData.
         */
        private String pid;

        public DeleteTask(Context context, IResultListener<List<SecondHouseBaseInfo>> listener, int uid, String pid) {
            super(context);
            this.listener = listener;
            this.uid = uid;
            this.pid = pid;
        }

        public DeleteTask(Context context, int loadingResid, boolean needDecrypt, int uid, String pid,
                          IResultListener<List<SecondHouseBaseInfo>> listener) {
            super(context, loadingResid, needDecrypt);
            this.listener = listener;
            this.uid = uid;
            this.pid = pid;
        }

        @Override
        public Type getParseType() {
            return new TypeToken<JsonData<List<SecondHouseBaseInfo>>>() {
            }.getType();
        }

        @Override
        public String onDoInBackgroup() throws NetworkUnavailableException, HtppApiException {
            return ((AgentApplication) mApplicaiton).getApi().getDeleteSecondHouse(uid, pid);
        }

        @Override
        public void onAfterDoInBackgroup(List<SecondHouseBaseInfo> data) {
            // onSuccess is called only from here and only when a listener was given.
            if (listener != null) {
                listener.onSuccess(data);
            }

        }
    }

    /**
     * Status from the user-status request, kept as a string and parsed with Integer.valueOf where
     * it is used; the fixed serialVersionUID keeps the serialized form stable.
     */
    public static class UserStatus implements Serializable {

        private static final long serialVersionUID = 1L;

        public String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    private void showCustomerAlert() {
        // The dialog is shown before its window content is set, so the custom layout is put in
        // place after show() has built the dialog.
        groupDialog = new AlertDialog.Builder(mContext).create();
        groupDialog.show();
        groupDialog.getWindow().setContentView(R.layout.activity_customer_dialog);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dialog is 88 percent of the screen width; a 1080-pixel screen gives (int) 950.4 =
        // 950 pixels.
        int width = (int) (metrics.widthPixels * 0.88f);
        groupDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside does not close the dialog, so the user has to use its buttons.
        groupDialog.setCanceledOnTouchOutside(false);
        TextView text = (TextView) groupDialog.getWindow().findViewById(R.id.tvLgAlertDialogTitle);
        text.setText(getString(R.string.tip_from_system));
        TextView notice_text = (TextView) groupDialog.getWindow().findViewById(R.id.tvLgAlertDialogMsg);
        if (userStatus != null) {
            // Statuses 0 and 6 send OK to the user-info screen, and 0 also wires cancel. Status 2
            // hides cancel and OK only closes the dialog. Any other status shows the title and
            // layout text with no listeners set here.
            switch (Integer.valueOf(userStatus.getStatus())) {
                case 0:
                    notice_text.setText(getString(R.string.auto_broker));
                    groupDialog.getWindow().findViewById(R.id.ok_but).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            groupDialog.cancel();
                            Intent mAutoIntent = new Intent(mContext, UserInfoActivity.class);
                            mContext.startActivity(mAutoIntent);
                        }
                    });
                    groupDialog.getWindow().findViewById(R.id.cancel_but).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            groupDialog.cancel();
                        }
                    });
                    break;

                case 2:
                    notice_text.setText(getString(R.string.userinfo_authing));
                    groupDialog.getWindow().findViewById(R.id.cancel_but).setVisibility(View.GONE);
                    groupDialog.getWindow().findViewById(R.id.ok_but).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            groupDialog.cancel();
                        }
                    });
                    break;
                case 6:
                    notice_text.setText(getString(R.string.authing_fail));
                    groupDialog.getWindow().findViewById(R.id.ok_but).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            groupDialog.cancel();
                            Intent mAutoIntent = new Intent(mContext, UserInfoActivity.class);
                            mContext.startActivity(mAutoIntent);
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Single handler for the navigation, edit-bar, publish and popup buttons, chosen by view
        // id.
        switch (v.getId()) {
            case R.id.btn_navigate_right:// 编辑和正常
                showPopWindow();
                break;
            case R.id.btn_select_all:// 选定所有
                doSelectAll();
                break;
            case R.id.btn_delete:// 删除
                doDeleteData();
                break;
            case R.id.publishing_houses_but:
                // The status is asked for first; only status 4 opens the publish screen, while 0,
                // 2 and 6 show the matching dialog and other values do nothing.
                if (DeviceUtil.isNetAvailable(mContext)) {
                    no_network_layout.setVisibility(View.GONE);
                    new GetUserStatusTask(mContext, R.string.loading, true, String.valueOf(userBaseInfo.getMember_id()),
                            new IResultListener<UserStatus>() {

                                @Override
                                public void onError(String errMsg) {

                                }

                                @Override
                                public void onSuccess(UserStatus result) {
                                    if (result != null) {
                                        userStatus = result;
                                        // A status string that is not a number makes
                                        // Integer.valueOf throw NumberFormatException.
                                        switch (Integer.valueOf(userStatus.getStatus())) {
                                            case 0:
                                                showCustomerAlert();
                                                break;
                                            case 2:
                                                showCustomerAlert();
                                                break;
                                            case 4:
                                                Intent mAddIntent = new Intent(mContext, SecondHousePublishActivtiy.class);
                                                mContext.startActivity(mAddIntent);
                                                break;
                                            case 6:
                                                showCustomerAlert();
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                            }).execute();
                } else {
                    no_network_layout.setVisibility(View.VISIBLE);
                }
                break;
            // Same status check as the publish button; here the popup is also closed.
            case R.id.add_house:// 添加房源
                if (DeviceUtil.isNetAvailable(mContext)) {
                    no_network_layout.setVisibility(View.GONE);
                    new GetUserStatusTask(mContext, R.string.loading, true, String.valueOf(userBaseInfo.getMember_id()),
                            new IResultListener<UserStatus>() {

                                @Override
                                public void onError(String errMsg) {

                                }

                                @Override
                                public void onSuccess(UserStatus result) {
                                    if (result != null) {
                                        userStatus = result;
                                        switch (Integer.valueOf(userStatus.getStatus())) {
                                            case 0:
                                                showCustomerAlert();
                                                break;
                                            case 2:
                                                showCustomerAlert();
                                                break;
                                            case 4:
                                                Intent mAddIntent = new Intent(mContext, SecondHousePublishActivtiy.class);
                                                mContext.startActivity(mAddIntent);
                                                break;
                                            case 6:
                                                showCustomerAlert();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }).execute();
                } else {
                    no_network_layout.setVisibility(View.VISIBLE);
                }
                // The popup closes at once, while the status request goes on in its own task.
                clearPopWindow();
                break;
            case R.id.edit_house:// 编辑房源
                // doEdit updates the popup's label before the popup is dismissed.
                doEdit();
                clearPopWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 加载进度对话框
     */
    public LoadingDialog getLoadingDialog(int loadid) {
        // Created once and reused; later calls ignore loadid and return the first dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext, R.style.hm_progess_dialog, loadid);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface paramDialogInterface) {
                    // Cancelling the dialog routes to onDialogCancel, which does nothing here
                    // unless a subclass overrides it.
                    onDialogCancel();
                }
            });
        }
        return loadingDialog;
    }

    /**
     * Hook for subclasses; it has an empty body here.
     */
    protected void onDialogCancel() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A set flag triggers a fresh first-page load. Because it is cleared on every resume, one
        // set of the flag causes at most one reload.
        if (Constant.SECONDHOUSEPUBLISH_FLOG) {
            loadReleaseList();
        }
        Constant.SECONDHOUSEPUBLISH_FLOG = false;

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
