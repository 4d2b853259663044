/*
 * Static helpers that start each screen from the given context with an explicit intent and add no
 * intent flags. The web screen gets its address as an extra under GeneralWebActivity.URL, and the
 * cash book detail screen gets an optional record.
 */
package com.mg.pandaloan.util;

import android.content.Context;
import android.content.Intent;

import com.mg.pandaloan.cover.cashbook.activity.CoverCashBookDetailActivity;
import com.mg.pandaloan.cover.cashbook.model.CashBookRecord;
import com.mg.pandaloan.ui.activity.GeneralWebActivity;
import com.mg.pandaloan.ui.activity.GuideActivity;
import com.mg.pandaloan.ui.activity.LoginActivity;
import com.mg.pandaloan.ui.activity.MainActivity;

/**
 * Opens the app's screens.
 */
public class ViewGT {

    public static void gotoGuideActivity(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    public static void gotoLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void gotoMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void gotoGeneralWebActivity(Context context, String url) {
        Intent intent = new Intent(context, GeneralWebActivity.class);
        intent.putExtra(GeneralWebActivity.URL, url);
        context.startActivity(intent);
    }

    /**
     * A null record opens the add form.
     */
    public static void gotoCashBookDetailActivity(Context context, CashBookRecord cashBookRecord) {
        Intent intent = new Intent(context, CoverCashBookDetailActivity.class);
        if (cashBookRecord != null) {
            // The record travels under the key "cashBookRecord", which the detail screen has to
            // read by the same name. CashBookRecord must be Serializable or Parcelable for this
            // putExtra to compile.
            intent.putExtra("cashBookRecord", cashBookRecord);
        }
        context.startActivity(intent);
    }
}
