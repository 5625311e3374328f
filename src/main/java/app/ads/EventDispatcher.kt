/*
 * A function object whose invoke behaviour is chosen by kind, casting target to the activity it
 * needs. Kind 0 stops the alarm through BatteryService and finishes AlarmActivity. Kind 1 treats
 * the argument as a Reward and calls claimReward on RecompensaActivity, choosing the arguments by
 * matching the title. Other kinds return the argument as text, or "(this Collection)" when it is
 * the target itself.
 */
package app.ads

import android.content.Intent
import org.obvotia.batterycharge.AlarmActivity
import org.obvotia.batterycharge.BatteryService
import org.obvotia.batterycharge.R
import org.obvotia.batterycharge.RecompensaActivity

class EventDispatcher(val target: Any, val kind: Int) : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        return when (kind) {
            0 -> {
                val activity = target as AlarmActivity
                Intent(activity, BatteryService::class.java).apply {
                    action = "STOP_ALARM"
                    activity.startService(this)
                }
                activity.finish()
                Unit
            }
            1 -> {
                val reward = o as Reward
                (target as RecompensaActivity).apply {
                    // A title that matches none of the three strings passes through without any
                    // claim.
                    when (reward.title) {
                        getString(R.string.reward_text) -> claimReward(5, 7)
                        getString(R.string.reward_text_year) -> claimReward(12, 15)
                        getString(R.string.reward_text_two_years) -> claimReward(25, 30)
                    }
                }
                Unit
            }
            else -> if (o === target) "(this Collection)" else o.toString()
        }
    }
}
