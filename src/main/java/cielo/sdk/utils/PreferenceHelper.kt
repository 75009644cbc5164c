/*
 * Typed wrapper over one private SharedPreferences file. create opens the file by name, set writes
 * through a private edit extension that applies changes asynchronously, and get reads back by the
 * reified type.
 */
package cielo.sdk.utils

import android.content.Context
import android.content.SharedPreferences

class PreferenceHelper private constructor(val preferences: SharedPreferences) {

    companion object {
        fun create(context: Context, fileName: String): PreferenceHelper {
            return PreferenceHelper(context.getSharedPreferences(fileName, Context.MODE_PRIVATE))
        }
    }

    /**
     * Shadows the standard edit() only inside this class, running the block on a fresh Editor and
     * then calling apply, which writes without blocking.
     */
    private fun SharedPreferences.edit(operation: SharedPreferences.Editor.() -> Unit) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }

    fun set(key: String, value: Any?) {
        // String? also matches a null value, so set(key, null) is stored through putString with
        // null. Types outside the five listed (for example Double) throw
        // UnsupportedOperationException.
        when (value) {
            is String? -> preferences.edit { putString(key, value) }
            is Int -> preferences.edit { putInt(key, value) }
            is Boolean -> preferences.edit { putBoolean(key, value) }
            is Float -> preferences.edit { putFloat(key, value) }
            is Long -> preferences.edit { putLong(key, value) }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * Inline and reified so the type argument can be checked at runtime; get<Int>("k") selects
     * getInt.
     */
    inline operator fun <reified T : Any> get(key: String, defaultValue: T? = null): T? {
        return when (T::class) {
            // When no default is given, a missing key yields "" for String, -1 for Int, Long and
            // Float, and false for Boolean, so it never returns null for these types.
            String::class -> preferences.getString(key, defaultValue as? String ?: "") as T?
            Int::class -> preferences.getInt(key, defaultValue as? Int ?: -1) as T?
            Boolean::class -> preferences.getBoolean(key, defaultValue as? Boolean ?: false) as T?
            Float::class -> preferences.getFloat(key, defaultValue as? Float ?: -1f) as T?
            Long::class -> preferences.getLong(key, defaultValue as? Long ?: -1) as T?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }
}
