/*
 * Compresses a bitmap with the given format and quality, then returns the bytes as Base64 text
 * using the given flags.
 */
package pl.dorlavio.ipc.printer.model

import android.graphics.Bitmap
import android.util.Base64

import java.io.ByteArrayOutputStream

fun encodeLogo(bitmap: Bitmap, quality: Int, imageFormat: Bitmap.CompressFormat, encodeFlag: Int): String{
    val baos = ByteArrayOutputStream()
    bitmap.compress(imageFormat, quality, baos)
    val imageBytes = baos.toByteArray()
    return Base64.encodeToString(imageBytes, encodeFlag)
}
