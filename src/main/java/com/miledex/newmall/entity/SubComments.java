/*
 * Mutable bean of eight string properties, each with a plain getter and setter. Nothing is
 * validated or defaulted, so every field stays null until it is set.
 */
package com.miledex.newmall.entity;

public class SubComments {
    private String keyID;
    private String newsID;
    /**
     * parentID and parentName are set independently, and nothing keeps the two consistent.
     */
    private String parentID;
    private String parentName;
    private String realName;
    private String content;
    /**
     * Stored as ready-made text; the setter neither parses nor checks it.
     */
    private String addTimeStr;
    /**
     * Any string is accepted, and no format check is applied.
     */
    private String telePhone;

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddTimeStr() {
        return addTimeStr;
    }

    public void setAddTimeStr(String addTimeStr) {
        this.addTimeStr = addTimeStr;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }
}
