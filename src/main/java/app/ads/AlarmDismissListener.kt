/*
 * Click handler for AlarmActivity that either dismisses or snoozes the alarm, depending on kind.
 * Kind 0 sends STOP_ALARM to BatteryService and closes the activity. Any other kind schedules a
 * TRIGGER_ALARM service intent through AlarmManager for the configured snooze length. It then
 * stops the current alarm, shows a toast with the minutes and finishes.
 */
package app.ads

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import org.obvotia.batterycharge.AlarmActivity
import org.obvotia.batterycharge.BatteryService
import org.obvotia.batterycharge.R

class AlarmDismissListener(val activity: AlarmActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                Intent(activity, BatteryService::class.java).apply {
                    action = "STOP_ALARM"
                    activity.startService(this)
                }
                activity.finish()
            }
            else -> {
                // The minutes come from battery_settings and default to 5 when unset.
                val snoozeMinutes = activity.getSharedPreferences("battery_settings", Context.MODE_PRIVATE).getInt("snooze_time", 5)
                (activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).run {
                    val snoozeIntent = Intent(activity, BatteryService::class.java).apply {
                        action = "TRIGGER_ALARM"
                    }
                    val snoozePendingIntent = PendingIntent.getService(
                        activity,
                        System.currentTimeMillis().toInt(),
                        snoozeIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    // With the default of 5, the alarm fires 5 × 60 × 1000 = 300000 ms from now,
                    // and setExactAndAllowWhileIdle lets it fire in idle mode as well.
                    val triggerTime = System.currentTimeMillis() + (snoozeMinutes * 60 * 1000)
                    setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, snoozePendingIntent)
                }
                // The stop is sent after scheduling, so the next alarm is already registered
                // before the ringing one ends.
                Intent(activity, BatteryService::class.java).apply {
                    action = "STOP_ALARM"
                    activity.startService(this)
                }
                Toast.makeText(activity, activity.getString(R.string.alarm_snoozed, snoozeMinutes), Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }
    }
}
