package app.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import n0.V_2
import n0.z_2
import org.obvotia.batterycharge.R

class RewardAdapter(val rewards: List<Reward>, val listener: EventDispatcher) : z_2<V_2>() {
    override fun a(): Int {
        return rewards.size
    }

    override fun c(holder: V_2, position: Int): Unit = (holder as RewardViewHolder).let { viewHolder ->
        val reward = rewards[position]
        viewHolder.titleView.text = reward.title
        viewHolder.costView.text = reward.cost
        // A new listener is set on each bind, so a recycled row clicks its current reward.
        viewHolder.a.setOnClickListener(RewardClickListener(viewHolder.adapter, reward))
    }

    /**
     * With attachToRoot false, parent only supplies layout params and the row is not added to it
     * here.
     */
    override fun d(parent: ViewGroup): V_2 = LayoutInflater.from(parent.context)
        .inflate(R.layout.layout_piece_mini, parent, false).let { view ->
            RewardViewHolder(this, view).let { it2 ->
                it2
            }
        }
}
