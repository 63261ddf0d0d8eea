/*
 * Row holder that looks up the ad container once per inflated row, for bindItem to fill on each
 * bind.
 */
package callenix.ui

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import io.adrop.ads.R

internal class PopupItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val container: FrameLayout = itemView.findViewById(R.id.adrop_popup_ad_item_container)
}
