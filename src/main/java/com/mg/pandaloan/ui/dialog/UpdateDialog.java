/*
 * Dialog showing a version name and change log that forwards its two buttons to listeners set by
 * the caller. Neither button dismisses the dialog by itself; each listener receives the dialog so
 * it can do so.
 */
package com.mg.pandaloan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mg.pandaloan.R;

/**
 * Offers a newer version, with an update and a close button.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private final TextView tvVersionName;
    private final TextView tvChangeLog;
    private DialogButtonOnClickListener mButtonListener;
    private DialogButtonOnClickListener mCloseListener;

    public interface DialogButtonOnClickListener {
        void onClick(View view, UpdateDialog dialog);
    }

    public UpdateDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        tvVersionName = findViewById(R.id.tvVersionName);
        tvChangeLog = findViewById(R.id.tvChangeLog);
        findViewById(R.id.btUpdate).setOnClickListener(this);
        findViewById(R.id.btClose).setOnClickListener(this);
    }

    public void setTextDes(String versionName, String changeLog) {
        tvVersionName.setText(versionName);
        tvChangeLog.setText(changeLog);
    }

    public void setButtonListener(DialogButtonOnClickListener listener) {
        mButtonListener = listener;
    }

    public void setButtonCloseListener(DialogButtonOnClickListener listener) {
        mCloseListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Any click other than the update button goes to the close listener. If that listener is
        // not set, the tap does nothing.
        DialogButtonOnClickListener listener = view.getId() == R.id.btUpdate ? mButtonListener : mCloseListener;
        if (listener != null) {
            listener.onClick(view, this);
        }
    }
}
