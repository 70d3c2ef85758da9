/*
 * Carries one item's descriptive, price, merchant, link and location fields as a mutable bean of
 * private fields with matching getters and setters and no logic of its own. It implements
 * Serializable, so whole instances can be written through Java serialization. Every value other
 * than isGoods is a String, including price, discount, distance, lng and lat, so any numeric
 * parsing or formatting falls to callers. Unset fields stay null, and isGoods defaults to false.
 */
package com.miledex.newmall.entity;

import java.io.Serializable;

public class GoodPrice implements Serializable {
    private String name;
    private String id;
    /**
     * Kept as text, so a value keeps whatever formatting it was given and no arithmetic or
     * rounding happens here.
     */
    private String price;
    private String tag;
    private String imgIn;
    private String label;
    private String type;

    private String merchantsId;
    private String discount;
    private String zfbInfo;
    private String wxInfo;
    /**
     * The getter isGoods() and setter setGoods() follow the bean pattern for a boolean property
     * named goods, so tools that go by bean accessors see goods rather than isGoods.
     */
    private boolean isGoods;
    private String regionName;
    private String wxLink;
    private String zbfLink;

    private String circle;
    private String brand;
    private String info;

    /**
     * lng and lat are stored unparsed and are left out of toString.
     */
    private String lng;
    private String lat;

    private String dateTime;
    private String link;

    private String fkId;

    private String merchantsName;
    /**
     * distance and time, like lng and lat, do not appear in toString.
     */
    private String distance;
    private String time;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWxLink() {
        return wxLink;
    }

    public void setWxLink(String wxLink) {
        this.wxLink = wxLink;
    }

    public String getZbfLink() {
        return zbfLink;
    }

    public void setZbfLink(String zbfLink) {
        this.zbfLink = zbfLink;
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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getMerchantsName() {
        return merchantsName;
    }

    public void setMerchantsName(String merchantsName) {
        this.merchantsName = merchantsName;
    }

    public String getWxInfo() {
        return wxInfo;
    }

    public void setWxInfo(String wxInfo) {
        this.wxInfo = wxInfo;
    }

    public boolean isGoods() {
        return isGoods;
    }

    /**
     * The parameter is named goods, so the field can be assigned without this.
     */
    public void setGoods(boolean goods) {
        isGoods = goods;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getZfbInfo() {
        return zfbInfo;
    }

    public void setZfbInfo(String zfbInfo) {
        this.zfbInfo = zfbInfo;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgIn() {
        return imgIn;
    }

    public void setImgIn(String imgIn) {
        this.imgIn = imgIn;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMerchantsId() {
        return merchantsId;
    }

    public void setMerchantsId(String merchantsId) {
        this.merchantsId = merchantsId;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Lists every field except lng, lat, distance and time, in an order different from the
     * declarations. Null fields print as null, and string values are wrapped in single quotes, for
     * example price='9.9'.
     */
    @Override
    public String toString() {
        return "GoodPrice{" +
                "merchantsName='" + merchantsName + '\'' +
                ", wxInfo='" + wxInfo + '\'' +
                ", isGoods=" + isGoods +
                ", regionName='" + regionName + '\'' +
                ", wxLink='" + wxLink + '\'' +
                ", zbfLink='" + zbfLink + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", link='" + link + '\'' +
                ", fkId='" + fkId + '\'' +
                ", discount='" + discount + '\'' +
                ", zfbInfo='" + zfbInfo + '\'' +
                ", label='" + label + '\'' +
                ", type='" + type + '\'' +
                ", imgIn='" + imgIn + '\'' +
                ", price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", tag='" + tag + '\'' +
                ", merchantsId='" + merchantsId + '\'' +
                ", circle='" + circle + '\'' +
                ", brand='" + brand + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
