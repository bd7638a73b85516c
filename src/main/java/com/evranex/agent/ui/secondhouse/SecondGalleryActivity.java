/*
 * Full-screen gallery for house pictures passed as a PicSet under the "picList" extra. initViews
 * wires a page listener that keeps the current-index label one-based and sets the total count. It
 * then installs ScaleGalleryAdapter, which creates one ScalePicFragment per picture, and
 * gotoInitPage jumps to the picture whose id matches the requested start id. Each fragment loads
 * its image while showing a progress bar. With no pictures the pager stays empty.
 */
package com.evranex.agent.ui.secondhouse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.agent.base.BaseActivityWithFragment;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.util.AgentImageLoader;
import com.evranex.core.util.SystemUtil;

import java.util.List;

public class SecondGalleryActivity extends BaseActivityWithFragment implements View.OnClickListener {

	ViewPager mViewPager;
	ScaleGalleryAdapter mScaleAdapter;
	private TextView curInexText;
	private TextView totalCountText;

	private ModelWrapper.PicSet picInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kdtf_gallery);
		initData();
		initViews();
	}

	private void initData() {
		picInfo = (ModelWrapper.PicSet) getIntent().getSerializableExtra("picList");
	}

	private void initViews() {
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.vp_gallery);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Pages are zero-based and the label is one-based, so selecting position 2 shows
				// "3".
				curInexText.setText(Integer.valueOf(position + 1).toString());
			}
		});
		// Assigned before any adapter is set, so the label exists by the time a page can be
		// selected.
		curInexText = (TextView) findViewById(R.id.tv_gallery_cur_index);
		totalCountText = (TextView) findViewById(R.id.tv_gallery_count);

		// With nothing to show, no adapter is set and the index and count labels keep their layout
		// text.
		if (picInfo == null || picInfo.picList == null || picInfo.picList.size() <= 0) {
			return;
		}
		curInexText.setText(String.valueOf(1));
		totalCountText.setText(String.valueOf(picInfo.picList.size()));
		mScaleAdapter = new ScaleGalleryAdapter(getSupportFragmentManager(), picInfo.picList);
		mViewPager.setAdapter(mScaleAdapter);

		gotoInitPage();
	}

	/**
	 * An initPicId of -1 means no preference. Otherwise a linear search finds the first picture
	 * with that pid, and an id that is not in the list falls back to page 0. For pids 7, 12 and 30
	 * with initPicId 12, the pager opens at position 1 without animation.
	 */
	private void gotoInitPage() {
		int position = 0;
		if (picInfo.initPicId != -1) {
			for (int i = 0; i < picInfo.picList.size(); i++) {
				if (picInfo.picList.get(i).pid == picInfo.initPicId) {
					position = i;
					break;
				}
			}
		}
		mViewPager.setCurrentItem(position, false);
	}

	class ScaleGalleryAdapter extends FragmentStatePagerAdapter {

		private List<ModelWrapper.HousePicture> picList;

		public ScaleGalleryAdapter(FragmentManager fm, List<ModelWrapper.HousePicture> picList) {
			super(fm);
			this.picList = picList;
		}

		@Override
		public Fragment getItem(int position) {
			return ScalePicFragment.newInstance(picList.get(position));
		}

		@Override
		public int getCount() {
			// A null or empty list yields zero pages, so getItem is never asked for a position.
			return (picList == null || picList.size() == 0) ? 0 : picList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page fragment whenever the adapter
			// reports a data change.
			return POSITION_NONE;
		}
	}

	/**
	 * The fragment is static and built through newInstance, so the framework can recreate it with
	 * its no-argument constructor. The picture travels in the arguments bundle, which is restored
	 * along with the fragment.
	 */
	public static class ScalePicFragment extends Fragment {

		ModelWrapper.HousePicture housePic;

		public static ScalePicFragment newInstance(ModelWrapper.HousePicture pic) {
			ScalePicFragment fragment = new ScalePicFragment();
			Bundle args = new Bundle();
			args.putSerializable("pic", pic);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// housePic is read in onCreate, before onCreateView uses it to load the image.
			housePic = (ModelWrapper.HousePicture) getArguments().getSerializable("pic");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View convertView = inflater.inflate(R.layout.view_house_scale_pic, container, false);
			ImageView image = (ImageView) convertView.findViewById(R.id.im_house_scale_pic);
			ProgressBar progessBar = (ProgressBar) convertView.findViewById(R.id.loading);
			AgentImageLoader.loadImage(housePic.pic, image, progessBar);
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			SystemUtil.goBack(this);
			break;
		}
	}
}
