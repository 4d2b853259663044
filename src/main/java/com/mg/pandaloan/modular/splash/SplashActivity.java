/*
 * Shows the splash screen, decides whether to prompt for an app update, and then routes to the
 * guide, main or login screen. Once initData runs, it reads the first-run flag and asks a
 * SplashPresenter to load user info, navigation tags and version data. The presenter answers
 * through setUpdateAndShelteringLayerInfo, which either shows an UpdateDialog or calls
 * handleIntent. handleIntent posts the routing runnable one second later on a handler that is
 * created lazily and kept, so onBackPressed can remove the same posted runnable. isPauseForUpdate
 * makes the next onResume route on after a non-forced update link has been opened.
 */
package com.mg.pandaloan.modular.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.develop.baselibrary.util.ChannelUtil;
import com.develop.baselibrary.util.PackageUtil;
import com.mg.pandaloan.BuildConfig;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.server.bean.VersionBean;
import com.mg.pandaloan.ui.dialog.UpdateDialog;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ViewGT;

import java.util.List;

public class SplashActivity extends BaseActivity implements SplashContract.View{

    private boolean isFirst = true;//是否第一次进入
    private SplashContract.Presenter mPresenter;
    private boolean isPauseForUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        StatisticsUtil.addEvent("start");
        // Replaces the default of true before the presenter is started, so the routing runnable
        // later sees the stored value.
        isFirst = UserManager.ins().getIsFirst();
        mPresenter = new SplashPresenter(this);
        mPresenter.loadUserInfo();
        mPresenter.loadNavigationTags();
        String packageName=BuildConfig.APPLICATION_ID;
        String serverChannel = ChannelUtil.getMetaData(this,"");
        int mVersionCode= PackageUtil.getVersionCode(this);
        // The installed version code is sent along with the package name, so the reply can be
        // matched to this build.
        mPresenter.getVersionAndShelteringLayerInfo(packageName,0,serverChannel,mVersionCode);
    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {

    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Only getUIHandler reads or creates this handler, so every post and removal uses one
     * instance.
     */
    Handler mUIHandler;

    /**
     * The activity-exists check stops a late callback from scheduling navigation for a screen that
     * is already going away. Each call posts one more runnable, 1000 ms out.
     */
    private void handleIntent() {
        if (isActivityExist(this)) {
            getUIHandler().postDelayed(runnable, 1000);
        }
    }
    /**
     * Opens the guide on a first run, else picks main or login from the login state at the moment
     * it runs. It then finishes so back does not return to the splash.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isActivityExist(SplashActivity.this)) {
                if (isFirst) {
                    ViewGT.gotoGuideActivity(SplashActivity.this);
                } else if (UserManager.ins().isLogin()) {
                    ViewGT.gotoMainActivity(SplashActivity.this);
                } else {
                    ViewGT.gotoLoginActivity(SplashActivity.this);
                }
                SplashActivity.this.finish();
            }
        }
    };

    /**
     * A null or empty list, or a null entry, skips the update prompt and routes on at once. Only the
     * first entry is read.
     */
    @Override
    public void setUpdateAndShelteringLayerInfo(List<VersionBean> mVersionInfos) {
        if(mVersionInfos==null || mVersionInfos.isEmpty()){
            handleIntent();
            return;
        }
        final VersionBean versionInfo=mVersionInfos.get(0);
        if(versionInfo==null){
            handleIntent();
            return;
        }
        // An update is offered only when the server code is strictly greater than the installed
        // one. For example, server 12 against installed 11 shows the dialog, while 11 against 11
        // routes on.
        if (versionInfo.getVersionCode()>PackageUtil.getVersionCode(this)) {
            final UpdateDialog td=new UpdateDialog(this);
            // With both of these off, only the dialog's two buttons can close it.
            td.setCanceledOnTouchOutside(false);
            td.setCancelable(false);
            // With no change log, setTextDes is not called and the dialog keeps its default text.
            if (!TextUtils.isEmpty(versionInfo.getChangeLog())) {
                td.setTextDes(versionInfo.getVersionName(),versionInfo.getChangeLog());
            }
            td.setButtonListener(new UpdateDialog.DialogButtonOnClickListener() {
                @Override
                public void onClick(View mView, UpdateDialog mDialog) {
                    mDialog.dismiss();
                    if(!TextUtils.isEmpty(versionInfo.getDownloadUrl())){
                        String url = versionInfo.getDownloadUrl();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                    // A forced update closes the splash without routing. Otherwise the flag is set
                    // so that returning here lets onResume route on.
                    if(versionInfo.isForced()) {
                        finish();
                    }else{
                        isPauseForUpdate=true;
                        SplashActivity.this.onPause();
                    }
                }
            });
            td.setButtonCloseListener(new UpdateDialog.DialogButtonOnClickListener() {
                @Override
                public void onClick(View mView, UpdateDialog mDialog) {
                    mDialog.dismiss();
                    // Closing a forced update ends the splash. Closing an optional one routes on
                    // as if there were no update.
                    if(versionInfo.isForced()){
                        finish();
                    }else{
                        handleIntent();
                    }
                }
            });
            if(!td.isShowing()) {
                td.show();
            }
        } else {
            handleIntent();
        }
    }

    @Override
    public void onBackPressed() {
        // Drops the pending route, so leaving by back does not open another screen afterwards.
        getUIHandler().removeCallbacks(runnable);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only after the update button was pressed on an optional update.
        if(isPauseForUpdate){
            handleIntent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.cancel();
    }
    /**
     * Handler() with no argument binds to the looper of the thread that first calls this method.
     */
    Handler getUIHandler() {
        if (mUIHandler == null) {
            mUIHandler = new Handler();
        }
        return mUIHandler;
    }
}
