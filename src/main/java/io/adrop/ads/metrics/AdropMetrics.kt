/*
 * Lets the host app set custom properties, written by PropertyWriter, and ask for a sync through
 * PropertySyncTask; both run on SdkCore's runner.
 */
package io.adrop.ads.metrics

import android.util.Log
import app.core.SdkCore
import app.properties.PropertySyncTask
import app.properties.PropertyWriter
import app.storage.PropertyStore
import core.AdropContext

/** Custom user properties: set here, stored, and sent to the ad server. */
object AdropMetrics {
    @JvmField
    val logger = Logger()

    /**
     * Builds a new PropertyStore on each call, on the caller's thread. Before Adrop.initialize,
     * getContext throws IllegalStateException here.
     */
    private fun store() = PropertyStore(AdropContext.instance.getContext())

    @JvmStatic
    fun setProperty(key: String, value: Any) {
        val store = store()
        SdkCore.holder.core().runner().run { PropertyWriter(store, key, value).write() }
    }

    /** Records that the properties changed now, then sends them. */
    @JvmStatic
    fun requestInvoke() {
        val store = store()
        // commit writes the timestamp to disk before the sync task is even queued.
        store.prefs.edit().putLong("CUSTOM_PROPERTY_REQUEST_AT", System.currentTimeMillis()).commit()
        SdkCore.holder.core().runner().run { PropertySyncTask(store).run() }
    }

    class Logger {
        fun log(message: String) {
            Log.w("AdropMetrics", message)
        }
    }
}
