/*
 * Routes clicks from MainActivity's buttons by the kind chosen at construction: 0 opens the reward
 * screen, 1 toggles battery monitoring in BatteryService, and any other value opens the settings
 * screen. It reads and writes the activity's rewarded ad, monitoring flag and toggle button text
 * directly.
 */
package app.ads

import android.content.Intent
import android.view.View
import org.obvotia.batterycharge.BatteryService
import org.obvotia.batterycharge.ConfigActivity
import org.obvotia.batterycharge.MainActivity
import org.obvotia.batterycharge.R
import org.obvotia.batterycharge.RecompensaActivity

class MainClickListener(val activity: MainActivity, val kind: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val intent = Intent(activity, RecompensaActivity::class.java)
                // The extra tells RecompensaActivity whether a rewarded ad had already loaded when
                // the button was tapped.
                intent.putExtra("preloaded_ad", activity.rewardedAd != null)
                activity.startActivity(intent)
                // The held ad is cleared and a new one requested right after the hand-off, so the
                // next opening of the reward screen starts from a fresh load.
                activity.rewardedAd = null
                activity.loadRewardedAd()
            }
            1 -> {
                // Both branches reach the service through startService with an action string. The
                // local flag and the button label flip as soon as the intent is sent, without
                // waiting for the service.
                if (!activity.isMonitoring) {
                    val serviceIntent = Intent(activity, BatteryService::class.java)
                    serviceIntent.action = "START_MONITORING"
                    activity.startService(serviceIntent)
                    activity.isMonitoring = true
                    activity.chargeToggleButton.text = activity.getString(R.string.button_stop)
                } else {
                    val serviceIntent = Intent(activity, BatteryService::class.java)
                    serviceIntent.action = "STOP_SERVICE"
                    activity.startService(serviceIntent)
                    activity.isMonitoring = false
                    activity.chargeToggleButton.text = activity.getString(R.string.button_start)
                }
            }
            else -> try {
                // Any exception from starting the settings activity is only printed, so the click
                // then does nothing visible.
                val intent = Intent(activity, ConfigActivity::class.java)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
