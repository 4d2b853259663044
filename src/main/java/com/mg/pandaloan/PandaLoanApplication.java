/*
 * Hands the process's Application to AppInit before calling AppInit's init, so that reference is
 * already set while init runs.
 */
package com.mg.pandaloan;

import android.app.Application;

public class PandaLoanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInit.application = this;
        AppInit.ins().init();
    }
}
