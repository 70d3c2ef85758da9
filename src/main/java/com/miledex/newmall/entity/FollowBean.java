/*
 * Data holder with fkId, nickname, content, head image text and an int status, each returned
 * exactly as set.
 */
package com.miledex.newmall.entity;

public class FollowBean {
    private String fkId;
    private String nickname;
    private String content;
    private String headImg;
    /**
     * status is an int, so an unset one reads as 0 rather than null; the meaning of its values is
     * not defined here.
     */
    private int status;

    public String getFkId() {
        return fkId;
    }

    public void setFkId(String fkId) {
        this.fkId = fkId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
