/*
 * Makes a path absolute under the static host: "/a.png" and "a.png" both become ".../a.png". Empty
 * and http strings pass through.
 */
@file:JvmName("StringKt")

package com.zendelia.constellation.extension

fun String.getUrl() = when {
    isEmpty() or startsWith("http") -> this
    startsWith("/") -> "http://static.example/" + substring(1)
    else -> "http://static.example/" + this
}

val String.url @JvmName("urlOf") get() = getUrl()
