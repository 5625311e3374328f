package app.ads

import android.content.SharedPreferences
import org.obvotia.batterycharge.RecompensaActivity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * The rewards screen's reward listener. time is the moment the ad passed the cooldown check; it
 * is stored as the last watch, so the cooldown starts from there.
 */
class RewardEarnedListener(
    val prefs: SharedPreferences,
    val time: Long,
    val activity: RecompensaActivity
) : OnUserEarnedRewardListener {

    override fun onUserEarnedReward(item: RewardItem) {
        activity.coins += item.amount
        prefs.edit().putInt("coins", activity.coins).putLong("last_ad_watch_time", time).apply()
        activity.updateCoinsTitle()
        activity.updateWatchAdsState()
    }
}
