// Stand-in for the terminal's content providers (merchant info, products, terminal info): each
// instance answers every query with the one row that was inserted into it last.
package terminal

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class SingleRowProvider : ContentProvider() {
    private var row: ContentValues? = null

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        row = values
        return uri
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val values = row ?: return MatrixCursor(emptyArray())
        val columns = values.keySet().toTypedArray()
        return MatrixCursor(columns).apply { addRow(columns.map { values.get(it) }) }
    }

    override fun getType(uri: Uri): String? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
}
