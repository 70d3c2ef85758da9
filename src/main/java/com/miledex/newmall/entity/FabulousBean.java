/*
 * Plain data holder with id, nickname, created, title, intro, head image and image fields. All are
 * strings with getter and setter pairs and no logic.
 */
package com.miledex.newmall.entity;

public class FabulousBean {
    /**
     * Fields start null, so getters return null for any field never set.
     */
    private String id;
    private String nickname;
    /**
     * created is plain text; no date format is parsed or checked here.
     */
    private String created;
    private String title;
    private String intro;
    private String headImg;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
