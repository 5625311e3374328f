/*
 * Caches the title and cost TextViews of one inflated reward row and keeps the RewardAdapter that
 * created it.
 */
package app.ads

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.obvotia.batterycharge.R

class RewardViewHolder(val adapter: RewardAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.reward_title)
    val costView: TextView = view.findViewById(R.id.reward_cost)
}
