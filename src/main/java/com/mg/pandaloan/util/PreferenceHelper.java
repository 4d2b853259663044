/*
 * Wraps the app's private SharedPreferences file behind a lazily created singleton. Reads go to
 * the file each time. The store methods add to one Editor shared by all callers, and their values
 * can be neither read nor saved until commit() writes the batch. commit() then drops the editor,
 * so the next store starts a fresh one.
 */
package com.mg.pandaloan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mg.pandaloan.AppInit;

/**
 * The Application's shared preferences. Stored values are written by commit().
 */
public class PreferenceHelper {

    private static final String NAME = "pandaloan";

    private static PreferenceHelper mPreferenceHelper;

    /**
     * Null until the first store after a commit.
     */
    private SharedPreferences.Editor mEditor;

    public static synchronized PreferenceHelper ins() {
        if (mPreferenceHelper == null) {
            mPreferenceHelper = new PreferenceHelper();
        }
        return mPreferenceHelper;
    }

    private SharedPreferences preferences() {
        // Uses the Application held by AppInit, which must be set before any read or store.
        return AppInit.application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private synchronized SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = preferences().edit();
        }
        return mEditor;
    }

    public void storeShareStringData(String key, String value) {
        editor().putString(key, value);
    }

    public String getStringShareData(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void storeBooleanShareData(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public boolean getBooleanShareData(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void storeLongShareData(String key, long value) {
        editor().putLong(key, value);
    }

    public long getLongShareData(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public synchronized void commit() {
        if (mEditor != null) {
            // commit() writes synchronously on the calling thread.
            mEditor.commit();
            mEditor = null;
        }
    }
}
