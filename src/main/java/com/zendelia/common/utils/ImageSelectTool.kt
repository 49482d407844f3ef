/*
 * Lets an Activity pick an image from the gallery or capture one with the camera, then optionally
 * crop it with the system crop activity and compress it, reporting the resulting path through
 * ImageSelectListener. openAlbum and takePhoto request permissions first and then launch an
 * activity for result. The host Activity must forward its onActivityResult here, and that method
 * dispatches on the request code. imageUri, imagePath and outputUri carry state between the launch
 * and its result, so one instance should drive one selection at a time. When both crop and
 * compression are enabled, crop runs first and its output is what gets compressed.
 */
package com.zendelia.common.utils

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore

import androidx.core.content.FileProvider

import lib.permission.core.PermissionCallback
import lib.permission.core.PermissionRequest

import com.zendelia.common.utils.commonutils.BitmapBlurUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.ToastUtil2

import id.zelory.compressor.Compressor
import rx.schedulers.Schedulers

import java.io.File

/**
 * Instances come only from build; the configuration methods return this so they can be chained
 * before openAlbum or takePhoto.
 */
class ImageSelectTool private constructor(var context: Activity) {
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the three flows apart
     * by them, so they must not clash with codes the host Activity handles itself.
     */
    private val REQUEST_PICK_IMAGE = 1000

    private val REQUEST_PICK_CUT = 1001
    private val REQUEST_CAPTURE = 1002
    /**
     * FileProvider authority built from the package name in init; it has to match a provider
     * declared in the manifest, otherwise getUriForFile in openCamera throws and the file URI
     * fallback is used.
     */
    private var AUTHOR_PROVIDERS = ""

    /**
     * Target of the crop activity, set in cropPhoto and read back when REQUEST_PICK_CUT returns.
     */
    private var outputUri: Uri? = null
    /**
     * Source image of the current flow, either the picked URI or the camera output URI; cropPhoto
     * hands it to the crop activity.
     */
    private var imageUri: Uri? = null
    /**
     * Path finally reported to the listener; it may be null when a picked URI cannot be resolved
     * to a file.
     */
    private var imagePath: String? = null
    /**
     * Defaults of 500 x 500 apply when usingImageCrop is never called; the pair serves both as
     * crop aspect ratio and, for large images, as output size.
     */
    private var outputWidth = 500
    private var outputHeight = 500

    private var imageSelectListener: ImageSelectListener? = null

    /**
     * With both flags false the resolved path goes straight to selectImage.
     */
    private var usingImageCrop = false
    private var usingImageCompress = false


    init {
        AUTHOR_PROVIDERS = context.packageName + ".fileprovider"
    }

    companion object {
        fun build(context: Activity): ImageSelectTool {
            return ImageSelectTool(context)
        }
    }

    //设置选择图片后，图片裁剪处理
    fun usingImageCrop(cropWidth: Int, cropHeight: Int): ImageSelectTool {
        usingImageCrop = true
        outputWidth = cropWidth
        outputHeight = cropHeight
        return this
    }

    //使用图片压缩
    fun usingImageCompress(): ImageSelectTool {
        usingImageCompress = true
        return this
    }

    //设置选择图片监听
    fun setImageSelectListener(imageSelectListener: ImageSelectListener): ImageSelectTool {
        this.imageSelectListener = imageSelectListener
        return this
    }

    /**
     * startCompress runs on the caller's thread, Compressor works on the io scheduler, and every
     * later callback is posted to the UI thread; on success selectImage is called before
     * endCompress(true, path), both with the compressed file's path rather than the source path.
     */
    private fun compressImage(imagePath: String?) {
        imageSelectListener?.startCompress()
        // A null path, as left by a failed URI resolution, ends at once with endCompress(false,
        // null).
        if (imagePath == null) {
            context.runOnUiThread {
                imageSelectListener?.endCompress(false, null)
            }
            return
        }
        Compressor.getDefault(context.applicationContext)
                .compressToFileAsObservable(File(imagePath))
                .subscribeOn(Schedulers.io())
                .subscribe({ file ->
                    context.runOnUiThread {
                        imageSelectListener?.selectImage(file.absolutePath)
                        imageSelectListener?.endCompress(true, file.absolutePath)
                    }
                }) { throwable ->
                    imageSelectListener?.let {
                        context.runOnUiThread {
                            it.endCompress(false, throwable.message)
                        }
                    }
                }
    }

