/*
 * Click callback that asks the activity to open the ad matching the clicked item's id.
 */
package callenix.ui

import io.adrop.ads.calleNix.AdropCalleNixActivity

internal class PopupItemClickHandler(private val activity: AdropCalleNixActivity) :
    (AdItem) -> Unit {
    override fun invoke(ad: AdItem) {
        activity.openAd(ad.id)
    }
}
