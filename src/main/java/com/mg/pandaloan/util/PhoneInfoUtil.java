/*
 * Gives the install a random UUID string that the first call makes and saves through
 * PreferenceHelper, and that later calls read back.
 */
package com.mg.pandaloan.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class PhoneInfoUtil {

    private static final String KEY_UUID = "device_uuid";

    /**
     * A device id made on first use and kept in the preferences.
     */
    public static synchronized String getUuid(Context context) {
        String uuid = PreferenceHelper.ins().getStringShareData(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceHelper.ins().storeShareStringData(KEY_UUID, uuid);
            // The commit is what makes the stored id readable to the next call.
            PreferenceHelper.ins().commit();
        }
        return uuid;
    }
}
