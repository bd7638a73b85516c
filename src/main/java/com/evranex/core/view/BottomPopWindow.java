/*
 * Builds a full-width popup from the bottom_popwindow layout with an optional title, an optional
 * cancel button and one button per string in args. Item buttons all share the caller's listener
 * and are told apart by id, while cancel only dismisses. Touching the area above pop_layout also
 * dismisses.
 */
package com.evranex.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evranex.core.R;
import com.evranex.core.util.AndroidUtils;

/**
 * 
 * 这是一个底部显示可自定义item的popupwindow
 * 标题和取消按钮的文本为空时隐藏
 * 
 */
public class BottomPopWindow extends PopupWindow {
	
	/**
	 * Item buttons get ids ITEM_ID plus their index, so the third item is 12347 and a listener can
	 * get the index back as getId() - ITEM_ID.
	 */
	public static final int ITEM_ID = 12345;
	private View mMenuView;
	private TextView tv_tittle;
	private Button btn_cancel;
	private LinearLayout ll_items;

	/**
	 * 
	 * @param context
	 * @param itemsOnClick
	 *            点击事件的listener
	 * @param title
	 *            标题，为空时隐藏
	 * @param cancel
	 *            取消按钮，为空时隐藏
	 * @param args
	 *            自定义按钮，需要显示几个按钮传值几个
	 */
	public BottomPopWindow(Activity context, View.OnClickListener itemsOnClick,
			String title, String cancel, String... args) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.bottom_popwindow, null);
		tv_tittle = (TextView) mMenuView.findViewById(R.id.tv_tittle);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		ll_items = (LinearLayout) mMenuView.findViewById(R.id.ll_items);
		if (!TextUtils.isEmpty(title)) {
			tv_tittle.setText(title);
		} else {
			tv_tittle.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(cancel)) {
			btn_cancel.setText(cancel);
		} else {
			btn_cancel.setVisibility(View.GONE);
		}
		// One LayoutParams object, with 20dp left, right and top margins, is passed to every item
		// button.
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutparams.leftMargin = AndroidUtils.Screen
				.dp2pix(20.0F);
		layoutparams.rightMargin = AndroidUtils.Screen
				.dp2pix(20.0F);
		layoutparams.topMargin = AndroidUtils.Screen
				.dp2pix(20.0F);
		if(args != null){
			if(args.length > 0 ){
				for (int i = 0; i < args.length; i++) {
					Button button = new Button(context);
					// Fake bold is set on the paint, so the text draws bold without a bold
					// typeface.
					button.getPaint().setFakeBoldText(true);
					button.setId(i + ITEM_ID);
					button.setText(args[i]);
					button.setOnClickListener(itemsOnClick);
					button.setBackgroundResource(R.drawable.btn_alert_dialog_button);
					ll_items.addView(button, layoutparams);
				}
			}
		}
		
		// Item clicks go only to itemsOnClick, so closing the popup after an item is chosen is up
		// to that listener.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(mMenuView);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take touches and key events, and the translucent dark
		// background fills the area around the content.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		
		// 点击弹出内容以上的区域时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// pop_layout's top and the touch y are both in mMenuView coordinates, so lifting a
				// finger above the content dismisses; returning true consumes every touch on
				// mMenuView.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
