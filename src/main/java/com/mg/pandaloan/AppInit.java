/*
 * Sets up process-wide services once: storage folders under external storage, the OkGo HTTP client
 * with shared request headers, the push and statistics SDKs, a one-shot location request, the
 * LitePal database and a broadcast receiver. The storage paths are settled while the class loads.
 * After that, init() runs each step in a fixed sequence, guarded by a lock and a flag. The static
 * application field must be assigned before init() or any static helper runs, since every step
 * reads it. Values taken from UserManager at init time become the common headers, and a later
 * location result adds Long-lat to them.
 */
package com.mg.pandaloan;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.develop.baselibrary.net.NetworkHost;
import com.develop.baselibrary.net.StringResponseCallback;
import com.develop.baselibrary.receiver.LSReceiver;
import com.develop.baselibrary.util.ChannelUtil;
import com.develop.baselibrary.util.PackageUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.result.TdStateResult;
import com.mg.pandaloan.util.LocationUtil;
import com.mg.pandaloan.util.PhoneInfoUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

/**
 * Instance state is only the receiver and its filter; paths, flags and the Application are static.
 */
public class AppInit {

    /**
     * Passed as the request tag in initTD.
     */
    public static final String TAG = "AppInit";

    /**
     * Drives JPush debug mode and Umeng logging; in this build it mirrors BuildConfig.DEBUG.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Created lazily by ins().
     */
    private static AppInit self = null;

    /**
     * Set to true after the first init() pass, even when a step threw.
     */
    public static boolean mIsInit = false;

    /**
     * Null until assigned from outside this class; getString, the screen getters and every init
     * step dereference it.
     */
    public static Application application = null;

    public static final NetworkHost HOST = NetworkHost.PUBLISH;
    
    /**
     * Must be declared before the static block, because static initializers run in textual order
     * and the block reads this path.
     */
    public static String mLocalExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String ROOT = "com.smcf.enouthpurse";

    /**
     * The static block below may reassign this before the cache, image and log paths are derived
     * from it.
     */
    public static String defaultRootPath = mLocalExternalPath.concat("/").concat(ROOT);
    static {
      try {
            File rootFile = new File(defaultRootPath.endsWith("/") ? defaultRootPath : defaultRootPath.concat("/"));
            // Work is done only when the root folder is missing: an existing folder at the
            // computed path is renamed into place, otherwise the folder is created.
            if (!rootFile.exists()) {
                String old_root_path = mLocalExternalPath.concat("/").concat(ROOT);
                File old_root = new File(old_root_path);
                if (old_root.exists()) {
                    // convert name
                    if (!old_root.renameTo(rootFile)) {
                        // If the rename fails, the path of the existing folder stays in use.
                        defaultRootPath = old_root_path;
                    }
                
                } else {
                    // The path is reset only when mkdirs fails while the external storage root is
                    // still writable.
                    if (!rootFile.mkdirs()) {
                        if (isMount()) {
                            // 还是失败说明外部存储有问题
                            defaultRootPath = mLocalExternalPath.concat("/").concat(ROOT);
                        }
                    }
                }
            }
      } catch (Throwable e) {
          // Errors are printed rather than thrown, so class loading finishes and the paths keep
          // their computed values.
          e.printStackTrace();
      }
    }
    /**
     * These are initialized after the static block, so they use its final defaultRootPath; for a
     * root "R" this gives "R/cache/", "R/images/" and "R/logs/".
     */
    public static String defaultCache = defaultRootPath.concat("/cache/");

    public static String defaultImage = defaultRootPath.concat("/images/");

    public static String defaultLog = defaultRootPath.concat("/logs/");
    public static String dealUrl = null;

    /**
     * Null until regReceivers registers it; a non-null value keeps the receiver from being
     * registered twice.
     */
    private LSReceiver mReceiver;

    private IntentFilter mFilter;

    /**
     * Synchronized, so two threads making the first call at the same time still share one
     * instance.
     */
    public static synchronized AppInit ins() {
        if (self == null) {
            self = new AppInit();
        }
        return self;
    }

