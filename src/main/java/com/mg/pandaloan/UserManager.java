/*
 * Keeps the logged-in user and a set of app flags and settings in a shared instance. Persistent
 * values go through PreferenceHelper under fixed keys and are committed right after each write.
 * Location and three display names live only in memory. Server calls refresh the stored user
 * record and the navigation tabs. AppInit reads the user id, JPush id and location from here when
 * it builds its request headers.
 */
package com.mg.pandaloan;

import android.content.Context;
import android.text.TextUtils;

import com.develop.baselibrary.net.StringResponseCallback;
import com.develop.baselibrary.runtime.ActivityManager;
import com.develop.baselibrary.util.ChannelUtil;
import com.develop.baselibrary.util.FileUtils;
import com.develop.baselibrary.util.PackageUtil;
import com.google.gson.Gson;
import com.mg.pandaloan.callback.LoadUserInfoCallback;
import com.mg.pandaloan.cover.cashbook.model.CashBookRecord;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.bean.NavigationBean;
import com.mg.pandaloan.server.bean.UserBean;
import com.mg.pandaloan.server.result.NavigationTabResult;
import com.mg.pandaloan.server.result.UserInfoResult;
import com.mg.pandaloan.util.PreferenceHelper;
import com.mg.pandaloan.util.ViewGT;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UserManager {

    private static final String TAG = "UserManager";

    /**
     * Starts as an empty UserBean, so isLogin is false until loadUserInfo or saveUserInfo supplies
     * one with an id.
     */
    public UserBean loginUser = new UserBean();

    /**
     * These strings are the stored preference keys; renaming one makes values already saved under
     * it unreadable.
     */
    private static final String KEY_USER_INFO = "key_user_info";
    private static final String KEY_PHONE = "key_phone";
    private static final String HTTP_SERVER_DOMAIN = "http_domain";
    private static final String IMAGE_SERVER_DOMAIN = "image_server_domain";
    private static final String FIRST_KEY = "isFirst";
    private static final String NEED_VERIFICATION_CODE = "needVerification";
    private static final String NAVIGATION_TAB_KEY = "naviagtion_tab";
    private static final String COVER_STATE_KEY = "cover_state_key";
    private static final String PHONE_KEY = "loginPhone";
    private static final String JPUSH_ID = "Jpush_id";

    /**
     * Public, so other code can read the flag directly by this key.
     */
    public  static final String  TD_SWITCH = "td_switch";

    private static UserManager mUserManager = null;
    /**
     * Not persisted. While it is empty, initOkHttp leaves out the Long-lat header.
     */
    private String locationInfo = "";
    /**
     * These names are in memory only and are null until set.
     */
    private String recommandName;
    private String optioncalName;
    private String cashBookName;

    private UserManager() {
    }

    /**
     * Created on the first call and then shared.
     */
    public static UserManager ins() {
        if (mUserManager == null) {
            mUserManager = new UserManager();
        }
        return mUserManager;
    }

    public boolean isLogin() {
        // Login is defined by a non-empty id; logout stores an empty UserBean, which makes this
        // false.
        return loginUser != null && !TextUtils.isEmpty(loginUser.getId());
    }

    /**
     * Passing null stores an empty string, so the next loadUserInfo finds nothing and leaves
     * loginUser unchanged.
     */
    public void saveUserInfo(UserBean userBean) {
        loginUser = userBean;
        if (loginUser != null) {
            Gson gson = new Gson();
            String savedUserInfo = gson.toJson(loginUser);
            PreferenceHelper.ins().storeShareStringData(KEY_USER_INFO, savedUserInfo);
            PreferenceHelper.ins().commit();
        } else {
            PreferenceHelper.ins().storeShareStringData(KEY_USER_INFO, "");
            PreferenceHelper.ins().commit();
        }

    }

    /**
     * The reply is asynchronous and errors are ignored, so the stored user stays as it was when
     * the call fails.
     */
    public void loadUserInfoFromServer() {
        String userId = UserManager.ins().getUserId();
        API.ins().getUserInfo("",userId, new StringResponseCallback() {

            @Override
            public boolean onStringResponse(String resultValue, int id, String extraInfo, int flag, boolean fromChache) {
                if (resultValue != null) {
                    UserInfoResult serverResponse = new Gson().fromJson(resultValue, UserInfoResult.class);
                    if(serverResponse != null && serverResponse.getData() != null && serverResponse.getData().getClient() !=  null){
                        // The server record gets the phone held locally, and its userId is copied
                        // into id, because isLogin and getUserId read id.
                        String phoneNumber = UserManager.ins().getLoginUser().getPhone();
                        serverResponse.getData().getClient().setPhone(phoneNumber);
                        serverResponse.getData().getClient().setId(serverResponse.getData().getClient().getUserId());
                        UserManager.ins().saveUserInfo(serverResponse.getData().getClient());
                    }
                }
                return false;
            }

            @Override
            public void onError(int id, String errMsg) {
            }
        });
    }

    /**
     * The callback runs in finally, so it fires even when nothing is stored or parsing throws; in
     * both cases loginUser keeps its previous value.
     */
    public void loadUserInfo(LoadUserInfoCallback callback) {
        try {
            String userInfo = PreferenceHelper.ins().getStringShareData(KEY_USER_INFO, "");
            if (!TextUtils.isEmpty(userInfo)) {
                loginUser = new Gson().fromJson(userInfo, UserBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callback != null) {
                callback.onComlpete();
            }
        }
    }

    public void logout(Context mContext) {
        // The user is cleared first. The following file and database steps sit in a try, so their
        // failures do not stop the navigation to login.
        saveUserInfo(new UserBean());
        try{
            FileUtils.deleteFile(AppInit.defaultCache);
            File cashFile = new File(AppInit.defaultCache);
            // The cache folder is recreated because other code writes under AppInit.defaultCache.
            if(!cashFile.exists()){
                cashFile.mkdirs();
            }
            // This deletion runs asynchronously and may finish after the login screen opens.
            DataSupport.deleteAllAsync(CashBookRecord.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        ActivityManager.ins().finishAllActivity();
        ViewGT.gotoLoginActivity(mContext);
    }

    public String getUserId() {
        // Returns "0" when logged out, the same value initOkHttp sends as User-Id.
        return isLogin() ? loginUser.getId() : "0";
    }

    public UserBean getLoginUser() {
        return loginUser;
    }

    /**
     * Both folders are deleted and then recreated, so later writes to the AppInit paths find them.
     */
    public void cleanCache() {
        FileUtils.deleteFile(AppInit.defaultCache);
        FileUtils.deleteFile(AppInit.defaultImage);

        try{
            File cashFile = new File(AppInit.defaultCache);
            if(!cashFile.exists()){
                cashFile.mkdirs();
            }

            File imageFile = new File(AppInit.defaultImage);
            if(!imageFile.exists()){
                imageFile.mkdirs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getHttpServerDomain() {
        // Both server domains default to an empty string when nothing was saved.
        return PreferenceHelper.ins().getStringShareData(HTTP_SERVER_DOMAIN, "");
    }

    public String getImageServerDomain(){
        return PreferenceHelper.ins().getStringShareData(IMAGE_SERVER_DOMAIN, "");
    }

    public void saveHttpServerDomain(String serverDomain) {
        PreferenceHelper.ins().storeShareStringData(HTTP_SERVER_DOMAIN, serverDomain);
        PreferenceHelper.ins().commit();
    }

    public void saveImageServerDomain(String imageServerDomain){
        PreferenceHelper.ins().storeShareStringData(IMAGE_SERVER_DOMAIN, imageServerDomain);
        PreferenceHelper.ins().commit();
    }

    public boolean getIsFirst() {
        // Returns true until updateFirstState runs; after that it stays false, because no method
        // sets it back.
        return PreferenceHelper.ins().getBooleanShareData(FIRST_KEY, true);
    }

    public void updateFirstState() {
        PreferenceHelper.ins().storeBooleanShareData(FIRST_KEY, false);
        PreferenceHelper.ins().commit();
    }

    public long getLastNeedVerificationCodeTime() {
        // Returns 0 when no time was stored. The unit is whatever the caller passed in.
        return PreferenceHelper.ins().getLongShareData(NEED_VERIFICATION_CODE, 0);
    }

    public void updateNeedVerificationCodeTime(long timeStamp) {
        PreferenceHelper.ins().storeLongShareData(NEED_VERIFICATION_CODE, timeStamp);
        PreferenceHelper.ins().commit();
    }

    public void updateLocationInfo(String info) {
        locationInfo = info;
    }

    public String getLocationInfo() {
        return locationInfo;
    }
    /**
     * Parses the raw response that loadTabFromServer stored. When that yields no tabs, defaults
     * are chosen by channel.
     */
    public List<NavigationBean> getNavigationTabs(){
        List<NavigationBean> navigationBeans = new ArrayList<>();
        String navigations = PreferenceHelper.ins().getStringShareData(NAVIGATION_TAB_KEY,"");
        if(!TextUtils.isEmpty(navigations)){
            NavigationTabResult navigationTabResult = new Gson().fromJson(navigations, NavigationTabResult.class);
            if(navigationTabResult != null && navigationTabResult.getData() != null && navigationTabResult.getData().getTabs() != null ){
                navigationBeans = navigationTabResult.getData().getTabs();
            }
        }

        // The defaults also apply when the stored list parsed but is empty.
        if(navigationBeans.size() == 0){
            // The channel metadata must be a decimal integer; otherwise Integer.valueOf throws
            // NumberFormatException.
            int channelId = Integer.valueOf(ChannelUtil.getMetaData(AppInit.application.getApplicationContext(),""));
            // For channel 8 or 15 the tab ids are 1, 2, 4, 3 in that order; any other channel gets
            // 4, 3.
            if(channelId == 8 || channelId == 15){
                for(int i = 0 ; i < 4; i++){
                    NavigationBean navigationBean = new NavigationBean();
                    if(i == 0){
                        navigationBean.setId(1);
                    }else if(i == 1){
                        navigationBean.setId(2);
                    }else if(i == 2){
                        navigationBean.setId(4);
                    }else if(i == 3){
                        navigationBean.setId(3);
                    }
                    navigationBeans.add(navigationBean);
                }
            }else{
                for(int i = 0 ; i < 2; i++){
                    NavigationBean navigationBean = new NavigationBean();
                    if(i == 0){
                        navigationBean.setId(4);
                    }else if(i == 1){
                        navigationBean.setId(3);
                    }
                    navigationBeans.add(navigationBean);
                }
            }
        }
        return navigationBeans;
    }
    public String getServerNavigationTabValues(){
        // Returns the raw stored JSON, not the parsed tabs.
        return PreferenceHelper.ins().getStringShareData(NAVIGATION_TAB_KEY,"");
    }
    public void updateNavigationTabValues(String values){
        PreferenceHelper.ins().storeShareStringData(NAVIGATION_TAB_KEY,values);
        PreferenceHelper.ins().commit();
    }

     /**
      * The response is stored only if it parses with a non-null tabs list, so an unusable reply
      * keeps the tabs saved before. A reply with an empty list is stored too, and
      * getNavigationTabs then falls back to its defaults.
      */
     public void loadTabFromServer(String type){
         String packageName = BuildConfig.APPLICATION_ID;
         int versionCode = PackageUtil.getVersionCode(AppInit.application);
         String channelId = ChannelUtil.getMetaData(AppInit.application,"");
         API.ins().getNavigationTab(type,packageName,channelId,versionCode, new StringResponseCallback() {
             @Override
             public boolean onStringResponse(String resultValue, int id, String extraInfo, int flag, boolean fromChache) {
                 if(resultValue != null){
                     NavigationTabResult tabResult = new Gson().fromJson(resultValue, NavigationTabResult.class);
                     if(tabResult != null && tabResult.getData() != null && tabResult.getData().getTabs() != null){
                         UserManager.this.updateNavigationTabValues(resultValue);
                     }
                 }
                 return false;
             }

             @Override
             public void onError(int id, String errMsg) {

             }

         });
     }

    public boolean getCoverState() {
        // Returns true until updateCoverState sets it to false; no method here sets it back.
        return PreferenceHelper.ins().getBooleanShareData(COVER_STATE_KEY, true);
    }

    public void updateCoverState() {
        PreferenceHelper.ins().storeBooleanShareData(COVER_STATE_KEY, false);
        PreferenceHelper.ins().commit();
    }

    public boolean getTdSwtichState() {
        // Returns false until AppInit.initTD gets a true sendFlag from the server.
        return PreferenceHelper.ins().getBooleanShareData(TD_SWITCH, false);
    }

    public void updateTdSwtichState() {
        PreferenceHelper.ins().storeBooleanShareData(TD_SWITCH, true);
        PreferenceHelper.ins().commit();
    }

    public String getLoginPhoneNumber(){
        // Stored apart from the user record, so logout, which only resets KEY_USER_INFO, keeps it.
        return PreferenceHelper.ins().getStringShareData(PHONE_KEY,"");
    }
    public void updateLoginPhoneNumber(String phoneNumber){
        PreferenceHelper.ins().storeShareStringData(PHONE_KEY,phoneNumber);
        PreferenceHelper.ins().commit();
    }
    /**
     * AppInit reads this once, in initOkHttp, so an id stored later reaches the headers only after
     * the next process start.
     */
    public String getJpushId(){return PreferenceHelper.ins().getStringShareData(JPUSH_ID,"");}
    public void updateJpushId(String jPushId){
        PreferenceHelper.ins().storeShareStringData(JPUSH_ID,jPushId);
        PreferenceHelper.ins().commit();
    }

    public String getRecommandName() {
        return recommandName;
    }

    public void setRecommandName(String recommandName) {
        this.recommandName = recommandName;
    }

    public String getOptioncalName() {
        return optioncalName;
    }

    public void setOptioncalName(String optioncalName) {
        this.optioncalName = optioncalName;
    }

    public String getCashBookName() {
        return cashBookName;
    }

    public void setCashBookName(String cashBookName) {
        this.cashBookName = cashBookName;
    }

}
