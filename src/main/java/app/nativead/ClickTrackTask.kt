/*
 * Reports a click on the native ad as POST /events/AD_CLICK with the ad key and creative id; the
 * send result is ignored.
 */
package app.nativead

import app.core.SdkCore
import app.event.EventType
import org.json.JSONObject

internal class ClickTrackTask(private val core: SdkCore, private val view: NativeAdView, private val key: String) {
    suspend fun run() {
        val click = JSONObject().put("key", key).put("creativeId", view.getCreativeId())
        core.client().send(EventType.AD_CLICK.name, click.toString())
    }
}
