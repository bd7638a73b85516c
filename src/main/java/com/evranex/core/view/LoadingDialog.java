package com.evranex.core.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evranex.core.R;

/**
 * A modal "loading" dialog. Its layout is dialog_loading unless a subclass picks another one with
 * setResLayout before the dialog is first shown. A message id other than 0 replaces the text of the
 * layout's loading_text view, if the layout has one.
 */
public class LoadingDialog extends Dialog {
	private int layoutResId = R.layout.dialog_loading;
	private int msgResId;

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(Context context, int theme, int msgResId) {
		super(context, theme);
		this.msgResId = msgResId;
	}

	/**
	 * Read once, in onCreate.
	 */
	public void setResLayout(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
		View text = findViewById(R.id.loading_text);
		if (msgResId != 0 && text instanceof TextView) {
			((TextView) text).setText(msgResId);
		}
	}
}
