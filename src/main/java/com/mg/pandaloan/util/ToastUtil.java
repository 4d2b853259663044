/*
 * Shows a short toast on the Application context, so no activity is needed.
 */
package com.mg.pandaloan.util;

import android.widget.Toast;

import com.mg.pandaloan.AppInit;

public class ToastUtil {

    public static void showToast(String message) {
        Toast.makeText(AppInit.application, message, Toast.LENGTH_SHORT).show();
    }
}
