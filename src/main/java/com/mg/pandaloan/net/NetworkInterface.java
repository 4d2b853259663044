/*
 * Lazy singleton that wraps OkGo for cancelling requests by tag.
 */
package com.mg.pandaloan.net;

import com.lzy.okgo.OkGo;

public class NetworkInterface {

    private static NetworkInterface mNetworkInterface;

    /**
     * Synchronized so that two first calls on different threads still share one instance.
     */
    public static synchronized NetworkInterface ins() {
        if (mNetworkInterface == null) {
            mNetworkInterface = new NetworkInterface();
        }
        return mNetworkInterface;
    }

    /**
     * Cancels the calls sent with this tag.
     */
    public void cancelTag(String tag) {
        OkGo.getInstance().cancelTag(tag);
    }
}
