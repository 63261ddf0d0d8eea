/*
 * Links the popup activity to ad results. It turns a load outcome into shown items or an INVALID
 * report, and it sends unit events on SdkCore's runner. The activity is held weakly, so once the
 * popup is gone the UI steps do nothing.
 */
package callenix.ui

import api.PopupAd
import app.core.SdkCore
import cache.AdShownCache
import core.AdropContext
import event.AdEventType
import io.adrop.ads.calleNix.AdropCalleNixActivity
import io.adrop.ads.model.AdropErrorCode
import java.lang.ref.WeakReference

internal class CalleNixViewModel(activity: AdropCalleNixActivity, val unitId: String) {
    @Volatile
    var isLoading = false

    val activityRef = WeakReference(activity)

    /** Whether the click on each item id reached the server. */
    val adClickResults = HashMap<String, Boolean>()

    /** Sends VALID or INVALID for the unit; INVALID also closes the popup. */
    fun report(type: AdEventType, errorCode: AdropErrorCode?) {
        val core = SdkCore.holder.core()
        // The error code's name, or the type's name when there is no code, goes out as itemId:
        // INVALID with no fill posts itemId ERROR_CODE_AD_NO_FILL.
        core.runner().run { AdropContext.instance.repository().track(type, errorCode?.name ?: type.name, unitId) }
        if (type == AdEventType.INVALID) {
            core.executor().execute { activityRef.get()?.let { AdropCalleNixActivity.finishPopup(it) } }
        }
    }

    fun onAdsLoaded(items: List<PopupAd?>?, errorCode: AdropErrorCode?) {
        SdkCore.holder.core().executor().execute {
            val ads = items.orEmpty().filterNotNull()
            // A null list, a list of only nulls, or any error code all fail. For example, [null,
            // null] with no code reports ERROR_CODE_AD_NO_FILL.
            if (items == null || ads.isEmpty() || errorCode != null) {
                isLoading = false
                report(AdEventType.INVALID, errorCode ?: AdropErrorCode.ERROR_CODE_AD_NO_FILL)
                return@execute
            }
            ads.forEach { AdShownCache.put(it.id) }
            // A null creative or destination becomes an empty string.
            activityRef.get()?.showAds(ads.map { AdItem(it.id, it.creative.orEmpty(), it.destinationURL.orEmpty()) })
            AdValidationHandler(this, unitId, items)(null)
        }
    }
}
