/*
 * These Robolectric tests drive ConfigActivity's controls and save button, checking the
 * battery_settings file and the services and activities the screen starts. The threshold seek bar
 * and spinner stay in step with each other. A save while monitoring sends UPDATE_THRESHOLD, and
 * that intent is replayed into a built BatteryService to check the alarm it raises or clears. A
 * changed language brings up a restart dialog, which is answered by pressing its buttons.
 */
package org.obvotia.batterycharge

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Job 7: the settings screen and the threshold update it sends to the monitoring service. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("battery_settings", Context.MODE_PRIVATE)

    private fun open(): ConfigActivity = Robolectric.buildActivity(ConfigActivity::class.java).setup().get()

    /**
     * Presses a button of the newest dialog, then idles so that work posted by its handler runs.
     */
    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsFollowEachOtherAndSaveWhileMonitoring() {
        // The values are seeded before open because the screen loads them into its controls on
        // create.
        prefs.edit().putInt("alarm_threshold", 70).putInt("snooze_time", 10)
            .putString("default_language", "de").putBoolean("isMonitoring", true)
            .putBoolean("sound_enabled", false).apply()
        val screen = open()
        assertEquals(70, screen.seekBar.progress)
        assertEquals("70", screen.spinner.selectedItem)
        assertEquals("10 minutos", screen.snoozeSpinner.selectedItem)
        assertEquals("Deutsch", screen.languageSpinner.selectedItem)

        // Moving the seek bar updates the spinner at once. A spinner change reaches the seek bar
        // only after idling. Index 89 maps to threshold 90, one more than the index.
        screen.seekBar.progress = 85
        assertEquals("85", screen.spinner.selectedItem)
        screen.spinner.setSelection(89)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(90, screen.seekBar.progress)

        // Index 4 of the snooze list is saved as 30 minutes.
        screen.snoozeSpinner.setSelection(4)
        screen.saveButton.performClick()
        assertEquals(90, prefs.getInt("alarm_threshold", 0))
        assertEquals(30, prefs.getInt("snooze_time", 0))
        assertEquals("de", prefs.getString("default_language", null))
        assertEquals("¡Configuración guardada!", ShadowToast.getTextOfLatestToast())
        // isMonitoring is true, so the save also starts the service with the new threshold as an
        // extra.
        val update = shadowOf(app).nextStartedService
        assertEquals("UPDATE_THRESHOLD", update.action)
        assertEquals(90, update.getIntExtra("threshold", -1))

        screen.permissionsButton.performClick()
        assertEquals(
            PermissionManagementActivity::class.java.name,
            shadowOf(screen).nextStartedActivity.component?.className
        )
        screen.closeButton.performClick()
        assertTrue(screen.isFinishing)

        // The service, at 85%: a threshold already reached rings at once, the saved 90 silences it.
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 85)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val service = Robolectric.buildService(BatteryService::class.java).create()
        // Threshold 85 equals the capacity, so the alarm rings at once with notification 2 and
        // AlarmActivity. The unchanged update carrying 90 then cancels it and keeps 90 saved.
        service.withIntent(Intent(update).putExtra("threshold", 85)).startCommand(0, 1)
        assertNotNull(notifications.getNotification(2))
        assertEquals(AlarmActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        service.withIntent(update).startCommand(0, 2)
        assertNull(notifications.getNotification(2))
        assertEquals(90, prefs.getInt("alarm_threshold", 0))
    }

    @Test
    fun changedLanguageAsksToRestart() {
        prefs.edit().putString("default_language", "en").apply()
        val later = open()
        // Index 0 saves "es", which differs from the saved "en". The service is not told, and the
        // negative answer applies the locale but keeps the screen open.
        later.languageSpinner.setSelection(0)
        later.saveButton.performClick()
        // Not monitoring: the service is not told.
        assertNull(shadowOf(app).nextStartedService)
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("es", Locale.getDefault().language)
        assertEquals("¡Cambios guardados!", ShadowToast.getTextOfLatestToast())
        assertFalse(later.isFinishing)

        val restarted = open()
        // Index 3 is saved as "de". The positive answer restarts the app at PermissionSplash and
        // finishes this screen.
        restarted.languageSpinner.setSelection(3)
        restarted.saveButton.performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals("de", prefs.getString("default_language", null))
        assertEquals(
            PermissionSplash::class.java.name,
            shadowOf(restarted).nextStartedActivity.component?.className
        )
        assertTrue(restarted.isFinishing)
    }
}
