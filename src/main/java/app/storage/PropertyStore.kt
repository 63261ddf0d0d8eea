/*
 * Writes strings to the io.adrop.ads preferences file, the same file PopupRules reads; commit
 * returns only after the write is stored.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences

internal class PropertyStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE)

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).commit()
    }
}
