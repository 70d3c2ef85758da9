/*
 * Key and value pair of strings, each null until set and returned as stored.
 */
package com.miledex.newmall.entity;

public class FieldBean {
    private String key;
    private String val;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
