/*
 * Sends an ad click event for one item and keeps the tracking result in the view model under that
 * item's id, replacing any earlier result.
 */
package callenix.ui

import core.AdropContext

import event.AdEventType

internal suspend fun trackAdClick(
    service: AdropContext,
    itemId: String,
    viewModel: CalleNixViewModel
) {
    val repository = service.repository()
    viewModel.adClickResults[itemId] = repository.track(AdEventType.AD_CLICK, itemId, viewModel.unitId)
}
