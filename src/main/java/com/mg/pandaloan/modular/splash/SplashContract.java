/*
 * View and presenter pair for the splash step. The presenter restores the user, fetches navigation
 * tabs, and asks for version info. The view receives the version list through a single method.
 */
package com.mg.pandaloan.modular.splash;

import com.develop.baselibrary.base.BasePresenter;
import com.develop.baselibrary.base.BaseView;
import com.mg.pandaloan.server.bean.VersionBean;

import java.util.List;

public interface SplashContract {

    interface View extends BaseView<Presenter> {

        /**
         * The server's version list, or null when it could not be had.
         */
        void setUpdateAndShelteringLayerInfo(List<VersionBean> mVersionInfos);
    }

    interface Presenter extends BasePresenter {

        void loadUserInfo();

        void loadNavigationTags();

        void getVersionAndShelteringLayerInfo(String packageName, int type, String channel, int versionCode);
    }
}
