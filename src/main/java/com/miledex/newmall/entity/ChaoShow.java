/*
 * Serializable data holder for one feed item. It carries ids, type, image, title, author head
 * image and nickname, a like count and other text fields, plus image width and height. Every
 * setter stores its argument unchanged; nothing is validated or derived.
 */
package com.miledex.newmall.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance travel in an Intent or Bundle. Field names and types
 * are part of the serialized form, so renaming or retyping one breaks reading data written before
 * the change.
 */
public class ChaoShow implements Serializable {
    private String id;
    private String fkId;
    private String type;
    private String img;
    private String title;
    private String headImg;
    private String nickname;
    /**
     * The like count is a String, so callers must parse it before doing arithmetic.
     */
    private String likenum;
    private String qualifications;
    private String mark;
    /**
     * Width and height start at 0 until set, so a ratio such as height over width divides by zero
     * on an unset item.
     */
    private int width;
    private int height;
    private String sortType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFkId() {
        return fkId;
    }

    public void setFkId(String fkId) {
        this.fkId = fkId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLikenum() {
        return likenum;
    }

    public void setLikenum(String likenum) {
        this.likenum = likenum;
    }

    public String getQualifications() {
        return qualifications;
    }

    public void setQualifications(String qualifications) {
        this.qualifications = qualifications;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
