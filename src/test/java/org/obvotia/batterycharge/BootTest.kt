/*
 * Tests the boot receiver and BatteryWorker under Robolectric. monitoringWasOn starts
 * BatteryService with START_MONITORING and then destroys it, leaving behind what the service
 * records about monitoring. A later ACTION_BOOT_COMPLETED then sets service_running and enqueues
 * one BatteryWorker job instead of starting the service. The worker reads the sticky battery
 * broadcast and posts notification 1001 from 80% up.
 */
package org.obvotia.batterycharge

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Jobs 13 (BatteryReceiver after boot) and 14 (BatteryWorker). */
@RunWith(RobolectricTestRunner::class)
class BootTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("battery_settings", Context.MODE_PRIVATE)
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Only sets the sticky value; the main looper is not idled here.
     */
    private fun battery(level: Int, scale: Int) = app.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
    )

    private fun monitoringWasOn() = Robolectric.buildService(
        BatteryService::class.java, Intent(app, BatteryService::class.java).setAction("START_MONITORING")
    ).create().startCommand(0, 1).destroy()

    @Test
    fun bootResumesMonitoringOnlyWhenItWasOn() {
        // With no earlier monitoring run, boot records nothing.
        BatteryReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertFalse(prefs.contains("service_running"))

        monitoringWasOn()
        // service_running is removed so that the checks below see only what each broadcast writes.
        prefs.edit().remove("service_running").apply()
        // Actions other than boot are ignored.
        BatteryReceiver().onReceive(app, Intent(Intent.ACTION_BATTERY_LOW))
        assertFalse(prefs.contains("service_running"))

        BatteryReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(prefs.getBoolean("service_running", false))
        // Boot starts no service directly; the work is enqueued with the worker's class name as
        // its tag.
        assertNull(shadowOf(app).nextStartedService)
        val works = WorkManager.getInstance(app).getWorkInfosByTag(BatteryWorker::class.java.name).get()
        assertEquals(1, works.size)
        assertEquals(WorkInfo.State.ENQUEUED, works[0].state)
    }

    @Test
    fun workerNotifiesFromEightyPercentOnTheAlarmChannel() {
        monitoringWasOn()
        // WorkManager's own parts are not used by doWork; the constructor is called without them.
        val params = WorkerParameters::class.java.constructors[0].newInstance(UUID.randomUUID(), Data.EMPTY,
            emptyList<String>(), WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null)
        val worker = BatteryWorker(app, params as WorkerParameters)
        // First with no battery broadcast at all, then at 158 of 200 (79%), no notification
        // appears.
        worker.doWork()
        battery(158, 200)
        worker.doWork()
        assertNull(notifications.getNotification(1001))

        // 160 of 200 is 80%, the first level that notifies; the text ends with the percentage.
        battery(160, 200)
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        val notice = notifications.getNotification(1001)
        assertTrue(notice.extras.getString(Notification.EXTRA_TEXT)!!.endsWith(" 80%"))
        // The channel named by the notification has been created.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(notice.channelId))
    }
}
