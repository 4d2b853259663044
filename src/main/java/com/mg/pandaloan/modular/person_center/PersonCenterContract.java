/*
 * View and presenter pair for the person center. The presenter loads a user by id and reports back
 * through updateUserInfo or getUserInfoFailed, and the view exposes isActive so updates can be
 * skipped.
 */
package com.mg.pandaloan.modular.person_center;

import com.develop.baselibrary.base.BasePresenter;
import com.develop.baselibrary.base.BaseView;
import com.mg.pandaloan.server.bean.UserBean;

public interface PersonCenterContract {

    interface View extends BaseView<Presenter> {

        void getUserInfoFailed();

        void updateUserInfo(UserBean userBean);

        boolean isActive();
    }

    interface Presenter extends BasePresenter {

        void loadUserInfo(String userId);
    }
}
