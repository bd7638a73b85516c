/*
 * Lets an agent fill in and submit a second-hand house listing. initView starts two background
 * loads, one for provinces and one for listing options. Each loaded list builds its wheel picker,
 * and only then does the form row that opens that picker become clickable. All wheels share one
 * bottom dialog: showWheelDialog puts the tapped wheel into it and records which one it is, and
 * the dialog's dismiss listener copies the chosen text to the form and the chosen ids into
 * houseAutoInfo. Picked pictures are kept as file paths in datas and shown in the grid. Commit
 * checks the fields, turns datas into files with setFile and posts everything through the inner
 * SecondHouseAutoTask, which closes the screen once its listener is told of success.
 */
package com.evranex.agent.ui.secondhouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.adapter.SecondHousePicAdapter;
import com.evranex.agent.javabean.HouseConfigureInfo;
import com.evranex.agent.javabean.SecondHouseAutoInfo;
import com.evranex.agent.javabean.SecondHouseConfig;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.SecondHouseConfigTask;
import com.evranex.agent.task.SecondHouseLocalTask;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.ui.view.BirthdayWheel;
import com.evranex.agent.ui.view.DecorateWheel;
import com.evranex.agent.ui.view.LocalWheel;
import com.evranex.agent.ui.view.OrientationWheel;
import com.evranex.agent.ui.view.RoomTypeWheel;
import com.evranex.agent.ui.view.SecondEquityWheel;
import com.evranex.agent.ui.view.SecondPropertyWheel;
import com.evranex.agent.ui.view.ShowFacilitiesDialog;
import com.evranex.agent.util.Constant;
import com.evranex.agent.util.FileUtils;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.DateTimeUtils;
import com.evranex.core.util.RegexUtil;
import com.evranex.core.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 二手房挂牌
 */
