/*
 * Gives the popup code the current core's context and client, read fresh from SdkCore.holder on
 * each call, and holds the once-a-day popup rule.
 */
package core

import android.content.Context
import app.core.SdkCore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The popup's view of the SDK: the same core, client and context as SdkCore. */
internal class AdropContext {
    private val rules = PopupRules()

    /**
     * Throws IllegalStateException until a core with a context is installed.
     */
    fun getContext(): Context = checkNotNull(SdkCore.holder.core().context) { "Adrop.initialize was not called" }

    fun repository() = SdkCore.holder.core().client()

    fun rules() = rules

    inner class PopupRules {
        /** False when "never show again today" was chosen today for this unit. */
        fun isAllowed(unitId: String): Boolean {
            val prefs = getContext().getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE)
            val hiddenAt = prefs.getLong("adrop_popup_ad_never_show_again_today$unitId", 0L)
            val day = SimpleDateFormat("yyyyMMdd", Locale.US)
            // Compares calendar days in the default time zone. Hiding at any time today gives the
            // same yyyyMMdd, so the result is false. The default 0 formats to a day long past, so
            // a unit that was never hidden is allowed.
            return day.format(Date(hiddenAt)) != day.format(Date())
        }
    }

    companion object {
        val instance = AdropContext()
    }
}
