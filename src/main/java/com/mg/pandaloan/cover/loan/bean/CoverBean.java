/*
 * Plain holder for one loan product row: a title, a description, two tags, and the new and open
 * flags, each with a getter and setter. It has no logic of its own, so any rule on the flags is
 * kept by the code that uses it.
 */
package com.mg.pandaloan.cover.loan.bean;

/**
 * A loan product row. Only an open product can be applied for, and only while it is new.
 */
public class CoverBean {

    private String title;
    private String description;
    private String tag;
    private String secondTag;
    /**
     * Both flags are false until set.
     */
    private boolean isNew;
    private boolean isOpen;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSecondTag() {
        return secondTag;
    }

    public void setSecondTag(String secondTag) {
        this.secondTag = secondTag;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
