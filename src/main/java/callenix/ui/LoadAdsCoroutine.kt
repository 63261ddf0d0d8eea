/*
 * Loads popup ads for the view model's unit. When the rules block the unit, it ends loading and
 * reports an invalid hide-for-today result without fetching. Otherwise it fetches, then hands the
 * ad list and the error code to the view model.
 */
package callenix.ui

import io.adrop.ads.model.AdropErrorCode

import core.AdropContext

import event.AdEventType

internal suspend fun loadAds(service: AdropContext, viewModel: CalleNixViewModel) {
    if (!service.rules().isAllowed(viewModel.unitId)) {
        viewModel.isLoading = false
        viewModel.report(AdEventType.INVALID, AdropErrorCode.ERROR_CODE_AD_HIDE_FOR_TODAY)
        return
    }

    val repository = service.repository()
    val result = repository.fetchAds(viewModel.unitId)
    // This is null when the response or its data is missing, and onAdsLoaded receives that null.
    val items = result.response?.data?.ads
    val statusCode = result.errorCode
    viewModel.onAdsLoaded(items, statusCode)
}
