/*
 * Each server call builds its form fields in a fixed order and passes them to post. post picks the
 * base URL and turns OkGo's answer into a StringResponseCallback call. Callers pass a tag so a
 * presenter or screen can later cancel its own requests through NetworkInterface.
 */
package com.mg.pandaloan.server.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.develop.baselibrary.net.StringResponseCallback;
import com.lzy.okgo.OkGo;
import com.mg.pandaloan.AppInit;
import com.mg.pandaloan.UserManager;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The app's server calls. Each posts its parameters as a form under a tag, and hands the answer to
 * the callback on the main thread.
 */
public class API {

    private static API mApi;

    /**
     * Lazy, synchronized singleton. The class keeps no per-request state, so one instance serves
     * every call.
     */
    public static synchronized API ins() {
        if (mApi == null) {
            mApi = new API();
        }
        return mApi;
    }

    public void getTdSwitch(String tag, String deviceId, String packageName, String channelId, StringResponseCallback callback) {
        // LinkedHashMap keeps the fields in the order they are put into the form.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceId", deviceId);
        params.put("packageName", packageName);
        params.put("channelId", channelId);
        post("/api/tdSwitch", tag, params, callback);
    }

    public void getUserInfo(String tag, String userId, StringResponseCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        post("/api/userInfo", tag, params, callback);
    }

    public void getNavigationTab(String type, String packageName, String channelId, int versionCode, StringResponseCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("packageName", packageName);
        params.put("channelId", channelId);
        params.put("versionCode", String.valueOf(versionCode));
        // Sent under the empty tag; this method takes no tag from its caller.
        post("/api/navigationTab", "", params, callback);
    }

    public void getVersionInfo(String tag, String packageName, int type, String channelId, int versionCode, StringResponseCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("packageName", packageName);
        // Numbers go into the form as decimal text; for example, type 1 becomes "1".
        params.put("type", String.valueOf(type));
        params.put("channelId", channelId);
        params.put("versionCode", String.valueOf(versionCode));
        post("/api/version", tag, params, callback);
    }

    public void login(String tag, String phone, StringResponseCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("phone", phone);
        post("/api/login", tag, params, callback);
    }

    /**
     * The server is the saved HTTP server domain when there is one, else AppInit.HOST.
     */
    private void post(String path, String tag, Map<String, String> params, final StringResponseCallback callback) {
        String domain = UserManager.ins().getHttpServerDomain();
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the host. The
        // path, which starts with a slash, is appended without any separator handling, so a domain
        // ending in a slash produces a double slash.
        final String url = (TextUtils.isEmpty(domain) ? AppInit.HOST.getUrl() : domain) + path;
        // Results are posted to the main looper because OkHttp runs these callbacks on its own
        // thread, while the handlers here show toasts and update views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkGo.getInstance().post(url, tag, params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Transport failures report code 0 along with the exception message.
                        callback.onError(0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, because reading it is blocking I/O.
                // The values are copied into finals so the posted Runnable can use them.
                final String body = response.body().string();
                final int code = response.code();
                final boolean successful = response.isSuccessful();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (successful) {
                            // isSuccessful covers status 200 to 299. The URL is passed as
                            // extraInfo, and the handler's boolean return value is ignored.
                            callback.onStringResponse(body, 0, url, 0, false);
                        } else {
                            // Any other status goes to onError with the HTTP code and the raw
                            // body; for example, a 500 answer gives onError(500, body).
                            callback.onError(code, body);
                        }
                    }
                });
            }
        });
    }
}