    private AppInit() {
    }

    /**
     * Runs the setup once per process, and the order matters. Directories are created before
     * anything writes to them. The OkGo headers are built from UserManager values as they stand
     * now, before location is requested; Long-lat joins them when the location arrives.
     */
    public void init() {
        // The flag is checked inside the lock, so parallel callers run the steps only once.
        synchronized (this) {
            if (!mIsInit) {
                // A throw in any step skips every later step. The catches below also cover the two
                // linkage errors a missing native library or SDK class raises, so start-up carries
                // on.
                try {
                    mkdirs();
                    initOkHttp();
                    initBitmap();
                    initUMengSDK();
                    initJPushSDK();
                    initLocationInfo();
                    initDb();
                    initTD();
                    regReceivers();
                    // Log output is emitted only in debug builds.
                    Logger.addLogAdapter(new AndroidLogAdapter() {
                        @Override
                        public boolean isLoggable(int priority, String tag) {
                            return BuildConfig.DEBUG;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
                // Because this is set after a failure too, a later init() call does not retry the
                // skipped steps.
                mIsInit = true;
            }
        }
    }

    /**
     * Asynchronous. TCAgent is initialized only when the server reply carries a true sendFlag, and
     * that outcome is also stored through UserManager. On an error nothing happens, so TCAgent
     * stays uninitialized for this run.
     */
    private void initTD() {
        String packageName = BuildConfig.APPLICATION_ID;
        String channelId = ChannelUtil.getMetaData(application,"");
        String deviceId = PhoneInfoUtil.getUuid(application);
        API.ins().getTdSwitch(TAG, deviceId,  packageName, channelId, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int id, String extraInfo, int flag, boolean fromChache) {
                TdStateResult tdStateResult = new Gson().fromJson(resultValue,TdStateResult.class);
                // Gson gives null for an empty reply, and the isEmpty test short-circuits before
                // getObj1 is called on it.
                if(!TextUtils.isEmpty(resultValue) && tdStateResult.getObj1() != null && tdStateResult.getObj1().isSendFlag()){
                    TCAgent.init(application);
                    UserManager.ins().updateTdSwtichState();
                }
                return false;
            }

            @Override
            public void onError(int id, String errMsg) {
            }
        });
    }

    private void initJPushSDK() {
        // Debug mode is set before init so it applies from the start.
        JPushInterface.setDebugMode(DEBUG);
        JPushInterface.init(application);
    }

    /**
     * The app key comes from the application metadata entry "UMENG_APPKEY".
     */
    private void initUMengSDK() {
        // 设置当前场景为普通统计场景
        MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 开启 Activity 页面时长统计
        MobclickAgent.openActivityDurationTrack(true);

        UMConfigure.setLogEnabled(DEBUG);
        UMConfigure
                .init(application, UMConfigure.DEVICE_TYPE_PHONE, PackageUtil.getApplicationData(application, "UMENG_APPKEY"));
    }

    /**
     * Builds the client and the header set, then hands both to OkGo. In that chain setRetryCount
     * is called twice, and the later value of 1 is the one that holds.
     */
    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 日志拦截器只做配置，未加入 builder
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("Http");
        // Only the connect timeout is set on the builder; read and write timeouts keep OkHttp's
        // defaults.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);      
        loggingInterceptor.setColorLevel(Level.ALL);

        // 全局的连接超时时间
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);

        // Header values are read once here and are fixed when OkGo is configured below. Only
        // Long-lat is added later, by initLocationInfo.
        HttpHeaders commonHeader = new HttpHeaders();
        // The version code is sent as a decimal string, e.g. "1".
        commonHeader.put("Version", String.valueOf(PackageUtil.getVersionCode(application)));

        if (!UserManager.ins().isLogin()) {
            // "0" is the same value UserManager.getUserId returns for a logged-out user.
            commonHeader.put("User-Id", "0");
        } else {
            commonHeader.put("User-Id", UserManager.ins().getUserId());
        }
        // The Jpush-Id header is left out while no JPush id has been stored.
        if(!TextUtils.isEmpty(UserManager.ins().getJpushId())){
            commonHeader.put("Jpush-Id", UserManager.ins().getJpushId());
        }
        commonHeader.put("Package-Name", BuildConfig.APPLICATION_ID);
        commonHeader.put("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
        commonHeader.put("Device-Id", PhoneInfoUtil.getUuid(application));
        commonHeader.put("Channel-Id",ChannelUtil.getMetaData(application,""));

        // UserManager keeps the location only in memory and starts it as empty, so Long-lat is
        // added here only if a location was recorded earlier in this process.
        if(!TextUtils.isEmpty(UserManager.ins().getLocationInfo())){
            commonHeader.put("Long-lat", UserManager.ins().getLocationInfo());
        }

        //必须调用初始化
        OkGo.getInstance().init(application)
                           //必须设置OkHttpClient
                           .setOkHttpClient(builder.build())
                           //全局统一的重试次数
                           .setRetryCount(0)
                           //全局通用的header
                           .addCommonHeaders(commonHeader)
                           //全局的缓存模式
                           .setCacheMode(CacheMode.NO_CACHE)
                           //全局统一的缓存时间，单位毫秒
                           .setCacheTime(-1)
                           //全局统一的重试次数
                           .setRetryCount(1);

    }

    /**
     * Registered on the Application context with the highest priority, so the receiver is placed
     * first among ordered broadcast receivers.
     */
    private void regReceivers() {
        if (mReceiver == null) {
            mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            mFilter.addAction(Intent.ACTION_SHUTDOWN);
            mFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mFilter.addAction(Intent.ACTION_SCREEN_ON);
            mFilter.addAction(Intent.ACTION_USER_PRESENT);
            mFilter.setPriority(Integer.MAX_VALUE);
            mReceiver = new LSReceiver();
            application.registerReceiver(mReceiver, mFilter);
        }
    }

    /**
     * Each folder has its own try, so a failure on one does not skip the others. The mkdirs
     * results are not checked.
     */
    public static void mkdirs() {
        try {
            File imageDir = new File(defaultImage);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File cacheDir = new File(defaultCache);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File logDir = new File(defaultLog);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * bitmap 初始化
     */
    private void initBitmap() {
    }

    /**
     * db init
     */
    private void initDb() {
        // Must run before any DataSupport call, such as the CashBookRecord deletion in
        // UserManager.logout.
        LitePal.initialize(application);
    }

    /**
     * One-shot request: updates stop after the first success or failure. The result is kept in
     * memory and sent as the Long-lat header from then on. For example, lon 116.4 and lat 39.9 are
     * stored as "116.4|39.9".
     */
    private void initLocationInfo() {
        // Declared final so the listener can stop the same instance after its first callback.
        final LocationUtil locationUtil = LocationUtil.getInstance(application);
        locationUtil.startLocation(new LocationUtil.LocationListener() {
            @Override
            public void onSuccess(double lon, double lat) {
                // Longitude comes first, then latitude, joined by a pipe.
                UserManager.ins().updateLocationInfo(lon + "|" + lat);
                HttpHeaders locationHeader = new HttpHeaders();
                locationHeader.put("Long-lat", UserManager.ins().getLocationInfo());
                OkGo.getInstance().addCommonHeaders(locationHeader);
                locationUtil.stopLocation();
            }

            @Override
            public void onFailed() {
                locationUtil.stopLocation();
            }
        });
    }


    public static String getString(int res) {
        // Needs application to be set, like every helper below.
        return application.getString(res);
    }

    public static String getString(int id, Object... formatArgs) {
        // The arguments fill the resource's format placeholders in order.
        return application.getResources().getString(id, formatArgs);
    }

    public static boolean isMount() {
        // Counts as mounted when the external storage root is writable; the static block relies on
        // this.
        return new File(mLocalExternalPath).canWrite();
    }

    public static int getScreenWidth() {
        // Width and height are in pixels for the current display configuration.
        return application.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return application.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        // This is the display scale factor, the number of pixels per density-independent pixel.
        return application.getResources().getDisplayMetrics().density;
    }

}
