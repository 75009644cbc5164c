/*
 * JSON and file helpers that turn print inputs into values an intent extra can carry. Style maps
 * become JSON text, and bitmaps are written to the public Downloads folder so that only their path
 * has to be passed.
 */
package cielo.sdk.utils

import android.graphics.Bitmap
import android.os.Environment
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.UUID

fun Map<String, Int>.toJsonString(): String {
    return Gson().toJson(this)
}

fun List<Map<String, Int>>.toJsonString(): String {
    return Gson().toJson(this)
}

fun Bitmap.saveBitmapToDownloads(): String? {

    // A random UUID name keeps each call from overwriting an earlier image.
    val fileName = UUID.randomUUID().toString()+".jpg"
    return try {
        val downloadsDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val imageFile = File(downloadsDir, fileName)
        val fos: OutputStream = FileOutputStream(imageFile)
        fos.use {
            // Quality 100 is the highest JPEG setting; use closes the stream even if compress
            // throws.
            this.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        }
        imageFile.path
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

}
