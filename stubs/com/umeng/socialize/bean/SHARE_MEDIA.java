// Stand-in for UMeng share's SHARE_MEDIA (com.umeng.umsdk:share-core): the platforms used.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
