/*
 * Gives fragments one reusable loading dialog that the user cannot cancel.
 */
package com.mg.pandaloan.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    private ProgressDialog mLoadingDialog;

    public void showLoadingDialog() {
        // The dialog is built on first use from the host activity, so the first show needs the
        // fragment attached. Later calls reuse the same dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing if the dialog was never shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
