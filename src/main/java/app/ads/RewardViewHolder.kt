package app.ads

import android.view.View
import android.widget.TextView
import n0.V_2
import org.obvotia.batterycharge.R

/**
 * Views are looked up once per holder, not on every bind.
 */
class RewardViewHolder(val adapter: RewardAdapter, view: View) : V_2(view) {
    val titleView: TextView = view.findViewById(R.id.reward_title)
    val costView: TextView = view.findViewById(R.id.reward_cost)
}
