package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import org.obvotia.batterycharge.BatteryService

/**
 * BatteryService registers this for ACTION_BATTERY_CHANGED. While monitoring, the alarm rings
 * once when the level reaches the threshold; it rings again only after the level has fallen
 * below it.
 */
class BatteryChangedReceiver(val service: BatteryService, val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (!service.monitoring || intent == null) return
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (scale <= 0) return
        // Example: level 170 on a scale of 200 is 85%.
        val percent = level * 100 / scale
        val threshold = service.getPreferences().getInt("alarm_threshold", 80)
        if (percent >= threshold) {
            // A ringing or dismissed alarm is not started again.
            if (!service.alarmTriggered && !service.alarmDismissed) {
                service.triggerAlarm()
                service.alarmTriggered = true
                service.lastAlarmTime = System.currentTimeMillis()
            }
        } else {
            service.alarmTriggered = false
            service.alarmDismissed = false
        }
    }
}
