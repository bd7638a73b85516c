/*
 * Shows the details of one new-house listing and lets the agent favourite it locally, report a
 * customer for it, dial its phone number, or open the more-detail and floor-plan gallery screens.
 * onCreate reads houseId from the intent, opens the local database, wires the back button, then
 * starts GetDetailTask. When that task yields a non-null result, refreshDataOnLoad stores it in
 * detailInfo and fills the views. The menu, more-detail and dial actions read detailInfo, so their
 * listeners are attached only after that load. Favourite state is held in isFav, seeded from the
 * database and flipped after each toggle. The database is closed in onDestroy.
 */
package com.evranex.agent.ui.newhouse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.adapter.HuxinAdapter;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.GetUserStatusTask;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.task.db.DBManager;
import com.evranex.agent.ui.customer.CustomerActivtiy;
import com.evranex.agent.ui.home.SecondHouseFragment;
import com.evranex.agent.ui.view.AgentAlertDialog;
import com.evranex.agent.util.AgentImageLoader;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.DeviceUtil;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;
import com.evranex.core.view.CYTextView;
import com.evranex.core.view.LinearLayoutListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHouseDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Opened in initData and closed in onDestroy; holds the local favourites.
     */
    DBManager db;
    Integer houseId;
    /**
     * Mirrors whether houseId is stored as a favourite; it decides both the popup label and which
     * branch doFav takes.
     */
    boolean isFav;
    /**
     * Null whenever no popup is showing; clearPopWindow keeps it that way.
     */
    private PopupWindow popWindow;
    private View rightView;
    /**
     * Null until GetDetailTask delivers a non-null result; every action that reads it becomes
     * clickable only after that.
     */
    private ModelWrapper.NewhouseSubscribeDetail detailInfo;
    /**
     * Supplies the member id that doReport sends with the status check.
     */
    private UserBaseInfo localUser;
    private LayoutInflater mInflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_detail);
        // initData must run before loadData because the task reads houseId, and initView before
        // any load result because refreshDataOnLoad uses rightView.
        initData();
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    private void initData(){
        // The extra is read as a Serializable and cast, so callers must put an Integer under
        // "houseId".
        houseId = (Integer) getIntent().getSerializableExtra("houseId");
        db = new DBManager(getApplicationContext());
        isFav = db.isFavourite(houseId);
        localUser = ((AgentApplication)getApplication()).getCurUser();
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void initView(){
        rightView = findViewById(R.id.btn_navigate_right);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
    }

    private void loadData(){
        new GetDetailTask(this,R.string.loading).execute();
    }

    /**
     * Dismissing and nulling here means showPopWindow never leaves two popups open at once.
     */
    private  void clearPopWindow(){
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
    }
    private void showPopWindow(){
        clearPopWindow();
        View routePopView = mInflater.inflate(R.layout.popwindow_fav_report, null);
        // The label is rebuilt from isFav each time the popup opens, so it reflects the last
        // toggle.
        refreshFavourite((TextView)routePopView.findViewById(R.id.tv_fav));
        // The popup is focusable; together with outside-touchable and a non-null background, a tap
        // outside it closes it.
        popWindow = new PopupWindow(routePopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        popWindow.showAsDropDown(
                rightView);
        // Both entries route through onClick, which runs the action and then dismisses the popup.
        routePopView.findViewById(R.id.tv_fav).setOnClickListener(this);
        routePopView.findViewById(R.id.tv_report).setOnClickListener(this);
    }

    /**
     * When isFav is true the entry offers cancelling and shows the highlighted icon; otherwise it
     * offers favouriting with the default icon.
     */
    private void refreshFavourite(TextView textView){
        textView.setText(isFav ? getString(R.string.cancel_favourite):getString(R.string.favourite));
        textView.setCompoundDrawablesWithIntrinsicBounds(isFav ?R.drawable.ic_my_favorite_hover
                :R.drawable.ic_my_favorite_default, 0, 0, 0);
    }

    
    
    @Override
    public void onClick(View v) {
        // One listener serves the title bar, the popup entries and the detail rows; ids with no
        // matching case are ignored.
        switch (v.getId()){
            case R.id.btn_navigate_left:
                SystemUtil.goBack(this);
                break;
            case R.id.btn_navigate_right:
                showPopWindow();
                break;
            case R.id.ll_dial:
                showDialDialog();
                break;
            case R.id.rl_more_detail:
                gotoKdtfDetail();
                break;
            case R.id.tv_fav:
                doFav();
                clearPopWindow();
                break;
            case R.id.tv_report:
                doReport();
                clearPopWindow();
                break;

        }
    }

    /**
     * The remove branch needs only houseId. The add branch copies the summary fields from
     * detailInfo into a NewhouseSubscribe keyed by houseId as a string, and it logs an analytics
     * event only on adding.
     */
    private void doFav(){
        if (isFav){
            db.delFavourite(houseId);
            ToastUtil.showShort(this, getString(R.string.delFavourite));
        }else {
            MobclickAgent.onEvent(getApplicationContext(), "House_Fav", detailInfo.name);
            ModelWrapper.NewhouseSubscribe sub = new ModelWrapper.NewhouseSubscribe();
            sub.pid = String.valueOf(houseId);
            sub.name = detailInfo.name;
            sub.price = detailInfo.price;
            sub.unit = detailInfo.unit;
            sub.fee = detailInfo.fee;
            sub.fee_unit = detailInfo.fee_unit;
            sub.num = detailInfo.num;
            sub.pic = detailInfo.pic;
            db.addFavourite(sub);
            ToastUtil.showShort(this, getString(R.string.addFavourite));
        }
        // Flipped after the database change, so the next popup shows the opposite label.
        isFav = !isFav;
    }

    /**
     * Checks the network first and otherwise shows only a toast. The status request is sent with
     * the current member id.
     */
    private void doReport(){
        if (DeviceUtil.isNetAvailable(getApplicationContext())) {
            new GetUserStatusTask(this, 0, true, localUser
                    .getMember_id() + "", new IResultListener<SecondHouseFragment.UserStatus>() {
                @Override
                public void onSuccess(SecondHouseFragment.UserStatus result) {
                    // Only status "4" opens the customer screen, prefilled with this house's name
                    // and city. For example, "2" shows the under-review message, while any other
                    // value or a null result shows the broker-verification message.
                    if (result != null && !TextUtils.isEmpty(result.getStatus())
                            && "4".equals(result.getStatus())) {
                        Map<String,Serializable>parms=new HashMap<>();
                        parms.put("houseName", detailInfo.name);
                        parms.put("intent_city", detailInfo.city);
                        SystemUtil.gotoActivity(NewHouseDetailActivity.this, CustomerActivtiy.class,  false,parms);

                    } else {
                        // The click listener is empty, so the button adds no behaviour of its own
                        // here.
                        AgentAlertDialog dialg = new AgentAlertDialog(NewHouseDetailActivity.this).setTitle(R.string.tip_from_system).setPositiveBtnStr().setClickListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        if (result != null && "2".equals(result.getStatus())) {
                            dialg.setMsg(R.string.userinfo_authing);
                        } else {
                            dialg.setMsg(R.string.auto_broker);
                        }

                        dialg.show();
                    }
                }

                // Request errors are dropped without any feedback.
                @Override
                public void onError(String errMsg) {

                }

            }).execute();
        } else {
            ToastUtil.showShort(this, R.string.network_unavailable);
        }
    }


    /**
     * 跳转到详情页
     */
    private void gotoKdtfDetail(){
       // The server's pid is sent rather than houseId; it must be a numeric string, or parseInt
       // throws NumberFormatException.
       Map<String,Serializable> params = new HashMap<String,Serializable>();
       params.put("houseId",Integer.parseInt(detailInfo.pid));
       SystemUtil.gotoActivity(this,KDTFDetailActivity.class,false,params);
    }

    /**
     * 跳转到户型图册
     */
    private void goHouseGallery(int huxinPicId){
        // The house id and the chosen floor-plan picture id together let the gallery open at that
        // picture.
        Map<String,Serializable> params = new HashMap<String,Serializable>();
        params.put("houseId",houseId);
        params.put("huxinId",huxinPicId);
        SystemUtil.gotoActivity(this,KDTFGalleryActivity.class,false,params);
    }

    /**
     * Binds the loaded detail. The menu, more-detail and dial listeners are attached only
     * here, so those actions stay inert until a load succeeds.
     */
    public void refreshDataOnLoad(ModelWrapper.NewhouseSubscribeDetail data){
        // Stored first because later clicks and dialogs read it.
        detailInfo  = data;
        /**楼盘名字*/
        ((TextView)findViewById(R.id.tv_house_name)).setText(data.name);
        /**价格显示*/
        if(!TextUtils.isEmpty(data.price)
                && !data.price.equals("0")) {
            ((TextView)findViewById(R.id.tv_price)).setText(data.price);
            ((TextView)findViewById(R.id.tv_price_unit)).setText(data.unit);
        }
        /**在售状态*/
        ((TextView)findViewById(R.id.tv_sale_status)).setText(data.status);
        /**地址*/
        ((TextView)findViewById(R.id.tv_address)).setText(data.address);
        /**大图*/
        AgentImageLoader.loadImage(detailInfo.pic, (ImageView) findViewById(R.id.im_house_thumb));
        /**佣金*/
        applyCommissionStyle((TextView)findViewById(R.id.tv_commission),detailInfo.rule);
        /**优惠截止*/
        ((TextView)findViewById(R.id.tv_end_date)).setText(data.deadline);
        /**主户型图*/
        if(data.main_hx==null||data.main_hx.size()==0)
            //空布局
            findViewById(R.id.ll_primary_huxin).setVisibility(View.GONE);
        else {
            // Copied into a final local so the click listener below can capture it.
            final List<ModelWrapper.HousePicture> huxinList = data.main_hx;
            LinearLayoutListView  huxinLinearListView = (LinearLayoutListView) findViewById(R.id.llv_hxin);
            // Cleared so that binding again does not append duplicate rows.
            huxinLinearListView.removeAllViews();
            huxinLinearListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view must carry its list index as an Integer tag; for example,
                    // tag 2 opens the gallery at huxinList.get(2).pid.
                    int positon = (int)v.getTag();
                    //直接跳转到轮播到指定图片
                    goHouseGallery(huxinList.get(positon).pid);
                }
            });
            // The adapter's title string is the house name followed by the floor-plan label, e.g.
            // name plus the huxin_pic text.
            huxinLinearListView.setmAdapter(new HuxinAdapter(this,R.layout.item_newhouse_huxin,huxinList,new StringBuilder(data.name).append(getString(R.string.huxin_pic)).toString()));
        }

        /**卖点信息*/
        if(!TextUtils.isEmpty(data.sellPoint))
        ((CYTextView)findViewById(R.id.tv_sell_point)).SetText(data.sellPoint);
        else
        ((CYTextView)findViewById(R.id.tv_sell_point)).SetText(getString(R.string.empty_data));
        /**电话联系*/
        if(!TextUtils.isEmpty(data.tel400)) {
            // The dial row is clickable only when a number exists. Commas in the number display as
            // " 转 ", so "A,B" shows as "A 转 B".
            findViewById(R.id.ll_dial).setOnClickListener(this);
            ((TextView)findViewById(R.id.tv_telphone)).setText(detailInfo.tel400.replace(",", " 转 "));
        }else {
            // With no number, the row and its divider are both hidden, so no dial action is
            // reachable.
            findViewById(R.id.ll_dial).setVisibility(View.GONE);
            findViewById(R.id.view_divide).setVisibility(View.GONE);
        }
        /**监听*/
        findViewById(R.id.rl_more_detail).setOnClickListener(this);
        // The menu button becomes active only here, after detailInfo is set.
        rightView.setOnClickListener(this);
    }

    /**
     * Formats the commission_rule template with the commission, or with the empty-data text when
     * there is none. The first five characters are coloured dark grey and the rest red; for a
     * 12-character result that gives 0–5 dark and 5–12 red. The formatted text must be at least
     * five characters, or setSpan throws.
     */
    private void applyCommissionStyle(TextView textview,String commission){
        String  ruleFormat ;;
        if(!TextUtils.isEmpty(commission))
            ruleFormat = String.format(getString(R.string.commission_rule),commission);
        else
            ruleFormat = String.format(getString(R.string.commission_rule),getString(R.string.empty_data));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ruleFormat);
        ForegroundColorSpan fcsBlack = new ForegroundColorSpan(Color.parseColor("#252525"));
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#FF4338"));
        spannableStringBuilder.setSpan(fcsBlack, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(fcsRed, 5, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textview.setText(spannableStringBuilder);
    }


    /**
     * The message shows the number with commas rendered as " 转 ", while callPhone dials the raw
     * value.
     */
    private void showDialDialog() {
        AgentAlertDialog dialog = new AgentAlertDialog(this);
        dialog.setTitle(R.string.dial_tilte);
        dialog.setMsg(String.format(getString(R.string.dial_msg), detailInfo.tel400
                .replace(",", " 转 ")));
        dialog.setPositiveBtnStr().setNegativeBtnStr()
                .setClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any button except the negative one places the call.
                        if (which != DialogInterface.BUTTON_NEGATIVE) {
                            callPhone();
                        }
                    }
                });
        dialog.show();

    }

    /**
     * ACTION_CALL places the call straight away instead of opening the dialer, which needs the
     * CALL_PHONE permission.
     */
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + detailInfo.tel400));
        startActivity(intent);
    }

    /**
     * An inner class, so it reads the activity's houseId and binds the result through
     * refreshDataOnLoad.
     */
    class GetDetailTask extends AgentBaseTask<ModelWrapper.NewhouseSubscribeDetail> {
        public GetDetailTask(Context context, int loadingResid) {
            super(context, loadingResid);
        }

        @Override
        public Type getParseType() {
            // Declares the response as a JsonData wrapper around NewhouseSubscribeDetail, matching
            // the data type handed to onAfterDoInBackgroup.
            return new TypeToken<JsonData<ModelWrapper.NewhouseSubscribeDetail>>() {
            }.getType();
        }

        @Override
        public String onDoInBackgroup() throws NetworkUnavailableException, HtppApiException {
            // Requests the detail with the current user's member id and the houseId taken from the
            // intent.
            return ((AgentApplication) mApplicaiton).getApi()
                    .getNewhouseDetail(((AgentApplication) mApplicaiton).getCurUser().getMember_id(), houseId);
        }

        @Override
        public void onAfterDoInBackgroup(ModelWrapper.NewhouseSubscribeDetail data) {
            // A null result leaves the screen unbound, and the menu, dial and more-detail actions
            // stay inert.
            if(data!=null) {//成功
                refreshDataOnLoad(data);
            }
        }
    }


}
