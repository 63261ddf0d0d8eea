/*
 * Action that closes the popup by passing its activity to the activity's static finish helper.
 */
package callenix.ui

import io.adrop.ads.calleNix.AdropCalleNixActivity

internal class PopupCloseAction(private val activity: AdropCalleNixActivity) : () -> Unit {
    override fun invoke() {
        AdropCalleNixActivity.finishPopup(activity)
    }
}
