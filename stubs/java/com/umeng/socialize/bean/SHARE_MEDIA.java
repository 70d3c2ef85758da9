/* Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the share platforms the app names. */
package com.umeng.socialize.bean;

/**
 * Only some platforms: Umeng's real SHARE_MEDIA also has others, such as FACEBOOK.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA,
    MORE, SMS, EMAIL, FLICKR, FOURSQUARE, TUMBLR, POCKET, PINTEREST, INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE
}
