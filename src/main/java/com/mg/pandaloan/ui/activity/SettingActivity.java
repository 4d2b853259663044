/*
 * Settings screen with back, clear cache, and logout rows. The actions themselves live in
 * UserManager.
 */
package com.mg.pandaloan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.util.ToastUtil;

public class SettingActivity extends BaseActivity {

    /**
     * Convenience launcher; the screen needs no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.rlCleanCache).setOnClickListener(this);
        findViewById(R.id.rlLogout).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.rlCleanCache:
                // The toast follows the call directly, so it shows as soon as cleanCache returns.
                UserManager.ins().cleanCache();
                ToastUtil.showToast("缓存已清除");
                break;
            case R.id.rlLogout:
                // This activity is handed to UserManager.logout, and nothing else happens here.
                UserManager.ins().logout(this);
                break;
        }
    }
}
