/*
 * Mutable bean of three string properties (title, info, created) with getter and setter pairs,
 * which lets JSON.parseArray in MessageFragment fill it by property name.
 */
package com.miledex.newmall.entity;

public class NotifyBean {
    private String title;
    private String info;
    /**
     * Kept as a string; no date parsing or formatting happens here.
     */
    private String created;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
