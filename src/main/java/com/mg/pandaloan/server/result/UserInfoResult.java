/*
 * Gson shape shared by the login and user-info answers: data.client holds the user, and either
 * level may be null.
 */
package com.mg.pandaloan.server.result;

import com.mg.pandaloan.server.bean.UserBean;

public class UserInfoResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private UserBean client;

        public UserBean getClient() {
            return client;
        }
    }
}
