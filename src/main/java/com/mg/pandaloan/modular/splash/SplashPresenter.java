/*
 * Splash logic built on UserManager and API. Restoring the user, loading tabs, and fetching
 * version info are separate calls the view makes. Only the version request reports back to the
 * view, and it is the request that cancel drops through this class's tag.
 */
package com.mg.pandaloan.modular.splash;

import com.develop.baselibrary.net.StringResponseCallback;
import com.google.gson.Gson;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.callback.LoadUserInfoCallback;
import com.mg.pandaloan.net.NetworkInterface;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.result.VersionResult;

public class SplashPresenter implements SplashContract.Presenter {

    private static final String TAG = "SplashPresenter";

    private final SplashContract.View mView;

    public SplashPresenter(SplashContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void cancel() {
        NetworkInterface.ins().cancelTag(TAG);
    }

    /**
     * Restores the saved user and, when logged in, refreshes it from the server.
     */
    @Override
    public void loadUserInfo() {
        UserManager.ins().loadUserInfo(new LoadUserInfoCallback() {
            @Override
            public void onComlpete() {
                // Checked inside the callback so the login state reflects the user just restored.
                // The server refresh starts only after that restore completes.
                if (UserManager.ins().isLogin()) {
                    UserManager.ins().loadUserInfoFromServer();
                }
            }
        });
    }

    @Override
    public void loadNavigationTags() {
        UserManager.ins().loadTabFromServer("0");
    }

    /**
     * Hands the view the server's version list, or null on an error or an unreadable answer.
     */
    @Override
    public void getVersionAndShelteringLayerInfo(String packageName, int type, String channel, int versionCode) {
        API.ins().getVersionInfo(TAG, packageName, type, channel, versionCode, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int id, String extraInfo, int flag, boolean fromChache) {
                VersionResult result = null;
                // A parse error is caught and handled like an empty answer, so the view still gets
                // exactly one call for this response.
                try {
                    result = new Gson().fromJson(resultValue, VersionResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A well-formed answer without data, such as {}, also hands the view null.
                mView.setUpdateAndShelteringLayerInfo(result == null ? null : result.getData());
                return false;
            }

            @Override
            public void onError(int id, String errMsg) {
                mView.setUpdateAndShelteringLayerInfo(null);
            }
        });
    }
}
