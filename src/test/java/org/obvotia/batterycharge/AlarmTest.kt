/*
 * Drives BatteryService, its alarm notification and AlarmActivity under Robolectric. Battery
 * levels arrive as sticky ACTION_BATTERY_CHANGED broadcasts and commands as intents carrying an
 * action. After each broadcast the main looper is idled, so the service's receiver has run before
 * the asserts. A ring shows as notification 2, whose full-screen intent opens AlarmActivity, as
 * does the activity started with it.
 */
package org.obvotia.batterycharge

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** Jobs 5 (the alarm) and 6 (the alarm screen). */
@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The file that holds the service's and the alarm screen's settings.
     */
    private val prefs = app.getSharedPreferences("battery_settings", Context.MODE_PRIVATE)
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun alarmSound() {
        // Registers the default alarm sound with a 1000 ms duration so that MediaPlayer can load
        // it under Robolectric.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI),
            ShadowMediaPlayer.MediaInfo(1000, 0)
        )
    }

    private fun battery(level: Int, scale: Int) {
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
        )
        // Lets the receiver, dispatched on the main looper, run now.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun command(action: String): Intent = Intent(app, BatteryService::class.java).setAction(action)

    /**
     * A created service that has received START_MONITORING.
     */
    private fun monitoring(): ServiceController<BatteryService> =
        Robolectric.buildService(BatteryService::class.java, command("START_MONITORING")).create().startCommand(0, 1)

    private fun assertRang() {
        val alarm = notifications.getNotification(2)
        assertNotNull(alarm)
        assertEquals(
            AlarmActivity::class.java.name,
            shadowOf(alarm.fullScreenIntent).savedIntent.component?.className
        )
        // nextStartedActivity also removes the entry it returns, so a later call sees only new
        // starts.
        assertEquals(AlarmActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun batteryAtTheThresholdRingsOnceUntilDismissedAndDropped() {
        // With threshold 85, 170 of 200 is exactly 85%, which rings.
        prefs.edit().putInt("alarm_threshold", 85).apply()
        val controller = monitoring()
        val service = controller.get()
        battery(170, 200)
        assertRang()
        assertTrue(service.mediaPlayer!!.isPlaying)

        // Still at or above the threshold while ringing, so there is no second start.
        battery(90, 100)
        assertNull(shadowOf(app).nextStartedActivity)

        // Stopping releases the player and cancels the notification; 95% then stays silent because
        // the alarm counts as dismissed.
        controller.withIntent(command("STOP_ALARM")).startCommand(0, 2)
        assertNull(service.mediaPlayer)
        assertNull(notifications.getNotification(2))
        battery(95, 100)
        assertNull(notifications.getNotification(2))

        // Dropping to 84% clears both flags, so reaching 85% rings again.
        battery(84, 100)
        battery(85, 100)
        assertRang()
    }

    @Test
    fun alarmRules() {
        prefs.edit().putInt("alarm_threshold", 50).putBoolean("sound_enabled", false).apply()
        // Created but never started, so monitoring is off.
        val controller = Robolectric.buildService(BatteryService::class.java).create()
        // Not monitoring: a snooze does not ring.
        controller.withIntent(command("TRIGGER_ALARM")).startCommand(0, 1)
        assertNull(notifications.getNotification(2))

        controller.withIntent(command("START_MONITORING")).startCommand(0, 2)
        // A scale of 0 is ignored rather than used as a divisor.
        battery(60, 0)
        assertNull(notifications.getNotification(2))
        battery(60, 100)
        assertRang()
        // With sound_enabled false the alarm rings without a player.
        assertNull(controller.get().mediaPlayer)
    }

    @Test
    fun alarmScreenDismissSnoozeAndBack() {
        // Ten minutes, used by the message, the toast and the snooze delay.
        prefs.edit().putInt("snooze_time", 10).apply()
        val dismissed = Robolectric.buildActivity(AlarmActivity::class.java).setup().get()
        assertEquals(
            dismissed.getString(R.string.alarm_message, 10),
            dismissed.findViewById<TextView>(R.id.alarmMessage).text.toString()
        )
        dismissed.findViewById<Button>(R.id.dismissButton).performClick()
        // Dismissing sends STOP_ALARM to the service and closes the screen; pressing back does the
        // same.
        assertEquals("STOP_ALARM", shadowOf(app).nextStartedService.action)
        assertTrue(dismissed.isFinishing)

        val backed = Robolectric.buildActivity(AlarmActivity::class.java).setup().get()
        backed.onBackPressedDispatcher.onBackPressed()
        assertEquals("STOP_ALARM", shadowOf(app).nextStartedService.action)
        assertTrue(backed.isFinishing)

        val snoozed = Robolectric.buildActivity(AlarmActivity::class.java).setup().get()
        val before = System.currentTimeMillis()
        snoozed.findViewById<Button>(R.id.restartButton).performClick()
        val after = System.currentTimeMillis()
        // Snoozing schedules a wake-up alarm 10 × 60,000 = 600,000 ms after the click, checked
        // against the times taken before and after it.
        val scheduled = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.type)
        assertTrue(scheduled.triggerAtTime in before + 600_000..after + 600_000)
        // The scheduled PendingIntent targets BatteryService, while the current alarm is stopped
        // right away.
        val snooze = shadowOf(scheduled.operation).savedIntent
        assertEquals(BatteryService::class.java.name, snooze.component?.className)
        assertEquals("STOP_ALARM", shadowOf(app).nextStartedService.action)
        assertEquals(snoozed.getString(R.string.alarm_snoozed, 10), ShadowToast.getTextOfLatestToast())
        assertTrue(snoozed.isFinishing)

        // When the snooze fires, the monitoring service rings again.
        monitoring().withIntent(snooze).startCommand(0, 2)
        assertRang()
    }
}
