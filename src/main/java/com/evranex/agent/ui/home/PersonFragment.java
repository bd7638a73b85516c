/*
 * Shows the signed-in user's profile header (phone, avatar and verification badge) and opens the
 * commission, favorites, settings and profile screens on click. onCreateView binds the views.
 * onActivityCreated registers a receiver for the user-info-changed broadcast, then renders the
 * cached user directly when offline. Online, it first asks GetUserStatusTask for the current
 * status and falls back to the cached user if that fails. A changed status is saved to the user
 * cache and the application, the receiver re-renders from the application's current user, and
 * onDestroy unregisters it.
 */
package com.evranex.agent.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.agent.task.GetUserStatusTask;
import com.evranex.agent.task.base.IResultListener;
import com.evranex.agent.ui.home.SecondHouseFragment.UserStatus;
import com.evranex.agent.ui.setting.SettingActivity;
import com.evranex.agent.ui.user.MyCommissionActivity;
import com.evranex.agent.ui.user.MyFavoriteActivity;
import com.evranex.agent.ui.user.UserInfoActivity;
import com.evranex.agent.util.AgentImageLoader;
import com.evranex.agent.util.UserCacheUtil;
import com.evranex.core.constant.CorePreferences;
import com.evranex.core.util.DeviceUtil;
import com.evranex.core.util.SystemUtil;

import java.io.IOException;

public class PersonFragment extends Fragment implements OnClickListener {

	public static PersonFragment newInstance() {
		PersonFragment fragment = new PersonFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * These views are bound in onCreateView, and initUserData writes to them, so any render must
	 * come after onCreateView.
	 */
	private TextView phoneText;

	private ImageView avatarImg;

	private ImageView vImage;

	private TextView vText;

	private void loadUserInfo(final UserBaseInfo localUser) {
		initUserData(localUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The receiver is registered on the activity, so onDestroy must unregister it from that
		// same activity.
		getActivity().registerReceiver(userChangeReceiver, new IntentFilter("com.evranex.agent.userInfoChanged"));

		final UserBaseInfo localUser = ((AgentApplication) getActivity().getApplication()).getCurUser();
		if (!DeviceUtil.isNetAvailable(getActivity().getApplicationContext())) {
			loadUserInfo(localUser);
		} else {
			// Online, the screen is drawn only after the status request answers, with either the
			// fresh status or the cached user on error.
			new GetUserStatusTask(getActivity(), 0, true, String.valueOf(localUser.getMember_id()), new IResultListener<UserStatus>() {

				@Override
				public void onSuccess(UserStatus result) {
					if (result != null) {
						// Builds a copy of the cached user that keeps its id, phone and avatar but
						// carries the status returned by the server.
						final UserBaseInfo newLocalInfo = new UserBaseInfo(localUser.getMember_id(), localUser.getPhone(), localUser.getHeadPic(), result.status);
						loadUserInfo(newLocalInfo);

						// 更新本地信息
						if (!TextUtils.equals(localUser.getStatus(), newLocalInfo.getStatus())) {
							try {
								// The cache is saved before the application's current user is
								// replaced; if saving throws IOException, setCurUser is skipped
								// and only the error is logged, though the screen already shows
								// the new status.
								UserCacheUtil.saveCachedUser(newLocalInfo);
								AgentApplication.getInstance().setCurUser(newLocalInfo);
							} catch (IOException e) {
								CorePreferences.ERROR("update " + newLocalInfo.getPhone() + " user info error!");
							}
						}
					}
				}

				@Override
				public void onError(String errMsg) {
					loadUserInfo(localUser);
				}
			}).execute();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(userChangeReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_person, container, false);
		convertView.findViewById(R.id.ll_my_commission).setOnClickListener(this);
		convertView.findViewById(R.id.ll_my_favorite).setOnClickListener(this);
		convertView.findViewById(R.id.ll_setting).setOnClickListener(this);
		phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
		avatarImg = (ImageView) convertView.findViewById(R.id.im_avatar);
		vImage = (ImageView) convertView.findViewById(R.id.im_v);
		vText = (TextView) convertView.findViewById(R.id.tv_v);
		return convertView;
	}

	private void initUserData(UserBaseInfo curUser) {
		phoneText.setText(curUser.getPhone());
		// The avatar is loaded only when a head picture URL is present; otherwise the layout's
		// default image stays.
		if (!TextUtils.isEmpty(curUser.getHeadPic())) {
			AgentImageLoader.loadImage(curUser.getHeadPic(), avatarImg);
		}
		avatarImg.setOnClickListener(this);

		// Only status "4" shows the badge and the verified text; null, empty or any other value,
		// for example "3", hides the badge and shows the unverified text.
		if (TextUtils.isEmpty(curUser.getStatus())) {
			vImage.setVisibility(View.GONE);
			vText.setText(R.string.renzhen_n);
		} else {
			if (curUser.getStatus().equals("4")) {
				vImage.setVisibility(View.VISIBLE);
				vText.setText(R.string.renzhen_y);
			} else {
				vImage.setVisibility(View.GONE);
				vText.setText(R.string.renzhen_n);
			}
		}
	}

	private BroadcastReceiver userChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evranex.agent.userInfoChanged")) {
				// The re-render reads the application's current user, so whoever sends this
				// broadcast must update that user first.
				loadUserInfo(((AgentApplication) getActivity().getApplication()).getCurUser());
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Each clickable row, and the avatar, maps to one destination screen; clicks from any
		// other view id do nothing.
		switch (v.getId()) {
		case R.id.ll_my_commission:
			SystemUtil.gotoActivity(getActivity(), MyCommissionActivity.class, false);
			break;
		case R.id.ll_my_favorite:
			SystemUtil.gotoActivity(getActivity(), MyFavoriteActivity.class, false);
			break;
		case R.id.ll_setting:
			SystemUtil.gotoActivity(getActivity(), SettingActivity.class, false);
			break;
		case R.id.im_avatar:
			SystemUtil.gotoActivity(getActivity(), UserInfoActivity.class, false);
			break;
		}
	}

}
