/* Stand-in for the YouZan mobile shop SDK (com.youzan.androidsdk), which no registry serves: what a shop page shares. */
package com.youzan.androidsdk.model.goods;

public class GoodsShareModel {

    private final String title;
    private final String desc;
    private final String link;

    public GoodsShareModel(String title, String desc, String link) {
        this.title = title;
        this.desc = desc;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
