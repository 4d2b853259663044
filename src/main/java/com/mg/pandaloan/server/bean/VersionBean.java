/*
 * Read-only version entry that Gson fills: version code and name, change log, download address,
 * and a forced flag. There are no setters.
 */
package com.mg.pandaloan.server.bean;

public class VersionBean {

    private int versionCode;
    private String versionName;
    private String changeLog;
    private String downloadUrl;
    private boolean forced;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForced() {
        return forced;
    }
}
