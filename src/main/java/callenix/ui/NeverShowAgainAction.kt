/*
 * Stores the current time under a key built from the unit id in private preferences, then reloads
 * the popup; with a null unit id it only reloads.
 */
package callenix.ui

import android.content.Context

import io.adrop.ads.calleNix.AdropCalleNixActivity

internal class NeverShowAgainAction(private val activity: AdropCalleNixActivity) : () -> Unit {
    override fun invoke() {
        val unitId = activity.unitId
        if (unitId != null) {
            val prefs = activity.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putLong("adrop_popup_ad_never_show_again_today$unitId", System.currentTimeMillis())
            // commit writes synchronously, so the timestamp is saved before reload runs.
            editor.commit()
        }
        activity.reload()
    }
}
