/*
 * Reads a single row from another app's content provider into a column-name map. retrieveData
 * parses the URI and runs the query, and the cursor extension converts only the first row. Every
 * failure path returns an empty map, so callers cannot tell an error from an empty result.
 */
package cielo.sdk.utils

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.util.Log

/**
 * Utility class for internal use of the SDK. Provides a way to query data from another application.
 */
internal class SingleLineQueryProvider(private val contentResolver: ContentResolver) {

    fun retrieveData(uriString: String, projection: Array<String>? = null): Map<String, Any?> {
        val uri = Uri.parse(uriString)
        return try {
            // A null cursor gives an empty map; use closes the cursor after conversion.
            contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                cursor.toMap()
            } ?: emptyMap()
        } catch (e: Exception) {
            Log.e("SingleLineQueryUtils", "Failed to read data from uri: $uriString", e)
            emptyMap()
        }
    }

    private fun Cursor.toMap(): Map<String, Any?> {
        // No rows means an empty map; rows after the first are ignored.
        if (!moveToFirst()) {
            return emptyMap()
        }
        val data = mutableMapOf<String, Any?>()
        for (index in 0 until columnCount) {
            val key = getColumnName(index)
            val value: Any? =
                when (getType(index)) {
                    Cursor.FIELD_TYPE_NULL -> null
                    Cursor.FIELD_TYPE_INTEGER -> getInt(index)
                    Cursor.FIELD_TYPE_FLOAT -> getFloat(index)
                    Cursor.FIELD_TYPE_STRING -> getString(index)
                    Cursor.FIELD_TYPE_BLOB -> getBlob(index)
                    else -> throw IllegalStateException("Unknown column type")
                }
            data[key] = value
        }
        return data
    }
}
