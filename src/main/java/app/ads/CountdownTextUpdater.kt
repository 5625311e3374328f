package app.ads

import org.obvotia.batterycharge.RecompensaActivity

/**
 * One tick of the watch-ads cooldown: the button stays disabled and shows the time left as m:ss.
 */
class CountdownTextUpdater(
    val activity: RecompensaActivity,
    val minutes: Long,
    val seconds: Long
) : Runnable {

    override fun run() {
        activity.watchAdsButton.isEnabled = false
        // Example: 2 minutes 5 seconds shows "2:05".
        activity.watchAdsButton.text = String.format("%d:%02d", minutes, seconds)
    }
}
