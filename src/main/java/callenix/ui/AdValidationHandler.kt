/*
 * Callback that ends a load attempt. It clears the loading flag and counts the attempt as failed
 * when the activity is gone or an error code is present. On failure the unit id goes into the
 * shown cache, and a valid or invalid event is reported only when the first ad belongs to this
 * handler's unit.
 */
package callenix.ui

import io.adrop.ads.model.AdropErrorCode

import api.PopupAd

import cache.AdShownCache

import event.AdEventType

internal class AdValidationHandler(
    private val viewModel: CalleNixViewModel,
    private val unitId: String,
    private val items: List<PopupAd?>
) : (AdropErrorCode?) -> Unit {
    override fun invoke(e: AdropErrorCode?) {
        viewModel.isLoading = false
        val isFailure = viewModel.activityRef.get() == null || e != null
        if (isFailure) {
            AdShownCache.put(unitId)
        }
        if (items.first()?.unitId == unitId) {
            val eventType = if (isFailure) AdEventType.INVALID else AdEventType.VALID
            viewModel.report(eventType, e)
        }
    }
}
