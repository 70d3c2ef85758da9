/*
 * Extends SubComments with a type code, a head image URL, a link and a nested list of SubComments.
 */
package com.miledex.newmall.entity;

import java.util.List;

public class CommentList extends SubComments {
    private int type;
    private String headUrl;
    private String link;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<SubComments> subComments;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<SubComments> getSubComments() {
        return subComments;
    }

    public void setSubComments(List<SubComments> subComments) {
        this.subComments = subComments;
    }
}
