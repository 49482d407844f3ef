/*
 * Text slots; each constant's tag is the same string as its own name, and desc is a short label.
 */
package com.zendelia.constellation.entity

enum class SingleTextEnum(var tag: String, var desc: String) {
    /**
     * 首页鸡汤文案
     */
    HOME_PAGE_CHICKEN_SOUP("HOME_PAGE_CHICKEN_SOUP", "鸡汤文案"),

    /**
     * 首页ip文案
     */
    HOME_PAGE_IP_COPYWRITER("HOME_PAGE_IP_COPYWRITER", "ip文案"),
}
