/*
 * Mutable photo bean with an id, URL, index and selection flag, made Serializable so it can be
 * stored in a Bundle.
 */
package com.miledex.newmall.entity;

import java.io.Serializable;

/**
 * Serializable is what lets PreviewItemFragment.newInstance store it with putSerializable, so any
 * field added here must be serializable as well.
 */
public class Photo implements Serializable {
    private int id;
    private String url;
    private int index;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
