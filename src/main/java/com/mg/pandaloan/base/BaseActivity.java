/*
 * Common base for the app's activities. Subclasses supply a layout id and the initView and
 * initData steps, and each screen is registered with ActivityManager for as long as it lives.
 * Clicks reach the subclass's onClick through View.OnClickListener.
 */
package com.mg.pandaloan.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.develop.baselibrary.runtime.ActivityManager;

/**
 * Base of every screen: onBeforeSetContentLayout, the layout of getLayoutId (when not 0), then
 * initView and initData. Open screens are kept in ActivityManager.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeSetContentLayout();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initView();
        initData();
        // Registration happens only after initData returns, and onDestroy removes the screen
        // again.
        ActivityManager.ins().addActivity(this);
    }

    /**
     * Hook for work that has to happen before setContentView, such as requesting window features.
     */
    protected void onBeforeSetContentLayout() {
    }

    protected int getLayoutId() {
        return 0;
    }

    public abstract void initView();

    public abstract void initData();

    /**
     * True only for a non-null activity that is neither finishing nor destroyed. Useful before
     * touching the UI from a late callback.
     */
    public boolean isActivityExist(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.ins().removeActivity(this);
    }
}
