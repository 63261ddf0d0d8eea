/*
 * Sends an impression event for one item under the view model's unit id; the tracking result is
 * not kept.
 */
package callenix.ui

import core.AdropContext

import event.AdEventType

internal suspend fun trackAdImpression(
    service: AdropContext,
    itemId: String,
    viewModel: CalleNixViewModel
) {
    val repository = service.repository()
    repository.track(AdEventType.AD_IMPR, itemId, viewModel.unitId)
}
