/*
 * Gson shape of the version answer: data is the list of versions, or null when it is absent.
 */
package com.mg.pandaloan.server.result;

import com.mg.pandaloan.server.bean.VersionBean;

import java.util.List;

public class VersionResult {

    private List<VersionBean> data;

    public List<VersionBean> getData() {
        return data;
    }
}
