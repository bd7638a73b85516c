/*
 * Shows picked photo file paths as cells, decoding each file at reduced size as the cell
 * background. When asked, it appends a marker entry that is drawn as an "add" button instead of a
 * photo. The marker is appended directly to the caller's list, so the caller's list and the
 * adapter share the extra entry.
 */
package com.evranex.agent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evranex.agent.R;
import com.evranex.core.util.ToastUtil;

import java.util.ArrayList;

/**
 * 房源照片展示适配器
 */
public class SecondHousePicAdapter extends BaseAdapter {

	/**
	 * This marker string is compared with list entries. Any entry equal to it after trimming is
	 * drawn as the add button.
	 */
	public static String ADDBUT = "add";
	
	private Context context;
	private ArrayList<String> datas;

	public SecondHousePicAdapter(Context context, ArrayList<String> datas, boolean isShowAdd) {
		this.context = context;
		this.datas = datas;
		if (isShowAdd) {
			// The caller's list is changed directly. Three paths become four entries, with the
			// marker last, and five paths get no add entry.
			if (datas.size() < 5) {//总共最多只能上传五张图片
				datas.add(ADDBUT);
			}
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they change when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String dataPaths = datas.get(position);
		Viewholder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.upload_work_item, null);
			holder = new Viewholder();
			holder.img_upload = (TextView) convertView.findViewById(R.id.img_icon);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		// Entries are trimmed before comparing, so " add " also counts as the marker.
		if (dataPaths.trim().equals(ADDBUT)) {
			holder.img_upload.setBackgroundResource(R.drawable.designer_work_select);
			holder.img_upload.setText(ADDBUT);
			// Text size 0 keeps the marker as the cell's text while making it invisible over the
			// button drawable.
			holder.img_upload.setTextSize(0);
		} else {
			try {
				Bitmap bm = getHeaderBitmap(dataPaths, 50);
				BitmapDrawable bd = new BitmapDrawable(bm);
				holder.img_upload.setBackgroundDrawable(bd);
			} catch (NullPointerException e) {
				ToastUtil.showShort(context, "图片上传出现异常");
				e.printStackTrace();
			}
		}

		return convertView;
	}

	public class Viewholder {
		public TextView img_upload;
	}

	private static Bitmap getHeaderBitmap(String path, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outHeight = height;
		options.inJustDecodeBounds = true;
		// inJustDecodeBounds ends up false, so decodeFile returns full pixel data rather than only
		// the bounds.
		options.inJustDecodeBounds = false;
		/* 按1/5采样缩小图片 */
		options.inSampleSize = 5;
		/* 使用ARGB_4444减少内存占用 */
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		Bitmap newbmp = BitmapFactory.decodeFile(path, options);
		/* 返回处理过的图像 */
		return newbmp;
	}
}
