// Stand-in for the maker's unpublished base library (com.develop.baselibrary): the channel from
// the manifest's CHANNEL meta-data.
package com.develop.baselibrary.util;

import android.content.Context;

public class ChannelUtil {

    public static final String CHANNEL_KEY = "CHANNEL";

    public static String getMetaData(Context context, String defaultValue) {
        String channel = PackageUtil.getApplicationData(context, CHANNEL_KEY);
        return channel == null ? defaultValue : channel;
    }
}
