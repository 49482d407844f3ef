/*
 * Exposes one app-wide key-value store through IStorage by forwarding every call unchanged to a
 * single MMKVStorage instance, so callers use CacheTool directly instead of building their own
 * storage. The instance is created lazily on the first call of any member, so it is not built
 * until the cache is actually used. Results, defaults and return flags come from MMKVStorage as
 * they are; no member adds checks or conversion of its own.
 */
package com.zendelia.common.utils

import com.zendelia.common.utils.mmkv.IStorage
import com.zendelia.common.utils.mmkv.MMKVStorage

object CacheTool : IStorage {
    private const val KEY = "yoc-common-mmkv"
    /**
     * lazy here uses Kotlin's default synchronized mode, so concurrent first calls still build
     * only one instance.
     */
    private val globalCache: IStorage by lazy { MMKVStorage("global", KEY, false) }
    override fun allKeys(): Array<String> {
        return globalCache.allKeys()
    }

    /**
     * Removes every key from the shared store, which affects all callers of CacheTool, not just
     * the current one.
     */
    override fun clear() {
        globalCache.clear()
    }

    override fun contains(key: String): Boolean {
        return globalCache.contains(key)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return globalCache.getBoolean(key, defValue)
    }

    override fun getByteArray(key: String): ByteArray {
        return globalCache.getByteArray(key)
    }

    override fun getDouble(key: String, defValue: Double): Double {
        return globalCache.getDouble(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return globalCache.getFloat(key, defValue)
    }

    override fun <T : Any?> getGsonObject(key: String, cls: Class<T>): T? {
        return globalCache.getGsonObject(key, cls)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return globalCache.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return globalCache.getLong(key, defValue)
    }

    override fun getString(key: String, defValue: String): String {
        return globalCache.getString(key, defValue)
    }

    override fun getStringSet(key: String, defValue: HashSet<String>): HashSet<String> {
        return globalCache.getStringSet(key, defValue)
    }

    /**
     * Each put overload returns the Boolean that MMKVStorage reports for the write.
     */
    override fun put(key: String, value: Boolean): Boolean {
        return globalCache.put(key, value)
    }

    override fun <T : Any?> putGsonObject(key: String, cls: T): Boolean {
        return globalCache.putGsonObject(key, cls)
    }

    override fun remove(key: String) {
        globalCache.remove(key)
    }

    override fun put(key: String, value: ByteArray): Boolean {
        return globalCache.put(key, value)
    }

    override fun put(key: String, value: Double): Boolean {
        return globalCache.put(key, value)
    }

    override fun put(key: String, value: Float): Boolean {
        return globalCache.put(key, value)
    }

    override fun put(key: String, value: Int): Boolean {
        return globalCache.put(key, value)
    }

    override fun put(key: String, value: Long): Boolean {
        return globalCache.put(key, value)
    }

    override fun put(key: String, value: HashSet<String>): Boolean {
        return globalCache.put(key, value)
    }

    override fun put(key: String, value: String): Boolean {
        return globalCache.put(key, value)
    }
}
