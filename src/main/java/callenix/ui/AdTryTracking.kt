/*
 * Sends an ad-try event for the current unit, using the fixed label "AD_TRY" as the item id.
 */
package callenix.ui

import core.AdropContext

import event.AdEventType

internal suspend fun trackAdTry(service: AdropContext, viewModel: CalleNixViewModel) {
    val repository = service.repository()
    repository.track(AdEventType.AD_TRY, "AD_TRY", viewModel.unitId)
}
