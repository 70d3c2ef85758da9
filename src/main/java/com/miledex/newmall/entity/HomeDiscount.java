/*
 * Data holder with an int type plus name, info, logo and link strings, stored and returned
 * unchanged.
 */
package com.miledex.newmall.entity;

public class HomeDiscount {
    /**
     * type is an int and reads as 0 until set, so a 0 cannot tell an unset item from one
     * explicitly typed 0.
     */
    private int type;
    private String name;
    private String info;
    private String logo;
    private String link;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