public class SecondHousePublishActivtiy extends Activity implements
		View.OnClickListener, ShowFacilitiesDialog.upDataAppList {
	/**
	 * Inflated content of the wheel dialog; its llWheelBg container is refilled on each
	 * showWheelDialog call.
	 */
	private View vDialogBg;
	private TextView mSupportingFacilities;
	private EditText mCommunity;
	/**
	 * Collects the values and ids sent with the listing. Wheel dismissals, the address panel and
	 * the facilities callback fill it before loadData adds the typed fields.
	 */
	private SecondHouseAutoInfo houseAutoInfo;
	private EditText mSellingPrice;
	private EditText mArea;
	private TextView mRooms;
	private TextView mHall;
	private TextView mToilet;
	private EditText mFloor;
	private EditText mHighestFloors;
	private TextView mProperty;
	private TextView mDecorate;
	private TextView mOrientations;
	private TextView mYear;
	private TextView mNature;
	private EditText mHouseTitle;
	private EditText mHouseDescription;
	private TextView mProvince;
	private TextView mCity;
	private TextView mStreet;
	private TextView mAddress;
	private EditText mContacts;
	private EditText mPhone;

	private BirthdayWheel birthdayWheel;

	private Dialog mDialog;

	/**
	 * View id of the row whose wheel the dialog currently holds. showWheelDialog sets it, and the
	 * dismiss listener reads it to know which wheel's values to copy.
	 */
	private int currentShowingWheel;

	private OrientationWheel orientationWheel;

	private DecorateWheel decorateWheel;

	private RoomTypeWheel roomTypeWheel;

	private SecondPropertyWheel propertyWheel;

	private SecondEquityWheel equityWheel;

	private LocalWheel proincewheel;

	private GridView mHousePicGrid;

	private SecondHousePicAdapter housePicAdapter;

	/**
	 * 本地图片
	 */
	private ArrayList<String> datas = new ArrayList<String>();

	/**
	 * File array for the upload. setFile rebuilds it from datas; after each added picture it is
	 * reset to an array of datas.size() empty slots.
	 */
	private File[] imagefile;

	/**
	 * Working flag of onActivityResult; it is false when the picked path is already in datas.
	 */
	private boolean boolisPaths = true;

	private List<SecondHouseConfig.SecondRoom> roomList = new ArrayList<SecondHouseConfig.SecondRoom>();

	private List<SecondHouseConfig.SecondHall> hollList = new ArrayList<SecondHouseConfig.SecondHall>();

	private List<SecondHouseConfig.SecondToilet> toiletList = new ArrayList<SecondHouseConfig.SecondToilet>();

	private List<HouseConfigureInfo.SecondDecorate> decorateList = new ArrayList<HouseConfigureInfo.SecondDecorate>();

	private List<HouseConfigureInfo.SecondFacility> facilityList = new ArrayList<HouseConfigureInfo.SecondFacility>();

	private List<HouseConfigureInfo.SecondTowards> towardsList = new ArrayList<HouseConfigureInfo.SecondTowards>();

	private List<HouseConfigureInfo.SecondDwellingType> dwellingList = new ArrayList<HouseConfigureInfo.SecondDwellingType>();

	private List<HouseConfigureInfo.SecondEquities> equitiesList = new ArrayList<HouseConfigureInfo.SecondEquities>();

	ArrayList<SecondHouseLocalTask.Provices> proviceList = new ArrayList<SecondHouseLocalTask.Provices>();

	/**
	 * Add-cell flag passed to the adapter when the grid is rebuilt after a removal.
	 */
	private boolean boolAddPhoto = false;

	private SecondHouseLocalTask.SecondLocalInfo secondLocalInfo;

	private UserBaseInfo userBaseInfo;

	/**
	 * Summed byte size of the openable pictures, as counted by the latest setFile call; the commit
	 * button's size limit reads it.
	 */
	private long mFileLenght;

	private View mHouse_base;

	private View mHouse_address;

	private TextView mAddressPid;

	private TextView mAddressCid;

	private EditText mExactAddress;

	private TextView mAddressDid;

	/**
	 * Describe texts of every facility option, in the order the config returned them;
	 * ShowFacilitiesDialog shows these.
	 */
	private ArrayList<String> mArrays;

	/**
	 * Last selection returned by ShowFacilitiesDialog through upDataAppForIndex; it is handed back
	 * to the dialog when the dialog is opened again.
	 */
	private ArrayList<String> mArraySelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws when the
		// window is set up.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publish_house);
		initView();
		// Registers this screen statically so the facilities dialog can return its selection
		// through upDataAppForIndex.
		ShowFacilitiesDialog.setListener(this);
	}

	/**
	 * Binds the form views and starts the two loads. Rows backed by server data get their click
	 * listeners only inside the load callbacks, so a tap before the data arrives, or after a
	 * failed load, does nothing.
	 */
	public void initView() {
		userBaseInfo = AgentApplication.getInstance().getCurUser();
		houseAutoInfo = new SecondHouseAutoInfo();
		mArrays = new ArrayList<String>();
		mArraySelect = new ArrayList<String>();
		findViewById(R.id.back_but).setOnClickListener(this);
		mHouse_base = findViewById(R.id.house_base);
		mHouse_address = findViewById(R.id.house_address);
		mProperty = (TextView) findViewById(R.id.property_edit);
		mCommunity = (EditText) findViewById(R.id.community_edit);
		mSellingPrice = (EditText) findViewById(R.id.selling_price_edit);
		mArea = (EditText) findViewById(R.id.area_edit);
		mRooms = (TextView) findViewById(R.id.rooms_text_value);
		mHall = (TextView) findViewById(R.id.hall_text_value);
		mToilet = (TextView) findViewById(R.id.toilet_text_value);
		mDecorate = (TextView) findViewById(R.id.decoration_typ_edit);
		mFloor = (EditText) findViewById(R.id.floor_edit);
		mHighestFloors = (EditText) findViewById(R.id.highest_floors_edit);
		mSupportingFacilities = (TextView) findViewById(R.id.supporting_facilities_edit);
		mOrientations = (TextView) findViewById(R.id.orientations_edit);
		mYear = (TextView) findViewById(R.id.year_edit);
		mNature = (TextView) findViewById(R.id.nature_edit);
		mHouseTitle = (EditText) findViewById(R.id.house_title);
		mHouseDescription = (EditText) findViewById(R.id.listing_description_edit);
		// The title is capped at 30 characters and the description at 100.
		getEditLength(mHouseTitle, 30);
		getEditLength(mHouseDescription, 100);

		/* 地址信息 */
		findViewById(R.id.address_layout).setOnClickListener(this);
		findViewById(R.id.btn_address_left).setOnClickListener(this);
		findViewById(R.id.year_layout).setOnClickListener(this);
		mAddressPid = (TextView) findViewById(R.id.address_pid_edit);
		mAddressCid = (TextView) findViewById(R.id.address_cid_edit);
		mAddressDid = (TextView) findViewById(R.id.address_did_edit);
		mContacts = (EditText) findViewById(R.id.contacts_edit);
		mPhone = (EditText) findViewById(R.id.phone_edit);
		if (userBaseInfo != null) {
			// Prefills the contact phone from the logged-in user. The field stays editable and is
			// validated at commit.
			mPhone.setText(userBaseInfo.getPhone());
		}
		mProvince = (TextView) findViewById(R.id.province_edit);
		mCity = (TextView) findViewById(R.id.city_edit);
		mStreet = (TextView) findViewById(R.id.street_edit);
		mExactAddress = (EditText) findViewById(R.id.exact_address);
		mAddress = (TextView) findViewById(R.id.address_edit);
		birthdayWheel = new BirthdayWheel(this, DateTimeUtils.covertStr2Date(
				null, "yyyy-MM-dd"));

		/* 获取省市区 */
		new SecondHouseLocalTask(this, R.string.loading, false, 3,
				new IResultListener<SecondHouseLocalTask.SecondLocalInfo>() {

					@Override
					public void onSuccess(SecondHouseLocalTask.SecondLocalInfo result) {
						if (result != null) {
							// The province wheel is built from the loaded list. The province row
							// becomes clickable only when that list has at least one entry, so an
							// empty list leaves the row inert.
							secondLocalInfo = result;
							proviceList = secondLocalInfo.getProvices();
							proincewheel = new LocalWheel(
									SecondHousePublishActivtiy.this,
									proviceList, null);
							if (proviceList != null && proviceList.size() > 0) {
								findViewById(R.id.province_layout)
										.setOnClickListener(
												SecondHousePublishActivtiy.this);
							}
						}
					}

					// A failed load enables nothing, so the province row stays without a listener.
					@Override
					public void onError(String errMsg) {
					}
				}).execute();

		/* 二手房配置信息 */
		if (userBaseInfo != null) {
			// Listing options are fetched for the current member id. With no logged-in user, the
			// option rows never become clickable.
			new SecondHouseConfigTask(this, R.string.loading, false, String
					.valueOf(userBaseInfo.getMember_id()),
					new IResultListener<SecondHouseConfig>() {

						@Override
						public void onSuccess(SecondHouseConfig result) {
							if (result != null) {
								if (result.getDwelling_type() != null) {
									dwellingList.addAll(result
											.getDwelling_type());
									// The row listener and its wheel are set up together, so
									// showWheelDialog can call getView on this wheel without a
									// null check.
									findViewById(R.id.property_layout)
											.setOnClickListener(
													SecondHousePublishActivtiy.this);
									propertyWheel = new SecondPropertyWheel(
											SecondHousePublishActivtiy.this,
											dwellingList, null);
								}

								// The room, hall and toilet wheel is built only when all three
								// lists came back. If any of them is null, the room row stays
								// inert.
								if ((result.getRoom() != null)
										&& (result.getHall() != null)
										&& (result.getToilet() != null)) {
									roomList.addAll(result.getRoom());
									hollList.addAll(result.getHall());
									toiletList.addAll(result.getToilet());
									roomTypeWheel = new RoomTypeWheel(
											SecondHousePublishActivtiy.this,
											roomList, null, hollList, null,
											toiletList, null);
									findViewById(R.id.room_layout)
											.setOnClickListener(
													SecondHousePublishActivtiy.this);
								}

								if (result.getDecorate() != null) {
									decorateList.addAll(result.getDecorate());
									findViewById(R.id.decoration_type_layout)
											.setOnClickListener(
													SecondHousePublishActivtiy.this);
									decorateWheel = new DecorateWheel(
											SecondHousePublishActivtiy.this,
											decorateList, null);
								}

								if (result.getFacility() != null) {
									facilityList.addAll(result.getFacility());
									// Only the describe texts are kept for the dialog; the
									// facility objects stay in facilityList.
									for (HouseConfigureInfo.SecondFacility mSecondFacility : facilityList) {
										mArrays.add(mSecondFacility
												.getDescribe());
									}
									findViewById(
											R.id.supporting_facilities_layout)
											.setOnClickListener(
													SecondHousePublishActivtiy.this);
								}

								if (result.getTowards() != null) {
									towardsList.addAll(result.getTowards());
									findViewById(R.id.orientations_layout)
											.setOnClickListener(
													SecondHousePublishActivtiy.this);
									orientationWheel = new OrientationWheel(
											SecondHousePublishActivtiy.this,
											towardsList, null);
								}

								if (result.getEquities() != null) {
									equitiesList.addAll(result.getEquities());
									findViewById(R.id.nature_layout)
											.setOnClickListener(
													SecondHousePublishActivtiy.this);
									equityWheel = new SecondEquityWheel(
											SecondHousePublishActivtiy.this,
											equitiesList, null);
								}
							}
						}

						@Override
						public void onError(String errMsg) {
						}
					}).execute();
		}

		initWheelDialog();

		mHousePicGrid = (GridView) findViewById(R.id.house_pic_grid);
		// The grid starts empty with the add flag set, so the adapter can offer its add cell.
		housePicAdapter = new SecondHousePicAdapter(this, datas, true);
		mHousePicGrid.setAdapter(housePicAdapter);
		mHousePicGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped cell is identified by its holder's img_upload text. If it
						// equals ADDBUT, the picker opens; anything else removes the picture at
						// that position.
						SecondHousePicAdapter.Viewholder mHolds = (SecondHousePicAdapter.Viewholder) view
								.getTag();
						String strs = mHolds.img_upload.getText().toString();
						if (strs == null
								|| !strs.trim().equals(
										SecondHousePicAdapter.ADDBUT)) {
							datas.remove(position);

							// After a removal, boolAddPhoto ends false if any entry in datas
							// equals ADDBUT and true otherwise. If datas is empty, the loop does
							// not run and the flag keeps its last value.
							for (String str : datas) {
								if (str.trim().equals(
										SecondHousePicAdapter.ADDBUT)) {
									boolAddPhoto = false;
									break;
								}
								boolAddPhoto = true;
							}
							// The adapter is replaced rather than notified, so it receives the new
							// flag along with the changed list.
							housePicAdapter = new SecondHousePicAdapter(
									SecondHousePublishActivtiy.this, datas,
									boolAddPhoto);
							mHousePicGrid.setAdapter(housePicAdapter);

						} else {
							// The picker opens while datas holds at most five entries; at six or
							// more, the limit toast is shown instead.
							if (datas.size() > 5) {
								ToastUtil.showShort(
										SecondHousePublishActivtiy.this,
										getString(R.string.upload_pictures));
							} else {
								// 选择图片
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								// Request code 1 is the one onActivityResult accepts.
								startActivityForResult(intent, 1);
							}
						}
					}
				});

		findViewById(R.id.commit_but).setOnClickListener(this);
	}

	/**
	 * Caps the field at num characters. When a change leaves the text longer, the limit is toasted
	 * and the text is cut back at the cursor.
	 */
	public void getEditLength(final EditText editText, final int num) {
		editText.addTextChangedListener(new TextWatcher() {
			CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				// With num 30, a change that brings the length to 31 characters triggers the toast
				// and the cut.
				if (temp.length() > num) {
					ToastUtil.showShort(SecondHousePublishActivtiy.this,
							getString(R.string.edit_length) + num);
					// Removes from one character before the cursor up to the selection end, so the
					// character that crossed the limit is dropped. The delete runs this watcher
					// again, which stores the new cursor, so selectionEnd is where it was.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					// Setting the trimmed text back resets the cursor, so the saved end position
					// is restored afterwards.
					editText.setText(s);
					editText.setSelection(tempSelection);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One handler serves the form, the address panel and the wheel dialog's confirm button,
		// told apart by view id.
		switch (v.getId()) {
		case R.id.back_but:
			this.finish();
			break;
		case R.id.address_layout:
			// The address editor is a second panel in the same screen; onKeyDown swaps the panels
			// back the same way.
			mHouse_base.setVisibility(View.GONE);
			mHouse_address.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_address_left:
			// getText().toString() is never null, so the length test is what rejects an empty
			// address. Only a non-empty address closes the panel and is stored.
			if (mExactAddress.getText().toString() != null
					&& mExactAddress.getText().toString().length() > 0) {
				mHouse_address.setVisibility(View.GONE);
				mHouse_base.setVisibility(View.VISIBLE);
				mAddress.setText(mExactAddress.getText().toString());
				houseAutoInfo.setLink_address(mExactAddress.getText()
						.toString());
			} else {
				ToastUtil.showShort(this,
						getString(R.string.second_empty_address));
			}
			break;
		case R.id.commit_but:
			long i = mFileLenght;
			// Converts bytes to megabytes, truncated to two decimals by the integer divisions
			// before the final one. For 15,728,640 bytes: times 100 is 1,572,864,000, over 1024 is
			// 1,536,000, over 1024 is 1500, and over 100.0 is 15.0, which is above 10, so the
			// commit stops. The value comes from the latest setFile run, which happens inside
			// loadData, so the first commit sees 0.
			double mFileLenghtMb = i * 100 / 1024 / 1024 / 100.0;
			if (mFileLenghtMb > 10) {
				ToastUtil.showShort(this, "上传图片不能大于10M");
				return;
			}
			loadData();
			break;

		case R.id.btnWheelConfirm:
			// Dismissing runs the dismiss listener, which copies the wheel's selection. A touch
			// outside the dialog also dismisses it and copies the values the same way.
			mDialog.dismiss();
			break;
		case R.id.property_layout:
		case R.id.province_layout:
		case R.id.room_layout:
		case R.id.decoration_type_layout:
		case R.id.orientations_layout:
		case R.id.year_layout:
		case R.id.nature_layout:
			// All picker rows share the dialog. Their listeners exist only once each wheel is
			// built, except year_layout, whose wheel is made in initView.
			showWheelDialog(v);
			break;
		case R.id.supporting_facilities_layout:
			// Passes the option texts and the previous selection; the result comes back through
			// upDataAppForIndex.
			ShowFacilitiesDialog mShoStyleDialog = new ShowFacilitiesDialog(
					this, mArrays, mArraySelect);
			mShoStyleDialog.show();
			break;
		}
	}

	/**
	 * Builds the single bottom dialog reused by every wheel, together with its dismiss handler.
	 * initView calls this before any picker row can be tapped.
	 */
	private void initWheelDialog() {
		vDialogBg = LayoutInflater.from(this).inflate(
				R.layout.user_wheel_content, null);
		vDialogBg.findViewById(R.id.btnWheelConfirm).setOnClickListener(this);

		mDialog = new Dialog(this, R.style.DialogBottom2Middle);
		mDialog.setContentView(vDialogBg);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The dialog takes 95 percent of the screen width; for example, a width of 1080 pixels
		// gives 1026.
		int width = (int) (metrics.widthPixels * 0.95f);
		mDialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		mDialog.setCanceledOnTouchOutside(true);

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Only the wheel shown last is read, so the values of other rows stay as they
				// were.
				switch (currentShowingWheel) {
				case R.id.province_layout:
					String province = proincewheel.toStringP();
					mProvince.setText(province);
					// Province, city and district names go both to the form and to the address
					// panel's labels, and their ids go to houseAutoInfo.
					mAddressPid.setText(mProvince.getText().toString());
					String mcity = proincewheel.toStringC();
					mCity.setText(mcity);
					mAddressCid.setText(mCity.getText().toString());
					String mstree = proincewheel.toStringD();
					mStreet.setText(mstree);
					mAddressDid.setText(mStreet.getText().toString());
					houseAutoInfo.setPid(proincewheel.toStringPid());
					houseAutoInfo.setCid(proincewheel.toStringCid());
					houseAutoInfo.setDid(proincewheel.toStringDid());
					break;
				case R.id.property_layout:
					String property = propertyWheel.toStringP();
					mProperty.setText(property);
					houseAutoInfo.setProperty(propertyWheel.toStringPid());
					break;
				case R.id.room_layout:
					if (roomTypeWheel != null) {
						String rooms = roomTypeWheel.toStringR();
						// Each room-type string supplies its label from characters 0 and 1 and its
						// count from character 2. A string "ab3..." shows "ab" and stores 3, so
						// each string must be at least three characters long with a digit at index
						// 2.
						mRooms.setText(rooms.substring(0, 2));
						String hall = roomTypeWheel.toStringH();
						mHall.setText(hall.substring(0, 2));
						String toil = roomTypeWheel.toStringT();
						mToilet.setText(toil.substring(0, 2));
						houseAutoInfo.setLiving_room(Integer.valueOf(rooms
								.substring(2, 3)));
						houseAutoInfo.setHall(Integer.valueOf(hall.substring(2,
								3)));
						houseAutoInfo.setToilet(Integer.valueOf(toil.substring(
								2, 3)));
					}
					break;
				case R.id.decoration_type_layout:
					String decorte = decorateWheel.toStringP();
					mDecorate.setText(decorte);
					houseAutoInfo.setDecorate(decorateWheel.toStringPid());
					break;
				case R.id.orientations_layout:
					String orientation = orientationWheel.toStringO();
					mOrientations.setText(orientation);
					houseAutoInfo.setOrientation(orientationWheel
							.toStringOid());
					break;
				case R.id.year_layout:
					String dateStr = DateTimeUtils.covertDate2Str(
							birthdayWheel.getDate(), "yyyy-MM-dd");
					// Only the year is kept: the four-character prefix of the yyyy-MM-dd text,
					// which is also what houseAutoInfo receives.
					mYear.setText(dateStr.substring(0, 4));
					houseAutoInfo.setHouse_build_year(mYear.getText()
							.toString());
					break;
				case R.id.nature_layout:
					String equity = equityWheel.toStringE();
					mNature.setText(equity);
					houseAutoInfo.setProperty_right_type(equityWheel
							.toStringEid());
					break;

				}
			}
		});
	}

	/**
	 * Puts the wheel for the tapped row into the shared dialog, sets the dialog's title and shows
	 * it.
	 */
	private void showWheelDialog(View v) {
		LinearLayout llContent = (LinearLayout) vDialogBg
				.findViewById(R.id.llWheelBg);
		// The container is cleared first because it is reused. A wheel view still attached from an
		// earlier tap could not be added again, and wheels would otherwise stack.
		llContent.removeAllViews();

		// Recorded before the dialog is shown, so the dismiss listener reads the right wheel.
		currentShowingWheel = v.getId();
		String wheelTitle = null;

		switch (v.getId()) {
		case R.id.province_layout:
			wheelTitle = getString(R.string.second_select_province);
			// The province, room and year wheels are null-checked; if the wheel is null, the
			// dialog opens with only a title.
			if (proincewheel != null) {
				llContent.addView(proincewheel.getView());
			}
			break;
		case R.id.property_layout:
			wheelTitle = getString(R.string.second_select_dwelling);
			llContent.addView(propertyWheel.getView());
			break;
		case R.id.room_layout:
			wheelTitle = getString(R.string.second_select_room);
			if (roomTypeWheel != null) {
				llContent.addView(roomTypeWheel.getView());
			}
			break;
		case R.id.decoration_type_layout:
			wheelTitle = getString(R.string.second_select_decorate);
			llContent.addView(decorateWheel.getView());
			break;
		case R.id.orientations_layout:
			wheelTitle = getString(R.string.second_select_towards);
			llContent.addView(orientationWheel.getView());
			break;
		case R.id.year_layout:
			wheelTitle = getString(R.string.second_select_time);
			if (birthdayWheel != null) {
				llContent.addView(birthdayWheel.getView());
			}
			break;
		case R.id.nature_layout:
			wheelTitle = getString(R.string.second_select_equities);
			llContent.addView(equityWheel.getView());
			break;
		}
		((TextView) vDialogBg.findViewById(R.id.tvWheelTitle))
				.setText(wheelTitle);
		mDialog.show();

	}

	/**
	 * Handles the picture picked from the system chooser. It rejects duplicates, unreadable files
	 * and files of two megabytes or more; otherwise it appends the path and rebuilds the grid.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// A path that cannot be resolved takes the outer else branch and shows the
			// load-failure toast.
			String picturePath = FileUtils.getPath(
					SecondHousePublishActivtiy.this, data.getData());
			if (picturePath != null) {
				boolisPaths = true;
				if (datas != null && datas.size() > 0) {
					// boolisPaths ends false if any stored path equals the new one, so the same
					// picture is never added twice.
					for (String mDatas : datas) {
						if (mDatas.trim().equals(picturePath)) {
							boolisPaths = false;
							break;
						}
						boolisPaths = true;
					}
				}
				if (boolisPaths) {
					double n = 0;
					FileInputStream fis = null;
					try {
						File mFile = new File(picturePath);
						fis = new FileInputStream(mFile);
					} catch (Exception e) {
						ToastUtil.showShort(SecondHousePublishActivtiy.this,
								"图像加载失败！");
					}
					if (fis != null) {
						try {
							int oneImageSize = fis.available();
							// Converts bytes to megabytes; here the cast comes first, so the
							// division is done in floating point. For 3,145,728 bytes, n is 3.0,
							// which is at least 2, so the picture is refused.
							n = (double) oneImageSize * 100 / 1024 / 1024 / 100;
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (fis == null) {
						// Not readable: 图像加载失败！ was shown, and the picture is not added.
					} else if (n >= 2) {
						ToastUtil.showLong(SecondHousePublishActivtiy.this,
								getString(R.string.not_more_than));
					} else {
						datas.add(picturePath);
						for (int i = 0; i < datas.size(); i++) {
							String oldStr = datas.get(i);
							if (oldStr.trim().equals(
									SecondHousePicAdapter.ADDBUT)) {
								// Drops the first ADDBUT entry, if there is one, so the appended
								// picture sits among paths only.
								datas.remove(oldStr);
								break;
							}
						}
						// Only sized here; setFile fills the slots later, during commit.
						imagefile = new File[datas.size()];
						housePicAdapter = new SecondHousePicAdapter(
								SecondHousePublishActivtiy.this, datas, true);
						mHousePicGrid.setAdapter(housePicAdapter);
						housePicAdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtil.showLong(SecondHousePublishActivtiy.this,
							getString(R.string.add));
				}
			} else {
				ToastUtil.showShort(this, "图像加载失败！");
			}
		}

	}

	/**
	 * Drops the first ADDBUT entry, then recomputes mFileLenght as the summed size of every
	 * picture that can be opened, and stores each File at its index in imagefile. A file that
	 * cannot be opened adds nothing to the total but still gets its slot. Returns imagefile
	 * itself, or null when no picture is left.
	 */
	private File[] setFile() {
		for (int i = 0; i < datas.size(); i++) {
			String oldStr = datas.get(i);
			if (oldStr.trim().equals(SecondHousePicAdapter.ADDBUT)) {
				datas.remove(oldStr);
				break;
			}
		}
		// Sized to the pictures left, so a removed picture leaves no empty slot in the upload.
		imagefile = datas.isEmpty() ? null : new File[datas.size()];
		mFileLenght = 0;
		// Slot i holds the file for datas index i, so the upload order follows the grid order.
		for (int i = 0; i < datas.size(); i++) {
			File mFile = new File(datas.get(i));
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(mFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				if (fis != null) {
					mFileLenght += fis.available();
					fis.close();
				}
				if (imagefile != null && mFile != null) {
					imagefile[i] = mFile;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return imagefile;
	}

	/**
	 * 数据提交
	 */
	public void loadData() {
		// Reads every form value as text. Wheel-backed rows contribute their displayed labels,
		// which are used only for the emptiness checks; their ids were already stored in
		// houseAutoInfo when the wheel was dismissed.
		String property = mProperty.getText().toString();
		String community = mCommunity.getText().toString();
		String sellingPrice = mSellingPrice.getText().toString();
		String area = mArea.getText().toString();
		String room = mRooms.getText().toString();
		String hall = mHall.getText().toString();
		String toilet = mToilet.getText().toString();
		String floor = mFloor.getText().toString();
		String highestFloors = mHighestFloors.getText().toString();
		String decorate = mDecorate.getText().toString();
		String supporting_facilities = mSupportingFacilities.getText()
				.toString();
		String orientations = mOrientations.getText().toString();
		String year = mYear.getText().toString();
		String nature = mNature.getText().toString();
		String houseTitle = mHouseTitle.getText().toString();
		String houseDescription = mHouseDescription.getText().toString();
		String provinceEdi = mAddressPid.getText().toString();
		String cityEdi = mAddressCid.getText().toString();
		String streetEdi = mAddressDid.getText().toString();
		String address = mAddress.getText().toString();
		String contacts = mContacts.getText().toString();
		String phone = mPhone.getText().toString();

		// isInputValid returns true only when every listed field is non-empty and the phone passes
		// RegexUtil.validatePhoneNumber. It toasts only the first failing field. The description
		// is not checked.
		if (isInputValid(property, community, sellingPrice, area, room, hall,
				toilet, floor, highestFloors, decorate, supporting_facilities,
				orientations, year, nature, houseTitle, provinceEdi, cityEdi,
				streetEdi, address, contacts, phone)) {
			// The member id comes from the userBaseInfo loaded in initView.
			houseAutoInfo.setUid(String.valueOf(userBaseInfo.getMember_id()));
			houseAutoInfo.setCommunity(community);
			houseAutoInfo.setPrice(sellingPrice);
			houseAutoInfo.setArea(area);
			// Both floor fields must hold integer text, because Integer.valueOf throws
			// NumberFormatException otherwise and the checks above only test for emptiness. For
			// example, floor 12 of 8 is refused with the second_pass toast, while 8 of 8 passes.
			int livingFloor = Integer.valueOf(floor);
			int totalFloor = Integer.valueOf(highestFloors);
			if (livingFloor > totalFloor) {
				ToastUtil.showShort(getApplicationContext(),
						getString(R.string.second_pass));
			} else {
				houseAutoInfo.setLiving_floor(livingFloor);
				houseAutoInfo.setTotal_floor(totalFloor);
				houseAutoInfo.setHouse_title(houseTitle);
				houseAutoInfo.setHouse_des(houseDescription);
				houseAutoInfo.setLink_name(contacts);
				houseAutoInfo.setLink_phone(phone);

				// setFile runs here only when no array exists yet. The condition below calls it
				// again in any case, and the task argument is one more call, so the uploaded array
				// and mFileLenght reflect datas at that moment.
				if (imagefile == null) {
					imagefile = setFile();
				}
				if (setFile() != null) {
					new SecondHouseAutoTask(this, R.string.loading, false,
							houseAutoInfo, setFile(),
							new IResultListener<ModelWrapper.PlainModel>() {

								@Override
								public void onSuccess(ModelWrapper.PlainModel result) {
									// Sets the shared static flag in Constant after a successful
									// publish.
									Constant.SECONDHOUSEPUBLISH_FLOG = true;

									ToastUtil
											.showShort(
													SecondHousePublishActivtiy.this,
													"二手房发布成功");
								}

								// Failure is not handled here, so the form stays as it is.
								@Override
								public void onError(String errMsg) {
								}
							}).execute();
				} else {
					// Shown when datas holds no picture, so a listing needs at least one.
					ToastUtil.showShort(getApplicationContext(),
							R.string.empty_work);
				}
			}
		}
	}

	/**
	 * Checks the fields in form order. The address is the mAddress label set from the address
	 * panel, and the province, city and district texts are the panel's labels set by the province
	 * wheel.
	 */
	private boolean isInputValid(String property, String community,
			String sellingPrice, String area, String room, String hall,
			String toilet, String floor, String highestFloors,
			String decorate, String supporting_facilities,
			String orientations, String year, String nature,
			String houseTitle, String provinceEdi, String cityEdi,
			String streetEdi, String address, String contacts, String phone) {

		if (TextUtils.isEmpty(property)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_dwelling));
			return false;
		} else if (TextUtils.isEmpty(community)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_community));
			return false;
		} else if (TextUtils.isEmpty(sellingPrice)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_price));
			return false;
		} else if (TextUtils.isEmpty(area)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_area));
			return false;
		} else if (TextUtils.isEmpty(room)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_room));
			return false;
		} else if (TextUtils.isEmpty(hall)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_holl));
			return false;
		} else if (TextUtils.isEmpty(toilet)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_toil));
			return false;
		} else if (TextUtils.isEmpty(floor)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_floor));
			return false;
		} else if (TextUtils.isEmpty(highestFloors)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_highest_floor));
			return false;
		} else if (TextUtils.isEmpty(decorate)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_decoration));
			return false;
		} else if (TextUtils.isEmpty(supporting_facilities)) {
			ToastUtil
					.showShort(getApplicationContext(),
							getString(R.string.second_empty_supportingFacilities));
			return false;
		} else if (TextUtils.isEmpty(orientations)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_orientation));
			return false;
		} else if (TextUtils.isEmpty(year)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_year));
			return false;
		} else if (TextUtils.isEmpty(nature)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_nature));
			return false;
		} else if (TextUtils.isEmpty(houseTitle)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_house_title));
			return false;
		} else if (TextUtils.isEmpty(provinceEdi)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_province));
			return false;
		} else if (TextUtils.isEmpty(cityEdi)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_city));
			return false;
		} else if (TextUtils.isEmpty(streetEdi)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_county_town));
			return false;
		} else if (TextUtils.isEmpty(address)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_address));
			return false;
		} else if (TextUtils.isEmpty(contacts)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_linkman));
			return false;
		} else if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.second_empty_linkphone));
			return false;
		} else if (!RegexUtil.validatePhoneNumber(phone)) {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.phone_invaild_alarm));
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 是否触发按键为back键

			// On the base form, back closes the screen; on the address panel, it only returns to
			// the form without saving. Returning true consumes the key either way.
			if (mHouse_base.getVisibility() == View.VISIBLE) {
				finish();
			} else if (mHouse_address.getVisibility() == View.VISIBLE) {
				mHouse_address.setVisibility(View.GONE);
				mHouse_base.setVisibility(View.VISIBLE);
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Posts the listing fields together with the picture files through the application's API, in
	 * the background step of AgentBaseTask.
	 */
	public class SecondHouseAutoTask extends
			AgentBaseTask<ModelWrapper.PlainModel> {

		private SecondHouseAutoInfo autoInfo;
		private File[] picFiles;
		private IResultListener<ModelWrapper.PlainModel> listener;

		public SecondHouseAutoTask(Context context, int loadingResid,
				boolean needDecrypt, SecondHouseAutoInfo autoInfo,
				File[] picFiles, IResultListener<ModelWrapper.PlainModel> listener) {
			super(context, loadingResid, needDecrypt);
			this.autoInfo = autoInfo;
			this.picFiles = picFiles;
			this.listener = listener;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException {
			// mApplicaiton comes from the base task and is cast to AgentApplication to reach
			// getApi.
			return ((AgentApplication) mApplicaiton).getApi()
					.getSecondHouseAuth(autoInfo, picFiles);
		}

		@Override
		public Type getParseType() {
			// The anonymous TypeToken subclass lets Gson keep the generic type
			// JsonData<PlainModel> for parsing.
			return new TypeToken<JsonData<ModelWrapper.PlainModel>>() {
			}.getType();
		}

		@Override
		public void onAfterDoInBackgroup(ModelWrapper.PlainModel data) {
			// The screen is closed only when a listener was supplied. loadData always supplies
			// one, so a successful publish finishes the activity after its toast.
			if (listener != null) {
				listener.onSuccess(data);
				SecondHousePublishActivtiy.this.finish();
			}
		}

	}

	/*
	 * 接受设施列表回传的数据
	 */
	@Override
	public void upDataAppForIndex(ArrayList<String> mList) {
		// Keeps the selection so the dialog can show it the next time it opens.
		mArraySelect = mList;
		String selectedStr = "";
		String selectedId = "";
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				// The first item gets no leading comma: ["A","B","C"] gives "A,B,C". Both strings
				// are built the same way, so the id sent equals the text shown.
				if ("" == selectedStr) {
					selectedStr = selectedStr + mList.get(i);
				} else {
					selectedStr = selectedStr + "," + mList.get(i);
				}
				if ("" == selectedId) {
					selectedId = selectedId + mList.get(i);
				} else {
					selectedId = selectedId + "," + mList.get(i);
				}
			}
			// A null list changes neither the label nor houseAutoInfo.
			mSupportingFacilities.setText(selectedStr);
			houseAutoInfo.setSupport_facility(selectedId);
		}
	}
}
