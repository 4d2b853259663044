/*
 * Gson shape of the navigation answer: a data object holding the list of tabs, each one a
 * NavigationBean.
 */
package com.mg.pandaloan.server.result;

import com.mg.pandaloan.server.bean.NavigationBean;

import java.util.List;

public class NavigationTabResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<NavigationBean> tabs;

        public List<NavigationBean> getTabs() {
            return tabs;
        }
    }
}
