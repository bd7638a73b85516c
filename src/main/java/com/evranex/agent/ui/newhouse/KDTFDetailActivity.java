/*
 * Shows the detail page for one new-house listing, identified by the "houseId" intent extra.
 * onCreate prepares three nearby-place searches, binds the views and starts GetNewHouseDetailTask.
 * When that task returns, detailInfo is stored; if the listing has coordinates, the three searches
 * and the static map image are started; then refreshDataOnLoad fills the page and starts
 * PriceChartTask, which stores priceLineData and draws the chart. The rows whose click handlers
 * read detailInfo (location, transit, metro, school, dial, news) get their listeners only after
 * detailInfo has been set. Each BaiduSearchListener keeps a key string that routes search results
 * to the transit, metro or school text.
 */
package com.evranex.agent.ui.newhouse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.adapter.HuxinAdapter;
import com.evranex.agent.adapter.KDTFDetailGalleryAdapter;
import com.evranex.agent.base.BaseActivityWithFragment;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.ui.view.AgentAlertDialog;
import com.evranex.agent.ui.view.HMFunLineGraphView;
import com.evranex.agent.util.BaiduMapUtil;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;
import com.evranex.core.view.LinearLayoutListView;
import com.evranex.core.view.VerticalScrollView2;
import com.evranex.core.view.viewpager.CirclePageIndicator;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 单个新房详情
 */
