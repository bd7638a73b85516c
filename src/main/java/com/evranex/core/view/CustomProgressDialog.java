/*
 * Loading dialog that shows the anim_dialog layout with a moving bar and an optional message taken
 * from resId. Cancelling it, for example with the back key, also finishes the host Activity, so
 * the context passed in must be an Activity.
 */
package com.evranex.core.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranex.core.R;

/**
 * 
 * 
 * Customized loading dialog
 * 
 * <p>
 * In this dialog, an animation is used to indicate waiting status.
 * 
 */
public class CustomProgressDialog extends LoadingDialog {
	Context context;
	ImageView fore_color;
	int resId;

	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
		setResLayout(R.layout.anim_dialog);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setResLayout(R.layout.anim_dialog);
	}

	public CustomProgressDialog(Context context, int theme, int resId) {
		super(context, theme, resId);
		this.context = context;
		this.resId = resId;
		setResLayout(R.layout.anim_dialog);
	}

	@Override
	public void cancel() {
		// The cast throws ClassCastException when the dialog was built with a non-Activity
		// context; the dialog is dismissed before its Activity is finished.
		dismiss();
		// 当用户取消Progress时，将它所在的Activity销毁
		((Activity) context).finish();
		super.cancel();
	}

	public int getResId() {
		return resId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anim_dialog);
		// Back can cancel the dialog and so reach the overridden cancel(), while touches outside
		// it are ignored.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.x = 0;
		params.y = 0;
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
		TextView loadingText = (TextView) findViewById(R.id.loading_text);
		// resId is read only here, so setResId must be called before the dialog is first created;
		// 0 keeps the layout's own text.
		if (resId != 0) {
			loadingText.setText(resId);
		} 
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, gaining or losing, so the translate animation restarts each
		// time.
		View backView = findViewById(R.id.back_color);
		fore_color = (ImageView) findViewById(R.id.fore_color);
		backView.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.progress_translate));
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

}
