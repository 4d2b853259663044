// Stand-in for the maker's unpublished base library (com.develop.baselibrary): logs the system
// broadcasts (connectivity, boot, shutdown, screen) that it is registered for.
package com.develop.baselibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("LSReceiver", "received " + intent.getAction());
    }
}
