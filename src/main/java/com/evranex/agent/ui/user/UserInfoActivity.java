/*
 * Shows the signed-in user's profile as a form and lets the user edit it. On create it fetches the
 * extended profile and fills the views. Unless the status is "4", it also wires the edit rows, a
 * gender wheel and, once cities arrive, a city and area wheel. Wheel choices, cropped photo paths
 * and the text fields all collect in one shared update request. Saving sends that request through
 * SaveUserTask and, when the head picture or status changed, rewrites the cached user and
 * broadcasts the change. The photo type, camera file and crop file go into the instance state, so
 * results that arrive after the activity is recreated still find their files.
 */
package com.evranex.agent.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivity;
import com.evranex.agent.model.JsonData;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.model.UserExtendInfo;
import com.evranex.agent.task.GetCityAreaTask;
import com.evranex.agent.task.GetUserInfoTask;
import com.evranex.agent.task.base.AgentBaseTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.ui.view.BirthPlaceWheel;
import com.evranex.agent.ui.view.SexWheel;
import com.evranex.agent.util.AgentImageLoader;
import com.evranex.agent.util.FileUtils;
import com.evranex.agent.util.UserCacheUtil;
import com.evranex.core.constant.CorePreferences;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.SystemUtil;
import com.evranex.core.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText nickNameText, companyText, storeText;
	private TextView genderText, cityText, areaText;
	private ImageView avatarImg, personImg, businessImg, avatarArrowImg,
			sexArrowImg, cityArrowImg, areaArrowImg, personArrowImg,
			businessArrowImg;
	private Dialog mDialog;
	private BirthPlaceWheel birthPriceWheel;
	private SexWheel sexWheel;
	private View vDialogBg;
	/**
	 * View id of the row that opened the wheel dialog, either R.id.ll_city or R.id.ll_gender. The
	 * dismiss listener switches on it, so it must be set before the dialog is shown.
	 */
	private int currentShowingWheel;
	/**
	 * cameraPic is where the camera writes and cutPic is where the crop writes. Each names a fixed
	 * file inside headDir, so a new photo of the same kind overwrites the last one.
	 */
	private File cameraPic, cutPic, headDir;
	/**
	 * These request codes only need to differ from each other, so that onActivityResult can tell
	 * camera, picker and crop results apart.
	 */
	private static final int RQ_PHOTO = 7;
	private static final int RQ_PICK = 11;
	private static final int RQ_CUT = 17;
	/**
	 * One request object gathers every edit made on this screen and is sent whole on save. A later
	 * choice overwrites an earlier one in the same field.
	 */
	private ModelWrapper.UpdateForUser updateUser;
	private UserBaseInfo localUser;
	private UserExtendInfo extendInfo;
	private List<ModelWrapper.City> cityList;
	private boolean needUpdateHead = false;
	/**
	 * Names the picture the current camera, pick and crop flow is for. showPhotoTypeDialog sets it
	 * and the result handlers read it, which is why it survives in the saved state.
	 */
	private PhotoType photoType = PhotoType.HEAD;

	private enum PhotoType {
		HEAD, PERSON, BUSINESS
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// initData must run before the task below, which reads localUser's member id. initView
		// must also run first, because the result callback writes into the views.
		initData();
		initView();
		if (savedInstanceState != null) {
			// Back from the camera or the crop in a new process: where they write, and for which
			// picture.
			photoType = (PhotoType) savedInstanceState.getSerializable("photoType");
			cameraPic = (File) savedInstanceState.getSerializable("cameraPic");
			cutPic = (File) savedInstanceState.getSerializable("cutPic");
		}
		// load userinfo
		new GetUserInfoTask(this, R.string.loading, localUser.getMember_id(),
				new IResultListener<UserExtendInfo>() {
					@Override
					public void onSuccess(UserExtendInfo result) {
						// On a null result the form stays empty and no edit listeners are
						// attached, since only refreshViewOnStatus attaches them.
						if (result != null) {
							extendInfo = result;
							// Only the status is compared. When it differs, the cached user is
							// rebuilt with the old id, phone and head picture plus the new status,
							// then replaced and broadcast.
							if (!TextUtils.equals(localUser.getStatus(),
									result.getStatus())) {
								UserBaseInfo newInfo = new UserBaseInfo(
										localUser.getMember_id(),
										localUser.getPhone(),
										localUser.getHeadPic(),
										result.getStatus());
								try {
									reWriteUser(newInfo);
								} catch (IOException e) {
									CorePreferences.ERROR("update "
											+ newInfo.getPhone()
											+ " user info error!");
								}
							}
							refreshDataOnLoad(result);
						}
					}

					@Override
					public void onError(String errMsg) {

					}
				}).execute();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These three values are read back in onCreate. File and the enum are both Serializable,
		// so putSerializable can hold them.
		outState.putSerializable("photoType", photoType);
		outState.putSerializable("cameraPic", cameraPic);
		outState.putSerializable("cutPic", cutPic);
	}

	private void initData() {
		headDir = getExternalFilesDir("AgentImgCache");
		localUser = AgentApplication.getInstance().getCurUser();
		updateUser = new ModelWrapper.UpdateForUser();
		// The uid is set once here and every later save reuses it.
		updateUser.uid = localUser.getMember_id();
	}

	private void sendRecevier() {
		// The broadcast carries no extras, so receivers have to read the current user again from
		// the application.
		Intent intent = new Intent("com.evranex.agent.userInfoChanged");
		sendBroadcast(intent);
	}

	private void initView() {
		avatarImg = (ImageView) findViewById(R.id.im_avatar);
		personImg = (ImageView) findViewById(R.id.im_person_card);
		businessImg = (ImageView) findViewById(R.id.im_business_card);
		avatarArrowImg = (ImageView) findViewById(R.id.im_avatar_arrow);
		sexArrowImg = (ImageView) findViewById(R.id.im_sex_arrow);
		cityArrowImg = (ImageView) findViewById(R.id.im_city_arrow);
		areaArrowImg = (ImageView) findViewById(R.id.im_area_arrow);
		personArrowImg = (ImageView) findViewById(R.id.im_person_arrow);
		businessArrowImg = (ImageView) findViewById(R.id.im_business_arrow);
		genderText = (TextView) findViewById(R.id.tv_sex);
		nickNameText = (EditText) findViewById(R.id.et_name);
		companyText = (EditText) findViewById(R.id.et_company);
		storeText = (EditText) findViewById(R.id.et_store);
		cityText = (TextView) findViewById(R.id.tv_city);
		areaText = (TextView) findViewById(R.id.tv_area);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		initWheelDialog();
	}

	private void initWheelDialog() {
		vDialogBg = LayoutInflater.from(this).inflate(
				R.layout.user_wheel_content, null);
		vDialogBg.findViewById(R.id.btnWheelConfirm).setOnClickListener(this);
		mDialog = new Dialog(this, R.style.DialogBottom2Middle);
		mDialog.setContentView(vDialogBg);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The dialog takes 95% of the screen width. For example, a 1080-pixel-wide screen gives
		// 1026 pixels.
		int width = (int) (metrics.widthPixels * 0.95f);
		mDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		// Tapping outside also dismisses, and that runs the dismiss listener too, so it commits
		// the wheel's current value just as the confirm button does.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// currentShowingWheel keeps its last value, so each dismiss rewrites the fields of
				// the wheel shown last.
				switch (currentShowingWheel) {
				// 选择出生地
				case R.id.ll_city: {
					ModelWrapper.CityWithArea cityWithArea = birthPriceWheel.getData();
					cityText.setText(cityWithArea.cityName);
					areaText.setText(cityWithArea.districtName);
					// Only the city and district ids go into the request; the names are for
					// display.
					updateUser.cid = cityWithArea.city_id;
					updateUser.did = cityWithArea.district_id;
					break;
				}
				case R.id.ll_gender:// 选择性别
					// A sex value of 0 shows female and any other value shows male. The same int
					// is stored as the gender to send.
					genderText.setText(sexWheel.getIntSex() == 0 ? R.string.female : R.string.male);
					updateUser.gener = sexWheel.getIntSex();
					break;
				default:
					break;
				}
			}
		});

	}

	private void initAvatarImg(String imageUrl) {
		// A null or empty URL leaves whatever image the layout set.
		if (!TextUtils.isEmpty(imageUrl)) {
			AgentImageLoader.loadImage(imageUrl, avatarImg);
		}
	}

	private void refreshViewOnStatus(UserExtendInfo user) {
		// Every status other than "4" allows editing. getStatus must not return null here, because
		// equals is called on it.
		boolean enableEdit = true;
		if (user.getStatus().equals("4")) {// 审核通过(不可编辑)
			enableEdit = false;
		}
		findViewById(R.id.btn_navigate_right).setVisibility(enableEdit ? View.VISIBLE : View.GONE);
		TextView avatarPromt = (TextView) findViewById(R.id.tv_avatar_prompt);
		avatarPromt.setText(enableEdit ? R.string.avatar_picture : R.string.avatar_passed);
		avatarPromt.setTextColor(enableEdit ? getResources().getColor(R.color.color_25) : getResources().getColor(R.color.color_7F));
		genderText.setTextColor(enableEdit ? getResources().getColor(R.color.color_25) : getResources().getColor(R.color.color_7F));
		cityText.setTextColor(enableEdit ? getResources().getColor(R.color.color_25) : getResources().getColor(R.color.color_7F));
		areaText.setTextColor(enableEdit ? getResources().getColor(R.color.color_25) : getResources().getColor(R.color.color_7F));
		((TextView) findViewById(R.id.tv_upload_prompt)).setVisibility(enableEdit ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.tv_person_prompt)).setVisibility(enableEdit ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.tv_business_prompt)).setVisibility(enableEdit ? View.VISIBLE : View.GONE);
		nickNameText.setEnabled(enableEdit);
		companyText.setEnabled(enableEdit);
		storeText.setEnabled(enableEdit);
		// INVISIBLE keeps the space the arrows take, so the rows keep their layout when the arrows
		// are hidden.
		avatarArrowImg.setVisibility(enableEdit ? View.VISIBLE : View.INVISIBLE);
		sexArrowImg.setVisibility(enableEdit ? View.VISIBLE : View.INVISIBLE);
		cityArrowImg.setVisibility(enableEdit ? View.VISIBLE : View.INVISIBLE);
		areaArrowImg.setVisibility(enableEdit ? View.VISIBLE : View.INVISIBLE);
		personArrowImg.setVisibility(enableEdit ? View.VISIBLE : View.INVISIBLE);
		businessArrowImg.setVisibility(enableEdit ? View.VISIBLE : View.INVISIBLE);
		// Listeners are attached only when editing is allowed, so a locked profile ignores taps on
		// these rows.
		if (enableEdit) {
			findViewById(R.id.btn_navigate_right).setOnClickListener(this);
			findViewById(R.id.ll_upload_pic).setOnClickListener(this);
			findViewById(R.id.ll_gender).setOnClickListener(this);
			// The wheel starts at the gender the server returned. It is built on the main thread
			// here, before any click on ll_gender can be handled.
			sexWheel = new SexWheel(this, user.getGender());
			findViewById(R.id.ll_person_card).setOnClickListener(this);
			findViewById(R.id.ll_business_card).setOnClickListener(this);
			new GetCityAreaTask(this,
					new IResultListener<ModelWrapper.CityCollection>() {
						@Override
						public void onSuccess(ModelWrapper.CityCollection result) {
							cityList = result == null ? null : result.city;
							if (cityList != null && cityList.size() > 0) {
								birthPriceWheel = new BirthPlaceWheel(UserInfoActivity.this, cityList, null);
								// The city row becomes clickable only after a non-empty list has
								// built birthPriceWheel, so showWheelDialog never meets a null
								// wheel for ll_city.
								findViewById(R.id.ll_city).setOnClickListener(UserInfoActivity.this);
							}
						}
						@Override
						public void onError(String errMsg) {
						}
					}).execute();
		}

	}

	private void refreshDataOnLoad(UserExtendInfo user) {
		// Status handling runs first, so listeners and wheels are in place before the fields are
		// filled.
		refreshViewOnStatus(user);
		initAvatarImg(user.getHeadPic());
		if (!TextUtils.isEmpty(user.getNickName())) {
			nickNameText.setText(user.getNickName());
		}
		// Here 1 shows male and any other value shows female. The loaded gender is also copied
		// into the request, so saving without touching the wheel sends it unchanged.
		genderText.setText(user.getGender() == 1 ? R.string.male : R.string.female);
		updateUser.gener = user.getGender();
		// Empty server values keep the layout's default text in each field.
		if (!TextUtils.isEmpty(user.getCity())) {
			cityText.setText(user.getCity());
		}
		if (!TextUtils.isEmpty(user.getDistrict())) {
			areaText.setText(user.getDistrict());
		}
		if (!TextUtils.isEmpty(user.getCompany())) {
			companyText.setText(user.getCompany());
		}
		if (!TextUtils.isEmpty(user.getWorkplace())) {
			storeText.setText(user.getWorkplace());
		}
		if (!TextUtils.isEmpty(user.getIdentity_card())) {
			AgentImageLoader.loadImage(user.getIdentity_card(), personImg);
		}
		if (!TextUtils.isEmpty(user.getCalling_card())) {
			AgentImageLoader.loadImage(user.getCalling_card(), businessImg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(UserInfoActivity.this);
			break;
		case R.id.btn_navigate_right:
			saveUserInfo();
			break;
		case R.id.ll_city:
		case R.id.ll_gender:
			// Both rows share one dialog, and showWheelDialog swaps in the right wheel.
			showWheelDialog(v);
			break;
		case R.id.ll_upload_pic:
			showPhotoTypeDialog(PhotoType.HEAD);
			break;
		case R.id.ll_person_card:
			showPhotoTypeDialog(PhotoType.PERSON);
			break;
		case R.id.ll_business_card:
			showPhotoTypeDialog(PhotoType.BUSINESS);
			break;
		case R.id.btnWheelConfirm:
			// Dismissing the dialog runs the dismiss listener, which copies the selection into the
			// views and the request.
			mDialog.dismiss();
			break;

		}
	}


	/**
	 * Checks name, company, store and city in that order and toasts only the first empty one. For
	 * example, name "Li" with an empty company shows the company alarm and returns false.
	 */
	private boolean isVaild(String name, String company, String store,
			String cityId) {
		boolean valid = false;
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.name_empty_alarm);
		} else if (TextUtils.isEmpty(company)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.company_empty_alarm);
		} else if (TextUtils.isEmpty(store)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.store_empty_alarm);
		} else if (TextUtils.isEmpty(cityId)) {
			ToastUtil.showShort(getApplicationContext(),
					R.string.city_empty_alarm);
		} else {
			valid = true;
		}
		return valid;
	}

	private void saveUserInfo() {
		String name = nickNameText.getText().toString().trim();
		String company = companyText.getText().toString().trim();
		String store = storeText.getText().toString().trim();
		// The city check uses the text shown in cityText.
		String cityId = cityText.getText().toString().trim();
		if(isVaild(name, company, store, cityId)){
			// Text fields are copied into the request only on a valid save; wheel and picture
			// values were copied earlier.
			updateUser.nickName = name;
			updateUser.company = company;
			updateUser.workplace = store;
			SaveUserTask task = new SaveUserTask(this, R.string.loading,
					updateUser);
			task.execute();
		}

	}

	/**
	 * An inner class, so the success path can reach localUser, reWriteUser and the activity for
	 * going back.
	 */
	class SaveUserTask extends AgentBaseTask<ModelWrapper.PicModel> {

		private ModelWrapper.UpdateForUser user;

		public SaveUserTask(Context context, int loadingResid,
				ModelWrapper.UpdateForUser user) {
			super(context, loadingResid);
			this.user = user;
		}

		public SaveUserTask(Context context, int loadingResid) {
			super(context, loadingResid);
		}

		@Override
		public Type getParseType() {
			// The anonymous TypeToken subclass keeps the full generic type JsonData<PicModel> for
			// Gson to parse against.
			return new TypeToken<JsonData<ModelWrapper.PicModel>>() {
			}.getType();
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HtppApiException {
			return ((AgentApplication) mApplicaiton).getApi().updateUser(user);
		}

		@Override
		public void onAfterDoInBackgroup(ModelWrapper.PicModel result) {
			needUpdateHead = false;
			// Keeps the old id and phone, takes the returned pic or falls back to the old head
			// picture when it is empty, and takes the returned status.
			UserBaseInfo newInfo = new UserBaseInfo(
					localUser.getMember_id(),
					localUser.getPhone(),
					TextUtils.isEmpty(result.pic) ? localUser.getHeadPic()
							: result.pic, result.status);

			// The cache is rewritten only when the head picture or status changed. For example, an
			// empty returned pic with the same status writes nothing, yet the toast and back step
			// still run.
			if (!TextUtils.equals(newInfo.getHeadPic(),
					localUser.getHeadPic())
					|| !TextUtils.equals(newInfo.getStatus(),
							localUser.getStatus())) {
				try {
					reWriteUser(newInfo);
				} catch (IOException e) {
					CorePreferences.ERROR("update " + newInfo.getPhone()
							+ " user info error!");
				}
			}
			ToastUtil.showShort(getApplicationContext(),
					R.string.update_userinfo_success);
			// The screen closes after every successful save.
			SystemUtil.goBack(UserInfoActivity.this);
		}

	}

	private void showWheelDialog(View v) {
		LinearLayout llContent = (LinearLayout) vDialogBg
				.findViewById(R.id.llWheelBg);
		// The previous wheel view is removed first, because an Android view that already has a
		// parent cannot be added again.
		llContent.removeAllViews();
		currentShowingWheel = v.getId();
		String wheelTitle = null;
		switch (v.getId()) {
		case R.id.ll_city:
			wheelTitle = "城市 区域";
			llContent.addView(birthPriceWheel.getView());
			break;
		case R.id.ll_gender:
			wheelTitle = "性别";
			llContent.addView(sexWheel.getView());
			break;
		}
		((TextView) vDialogBg.findViewById(R.id.tvWheelTitle))
				.setText(wheelTitle);
		mDialog.show();
	}

	private void showPhotoTypeDialog(PhotoType photoType) {
		// The target picture is recorded before the chooser opens, so every later result applies
		// to it.
		this.photoType = photoType;
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setTitle(null).setItems(
				R.array.user_upload_heads, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 opens the camera and item 1 the picker, following the order in
						// user_upload_heads. Other indexes do nothing.
						switch (which) {
						case 0:
							goTakePhoto();
							break;
						case 1:
							goPickPic();
							break;
						}
					}
				}).show();
	}

	private void goPickPic() {
		Intent intent = FileUtils.createGetContentIntent();
		startActivityForResult(intent, RQ_PICK);
	}

	/**
	 * Each photo type gets its own file name, so the flows for different pictures do not overwrite
	 * each other's camera output.
	 */
	private File genTakeFile(PhotoType photoType) {
		File file = null;
		switch (photoType) {
		case HEAD:
			file = new File(headDir, "headPhoto.jpg");
			break;
		case PERSON:
			file = new File(headDir, "personPhoto.jpg");
			break;
		case BUSINESS:
			file = new File(headDir, "businessPhoto.jpg");
			break;
		}
		return file;
	}

	private File genCutFile(PhotoType photoType) {
		File file = null;
		switch (photoType) {
		case HEAD:
			file = new File(headDir, "headCut.jpg");
			break;
		case PERSON:
			file = new File(headDir, "personCut.jpg");
			break;
		case BUSINESS:
			file = new File(headDir, "businessCut.jpg");
			break;
		}
		return file;
	}

	/**
	 * Stores the cropped file's absolute path in the request field that matches the type, or null
	 * when there is no crop file.
	 */
	private void genUploadPath(PhotoType photoType) {
		String noPath = null;
		switch (photoType) {
		case HEAD:
			updateUser.headIcon = cutPic != null ? cutPic.getAbsolutePath()
					: noPath;
			break;
		case PERSON:
			updateUser.personIcon = cutPic != null ? cutPic.getAbsolutePath()
					: noPath;
			break;
		case BUSINESS:
			updateUser.businessIcon = cutPic != null ? cutPic.getAbsolutePath()
					: noPath;
			break;
		}
	}

	private void refreshSelectImage(PhotoType photoType) {
		if (cutPic != null) {
			switch (photoType) {
			case HEAD:
				AgentImageLoader.loadImage("file://" + cutPic.getAbsolutePath(),
						avatarImg, null, true);
				break;
			case PERSON:
				AgentImageLoader.loadImage("file://" + cutPic.getAbsolutePath(),
						personImg, null, true);
				break;
			case BUSINESS:
				AgentImageLoader.loadImage("file://" + cutPic.getAbsolutePath(),
						businessImg, null, true);
				break;
			}
		}
	}

	private void goTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraPic = genTakeFile(photoType);
		// The camera writes the full image to cameraPic through EXTRA_OUTPUT, so the result
		// intent's data is not used.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPic));
		startActivityForResult(intent, RQ_PHOTO);
	}

	public void goCutPic(Uri picUri) {
		// The crop output file is chosen per type here. The crop asks for a square 300 by 300 JPEG
		// written to that file, and return-data is false, so no bitmap comes back in the intent.
		cutPic = genCutFile(photoType);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(picUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutPic));
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, RQ_CUT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result goes to the crop. A crop result records the path and refreshes the
		// preview. A pick result resolves the content URI to a file path and then crops it.
		// Results that are not RESULT_OK leave the earlier picture and path as they were.
		if (requestCode == RQ_PHOTO && resultCode == RESULT_OK) {
			goCutPic(Uri.fromFile(cameraPic));
		} else if (requestCode == RQ_CUT && resultCode == RESULT_OK) {
			needUpdateHead = true;
			genUploadPath(photoType);
			refreshSelectImage(photoType);
		} else if (requestCode == RQ_PICK && resultCode == RESULT_OK && data != null) {
			String path = FileUtils.getPath(this, data.getData());
			// If the picked content cannot be resolved to a path, the crop is skipped without any
			// message.
			if (!TextUtils.isEmpty(path)) {
				goCutPic(Uri.fromFile(new File(path)));
			}
		}
	}

	private void reWriteUser(UserBaseInfo baseInfo) throws IOException {
		// The cache file is written first. If that throws, the application's current user is not
		// replaced and no broadcast is sent.
		UserCacheUtil.saveCachedUser(baseInfo);
		AgentApplication.getInstance().setCurUser(baseInfo);
		sendRecevier();
	}

}
