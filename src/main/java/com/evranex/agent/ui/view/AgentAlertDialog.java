/*
 * Builds and shows a styled alert with up to two buttons. The chained setters only store text,
 * listeners and the cancelable flag. show() reads all of them at once to inflate a fresh Dialog.
 * Both buttons share viweClickListener, which reports the pressed button to the caller's
 * DialogInterface.OnClickListener and then dismisses the dialog. Setters must therefore be called
 * before show(); changes made afterwards reach only the next show().
 */
package com.evranex.agent.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evranex.agent.R;

/**
 * 统一对话框样式
 */

public class AgentAlertDialog {
    private String msg;
    private String title;
    private String positiveBtnStr;
    private String negativeBtnStr;
    private DialogInterface.OnClickListener clickListener;
    private DialogInterface.OnCancelListener cancelListener;
    private Dialog mDialog;
    private Context context;
    /**
     * Defaults to true, so the back key cancels the dialog unless setCancelable(false) is called.
     * Touches outside never cancel, whatever this holds.
     */
    private boolean cancelable = true;

    public AgentAlertDialog(Context context) {
        this.context = context;
        // The title starts as the system-tip string, so a dialog given only a message still shows
        // a heading.
        this.title = context.getString(R.string.tip_from_system);
    }

    public AgentAlertDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public AgentAlertDialog setMsg(int resId) {
        return setMsg(context.getString(resId));
    }

    public AgentAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AgentAlertDialog setTitle(int resId) {
        return setTitle(context.getString(resId));
    }

    /**
     * Without an argument the label comes from the confirm string resource. A null or empty label
     * leaves the button hidden in show().
     */
    public AgentAlertDialog setPositiveBtnStr() {
        return setPositiveBtnStr(context.getString(R.string.confirm));
    }

    public AgentAlertDialog setPositiveBtnStr(String positiveBtnStr) {
        this.positiveBtnStr = positiveBtnStr;
        return this;
    }

    public AgentAlertDialog setNegativeBtnStr() {
        return setNegativeBtnStr(context.getString(R.string.cancel));
    }

    public AgentAlertDialog setNegativeBtnStr(String negativeBtnStr) {
        this.negativeBtnStr = negativeBtnStr;
        return this;
    }

    public AgentAlertDialog setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
    public AgentAlertDialog setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public AgentAlertDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        // A new Dialog is made on every call and mDialog is replaced, so the shared click listener
        // always acts on the most recently shown dialog.
        this.mDialog = new Dialog(context, R.style.Theme_AgentDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.agent_alert_dialog, null);
        mDialog.setContentView(v);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The window is 88% of the screen width: a 1080 px wide screen gives (int) 950.4 = 950 px.
        // Height wraps the content.
        int w = (int) (dm.widthPixels * 0.88f);
        mDialog.getWindow().setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);

        mDialog.setCanceledOnTouchOutside(false);

        ((TextView) v.findViewById(R.id.tvLgAlertDialogTitle)).setText(title);

        TextView tvMsg = ((TextView) v.findViewById(R.id.tvLgAlertDialogMsg));
        tvMsg.setText(msg);
        // With neither label set, the whole button row is removed, so no empty bar is left under
        // the message.
        if (TextUtils.isEmpty(positiveBtnStr) && TextUtils.isEmpty(negativeBtnStr)) {
            v.findViewById(R.id.llLgAlertDialogBtnContain).setVisibility(View.GONE);
        }

        int btnCount = 0;
        if (!TextUtils.isEmpty(positiveBtnStr)) {
            btnCount++;
            v.findViewById(R.id.btnLgAlertDialogPositive).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btnLgAlertDialogPositive).setOnClickListener(viweClickListener);
            ((Button) v.findViewById(R.id.btnLgAlertDialogPositive)).setText(positiveBtnStr);
        }
        if (!TextUtils.isEmpty(negativeBtnStr)) {
            btnCount++;
            v.findViewById(R.id.btnLgAlertDialogNegative).setVisibility(View.VISIBLE);
            ((Button) v.findViewById(R.id.btnLgAlertDialogNegative)).setText(negativeBtnStr);
            v.findViewById(R.id.btnLgAlertDialogNegative).setOnClickListener(viweClickListener);
        }
        // The divider between the buttons is made visible only when both buttons are shown.
        if (btnCount == 2) {
            v.findViewById(R.id.vLgAlertDialogBtnSpace).setVisibility(View.VISIBLE);
        }

        mDialog.setOnCancelListener(cancelListener);
        mDialog.setCancelable(cancelable);
        mDialog.show();

    }

    private View.OnClickListener viweClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The caller's listener is optional; when it is null the click still falls through to
            // dismiss.
            if (clickListener != null) {
                switch (v.getId()) {
                    case R.id.btnLgAlertDialogPositive:
                        clickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                        break;
                    case R.id.btnLgAlertDialogNegative:
                        clickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                        break;
                }
            }
            // Dismiss runs after the caller's callback for either button, so callers need not
            // close the dialog. Dismissing does not fire the cancel listener, which runs only on a
            // cancel such as the back key.
            mDialog.dismiss();
        }
    };

}
