/*
 * Loads the user from the server under this class's own tag, saves the result through UserManager,
 * and reports to the view. cancel drops any request still under that tag. The constructor
 * registers the presenter with the view, so creating it is enough to wire the pair.
 */
package com.mg.pandaloan.modular.person_center;

import com.develop.baselibrary.net.StringResponseCallback;
import com.google.gson.Gson;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.net.NetworkInterface;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.bean.UserBean;
import com.mg.pandaloan.server.result.UserInfoResult;

public class PersonCenterPresenter implements PersonCenterContract.Presenter {

    private static final String TAG = "PersonCenterPresenter";

    private final PersonCenterContract.View mView;

    public PersonCenterPresenter(PersonCenterContract.View view) {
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
     * Stores the server's user, keeping the phone and taking the id from userId as
     * UserManager.loadUserInfoFromServer does, and shows it while the view is active.
     */
    @Override
    public void loadUserInfo(String userId) {
        API.ins().getUserInfo(TAG, userId, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int id, String extraInfo, int flag, boolean fromChache) {
                UserInfoResult result = new Gson().fromJson(resultValue, UserInfoResult.class);
                // An answer with no body object, no data, or no client object counts as a failure.
                if (result == null || result.getData() == null || result.getData().getClient() == null) {
                    mView.getUserInfoFailed();
                    return false;
                }
                UserBean user = result.getData().getClient();
                user.setPhone(UserManager.ins().getLoginUser().getPhone());
                user.setId(user.getUserId());
                // The user is saved before the isActive check, so the stored user is updated even
                // after the view has gone. A failure, by contrast, is reported to the view whether
                // or not it is active.
                UserManager.ins().saveUserInfo(user);
                if (mView.isActive()) {
                    mView.updateUserInfo(user);
                }
                return false;
            }

            @Override
            public void onError(int id, String errMsg) {
                mView.getUserInfoFailed();
            }
        });
    }
}
