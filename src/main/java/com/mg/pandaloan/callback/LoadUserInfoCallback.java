/*
 * One-method callback that UserManager.loadUserInfo calls when it has finished.
 */
package com.mg.pandaloan.callback;

public interface LoadUserInfoCallback {

    void onComlpete();
}
