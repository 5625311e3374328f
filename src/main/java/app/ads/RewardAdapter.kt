/*
 * Binds a fixed list of Reward items into RecyclerView rows inflated from layout_piece_mini.
 * onCreateViewHolder makes a RewardViewHolder that holds this adapter. onBindViewHolder fills the
 * title and cost by position and attaches a click listener built from the holder's adapter and the
 * bound reward. The EventDispatcher is exposed as a plain JVM field.
 */
package app.ads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.obvotia.batterycharge.R

class RewardAdapter(val rewards: List<Reward>, @JvmField val listener: EventDispatcher) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return rewards.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int): Unit = (holder as RewardViewHolder).let { viewHolder ->
        val reward = rewards[position]
        viewHolder.titleView.text = reward.title
        viewHolder.costView.text = reward.cost
        // A new listener is set on every bind, so a recycled row replaces the listener of its
        // previous reward.
        viewHolder.itemView.setOnClickListener(MethodClickListener(viewHolder.adapter, reward))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = LayoutInflater.from(parent.context)
        .inflate(R.layout.layout_piece_mini, parent, false).let { view ->
            RewardViewHolder(this, view)
        }
}
