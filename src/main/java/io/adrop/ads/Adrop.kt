/*
 * Installs a fresh SdkCore that holds the application context rather than the context passed in,
 * and records the production flag.
 */
package io.adrop.ads

import android.content.Context
import app.core.SdkCore

/** The SDK's start. */
object Adrop {
    @Volatile
    private var production = false

    @JvmStatic
    fun initialize(context: Context, production: Boolean) {
        this.production = production
        // The new core starts with its own runner, config and client, so state fetched earlier is
        // dropped.
        SdkCore.holder.instance = SdkCore(context.applicationContext)
    }

    @JvmStatic
    fun isProduction() = production
}
