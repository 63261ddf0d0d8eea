/*
 * Sends the stored custom property JSON to the server. After a successful send, it zeroes the
 * stored request timestamp.
 */
package app.properties

import app.core.SdkCore
import app.storage.PropertyStore
import org.json.JSONObject

internal class PropertySyncTask(private val store: PropertyStore) {

    suspend fun run() {
        // A missing preference is parsed as an empty JSON object.
        val json = JSONObject(store.prefs.getString("CUSTOM_PROPERTY", "{}") ?: "{}")
        val requestAt = store.prefs.getLong("CUSTOM_PROPERTY_REQUEST_AT", 0L)
        val ok = SdkCore.holder.core().client().send("SET_PROPERTY", json.toString())
        // After a failed send, the timestamp stays as it was.
        if (!ok) return
        // Reset the request time only if no newer change was recorded while sending.
        if (store.prefs.getLong("CUSTOM_PROPERTY_REQUEST_AT", 0L) != requestAt) return
        val editor = store.prefs.edit()
        editor.putLong("CUSTOM_PROPERTY_REQUEST_AT", 0L)
        editor.commit()
    }
}
