/*
 * Login screen that prefills the last used phone and sends it to the login endpoint. On a usable
 * answer it stores the user and the phone through UserManager, then opens the main screen and
 * closes itself. Any error, or an answer without a client object, only shows a toast.
 */
package com.mg.pandaloan.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.develop.baselibrary.net.StringResponseCallback;
import com.google.gson.Gson;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.net.NetworkInterface;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.bean.UserBean;
import com.mg.pandaloan.server.result.UserInfoResult;
import com.mg.pandaloan.util.ToastUtil;
import com.mg.pandaloan.util.ViewGT;

/**
 * Signs in with a phone number, then opens the main screen.
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    private EditText etPhone;
    private Button btLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        etPhone = findViewById(R.id.etPhone);
        btLogin = findViewById(R.id.btLogin);
        btLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Prefilled with the phone saved by updateLoginPhoneNumber on an earlier successful login.
        etPhone.setText(UserManager.ins().getLoginPhoneNumber());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btLogin:
                // The input is trimmed first, so a number made only of spaces counts as empty and
                // sends no request.
                login(etPhone.getText().toString().trim());
                break;
        }
    }

    private void login(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        API.ins().login(TAG, phone, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int id, String extraInfo, int flag, boolean fromChache) {
                UserInfoResult result = new Gson().fromJson(resultValue, UserInfoResult.class);
                if (result == null || result.getData() == null || result.getData().getClient() == null) {
                    ToastUtil.showToast("登录失败");
                    return false;
                }
                UserBean user = result.getData().getClient();
                // The server's userId is copied into id, and the phone stored is the one typed
                // rather than one taken from the answer.
                user.setId(user.getUserId());
                user.setPhone(phone);
                UserManager.ins().saveUserInfo(user);
                UserManager.ins().updateLoginPhoneNumber(phone);
                // The user and phone are saved before the main screen opens. finish then removes
                // this screen from the back stack.
                ViewGT.gotoMainActivity(LoginActivity.this);
                finish();
                return false;
            }

            @Override
            public void onError(int id, String errMsg) {
                ToastUtil.showToast("登录失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a login still under this screen's tag once the screen is destroyed. super runs
        // first, so the screen has already left ActivityManager.
        NetworkInterface.ins().cancelTag(TAG);
    }
}
