package com.mg.pandaloan.server.bean;

/**
 * A main-screen tab: 1 recommend, 2 optional, 3 person center, 4 cash book, 5 cover loan.
 */
public class NavigationBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
