/*
 * These Robolectric tests cover PermissionSplash, PermissionExplanationActivity and
 * PermissionManagementActivity. They check which settings screen or next activity each button
 * leads to as the overlay and notification permissions change. Permission state is flipped in
 * place with ShadowSettings.setCanDrawOverlays and grantPermissions. The activity is then made to
 * re-check by a pause and resume, a button press, a dispatched launcher result or
 * onRequestPermissionsResult. Started intents are read through next, which skips
 * permission-request intents, so each assertion sees the screen that the code chose.
 */
package org.obvotia.batterycharge

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** Jobs 1, 2 and 8: permission gate, permission explanation, permission management. */
@RunWith(RobolectricTestRunner::class)
class PermissionScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the package: URI that the overlay and app-details settings intents carry as their
     * data.
     */
    private val pkg = "package:org.obvotia.batterycharge"
    private val overlay = "android.settings.action.MANAGE_OVERLAY_PERMISSION"
    private val details = "android.settings.APPLICATION_DETAILS_SETTINGS"
    /**
     * Granted rows show green and missing ones red. The colours are resolved through getColor and
     * compared with currentTextColor.
     */
    private val green = android.R.color.holo_green_dark
    private val red = android.R.color.holo_red_dark

    /**
     * setup() takes the activity through resume, so any check or request made on resume has
     * already happened when this returns.
     */
    private fun <T : Activity> start(c: Class<T>): T = Robolectric.buildActivity(c).setup().get()

    // The next screen opened, past the permission dialogs the requests open.
    private fun next(a: Activity): Intent? = generateSequence { shadowOf(a).nextStartedActivity }
        .firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    /**
     * Pops the next screen and fails unless it has the expected settings action.
     */
    private fun settings(a: Activity, action: String): Intent = next(a)!!.also { assertEquals(action, it.action) }

    /**
     * Moving on requires both starting the given screen and finishing the current activity.
     */
    private fun assertGoesTo(a: Activity, screen: Class<*>) {
        assertEquals(screen.name, next(a)!!.component!!.className)
        assertTrue(a.isFinishing)
    }

    private fun assertState(view: TextView, text: Int, color: Int) {
        assertEquals(app.getString(text), view.text)
        assertEquals(app.getColor(color), view.currentTextColor)
    }

    @Test
    fun gateGoesOnByItselfOnceBothPermissionsAreGranted() {
        val controller = Robolectric.buildActivity(PermissionSplash::class.java).setup()
        val splash = controller.get()
        // With only the overlay granted, the refresh on resume shows the green OK state but does
        // not move on.
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        assertState(splash.binding.overlayStatus, R.string.permission_ok, green)
        assertNull(next(splash)) // notifications still missing
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        controller.pause().resume()
        assertGoesTo(splash, MainActivity::class.java)
    }

    @Test
    fun gateLauncherGrantWaitsForTheOverlayToo() {
        val splash = start(PermissionSplash::class.java)
        val registry = splash.activityResultRegistry
        // The registry's saved state lists registered keys and their request codes in parallel
        // lists. The index of activity_rq#0 in the key list finds its code, and dispatching true
        // to that code simulates a granted result.
        val saved = Bundle().also { registry.onSaveInstanceState(it) }
        val keys = saved.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS")!!
        val code = saved.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS")!![keys.indexOf("activity_rq#0")]
        // A grant while the overlay is still missing does not advance. The same result after the
        // overlay is allowed does advance.
        registry.dispatchResult(code, true)
        assertNull(next(splash))
        ShadowSettings.setCanDrawOverlays(true)
        registry.dispatchResult(code, true)
        assertGoesTo(splash, MainActivity::class.java)
    }

    @Test
    fun gateButtonsOpenSettingsOrGoOn() {
        val splash = start(PermissionSplash::class.java)
        // With neither permission granted, each button opens its settings screen, while
        // btnContinue moves on regardless.
        splash.binding.btnOverlay.performClick()
        assertEquals(pkg, settings(splash, overlay).dataString)
        splash.binding.btnNotification.performClick()
        // The notification settings screen identifies the app through the APP_PACKAGE extra, not
        // through a data URI.
        assertEquals(app.packageName, settings(splash, "android.settings.APP_NOTIFICATION_SETTINGS")
            .getStringExtra("android.provider.extra.APP_PACKAGE"))
        splash.binding.btnContinue.performClick()
        assertGoesTo(splash, MainActivity::class.java)

        ShadowSettings.setCanDrawOverlays(true)
        // When the permission a button asks for is already granted, pressing it goes straight to
        // MainActivity instead of opening settings.
        val overlayOk = start(PermissionSplash::class.java)
        overlayOk.binding.btnOverlay.performClick()
        assertGoesTo(overlayOk, MainActivity::class.java)

        // ShadowSettings keeps its value across activities in this test, so the overlay is turned
        // off again before the notification-only case.
        ShadowSettings.setCanDrawOverlays(false)
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        val notifyOk = start(PermissionSplash::class.java)
        notifyOk.binding.btnNotification.performClick()
        assertGoesTo(notifyOk, MainActivity::class.java)
    }

    @Test
    fun explanationAsksOverlayThenNotificationsThenGoesOn() {
        val screen = start(PermissionExplanationActivity::class.java)
        screen.binding.openSettingsButton.performClick()
        assertEquals(pkg, settings(screen, details).dataString)
        // grantButton first opens the overlay screen. Only once the overlay is allowed does it
        // request POST_NOTIFICATIONS with request code 101.
        screen.binding.grantButton.performClick()
        assertEquals(pkg, settings(screen, overlay).dataString)
        ShadowSettings.setCanDrawOverlays(true)
        screen.binding.grantButton.performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(POST_NOTIFICATIONS to 101, asked.requestedPermissions.single() to asked.requestCode)
        // Both a denial (-1, PERMISSION_DENIED) and an empty results array show the toast and
        // leave the screen where it is.
        for (denied in listOf(intArrayOf(-1), intArrayOf())) {
            ShadowToast.reset()
            screen.onRequestPermissionsResult(101, asked.requestedPermissions, denied)
            assertEquals("Por favor, otorga el permiso de notificaciones.", ShadowToast.getTextOfLatestToast())
        }
        assertNull(next(screen))
        // 0 is PERMISSION_GRANTED, and the screen returns to the gate rather than going to
        // MainActivity.
        screen.onRequestPermissionsResult(101, asked.requestedPermissions, intArrayOf(0))
        assertGoesTo(screen, PermissionSplash::class.java)

        // A freshly built screen requests the permission on resume while it is missing.
        val controller = Robolectric.buildActivity(PermissionExplanationActivity::class.java).setup()
        val resumed = controller.get()
        val onResume = shadowOf(resumed).lastRequestedPermission
        assertEquals(101, onResume.requestCode) // asked on resume
        resumed.onRequestPermissionsResult(101, onResume.requestedPermissions, intArrayOf(-1))
        controller.pause().resume()
        assertSame(onResume, shadowOf(resumed).lastRequestedPermission) // a denial is not asked again
        // Once the permission is granted, both grantButton and a fresh launch go straight back to
        // the gate.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        resumed.binding.grantButton.performClick()
        assertGoesTo(resumed, PermissionSplash::class.java)
        assertGoesTo(start(PermissionExplanationActivity::class.java), PermissionSplash::class.java)
    }

    @Test
    fun managementShowsStatesRefreshesAfterRequestAndCloses() {
        val screen = start(PermissionManagementActivity::class.java)
        val views = screen.binding
        assertState(views.overlayStatusText!!, R.string.label_permiso_superposicion_no_concedido, red)
        assertState(views.notificationStatusText!!, R.string.label_permiso_notificacion_no_concedido, red)

        views.notificationButton!!.performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(POST_NOTIFICATIONS, asked.requestedPermissions.single())
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        // The result handler re-reads both permissions, so the overlay row turns green as well,
        // although only notifications were requested.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        assertState(views.overlayStatusText!!, R.string.label_permiso_superposicion_concedido, green)
        assertState(views.notificationStatusText!!, R.string.label_permiso_notificacion_concedido, green)

        // With notifications already granted, the same button opens the app-details screen instead
        // of requesting again.
        views.notificationButton!!.performClick()
        assertEquals(pkg, settings(screen, details).dataString)
        views.backButton!!.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun managementOverlayButtonTriesKnownScreensThenTheGenericOne() {
        val screen = start(PermissionManagementActivity::class.java)
        // checkActivities(true) makes startActivity fail for intents that no registered activity
        // resolves. The button therefore has to reach a target that exists.
        shadowOf(app).checkActivities(true)
        val pm = shadowOf(app.packageManager)
        val filter = IntentFilter(overlay).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") }
        fun install(name: String) = ComponentName("com.android.settings", name)
            .also { pm.addActivityIfNotPresent(it); pm.addIntentFilterForActivity(it, filter) }
        val second = install("com.android.settings.Settings\$OverlaySettingsActivity")
        screen.binding.overlayButton!!.performClick()
        // Only this settings component is installed, and it is the one started. So the button
        // tries explicit components and uses the one that resolves.
        assertEquals(second, next(screen)!!.component)

        // With no known component left, the button falls back to the bare overlay action, which
        // the Generic filter resolves, so the intent has no component.
        pm.removeActivity(second)
        install("Generic")
        screen.binding.overlayButton!!.performClick()
        assertNull(settings(screen, overlay).component)
    }
}
