package com.zendelia.constellation

/**
 * Build switches. baseUrl is where relative request paths are sent (system property backend.url).
 */
object ConstantFlags {
    /** true: every request is sent, but answers with the entity's own build() data */
    var useFakeData = false

    val baseUrl: String
        get() = System.getProperty("backend.url", "http://127.0.0.1:8089/")
}
