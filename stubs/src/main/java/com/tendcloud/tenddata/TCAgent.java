// Stand-in for the TalkingData analytics service, which can't be had here: logs what it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

    private static final String TAG = "TCAgent";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> map) {
        Log.i(TAG, "onEvent " + eventId + " " + label + " " + map);
    }
}
