/*
 * Shows the detail page of one second-hand house listing identified by the "houseId" extra.
 * onCreate binds every view, then LoadDataTask fetches the listing in the background. When data
 * arrives it is kept in detailInfo, refreshData fills in prices, attribute rows, description,
 * address and contact, and initViewPager builds the picture gallery. detailInfo stays null until
 * then, and the dial and description rows get their click listener only inside refreshData, so no
 * tap that reads detailInfo can come earlier. Taps open a call confirmation dialog,
 * SecondDescActivity with the full description, or SecondGalleryActivity at a chosen picture.
 */
package com.evranex.agent.ui.secondhouse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.adapter.KDTFDetailGalleryAdapter;
import com.evranex.agent.base.BaseActivityWithFragment;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.ui.view.AgentAlertDialog;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;
import com.evranex.core.util.ViewUtil;
import com.evranex.core.view.viewpager.CirclePageIndicator;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SecondDetailActivity extends BaseActivityWithFragment implements View.OnClickListener {

	CirclePageIndicator mIndicator;
	ViewPager nViewPager;

	private ModelWrapper.SecondDetailInfo detailInfo;
	private Integer houseId;
	private String houseThumbPic;

	private TextView hotTitleText;
	private TextView nameText;
	private TextView totalPriceText;
	private TextView avarageText;
	private TextView channelText;
	private TextView roomText;
	private TextView whatFloorText;
	private TextView fixStatusText;
	private TextView rigthText;
	private TextView buildAreaText;
	private TextView towardsText;
	private TextView buildTimeText;
	private TextView facilityText;
	private TextView publishTimeText;
	private View descView;
	private TextView descText;
	private View addressView;
	private TextView addressText;
	private View dialView;
	private TextView contactText;
	private TextView phoneText;
	private View divideView;

	/**
	 * Number of description lines shown before the text is cut and ends with "...".
	 */
	private static final int MAX_LINE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kdtf_second_detail);
		initData();
		initView();
		loadData();
	}

	private void initData() {
		// Stored as a Serializable Integer; it is unboxed when handed to LoadDataTask.
		houseId = (Integer) getIntent().getSerializableExtra("houseId");
		houseThumbPic = (String) getIntent().getSerializableExtra("houseThumbPic");
	}

	private void initView() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		nViewPager = (ViewPager) findViewById(R.id.vp_gallery);
		mIndicator = (CirclePageIndicator) findViewById(R.id.cpi_house_detail_gallery);

		hotTitleText = (TextView) findViewById(R.id.tv_hot_title);
		nameText = (TextView) findViewById(R.id.tv_house_name);
		totalPriceText = (TextView) findViewById(R.id.tv_total_price);
		avarageText = (TextView) findViewById(R.id.tv_average_price);
		channelText = (TextView) findViewById(R.id.tv_channel);
		roomText = (TextView) findViewById(R.id.tv_room);
		whatFloorText = (TextView) findViewById(R.id.tv_whatfloor);
		fixStatusText = (TextView) findViewById(R.id.tv_fixstatus);
		rigthText = (TextView) findViewById(R.id.tv_right);
		buildAreaText = (TextView) findViewById(R.id.tv_build_area);
		towardsText = (TextView) findViewById(R.id.tv_towards);
		buildTimeText = (TextView) findViewById(R.id.tv_buildTime);
		facilityText = (TextView) findViewById(R.id.tv_facility);
		publishTimeText = (TextView) findViewById(R.id.tv_publishTime);
		descView = findViewById(R.id.ll_house_desc);
		descText = (TextView) findViewById(R.id.tv_house_desc);
		addressView = findViewById(R.id.ll_address);
		addressText = (TextView) findViewById(R.id.tv_address);
		divideView = findViewById(R.id.view_divide);
		dialView = findViewById(R.id.ll_dial);
		contactText = (TextView) findViewById(R.id.tv_contact);
		phoneText = (TextView) findViewById(R.id.tv_telphone);
	}

	private void initViewPager() {
		// With no header pictures the pager gets no adapter and only the no-data image is shown.
		if (detailInfo.pic_header != null && detailInfo.pic_header.size() > 0) {
			findViewById(R.id.im_no_data).setVisibility(View.GONE);
			KDTFDetailGalleryAdapter adapter = new KDTFDetailGalleryAdapter(getSupportFragmentManager(),
					detailInfo.pic_header);
			nViewPager.setAdapter(adapter);
			mIndicator.setViewPager(nViewPager);
			mIndicator.setCurrentItem(0);
		} else {
			findViewById(R.id.im_no_data).setVisibility(View.VISIBLE);
		}
	}

	protected void refreshData() {
		if (!TextUtils.isEmpty(detailInfo.hotTitle)) {
			hotTitleText.setText(detailInfo.hotTitle);
		}

		if (!TextUtils.isEmpty(detailInfo.name)) {
			nameText.setText(detailInfo.name);
		}

		// A price that is empty or the literal "0" counts as unknown: the price block is made
		// INVISIBLE, which keeps its space, and the empty-price label is shown.
		if (!TextUtils.isEmpty(detailInfo.totalPrice) && !detailInfo.totalPrice.equals("0")) {
			// Only the first totalPrice.length() characters of the formatted text are colored, so
			// the number is highlighted only when the format string puts it at the start.
			ViewUtil.setTextDiffColor(totalPriceText,
					String.format(getString(R.string.totoal_price), detailInfo.totalPrice), 0,
					detailInfo.totalPrice.length(), getResources().getColor(R.color.color_selected));
			// The average is computed only when the area is non-empty and not "0", which also
			// keeps the division below away from zero.
			if (!TextUtils.isEmpty(detailInfo.buildingArea) && !detailInfo.buildingArea.equals("0")) {
				avarageText.setVisibility(View.VISIBLE);
				// The average is total price times 10000 divided by building area, truncated to an
				// int. For totalPrice "120" and buildingArea "89" that is 1200000 / 89 = 13483.14,
				// giving "13483". The colored span then covers indices 1 to 6, the five digits
				// after one leading character of the format.
				String avPriceStr = String.valueOf((int) (Double.parseDouble(detailInfo.totalPrice) * 10000 / Double
						.parseDouble(detailInfo.buildingArea)));
				ViewUtil.setTextDiffColor(avarageText, String.format(getString(R.string.agarage_price), avPriceStr), 1,
						avPriceStr.length() + 1, getResources().getColor(R.color.color_selected));
			} else {
				avarageText.setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.ll_inner_price).setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_empty_price).setVisibility(View.VISIBLE);
		}

		// The three-argument helper always fills its row, putting the empty-data string in place
		// of a missing value. The four-argument calls (room, area) switch to a fixed second string
		// when the value is empty or "0".
		setVisibleTextViewText(channelText, detailInfo.channel, R.string.channel_text);
		setVisibleTextViewText(roomText, detailInfo.room, R.string.room_text1, R.string.room_text2);
		setVisibleTextViewText(whatFloorText, detailInfo.whatFloor, R.string.whatfloor_text);
		setVisibleTextViewText(fixStatusText, detailInfo.fixStatus, R.string.fixstatus_text);
		setVisibleTextViewText(rigthText, detailInfo.right, R.string.right_text);
		setVisibleTextViewText(buildAreaText, detailInfo.buildingArea, R.string.buildArea_text1,
				R.string.buildArea_text2);
		setVisibleTextViewText(towardsText, detailInfo.towards, R.string.towards_text);
		setVisibleTextViewText(buildTimeText, detailInfo.buildTime, R.string.buildtime_text);
		setVisibleTextViewText(facilityText, detailInfo.facility, R.string.facility_text);
		setVisibleTextViewText(publishTimeText, detailInfo.publishTime, R.string.publishTime_text);

		// 描述
		if (TextUtils.isEmpty(detailInfo.describe)) {
			descView.setVisibility(View.GONE);
		} else {
			// Only a non-empty description makes the row clickable; a tap opens the full text in
			// SecondDescActivity.
			descView.setOnClickListener(this);
			descText.setText(Html.fromHtml(detailInfo.describe));
			// The line count is known only after layout, so truncation waits for the next global
			// layout pass.
			descText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// The listener is removed first so that the setText below, which causes
					// another layout, does not run this check again.
					descText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					if (descText.getLineCount() > MAX_LINE) {
						// The text is kept up to the end of the tenth line minus three characters,
						// and "..." is appended. If that line ends at index 400, the first 397
						// characters plus the three dots remain, so the dots take the place of the
						// last three characters.
						int lineEndIndex = descText.getLayout().getLineEnd(MAX_LINE - 1);
						String text = descText.getText().subSequence(0, lineEndIndex - 3) + "...";
						descText.setText(text);
					}

				}
			});

		}

		// 地址
		ViewUtil.setVisiableTextInParent(detailInfo.address, addressText, addressView);

		// 联系方式
		if (!TextUtils.isEmpty(detailInfo.phone)) {
			// The dial row and the divider are shown or hidden together. With a phone number but
			// no contact name, only the contact line is hidden.
			dialView.setVisibility(View.VISIBLE);
			divideView.setVisibility(View.VISIBLE);
			dialView.setOnClickListener(this);
			phoneText.setText(detailInfo.phone);

			if (TextUtils.isEmpty(detailInfo.contact)) {
				findViewById(R.id.ll_contact).setVisibility(View.GONE);
			} else {
				contactText.setText(detailInfo.contact);
			}
		} else {
			dialView.setVisibility(View.GONE);
			divideView.setVisibility(View.GONE);
		}
	}

	/**
	 * The value, or the empty-data string when the value is empty, is put into the format string,
	 * so the row always has text.
	 */
	private void setVisibleTextViewText(TextView textView, String value, int formatStrId) {
		textView.setText(String.format(getString(formatStrId), TextUtils.isEmpty(value) ? getString(R.string.empty_data)
				: value));
	}

	private void setVisibleTextViewText(TextView textView, String value, int formatStrId1, int formatstrId2) {
		// An empty value or "0" selects the second string as it is, without formatting.
		if (TextUtils.isEmpty(value)||value.equals("0")) {
			textView.setText(getString(formatstrId2));
		} else {
			textView.setText(String.format(getString(formatStrId1), value));
		}
	}

	private void showDialDialog() {
		AgentAlertDialog dialog = new AgentAlertDialog(this);
		dialog.setTitle(R.string.dial_tilte);
		// Each comma in the number is shown as " 转 " in the message; the number that gets dialed
		// is not changed.
		dialog.setMsg(String.format(getString(R.string.dial_msg), detailInfo.phone.replace(",", " 转 ")));
		dialog.setPositiveBtnStr().setNegativeBtnStr().setClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any button other than the negative one places the call.
				if (which != DialogInterface.BUTTON_NEGATIVE) {
					callPhone();
				}
			}
		});
		dialog.show();
	}

	private void callPhone() {
		// ACTION_CALL dials straight away instead of opening the dialer and needs the CALL_PHONE
		// permission. The raw phone string, commas included, goes into the tel: URI.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + detailInfo.phone));
		startActivity(intent);
	}

	private void loadData() {
		// Started after initView, so every field that refreshData writes to is already bound.
		new LoadDataTask(SecondDetailActivity.this, R.string.loading, false, houseId).execute();
	}

	class LoadDataTask extends AgentBaseTask<ModelWrapper.SecondDetailInfo> {

		private int hid;

		public LoadDataTask(Context context, int loadingResid, boolean needDecrypt, int hid) {
			super(context, loadingResid, needDecrypt);
			this.hid = hid;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HtppApiException {
			return ((AgentApplication) mApplicaiton).getApi().getSecondDetail(hid);
		}

		@Override
		public Type getParseType() {
			return new TypeToken<JsonData<ModelWrapper.SecondDetailInfo>>() {
			}.getType();
		}

		@Override
		public void onAfterDoInBackgroup(ModelWrapper.SecondDetailInfo data) {
			// A null result only shows a toast; detailInfo stays null and the page keeps its
			// layout defaults.
			if (data == null) {
				ToastUtil.showShort(getApplicationContext(), R.string.no_more_data);
			} else {
				detailInfo = data;
				// Both refreshData and initViewPager read detailInfo, so it is assigned before
				// either runs.
				refreshData();
				initViewPager();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(SecondDetailActivity.this);
			break;
		case R.id.ll_dial:
			showDialDialog();
			break;
		case R.id.ll_house_desc:
			goHouseDesc(detailInfo.describe);
			break;
		case R.id.im_house_pic:
			// Gallery picture views carry their picture id as an Integer tag, which becomes the
			// gallery's starting picture.
			goHouseGallery((Integer) v.getTag());
			break;
		}
	}

	/**
	 * 进入房源图片
	 * 
	 * @param pid
	 */
	private void goHouseGallery(Integer pid) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		// The id and the full header list travel together under "picList", the key that
		// SecondGalleryActivity reads.
		params.put("picList", new ModelWrapper.PicSet(pid, detailInfo.pic_header));
		SystemUtil.gotoActivity(this, SecondGalleryActivity.class, false, params);
	}

	private void goHouseDesc(String secondDesc) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("second_desc", secondDesc);
		SystemUtil.gotoActivity(this, SecondDescActivity.class, false, params);
	}
}
