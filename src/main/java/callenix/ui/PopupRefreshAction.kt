/*
 * Action that reloads the popup through its activity.
 */
package callenix.ui

import io.adrop.ads.calleNix.AdropCalleNixActivity

internal class PopupRefreshAction(private val activity: AdropCalleNixActivity) : () -> Unit {
    override fun invoke() {
        activity.reload()
    }
}
