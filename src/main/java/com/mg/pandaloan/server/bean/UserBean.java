/*
 * User record that Gson fills from the server's client object. id and userId are separate fields:
 * the login and user-info handlers copy userId into id and set the phone locally.
 */
package com.mg.pandaloan.server.bean;

public class UserBean {

    private String id;
    private String userId;
    private String phone;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
