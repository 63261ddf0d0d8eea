/*
 * Saves one custom property into the stored JSON object and then requests a metrics invoke.
 */
package app.properties

import app.storage.PropertyStore
import io.adrop.ads.metrics.AdropMetrics
import org.json.JSONObject

internal class PropertyWriter(
    private val store: PropertyStore,
    private val key: String,
    private val value: Any,
) {
    suspend fun write() {
        val json = JSONObject(store.prefs.getString("CUSTOM_PROPERTY", "{}") ?: "{}")
        // An unchanged value causes neither a write nor an invoke.
        if (json.opt(key) == value) return
        json.put(key, value)
        val count = json.length()
        // The count is taken after put. A new key added when 256 keys already exist is rejected,
        // but an update to an existing key is not.
        if (count > 256) {
            AdropMetrics.logger.log("properties length($count) exceeds max count(256)")
            return
        }
        store.putString("CUSTOM_PROPERTY", json.toString())
        AdropMetrics.requestInvoke()
    }
}
