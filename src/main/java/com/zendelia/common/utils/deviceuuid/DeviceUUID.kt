/*
 * Works out device identifiers (Android ID, IMEI, OAID and a derived device ID), keeps them in
 * CacheTool and serves them through static getters. syncInit runs the steps as a chain of
 * callbacks: Android ID, then IMEI, then OAID, then the device ID built from whichever of those
 * was cached. A source that yields nothing is stored as a marker string rather than left empty, so
 * it is not asked again. When no source works, the device ID is read back from an encrypted file
 * in external storage, or made at random and written there. A single shared instance holds the
 * in-progress flag and the queue of finish callbacks.
 */
package com.zendelia.common.utils.deviceuuid

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import lib.permission.core.PermissionCallback
import lib.permission.core.PermissionRequest
import com.bun.miitmdid.core.MdidSdkHelper
import com.zendelia.common.utils.CacheTool
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.OutputStreamWriter
import java.nio.charset.Charset

class DeviceUUID private constructor() {

    companion object {

        /**
         * Cache keys for each identifier. The static getters only read these keys, so they return
         * what the chain stored, or whatever CacheTool gives for a missing key before syncInit has
         * finished.
         */
        private const val PREFS_ANDROID_ID = "android_id"
        private const val PREFS_DEVICE_ID = "dev_id"
        private const val PREFS_DEVICE_OAID = "dev_oaid"
        private const val PREFS_DEVICE_IMEI = "dev_imei"
        private const val DEVICE_UUID_FILE_NAME = ".dev_id.txt"
        /**
         * Used by StringCipher both to encode the file in saveDeviceUuidToSD and to decode it in
         * recoverDeviceUuidFromSD, so both sides must use the same value for a saved ID to be read
         * back.
         */
        private const val KEY = "CIPHER_KEY_PLACEHOLDER"
        /**
         * Marker values stored in place of a real identifier. The device-ID steps skip any source
         * holding one, and because markers are non-empty they also stop that source from being
         * requested again.
         */
        private const val NO_PERMISSION = "no permission"
        private const val NOT_SUPPORT = "not support"


        /**
         * One instance per process; build is synchronized so concurrent first calls share the same
         * object.
         */
        private var mDeviceUUID: DeviceUUID? = null

        @Synchronized
        fun build(): DeviceUUID {
            if (mDeviceUUID == null) {
                mDeviceUUID = DeviceUUID()
            }

            return mDeviceUUID as DeviceUUID
        }

        @JvmStatic
        fun getAndroidID(): String {
            return CacheTool.getString(PREFS_ANDROID_ID)
        }

        @JvmStatic
        fun getIMEI(): String {
            return CacheTool.getString(PREFS_DEVICE_IMEI)
        }

        @JvmStatic
        fun getUUID(): String {
            return CacheTool.getString(PREFS_DEVICE_ID)
        }

        @JvmStatic
        fun getOAID(): String {
            return CacheTool.getString(PREFS_DEVICE_OAID)
        }

    }

    /**
     * isInitIng stays true from the start of a chain until its last step; a syncInit call in that
     * window only queues its finish lambda instead of starting a second chain.
     */
    private var isInitIng = false
    private var finishCallbacks: ArrayList<() -> Unit>? = null

    /**
     * Marker strings count as non-empty, so true means every source has been resolved, not that
     * each holds a real identifier.
     */
    fun checkInitSuccess(): Boolean {
        return !TextUtils.isEmpty(CacheTool.getString(PREFS_ANDROID_ID))
                && !TextUtils.isEmpty(CacheTool.getString(PREFS_DEVICE_ID))
                && !TextUtils.isEmpty(CacheTool.getString(PREFS_DEVICE_IMEI))
                && !TextUtils.isEmpty(CacheTool.getString(PREFS_DEVICE_OAID))
    }

