/*
 * Fetches the unit's config. targetCountry takes effect at once, while active waits for
 * config().start().
 */
package app.nativead

import app.core.SdkCore

/** Fetches the config for the view's unit, kept for config().start(). */
internal class ConfigFetchTask(private val core: SdkCore, private val view: NativeAdView) {
    suspend fun run() {
        // A failed fetch leaves the earlier values in place.
        val config = core.client().config(NativeAdView.unitIdOf(view)) ?: return
        core.targetCountry = config.optBoolean("targetCountry", true)
        core.config().fetched = config
    }
}
