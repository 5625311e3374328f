package app.ads

import org.obvotia.batterycharge.RecompensaActivity

/**
 * Runs once a purchase is acknowledged: the user becomes PRO and the buy button is hidden on the
 * UI thread.
 */
class PurchaseSuccessCallback(val activity: RecompensaActivity) {

    fun invoke() {
        activity.getSharedPreferences("rewards", 0).edit().putBoolean("isProUser", true).apply()
        activity.runOnUiThread(ButtonStateUpdater(activity, 1))
    }
}
