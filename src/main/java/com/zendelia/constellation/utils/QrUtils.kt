/*
 * Builds a QR code bitmap from text. ZXing encodes the text into a bit matrix, deleteWhite crops
 * it to the bounding box of its dark modules, and the result is painted black on white. Any
 * exception yields null.
 */
package com.zendelia.constellation.utils

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

object QrUtils {

  /**
   *生成二维码不要周围的白条
   */
  private fun deleteWhite(matrix: BitMatrix): BitMatrix {
    // enclosingRectangle gives left, top, width and height; for example, a 5-by-5 code found at
    // offset (1,1) is copied into a 5-by-5 matrix starting at (0,0).
    val rec = matrix.enclosingRectangle
    val resWidth = rec[2]
    val resHeight = rec[3]

    val resMatrix = BitMatrix(resWidth, resHeight)
    resMatrix.clear()
    for (i in 0 until resWidth) {
      for (j in 0 until resHeight) {
        if (matrix.get(i + rec[0], j + rec[1]))
          resMatrix.set(i, j)
      }
    }
    return resMatrix
  }

  /**
   * 二维码生成方法
   */
  fun createQrCode(content: String, width: Int, height: Int): Bitmap? {
    try {
      val hst = Hashtable<EncodeHintType, Any>()
      hst[EncodeHintType.CHARACTER_SET] = "utf-8"// 编码类型
      hst[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H// 容错级别
      hst[EncodeHintType.MARGIN] = 1// 设置二维码边的空度，非负数

      val matrix = QRCodeWriter().encode(
          content,
          BarcodeFormat.QR_CODE,
          width,
          height,
          hst
      )

      val matrix2 = deleteWhite(matrix)
      // Because of the crop, the bitmap takes the size of the dark area, usually smaller than the
      // requested width and height.
      val width = matrix2.width
      val height = matrix2.height
      val pixels = IntArray(width * height)
      for (y in 0 until height) {
        for (x in 0 until width) {
          if (matrix2.get(x, y)) {
            // Opaque black for set modules, opaque white otherwise, in ARGB.
            pixels[y * width + x] = -0x1000000
          } else {
            pixels[y * width + x] = -0x1
          }
        }
      }
      val bitmap = Bitmap.createBitmap(width, height,
          Bitmap.Config.ARGB_8888)
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
      return bitmap
    } catch (e: Exception) {
      return null
    }

  }
}
