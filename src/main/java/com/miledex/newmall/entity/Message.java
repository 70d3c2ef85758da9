/*
 * Read-only record of one unread count, set once by the constructor and exposed only through
 * getters.
 */
package com.miledex.newmall.entity;

/**
 * 消息页未读数：type 1 互动（subType 1 赞，2 评论，4 关注），2 通知
 */
public class Message {
    private int type;
    /**
     * The count is held as text and is never parsed here.
     */
    private String number;
    private int subType;

    public Message(int type, String number, int subType) {
        this.type = type;
        this.number = number;
        this.subType = subType;
    }

    public int getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public int getSubType() {
        return subType;
    }
}
