/*
 * GoodPrice with two extra fields, len and commentNumber, both kept as strings and returned as
 * set.
 */
package com.miledex.newmall.entity;

public class DiscoverBean extends GoodPrice {
    private String len;
    private String commentNumber;

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }
}
