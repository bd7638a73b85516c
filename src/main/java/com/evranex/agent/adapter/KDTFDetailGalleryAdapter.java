/*
 * Pager adapter that builds one HousePicFragment per HousePicture. Each fragment gets its picture
 * through its arguments bundle under "imgUrl" and reads it back in onCreate. In onCreateView it
 * loads the image with a progress bar and tags the image with the picture's pid. It also forwards
 * clicks to the host activity when that activity is an OnClickListener.
 */
package com.evranex.agent.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evranex.agent.R;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.agent.util.AgentImageLoader;

import java.util.List;

public class KDTFDetailGalleryAdapter extends FragmentStatePagerAdapter {

	List<ModelWrapper.HousePicture> picList;

	public KDTFDetailGalleryAdapter(FragmentManager fm, List<ModelWrapper.HousePicture> picList) {
		super(fm);
		this.picList = picList;
	}

	@Override
	public Fragment getItem(int position) {
		// Called only for positions below getCount.
		return HousePicFragment.newInstance(picList.get(position));
	}

	@Override
	public int getCount() {
		return picList == null ? 0 : picList.size();
	}

	public static class HousePicFragment extends Fragment {
		ModelWrapper.HousePicture housePic;

		/**
		 * The picture goes into the arguments rather than a field, because Android re-creates
		 * fragments through their arguments after a state restore.
		 */
		public static HousePicFragment newInstance(ModelWrapper.HousePicture housePic) {
			HousePicFragment fragment = new HousePicFragment();
			Bundle args = new Bundle();
			args.putSerializable("imgUrl", housePic);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The key must match the one used in newInstance.
			housePic = (ModelWrapper.HousePicture) this.getArguments().getSerializable("imgUrl");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View convertView = inflater.inflate(R.layout.view_house_pic, container, false);
			ImageView im = (ImageView) convertView.findViewById(R.id.im_house_pic);
			ProgressBar progessBar = (ProgressBar) convertView.findViewById(R.id.loading);
			AgentImageLoader.loadImage(housePic.pic, im, progessBar);
			// The pid tag lets a click listener find out which picture was tapped.
			im.setTag(housePic.pid);
			// If the host activity is not an OnClickListener, the image gets no click handler.
			if (getActivity() instanceof View.OnClickListener) {
				im.setOnClickListener((View.OnClickListener) getActivity());
			}
			return convertView;
		}
	}
}
