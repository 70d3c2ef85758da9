/*
 * Plain data holder for an activity entry: image, title, content and start and end times, all kept
 * as strings.
 */
package com.miledex.newmall.entity;

public class ActivityBean {
    private String img;
    private String title;
    private String content;
    /**
     * Times are held as text exactly as set; nothing parses them or checks that start comes before
     * end.
     */
    private String startTime;
    private String endTime;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
