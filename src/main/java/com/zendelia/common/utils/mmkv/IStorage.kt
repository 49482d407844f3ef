/*
 * Defines a key-value store contract: typed put overloads that each report success as a Boolean,
 * getters that take a default value, saving and loading of objects by class, and key lookup,
 * listing, removal and clearing. getByteArray has no default, and getGsonObject is the only getter
 * that returns a nullable value.
 */
package com.zendelia.common.utils.mmkv

interface IStorage {

    fun put(key: String, value: String): Boolean

    fun put(key: String, value: Boolean): Boolean

    fun put(key: String, value: Float): Boolean

    fun put(key: String, value: Int): Boolean

    fun put(key: String, value: Long): Boolean

    fun put(key: String, value: Double): Boolean

    fun put(key: String, value: ByteArray): Boolean

    fun put(key: String, value: HashSet<String>): Boolean

    fun <T> putGsonObject(key: String, cls: T): Boolean

    fun getString(key: String, defValue: String= ""): String

    fun getBoolean(key: String, defValue: Boolean = false): Boolean

    fun getFloat(key: String, defValue: Float = 0f): Float

    fun getInt(key: String, defValue: Int = 0): Int

    fun getLong(key: String, defValue: Long = 0): Long

    fun getDouble(key: String, defValue: Double = 0.0): Double

    fun getByteArray(key: String): ByteArray

    fun getStringSet(key: String, defValue: HashSet<String> = hashSetOf()): HashSet<String>

    fun <T> getGsonObject(key: String, cls: Class<T>): T?

    fun contains(key: String): Boolean

    fun allKeys(): Array<String>

    fun remove(key: String)

    fun clear()
}