public class KDTFDetailActivity extends BaseActivityWithFragment implements
		View.OnClickListener {
	/**
	 * Filled by refreshDataOnLoad from detailInfo; nearly every field falls back to the empty_data
	 * string when its source value is empty or null.
	 */
	private TextView nameText, curPriceText, openSaleText, lastedNewText,
			saleText2, liveText, purposeText, buildTypeText, fixStatusText,
			totalUserText, greenRatioText, plotRatioText, parkText,
			rightYearText, developerText, mangerText, addressText, telphoneText;
	private HMFunLineGraphView hmFunGraphView;
	/**
	 * Read from the "houseId" extra and passed to both tasks and to the gallery and news screens.
	 */
	private Integer houseId;
	private ImageView navigateImage;
	/**
	 * The three searches are initialised in initMapView and started only in GetNewHouseDetailTask,
	 * once the listing's coordinates are known.
	 */
	MKSearch transitSearch;
	MKSearch metroSearch;
	MKSearch schoolSearch=null;
	CirclePageIndicator mIndicator;
	ViewPager nViewPager;
	private TextView transitText, metroText, schoolText;
	private UserBaseInfo user;
	private View huxinView, dialView, divideView, priceChartView;
	/**
	 * Set only by GetNewHouseDetailTask on a non-null result; goLocationDetail, showDialDialog,
	 * callPhone and loadBaiduStaticPic all read it, so they must run after that.
	 */
	private ModelWrapper.KDTFDetailInfo detailInfo;
	private LinearLayoutListView huxinLinearListView;
	/**
	 * Stored by PriceChartTask only when the series has at least one point; the scroll listener
	 * checks it before drawing.
	 */
	private ModelWrapper.KLineData priceLineData;
	/**
	 * Set to true by drawPrichLine; while it is true, the scroll listener does not draw again.
	 */
	private boolean drawPriceLine;
	private VerticalScrollView2 mScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the listener must exist before loadData, because the task reads
		// user.getMember_id(); and the searches and views must exist before loadData, because the
		// task callback uses them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kdtf_detail);
		houseId = (Integer) getIntent().getSerializableExtra("houseId");
		user = AgentApplication.getInstance().getCurUser();
		initMapView();
		initViews();
		loadData();
	}

	/**
	 * Hands the loading string resource to AgentBaseTask; the result arrives in
	 * GetNewHouseDetailTask.onAfterDoInBackgroup.
	 */
	private void loadData() {
		new GetNewHouseDetailTask(this, R.string.loading, houseId).execute();
	}

	/**
	 * Only btn_back is wired here; the other clickable rows are wired once the detail data has
	 * arrived.
	 */
	private void initViews() {
		mScrollView=(VerticalScrollView2)findViewById(R.id.sv_detail);
		nViewPager = (ViewPager) findViewById(R.id.vp_gallery);
		mIndicator = (CirclePageIndicator) findViewById(R.id.cpi_house_detail_gallery);
		findViewById(R.id.btn_back).setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.tv_house_name);
		curPriceText = (TextView) findViewById(R.id.tv_current_price);
		openSaleText = (TextView) findViewById(R.id.tv_sale_date1);
		lastedNewText = (TextView) findViewById(R.id.tv_lasted_news);
		saleText2 = (TextView) findViewById(R.id.tv_sal_date2);
		liveText = (TextView) findViewById(R.id.tv_live_date);

		purposeText = (TextView) findViewById(R.id.tv_property);
		buildTypeText = (TextView) findViewById(R.id.tv_build_type);
		fixStatusText = (TextView) findViewById(R.id.tv_decoration);
		totalUserText = (TextView) findViewById(R.id.tv_total_user);

		greenRatioText = (TextView) findViewById(R.id.tv_greenRatio);
		plotRatioText = (TextView) findViewById(R.id.tv_plotRatio);
		parkText = (TextView) findViewById(R.id.tv_park);
		rightYearText = (TextView) findViewById(R.id.tv_right_year);
		developerText = (TextView) findViewById(R.id.tv_developer);
		mangerText = (TextView) findViewById(R.id.tv_manger);
		addressText = (TextView) findViewById(R.id.tv_address);

		transitText = (TextView) findViewById(R.id.tv_transit);
		metroText = (TextView) findViewById(R.id.tv_metro);
		schoolText = (TextView) findViewById(R.id.tv_school);
		dialView = findViewById(R.id.ll_dial);
		telphoneText = (TextView) findViewById(R.id.tv_telphone);
		divideView = findViewById(R.id.view_divide);
		huxinView = findViewById(R.id.ll_primary_huxin);
		priceChartView=findViewById(R.id.ll_price_chart);
		hmFunGraphView = (HMFunLineGraphView) findViewById(R.id.hlg_graphView);
		huxinLinearListView = (LinearLayoutListView) findViewById(R.id.llv_hxin);
		// Watches scrolling so the price chart can be drawn when its container becomes visible.
		mScrollView.setOnScrollChangedListener(new VerticalScrollView2.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Draws the chart at most once, and only after PriceChartTask has stored at least
				// one point and the chart container has scrolled into view.
				if(!drawPriceLine&&priceLineData!=null&&priceLineData.k_data!=null&&priceLineData.k_data.size()>0&&mScrollView.isChildVisible(priceChartView)){
					drawPrichLine(priceLineData);
				}
				
			}
		});
	
	}

	/**
	 * Each MKSearch gets its own listener, whose key is the same string used later as that
	 * search's keyword, so onGetPoiResult can tell which search answered.
	 */
	private void initMapView() {

		navigateImage = (ImageView) findViewById(R.id.im_house_navigate);
		
		transitSearch = new MKSearch();
		transitSearch.init(AgentApplication.getInstance().mBMapManager,
				new BaiduSearchListener(getString(R.string.transit)));
		metroSearch=new MKSearch();
		metroSearch.init(AgentApplication.getInstance().mBMapManager,
				new BaiduSearchListener(getString(R.string.metro)));
		schoolSearch=new MKSearch();
		schoolSearch.init(AgentApplication.getInstance().mBMapManager,
				new BaiduSearchListener(getString(R.string.school)));
		
	}

	/**
	 * huxinPicId is -1 for the header image case, or else the pid of the tapped floor-plan
	 * picture; houseId is sent along in both cases.
	 */
	private void goHouseGallery(int huxinPicId) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("houseId", houseId);
		params.put("huxinId", huxinPicId);
		SystemUtil.gotoActivity(this, KDTFGalleryActivity.class, false, params);
	}

	/**
	 * The location rows pass -1 (whole map), 0 (transit), 1 (metro) or 2 (school) as the initial
	 * POI selection for KDTFMapPoiActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			SystemUtil.goBack(this);
			break;
		case R.id.ll_news:
			goHouseNews();
			break;
		case R.id.ll_map_layout:
			goLocationDetail(-1);
			break;
		case R.id.ll_transit:
			goLocationDetail(0);
			break;
		case R.id.ll_metro:
			goLocationDetail(1);
			break;
		case R.id.ll_school:
			goLocationDetail(2);
			break;
		case R.id.ll_dial:
			showDialDialog();
			break;
		case R.id.im_house_pic:
			goHouseGallery(-1);
			break;
		}

	}
	private void goHouseNews() {
		Map<String, Serializable> parms = new HashMap<String, Serializable>();
		parms.put("houseId", houseId);
		SystemUtil.gotoActivity(this, KDTFHouseNewsActivity.class, false,
				parms);
	}

	/**
	 * Passes lat and lng exactly as stored in detailInfo, together with the position chosen in
	 * onClick.
	 */
	private void goLocationDetail(int position) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("houseLat", detailInfo.lat);
		params.put("houseLng", detailInfo.lng);
		params.put("initLocationPOI", position);
		SystemUtil.gotoActivity(this, KDTFMapPoiActivity.class, false, params);
	}

	/**
	 * Shows a confirmation first; the negative button does nothing, and any other button calls
	 * callPhone.
	 */
	private void showDialDialog() {
		final AgentAlertDialog dialog = new AgentAlertDialog(this);
		dialog.setTitle(R.string.dial_tilte);
		// For display only, each comma in the phone value is replaced with " 转 "; for example
		// "100,8" is shown as "100 转 8".
		dialog.setMsg(String.format(getString(R.string.dial_msg), detailInfo.phone.replace(",", " 转 ")));
		dialog.setPositiveBtnStr().setNegativeBtnStr()
				.setClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog1Onclic,
							int which) {
						if (which == DialogInterface.BUTTON_NEGATIVE) {
						} else {
							callPhone();
						}
					}
				});
		dialog.show();
	}

	/**
	 * Dials the raw phone value, commas included, through ACTION_CALL, which places the call
	 * without a further dialer step.
	 */
	private void callPhone() {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ detailInfo.phone));
		startActivity(intent);
	}

	/**
	 * Binds every loaded field to its view, then starts the price chart request, so the chart is
	 * fetched only after the detail data is present.
	 */
	private void refreshDataOnLoad() {
		// With no header pictures, the gallery is left without an adapter and the im_no_data
		// placeholder is shown instead.
		if (detailInfo.pic_header != null
				&& detailInfo.pic_header.size() > 0) {
			findViewById(R.id.im_no_data).setVisibility(View.GONE);
			KDTFDetailGalleryAdapter adapter = new KDTFDetailGalleryAdapter(
					getSupportFragmentManager(), detailInfo.pic_header);
			nViewPager.setAdapter(adapter);
			mIndicator.setViewPager(nViewPager);
			mIndicator.setCurrentItem(0);
		} else {
			findViewById(R.id.im_no_data).setVisibility(View.VISIBLE);
		}
		nameText.setText(detailInfo.name);
		// A price of 0 means no price is shown: the price block is made invisible and the
		// empty-price text appears in its place.
		if (detailInfo.price == 0) {
			findViewById(R.id.ll_inner_price).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_empty_price).setVisibility(View.VISIBLE);
		} else {
			curPriceText.setText(String.valueOf(detailInfo.price));
			((TextView) findViewById(R.id.tv_price_unit))
					.setText(detailInfo.unit);
		}
		openSaleText.setText(TextUtils.isEmpty(detailInfo.opentime) ? getString(R.string.empty_data) : detailInfo.opentime);
		// Only the title of the first news item is shown; an empty or null list shows empty_data.
		if (detailInfo.news != null
				&& detailInfo.news.size() > 0) {
			lastedNewText.setText(detailInfo.news.get(0).title);
		}else{
			lastedNewText.setText(R.string.empty_data);
		}
		saleText2.setText(TextUtils.isEmpty(detailInfo.saletext) ? getString(R.string.empty_data) : detailInfo.saletext);
		liveText.setText(TextUtils.isEmpty(detailInfo.livedate) ? getString(R.string.empty_data) : detailInfo.livedate);
		purposeText.setText(TextUtils.isEmpty(detailInfo.channel) ? getString(R.string.empty_data) : detailInfo.channel);
		buildTypeText.setText(TextUtils.isEmpty(detailInfo.bulidType) ? getString(R.string.empty_data) : detailInfo.bulidType);
		fixStatusText.setText(TextUtils.isEmpty(detailInfo.fixStatus) ? getString(R.string.empty_data) : detailInfo.fixStatus);
		totalUserText.setText(TextUtils.isEmpty(detailInfo.userCount) ? getString(R.string.empty_data) : detailInfo.userCount);
		greenRatioText.setText(TextUtils.isEmpty(detailInfo.greenratio) ? getString(R.string.empty_data) : detailInfo.greenratio);
		plotRatioText.setText(TextUtils.isEmpty(detailInfo.plotratio) ? getString(R.string.empty_data) : detailInfo.plotratio);
		parkText.setText(TextUtils.isEmpty(detailInfo.park) ? getString(R.string.empty_data) : detailInfo.park);
		rightYearText.setText(TextUtils.isEmpty(detailInfo.rightYear) ? getString(R.string.empty_data) : detailInfo.rightYear);
		developerText.setText(TextUtils.isEmpty(detailInfo.developers) ? getString(R.string.empty_data) : detailInfo.developers);
		mangerText.setText(TextUtils.isEmpty(detailInfo.manager) ? getString(R.string.empty_data) : detailInfo.manager);
		addressText.setText(TextUtils.isEmpty(detailInfo.address) ? getString(R.string.empty_data) : detailInfo.address);
		findViewById(R.id.ll_news).setOnClickListener(this);
		// The dial row, its divider and its click listener are enabled only for a non-empty phone
		// value; otherwise they keep their layout state.
		if (!TextUtils.isEmpty(detailInfo.phone)) {
			telphoneText.setText(detailInfo.phone.replace(",", " 转 "));
			dialView.setOnClickListener(this);
			dialView.setVisibility(View.VISIBLE);
			divideView.setVisibility(View.VISIBLE);
		}
		// A null or empty main_hx list hides the whole floor-plan section.
		if (detailInfo.main_hx == null
				|| detailInfo.main_hx.size() == 0) {
			huxinView.setVisibility(View.GONE);
		} else {
			huxinView.setVisibility(View.VISIBLE);
			final List<ModelWrapper.HousePicture> huxinList = detailInfo.main_hx;
			// Clears rows left from an earlier bind, so a second refresh does not duplicate them.
			huxinLinearListView.removeAllViews();
			huxinLinearListView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tapped view's tag is read as an Integer index into huxinList, and that
					// picture's pid is handed to the gallery.
					int positon=(Integer)v.getTag();
					goHouseGallery(huxinList.get(positon).pid);
				}
			});
			// The adapter also gets a caption built from the house name plus the huxin_pic string.
			huxinLinearListView.setmAdapter(new HuxinAdapter(this,
					R.layout.item_newhouse_huxin, huxinList,new StringBuilder(detailInfo.name).append(getString(R.string.huxin_pic)).toString()));
		}

		// Loading resource 0 and needDecrypt false are passed to AgentBaseTask; the result is
		// handled in PriceChartTask.onAfterDoInBackgroup.
		new PriceChartTask(this,0,false,houseId).execute();
	
	}
	/**
	 * Removes any existing graph and builds a fresh one before loading the data, then sets
	 * drawPriceLine so the scroll listener skips further draws.
	 */
	private void drawPrichLine(ModelWrapper.KLineData result) {
		hmFunGraphView.removeGraphView();
		hmFunGraphView.genGraphView();
		hmFunGraphView.initGraphData(result);
		drawPriceLine=true;
	}
	/**
	 * Called only when lat and lng are non-empty; both strings are parsed as doubles, and the
	 * baidu_staic_img format gets longitude, latitude, longitude, latitude and then a marker image
	 * URL, in that order.
	 */
	private void loadBaiduStaticPic() {
		double latitude = Double.parseDouble(detailInfo.lat);
		double longitude = Double.parseDouble(detailInfo.lng);
		ImageLoader.getInstance().displayImage(
				String.format(getString(R.string.baidu_staic_img),
						longitude, latitude, longitude, latitude,
						"http://203.0.113.10/buyhouse/images/style/ic_marker.png"),
						navigateImage);
	}

	/**
	 * Fetches the listing detail for the current user and houseId; getParseType supplies the Gson
	 * type JsonData<KDTFDetailInfo> for the raw response string returned by onDoInBackgroup.
	 */
	class GetNewHouseDetailTask extends
			AgentBaseTask<ModelWrapper.KDTFDetailInfo> {

		private int hid;

		public GetNewHouseDetailTask(Context context, int loadingResid, int hid) {
			super(context, loadingResid);
			this.hid = hid;
		}

		@Override
		public Type getParseType() {
			return new TypeToken<JsonData<ModelWrapper.KDTFDetailInfo>>() {
			}.getType();
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException {
			return ((AgentApplication) mApplicaiton).getApi()
					.getKDTFNewHouseDetail(user.getMember_id(), hid);
		}

		@Override
		public void onAfterDoInBackgroup(ModelWrapper.KDTFDetailInfo data) {
			// A null result leaves detailInfo unset and only shows a toast, so none of the
			// detail-dependent rows get listeners.
			if (data != null) {
				detailInfo = data;
				// Without both coordinates, the navigation image and the POI section are hidden
				// and no nearby searches start.
				if (TextUtils.isEmpty(detailInfo.lat)
						|| TextUtils.isEmpty(detailInfo.lng)) {
					navigateImage.setVisibility(View.GONE);
					findViewById(R.id.ll_poi).setVisibility(View.GONE);
				} else {
				
					// The stored coordinate strings are parsed and converted into a GeoPoint by
					// BaiduMapUtil.
					GeoPoint point = BaiduMapUtil.getPoint(Double.parseDouble(detailInfo.lat), Double.parseDouble(detailInfo.lng));
					// Each search uses the same string as its listener's key as the keyword, with
					// a radius of 2000 around the house.
					transitSearch.poiSearchNearBy(getString(R.string.transit), point,2000);
					metroSearch.poiSearchNearBy(getString(R.string.metro), point,2000);
					schoolSearch.poiSearchNearBy(getString(R.string.school), point,2000);
					findViewById(R.id.ll_transit).setOnClickListener(
							KDTFDetailActivity.this);
					findViewById(R.id.ll_metro).setOnClickListener(
							KDTFDetailActivity.this);
					findViewById(R.id.ll_school).setOnClickListener(
							KDTFDetailActivity.this);
					findViewById(R.id.ll_map_layout).setOnClickListener(KDTFDetailActivity.this);
					loadBaiduStaticPic();
				}
				// The page is filled in both branches, once coordinates have been handled.
				refreshDataOnLoad();
			} else {
				ToastUtil.showShort(KDTFDetailActivity.this.getApplicationContext(), R.string.no_more_data);
			}
		}
	}
	/**
	 * Loads the price series for the house and draws it. Its result decides whether the chart area is
	 * shown.
	 */
	class PriceChartTask extends AgentBaseTask<ModelWrapper.KLineData>{
		private int hid;
		public PriceChartTask(Context context, int loadingResid,
				boolean needDecrypt, int hid) {
			super(context, loadingResid, needDecrypt);
			this.hid=hid;
		}
		@Override
		public Type getParseType() {
			return new TypeToken<JsonData<ModelWrapper.KLineData>>() {
			}.getType();
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException {
			return ((AgentApplication) mApplicaiton).getApi().getKLiner(hid);
		}

		@Override
		public void onAfterDoInBackgroup(ModelWrapper.KLineData result) {
			// The chart area is shown only for a series with at least one k_data point; the point
			// radius is set before the first draw.
			if(result!=null&&result.k_data!=null&&result.k_data.size()>0){
				priceChartView.setVisibility(View.VISIBLE);
				hmFunGraphView.setDataPointsRadius(10f);
				priceLineData=result;
				drawPrichLine(result);
			}else{
				priceChartView.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Only onGetPoiResult does any work; the other search callbacks are left empty.
	 */
	class BaiduSearchListener implements MKSearchListener {

		/**
		 * Compared with the transit, metro and school strings to choose the target view; a key
		 * that matches none of them leaves every view unchanged.
		 */
		private String key;

		public BaiduSearchListener(String key) {
			this.key = key;
		}

		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult mKPoiResult, int arg1,int errorCode) {

		// A non-zero errorCode or a null result writes empty_data into the matching view and stops
		// there.
		if(errorCode!=0||mKPoiResult==null){
			if(key.equals(getString(R.string.transit))){
				transitText.setText(R.string.empty_data);
			}else if( key.equals(getString(R.string.metro))){
				metroText.setText(R.string.empty_data);
			}else if( key.equals(getString(R.string.school))){
				schoolText.setText(R.string.empty_data);
			}
			return;
		}
			// Transit keeps only the address of the first entry whose ePoiType is 1, because the
			// loop breaks at that entry; the text therefore holds at most one address.
			if(key.equals(getString(R.string.transit))){
				ArrayList<MKPoiInfo> transitPoiList = mKPoiResult.getAllPoi();
				List<String> tranList=new ArrayList<String>();
				for(MKPoiInfo poiInfo:transitPoiList){
					if(poiInfo.ePoiType==1){
					tranList.add(poiInfo.address);
					break;
					}
				}
				transitText.setText(TextUtils.join(";", tranList));
			}else if( key.equals(getString(R.string.metro))){
				// Metro collects the addresses of entries with ePoiType 3 in a LinkedHashSet,
				// which drops repeats but keeps the order in which they were first seen; for
				// example A, B, A becomes "A;B".
				ArrayList<MKPoiInfo> metroPoiList = mKPoiResult.getAllPoi();
				Set<String> metroList=new LinkedHashSet<String>();
				for(MKPoiInfo poiInfo:metroPoiList){
					if(poiInfo.ePoiType==3){
						metroList.add(poiInfo.address);
						}
				}
				metroText.setText(TextUtils.join(";", metroList));
			}else if( key.equals(getString(R.string.school))){
				// School collects the names, not the addresses, of entries with ePoiType 0,
				// keeping repeats; with no match, the view is set to an empty string rather than
				// empty_data.
				ArrayList<MKPoiInfo> schoolPoiList = mKPoiResult.getAllPoi();
				List<String> schoolList=new ArrayList<String>();
				for(MKPoiInfo poiInfo:schoolPoiList){
					if(poiInfo.ePoiType==0){
						schoolList.add(poiInfo.name);
						}
				}
				schoolText.setText(TextUtils.join(";", schoolList));
			}
			
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
			
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}
	}
}
