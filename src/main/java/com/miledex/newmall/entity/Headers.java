/*
 * Four string fields, img, type, link and fkId, with plain getters and setters. Because type is
 * text, any comparison against it is a string comparison.
 */
package com.miledex.newmall.entity;

public class Headers {
    private String img;
    private String type;
    private String link;
    private String fkId;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFkId() {
        return fkId;
    }

    public void setFkId(String fkId) {
        this.fkId = fkId;
    }
}
