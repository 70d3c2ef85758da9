/*
 * Holds one received comment record as plain string fields, each with a getter and setter and no
 * other behavior. Unlike GoodPrice, it does not implement Serializable. Every field starts as null
 * until set.
 */
package com.miledex.newmall.entity;

public class ReceiveCommentsBean {

    /**
     * KeyId, NewsId and Type start with a capital letter while their accessors are getKeyId,
     * getNewsId and getType, so bean-based tools see the properties keyId, newsId and type.
     */
    private String KeyId;
    private String NewsId;
    private String merberHeadImg;
    private String commentsTime;
    private String linked;
    private String fkId;
    private String img;
    private String Type;
    private String trendIntro;
    private String trendTitle;
    private String nickname;
    private String content;

    public String getTrendTitle() {
        return trendTitle;
    }

    public void setTrendTitle(String trendTitle) {
        this.trendTitle = trendTitle;
    }

    public String getType() {
        return Type;
    }

    /**
     * The parameter differs from the field only by case, so the bare assignment reaches the field
     * without this.
     */
    public void setType(String type) {
        Type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMerberHeadImg() {
        return merberHeadImg;
    }

    public void setMerberHeadImg(String merberHeadImg) {
        this.merberHeadImg = merberHeadImg;
    }

    public String getCommentsTime() {
        return commentsTime;
    }

    public void setCommentsTime(String commentsTime) {
        this.commentsTime = commentsTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getKeyId() {
        return KeyId;
    }

    /**
     * As in setType, the lowercase parameter leaves the capitalized field free to assign directly.
     */
    public void setKeyId(String keyId) {
        KeyId = keyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTrendIntro() {
        return trendIntro;
    }

    public void setTrendIntro(String trendIntro) {
        this.trendIntro = trendIntro;
    }

    public String getFkId() {
        return fkId;
    }

    public void setFkId(String fkId) {
        this.fkId = fkId;
    }

    public String getNewsId() {
        return NewsId;
    }

    /**
     * As in setType and setKeyId, the lowercase parameter leaves the capitalized field free to
     * assign directly.
     */
    public void setNewsId(String newsId) {
        NewsId = newsId;
    }

    public String getLinked() {
        return linked;
    }

    public void setLinked(String linked) {
        this.linked = linked;
    }
}