    /**
     * Order matters: requestDeviceIdNotSafe reads only the cached Android ID, OAID and IMEI, so it
     * must run after the IMEI and OAID callbacks have stored them. When all values are already
     * cached, the whole chain, including the finish callbacks, runs synchronously inside this
     * call; the inner synchronized block is reentrant, so this does not deadlock.
     */
    @Synchronized
    fun syncInit(context: Context, finish: (() -> Unit)? = null) {
        if (finish != null) {
            if (finishCallbacks == null) {
                finishCallbacks = arrayListOf()
            }
            finishCallbacks?.add(finish)
        }
        if (!isInitIng) {
            isInitIng = true
            // Synchronous and only caches; its return value is not needed here.
            requestAndroidId(context)
            requestImei(context) {
                requestOaid(context) {
                    requestDeviceIdNotSafe(context) {
                        // Under syncInit's lock, so no callback is queued while the list is run
                        // and cleared.
                        synchronized(this) {
                            // Queued callbacks run in the order they were added. The list is
                            // cleared and the flag reset so that a later syncInit starts a new
                            // chain, which with everything cached simply calls its finish at once.
                            finishCallbacks?.forEach {
                                it()
                            }
                            finishCallbacks?.clear()
                            isInitIng = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the cached value when present; otherwise it reads Settings.Secure. The put below
     * runs on every call, writing an already-cached value back unchanged.
     */
    private fun requestAndroidId(context: Context): String {
        var androidId = CacheTool.getString(PREFS_ANDROID_ID)
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // treat the well-known duplicated ANDROID_ID as unsupported
            if (TextUtils.isEmpty(androidId) || "9774d56d682e549c" == androidId) {
                androidId = NOT_SUPPORT
            }
        }
        CacheTool.put(PREFS_ANDROID_ID, androidId)
        return androidId
    }

    /**
     * Follows the same priority idea as requestDeviceIdNotSafe, but fetches each source itself
     * instead of reading the cache. The order here is Android ID, OAID, IMEI, then a random or
     * recovered UUID.
     */
    private fun requestDeviceId(context: Context, finish: (() -> Unit)? = null) {
        var deviceUUID = CacheTool.getString(PREFS_DEVICE_ID)
        if (TextUtils.isEmpty(deviceUUID)) {
            var androidId = requestAndroidId(context)
            if (!NO_PERMISSION.equals(androidId) && !NOT_SUPPORT.equals(androidId) && !TextUtils.isEmpty(
                    androidId
                )
            ) {
                // The stored ID is the MD5 of a name-based UUID built from the identifier's UTF-8
                // bytes. The result depends only on that identifier, so the same Android ID always
                // yields the same device ID.
                deviceUUID =
                    java.util.UUID.nameUUIDFromBytes(androidId.toByteArray(Charset.forName("utf8")))
                        .toString()
                CacheTool.put(PREFS_DEVICE_ID, Md5Utils.stringToMD5(deviceUUID))
                finish?.invoke()
                return
            }
            // Reached only when the Android ID is a marker or empty; the OAID comes back
            // asynchronously.
            requestOaid(context) { oaid ->
                if (!NO_PERMISSION.equals(oaid) && !NOT_SUPPORT.equals(oaid) && !TextUtils.isEmpty(
                        oaid
                    )
                ) {
                    deviceUUID =
                        java.util.UUID.nameUUIDFromBytes(oaid.toByteArray(Charset.forName("utf8")))
                            .toString()
                    CacheTool.put(PREFS_DEVICE_ID, Md5Utils.stringToMD5(deviceUUID))
                    finish?.invoke()
                } else {
                    requestImei(context) { imei ->
                        if (!NO_PERMISSION.equals(imei) && !NOT_SUPPORT.equals(imei) && !TextUtils.isEmpty(
                                imei
                            )
                        ) {
                            deviceUUID =
                                java.util.UUID.nameUUIDFromBytes(imei.toByteArray(Charset.forName("utf8")))
                                    .toString()
                            CacheTool.put(PREFS_DEVICE_ID, Md5Utils.stringToMD5(deviceUUID))
                            finish?.invoke()
                        } else {
                            requestRandomUuid(context) { uuid ->
                                CacheTool.put(PREFS_DEVICE_ID, uuid)
                                finish?.invoke()
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Uses only values already in the cache. For example, with Android ID "not support" and a real
     * OAID, the ID comes from the OAID; with all three holding markers, it falls to
     * requestRandomUuid.
     */
    private fun requestDeviceIdNotSafe(context: Context, finish: (() -> Unit)? = null) {
        var deviceUUID = CacheTool.getString(PREFS_DEVICE_ID)
        if (TextUtils.isEmpty(deviceUUID)) {
            var androidId = CacheTool.getString(PREFS_ANDROID_ID)
            if (!NO_PERMISSION.equals(androidId) && !NOT_SUPPORT.equals(androidId) && !TextUtils.isEmpty(
                    androidId
                )
            ) {
                deviceUUID =
                    java.util.UUID.nameUUIDFromBytes(androidId.toByteArray(Charset.forName("utf8")))
                        .toString()
                CacheTool.put(PREFS_DEVICE_ID, Md5Utils.stringToMD5(deviceUUID))
                finish?.invoke()
                return
            }
            // androidId is reused below to hold first the cached OAID and then the cached IMEI.
            androidId = CacheTool.getString(PREFS_DEVICE_OAID)
            if (!NO_PERMISSION.equals(androidId) && !NOT_SUPPORT.equals(androidId) && !TextUtils.isEmpty(
                    androidId
                )
            ) {
                deviceUUID =
                    java.util.UUID.nameUUIDFromBytes(androidId.toByteArray(Charset.forName("utf8")))
                        .toString()
                CacheTool.put(PREFS_DEVICE_ID, Md5Utils.stringToMD5(deviceUUID))
                finish?.invoke()
            } else {
                androidId = CacheTool.getString(PREFS_DEVICE_IMEI)
                if (!NO_PERMISSION.equals(androidId) && !NOT_SUPPORT.equals(androidId) && !TextUtils.isEmpty(
                        androidId
                    )
                ) {
                    deviceUUID =
                        java.util.UUID.nameUUIDFromBytes(androidId.toByteArray(Charset.forName("utf8")))
                            .toString()
                    CacheTool.put(PREFS_DEVICE_ID, Md5Utils.stringToMD5(deviceUUID))
                    finish?.invoke()
                } else {
                    // requestRandomUuid already yields an MD5 string or the recovered value, so it
                    // is stored without hashing again.
                    requestRandomUuid(context) { uuid ->
                        deviceUUID = uuid
                        CacheTool.put(PREFS_DEVICE_ID, uuid)
                        finish?.invoke()
                    }
                }
            }
        } else {
            // A cached ID is kept as it is, so it stays the same on every run.
            finish?.invoke()
        }
    }

    /**
     * From Android 10 (Q) on, NOT_SUPPORT is cached at once and no permission is requested. Below
     * that, READ_PHONE_STATE is requested, and the callback runs whenever PermissionRequest
     * reports the result.
     */
    private fun requestImei(context: Context, callback: ((imei: String) -> Unit)? = null) {
        var imei = CacheTool.getString(PREFS_DEVICE_IMEI)
        if (TextUtils.isEmpty(imei)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                CacheTool.put(PREFS_DEVICE_IMEI, NOT_SUPPORT)
                callback?.invoke(NOT_SUPPORT)
            } else {
                PermissionRequest.with(context).apply {
                    permissions(Manifest.permission.READ_PHONE_STATE)
                }.request(object : PermissionCallback {
                    @SuppressLint("MissingPermission")
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        val telephonyManager =
                            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        // A null deviceId is recorded as NO_PERMISSION, the same marker used when
                        // the permission is denied.
                        if (telephonyManager.deviceId == null) {
                            CacheTool.put(PREFS_DEVICE_IMEI, NO_PERMISSION)
                            callback?.invoke(NO_PERMISSION)
                        } else {
                            val imeiTmp = telephonyManager.deviceId
                            CacheTool.put(PREFS_DEVICE_IMEI, imeiTmp)
                            callback?.invoke(telephonyManager.deviceId)
                        }
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        CacheTool.put(PREFS_DEVICE_IMEI, NO_PERMISSION)
                        callback?.invoke(NO_PERMISSION)
                    }
                })
            }
        } else {
            callback?.invoke(imei)
        }
    }

    /**
     * The SDK is started on a new thread, which then waits 200 ms and caches whatever oaid holds
     * at that moment. If the SDK has not answered with a supported, non-empty OAID by then, the
     * NOT_SUPPORT start value is what gets cached.
     */
    private fun requestOaid(context: Context, callback: ((imei: String) -> Unit)? = null) {
        var oaid = CacheTool.getString(PREFS_DEVICE_OAID)
        if (TextUtils.isEmpty(oaid)) {
            Thread {
                oaid = NOT_SUPPORT
                val mHandler = Handler(Looper.getMainLooper())
                // The SDK answers on its own thread, so oaid is read and written under this lock.
                val lock = Any()
                try {
                    MdidSdkHelper.InitSdk(context, true) { support, idSupplier ->
                        synchronized(lock) {
                            if (idSupplier != null && idSupplier.isSupported && !TextUtils.isEmpty(
                                    idSupplier.oaid
                                )
                            ) {
                                oaid = idSupplier.oaid
                                // An answer later than the wait below still replaces the marker.
                                CacheTool.put(PREFS_DEVICE_OAID, oaid)
                            } else {
                                oaid = NOT_SUPPORT
                            }
                        }
                    }
                    // give the SDK a moment to deliver the OAID
                    Thread.sleep(200)
                    // Taken under the same lock as the SDK callback, so the two writes to oaid and
                    // the cache do not interleave.
                    synchronized(lock) { CacheTool.put(PREFS_DEVICE_OAID, oaid) }
                    // Puts the callback on the main thread ahead of pending messages, so the rest
                    // of syncInit's chain continues there.
                    mHandler.postAtFrontOfQueue {
                        callback?.invoke(oaid)
                    }
                } catch (e: Exception) {
                    // On this path the callback runs on the worker thread, not the main thread.
                    e.printStackTrace(System.out)
                    CacheTool.put(PREFS_DEVICE_OAID, oaid)
                    callback?.invoke(oaid)
                }
            }.start()
        } else {
            callback?.invoke(oaid)
        }
    }

    /**
     * An ID recovered from the external file is returned as is. Only otherwise is a new random
     * UUID made, MD5-hashed, written to the file and returned; the write's result is ignored, so
     * the caller gets the new ID whether or not it was saved.
     */
    private fun requestRandomUuid(context: Context, callback: ((imei: String) -> Unit)? = null) {
        recoverDeviceUuidFromSD(context) { uuid, isRecoverSucess ->
            if (isRecoverSucess) {
                // isRecoverSucess is true only alongside the decoded string, so uuid is expected
                // to be non-null here.
                callback?.invoke(uuid!!)
            } else {
                val deviceUUID = Md5Utils.stringToMD5(java.util.UUID.randomUUID().toString())
                saveDeviceUuidToSD(context, deviceUUID) {}
                callback?.invoke(deviceUUID)
            }
        }
    }

    /**
     * For package "a.b" this gives "a.b.dev_id.txt", placed in the root of external storage by the
     * save and recover methods.
     */
    private fun getSdDeviceUuidName(context: Context): String {
        return context.packageName + DEVICE_UUID_FILE_NAME
    }

    /**
     * Asks for both storage permissions, writes the encoded uuid, and reports true only if
     * creating and writing the file raised no exception.
     */
    private fun saveDeviceUuidToSD(
        context: Context,
        uuid: String,
        callback: ((Boolean) -> Unit)?
    ) {
        PermissionRequest.with(context)
            .apply {
                permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            .request(object : PermissionCallback {
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    callback?.invoke(false)
                }

                override fun onGranted(permissions: List<String>, all: Boolean) {
                    val sdCardPath: String =
                        Environment.getExternalStorageDirectory().absolutePath
                    val file =
                        File(sdCardPath, getSdDeviceUuidName(context))
                    file.deleteOnExit()
                    try {
                        // createNewFile returns false when the file already exists;
                        // FileOutputStream then overwrites the old content anyway.
                        file.createNewFile()
                        val osw = OutputStreamWriter(FileOutputStream(file), "utf-8")
                        osw.write(StringCipher.encode(uuid, KEY))
                        osw.flush()
                        osw.close()
                        callback?.invoke(true)
                    } catch (e: Exception) {
                        file.deleteOnExit()
                        callback?.invoke(false)
                    }
                }
            })
    }


    /**
     * Reports (null, false) on denial, a missing storage directory, a missing file, or any read or
     * decode exception. It reports (uuid, true) only after a successful decode.
     */
    private fun recoverDeviceUuidFromSD(
        context: Context,
        callback: ((uuid: String?, isRecoverSucess: Boolean) -> Unit)?
    ) {
        PermissionRequest.with(context)
            .apply {
                permissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            .request(object : PermissionCallback {
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    callback?.invoke(null, false)
                }

                override fun onGranted(permissions: List<String>, all: Boolean) {
                    val sdCardPath: String = Environment.getExternalStorageDirectory().absolutePath
                    val dir = File(sdCardPath)
                    val file = File(dir, getSdDeviceUuidName(context))
                    val exist: Boolean
                    if (dir.exists()) {
                        exist = file.exists()
                    } else {
                        callback?.invoke(null, false)
                        return
                    }
                    if (exist) {
                        try {
                            val fir = FileReader(file)
                            val str = StringBuilder()
                            val buf = CharArray(100)
                            var len = 0
                            // Reads in 100-char chunks until read returns -1 at end of file; the >
                            // 0 test also stops on a zero-length read.
                            while (fir.read(buf).also { len = it } > 0) {
                                str.append(buf, 0, len)
                            }
                            // Needs the same KEY that saveDeviceUuidToSD used when encoding the
                            // file.
                            val uuid = StringCipher.decode(str.toString(), KEY)
                            callback?.invoke(uuid, true)
                        } catch (e: Exception) {
                            callback?.invoke(null, false)
                        }
                    } else {
                        callback?.invoke(null,false)
                    }
                }
            })
    }
}
