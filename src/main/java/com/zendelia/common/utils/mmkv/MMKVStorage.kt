/*
 * Implements IStorage over one MMKV instance chosen by id, process mode and optional encryption
 * key, and forwards each typed put and get to MMKV's encode and decode calls. Objects are stored
 * as JSON strings produced by GsonUtils and parsed back with the caller's Class. The constructor
 * opens its instance at once, so one of the companion initialize methods must already have run.
 */
package com.zendelia.common.utils.mmkv

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.tencent.mmkv.MMKV
import java.io.File

class MMKVStorage : IStorage {

    private val kv: MMKV

    /**
     * 创建一个实例
     * @param id 表示多个MMKV实例的区分标记
     * @param cryptKey 是本实例的加解密密钥
     * @param isSingleProcess 指定本实例是否是单进程访问的。默认true，传false提供多进程间的同步
     */
    constructor(id: String, cryptKey: String? = null, isSingleProcess: Boolean = true) {
        // A null cryptKey opens the instance without encryption, and instances opened with the
        // same id share the same stored data.
        kv = MMKV.mmkvWithID(
            id, if (isSingleProcess) {
                MMKV.SINGLE_PROCESS_MODE
            } else {
                MMKV.MULTI_PROCESS_MODE
            }, cryptKey
        )
    }

    override fun put(key: String, value: String) = kv.encode(key, value)

    override fun put(key: String, value: Boolean) = kv.encode(key, value)

    override fun put(key: String, value: Float) = kv.encode(key, value)

    override fun put(key: String, value: Int) = kv.encode(key, value)

    override fun put(key: String, value: Long) = kv.encode(key, value)

    override fun put(key: String, value: Double) = kv.encode(key, value)

    override fun put(key: String, value: ByteArray) = kv.encode(key, value)

    override fun put(key: String, value: HashSet<String>) = kv.encode(key, value)

    /**
     * Serializes the object to JSON and stores it as a plain string, so getString on the same key
     * returns the raw JSON.
     */
    override fun <T> putGsonObject(key: String, cls: T) = kv.encode(key, GsonUtils.toJson(cls))

    /**
     * decodeString yields null when the key is absent, and in that case defValue is returned.
     */
    override fun getString(key: String, defValue: String) = kv.decodeString(key) ?: defValue

    override fun getBoolean(key: String, defValue: Boolean) = kv.getBoolean(key, defValue)

    override fun getFloat(key: String, defValue: Float) = kv.decodeFloat(key, defValue)

    override fun getInt(key: String, defValue: Int) = kv.decodeInt(key, defValue)

    override fun getLong(key: String, defValue: Long) = kv.decodeLong(key, defValue)

    override fun getDouble(key: String, defValue: Double) = kv.decodeDouble(key, defValue)

    override fun getByteArray(key: String) = kv.decodeBytes(key)

    /**
     * Returns defValue when no set is stored under the key, and casts a stored set to HashSet.
     */
    override fun getStringSet(key: String, defValue: HashSet<String>) =
        ((kv.decodeStringSet(key) ?: defValue) as HashSet<String>)

    /**
     * Returns null when nothing is stored under the key, and otherwise parses the stored JSON into
     * cls.
     */
    override fun <T> getGsonObject(key: String, cls: Class<T>) =
        kv.decodeString(key)?.let { GsonUtils.fromJson<T>(it, cls) }

    override fun contains(key: String) = kv.contains(key)

    override fun allKeys() = kv.allKeys()

    override fun remove(key: String) {
        kv.remove(key)
    }

    override fun clear() {
        kv.clear()
    }

    companion object {

        /**
         * 第一次使用MMKV时，必须调用一次此方法实例MMKV，可在Application中调用
         */
        fun initialize(context: Context): String = MMKV.initialize(context)

        /**
         * 第一次使用MMKV时，必须调用一次此方法实例MMKV，可在Application中调用
         */
        fun initialize(root: String): String {
            // Creates the root directory, including any missing parents, before handing the path
            // to MMKV.
            val file = File(root)
            if (!file.exists()) {
                file.mkdirs()
            }
            if (!file.isDirectory) {
                file.mkdirs()
            }
            return MMKV.initialize(root)
        }
    }
}