    /**
     * Launches the system crop activity on imageUri, asking for a JPEG written to a freshly
     * created file whose file URI is kept in outputUri.
     */
    private fun cropPhoto() {
        outputUri = Uri.fromFile(AvatarFileHelper().createImageFile())
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= 24) {
            // The read grant lets the crop activity open a content URI such as one from the
            // FileProvider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(imageUri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", outputWidth)
        intent.putExtra("aspectY", outputHeight)
        intent.putExtra("scale", true)
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        // outputX and outputY are requested only when the first value from getImageSize exceeds
        // three screen widths: with a 1080 px screen, 4000 passes the 3240 limit and the output is
        // set to outputWidth x outputHeight, while 3000 leaves the output size to the crop
        // activity.
        imagePath?.let {
            val options = BitmapBlurUtil.getImageSize(it)
            val screenW = ScreenUtil.getScreenWidth()
            if (options.first > 3 * screenW) {
                intent.putExtra("outputX", outputWidth)
                intent.putExtra("outputY", outputHeight)
            }
        }

        context.startActivityForResult(intent, REQUEST_PICK_CUT)
    }

    /**
     * Returns the DATA column of the first row matched by uri and selection, or null when the
     * cursor is null or empty; the cursor is closed in every case.
     */
    private fun getImagePath(uri: Uri?, selection: String?): String? {
        var imagePath: String? = null
        val cursor = context.contentResolver.query(uri!!, null, selection, null, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    val colum = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    cursor.moveToFirst()
                    imagePath = cursor.getString(colum)
                }
            } finally {
                cursor.close()
            }
        }
        return imagePath
    }

    private fun handleImageBeforeKitKat(intent: Intent?) {
        imageUri = intent?.data
        imagePath = getImagePath(imageUri, null)
    }

    /**
     * imagePath is reset to null first so a failed resolution never reports the path of an earlier
     * pick.
     */
    private fun handleImageOnKitKat(data: Intent?) {
        imageUri = data?.data
        imagePath = null
        if (DocumentsContract.isDocumentUri(context, imageUri)) {
            //如果是document类型的Uri，则通过document id处理
            val docId = DocumentsContract.getDocumentId(imageUri)
            // Document URIs from any other authority leave imagePath null.
            if ("com.android.providers.media.documents" == imageUri!!.authority) {
                // A docId such as "image:42" yields "42", so the media store is queried with
                // _id=42.
                val id = docId.split(":".toRegex()).toTypedArray()[1]//解析出数字格式的id
                val selection = MediaStore.Images.Media._ID + "=" + id
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
            } else if ("com.android.downloads.documents" == imageUri!!.authority) {
                val downloadId = docId.toLongOrNull()
                if (downloadId != null) {
                    val contentUri: Uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), downloadId)
                    imagePath = getImagePath(contentUri, null)
                }
            }
        } else if ("content".equals(imageUri?.scheme, ignoreCase = true)) {
            //如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(imageUri, null)
        } else if ("file".equals(imageUri?.scheme, ignoreCase = true)) {
            //如果是file类型的Uri，直接获取图片对应的路径
            imagePath = imageUri!!.path
        }
    }


    /**
     * Within each branch crop takes precedence over compression, which takes precedence over
     * handing the path straight to the listener.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_PICK_IMAGE) {
            // Only RESULT_CANCELED stops here. Any other code goes on, unlike the two branches
            // below, which need RESULT_OK.
            if (resultCode == Activity.RESULT_CANCELED) return
            if (Build.VERSION.SDK_INT >= 19) {
                handleImageOnKitKat(data)
            } else {
                handleImageBeforeKitKat(data)
            }
            if (usingImageCrop) { //图片裁剪
                cropPhoto()
            } else if (usingImageCompress) { //图片压缩
                compressImage(imagePath)
            } else { //图片选择返回
                imageSelectListener?.selectImage(imagePath)
            }
        }
        // Nothing is resolved here for the camera flow, because openCamera set imageUri and
        // imagePath before launching.
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) { //拍摄图片
            if (imageUri != null) {
                if (usingImageCrop) { //图片裁剪
                    cropPhoto()
                } else if (usingImageCompress) { //图片压缩
                    compressImage(imagePath)
                } else { //图片选择返回
                    imageSelectListener?.let {
                        imageSelectListener?.selectImage(imagePath)
                    }
                }
            }
        }
        // The crop result replaces imagePath with the path of outputUri, so compression and the
        // listener receive the cropped file, not the source.
        if (requestCode == REQUEST_PICK_CUT && resultCode == Activity.RESULT_OK) { //图片裁剪
            if (outputUri != null) {
                imagePath = outputUri?.path
                if (usingImageCompress) { //图片压缩
                    compressImage(imagePath)
                } else { //图片选择返回
                    imageSelectListener?.selectImage(imagePath)
                }
            }
        }
    }

    /**
     * CAMERA is asked for first and the storage pair only after it is granted; the picker opens
     * only once both are granted, and either denial just shows a toast.
     */
    fun openAlbum() {
        val cameraRequest = PermissionRequest.with(context)
        cameraRequest.permission("android.permission.CAMERA")
        cameraRequest.request(object : PermissionCallback {
            override fun onDenied(permissions: List<String>, never: Boolean) {
                ToastUtil2.showToast("请打开相册、相机权限后再试！")
            }

            override fun onGranted(permissions: List<String>, all: Boolean) {
                val storageRequest = PermissionRequest.with(context)
                storageRequest.permission(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
                storageRequest.request(object : PermissionCallback {
                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        ToastUtil2.showToast("请打开存储读写权限后再试！")
                    }

                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        val intent = Intent(Intent.ACTION_PICK)
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                        context.startActivityForResult(intent, REQUEST_PICK_IMAGE)
                    }
                })
            }
        })
    }

    fun openCamera() {
        val system = Build.VERSION.SDK_INT
        // The target file is created before launch and its URI and path are stored so the
        // REQUEST_CAPTURE branch can use them when the camera returns.
        val pictureFile: File = AvatarFileHelper().createImageFile()
        // A FileProvider URI is used from 24 on. If getUriForFile throws, the file URI is used
        // instead.
        imageUri = if (system >= 24) {
            try {
                FileProvider.getUriForFile(context, AUTHOR_PROVIDERS, pictureFile)
            } catch (e: Exception) {
                e.printStackTrace()
                Uri.fromFile(pictureFile)
            }
        } else {
            Uri.fromFile(pictureFile)
        }
        imagePath = pictureFile.absolutePath
        val intent = Intent()
        if (system >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.action = MediaStore.ACTION_IMAGE_CAPTURE
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        context.startActivityForResult(intent, REQUEST_CAPTURE)
    }

    /**
     * Same two-step permission chain as openAlbum, ending in openCamera instead of the gallery
     * picker.
     */
    fun takePhoto() {
        val cameraRequest = PermissionRequest.with(context)
        cameraRequest.permission("android.permission.CAMERA")
        cameraRequest.request(object : PermissionCallback {
            override fun onDenied(permissions: List<String>, never: Boolean) {
                ToastUtil2.showToast("请打开相册、相机权限后再试！")
            }

            override fun onGranted(permissions: List<String>, all: Boolean) {
                val storageRequest = PermissionRequest.with(context)
                // From Android 11 (R) on, MANAGE_EXTERNAL_STORAGE is requested in place of the
                // read and write pair.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    storageRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                } else {
                    storageRequest.permission(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                }
                storageRequest.request(object : PermissionCallback {
                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        ToastUtil2.showToast("请打开存储读写权限后再试！")
                    }

                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        openCamera()
                    }
                })
            }
        })
    }

    /**
     * selectImage may receive null when no path could be resolved; startCompress and endCompress
     * bracket each compression run.
     */
    interface ImageSelectListener {
        fun startCompress()
        fun endCompress(success: Boolean, imagePath: String?)
        fun selectImage(imagePath: String?)
    }

}
