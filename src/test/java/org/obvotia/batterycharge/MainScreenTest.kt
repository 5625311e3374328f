/*
 * These Robolectric tests drive MainActivity, ConfigActivity's banners, the monitoring toggle into
 * BatteryService, and AdListenerWrapper. Every test shares the application, the two preference
 * files and the main-looper shadow. Most tests build an activity and then idle the looper, so that
 * ad loads and callbacks posted at startup have run before anything is asserted. Battery state is
 * seeded through the BatteryManager shadow and a sticky ACTION_BATTERY_CHANGED broadcast before
 * the screen is created. The toggle test replays the intents the activity starts into a built
 * service, so both ends of the start and stop path are checked.
 */
package org.obvotia.batterycharge

import com.google.android.gms.ads.AdRequest
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.os.RemoteException
import android.view.View
import app.ads.AdListenerWrapper
import callbacks.ActivityCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import o1.Q0_2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Jobs 3 and 4 (main screen, monitoring toggle), AdActivity's banners, AdListenerWrapper modes 0 and 1. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The battery_settings file holds the threshold and the monitoring flags that MainActivity and
     * BatteryService read and write. Edits use commit so the next activity built sees them at
     * once.
     */
    private val settings = app.getSharedPreferences("battery_settings", Context.MODE_PRIVATE)
    /**
     * The rewards file holds isProUser and ad_free_until, which decide whether banners and the PRO
     * button show.
     */
    private val rewards = app.getSharedPreferences("rewards", Context.MODE_PRIVATE)
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * The activity runs through to visible, then the looper is idled so that work posted during
     * startup, such as the banner loads, has finished.
     */
    private fun main(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { looper.idle() }

    @Test
    fun showsStateKeepsSplashUntilAdsAreReadyAndOpensRewardsAndSettings() {
        // Capacity 85 must produce the "85%" text, and the sticky broadcast supplies the status
        // extra. Both are in place before create, when the screen reads them.
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 85)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL))
        settings.edit().putInt("alarm_threshold", 90).putBoolean("isMonitoring", true).commit()
        // Not visible yet: setup() would run the ads initialisation already.
        val main = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        assertEquals("85%", main.batteryPercentage.text)
        assertEquals(main.getString(R.string.status_charging), main.chargingStatus.text) // full counts as charging
        assertEquals("Alarma al 90%", main.alarmInfo.text)
        assertEquals(main.getString(R.string.label_stop), main.chargeToggleButton.text)
        // Before the looper runs, the ads setup has not finished and the condition holds the
        // splash. Idling completes the setup and also leaves a rewarded ad loaded.
        val splash = ActivityCallback(main, 3)
        assertTrue(splash.shouldKeepOnScreen())
        looper.idle()
        assertFalse(splash.shouldKeepOnScreen())
        assertNotNull(main.rewardedAd)

        main.rewardButton.performClick()
        // Because rewardedAd is loaded at this point, the launch of the rewards screen carries
        // preloaded_ad set to true.
        val rewards = shadowOf(main).nextStartedActivity
        assertEquals(RecompensaActivity::class.java.name, rewards.component!!.className)
        assertTrue(rewards.getBooleanExtra("preloaded_ad", false))
        main.configButton.performClick()
        assertEquals(ConfigActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun toggleStartsAndStopsMonitoringInTheService() {
        val main = main()
        main.chargeToggleButton.performClick()
        // nextStartedService pops the intent from the shadow's queue, so the intent from the
        // second click is read fresh further down.
        val start = shadowOf(app).nextStartedService
        assertEquals("START_MONITORING", start.action)
        assertEquals(main.getString(R.string.button_stop), main.chargeToggleButton.text)
        // The captured intent is delivered to a real BatteryService. Using startId 1 and then 2 on
        // the same controller makes both commands reach one instance.
        val controller = Robolectric.buildService(BatteryService::class.java, start).create().startCommand(0, 1)
        val service = controller.get()
        val shadow = shadowOf(service)
        assertEquals("BatteryServiceChannel", shadow.lastForegroundNotification.channelId)
        // The check compares by identity against the service's own receiver, so another receiver
        // registered for the same action would not count.
        fun registered() = shadowOf(app).registeredReceivers.any { it.broadcastReceiver === service.batteryReceiver }
        assertTrue(registered())
        assertTrue(settings.getBoolean("isMonitoring", false))
        assertTrue(settings.getBoolean("service_running", false))

        main.chargeToggleButton.performClick()
        val stop = shadowOf(app).nextStartedService
        assertEquals("STOP_SERVICE", stop.action)
        assertEquals(main.getString(R.string.button_start), main.chargeToggleButton.text)
        // The stop command has to undo everything the start did: the foreground state, the running
        // service, the receiver and both flags.
        controller.withIntent(stop).startCommand(0, 2)
        assertTrue(shadow.isForegroundStopped)
        assertTrue(shadow.isStoppedBySelf)
        assertFalse(registered())
        assertFalse(settings.getBoolean("isMonitoring", true))
        assertFalse(settings.getBoolean("service_running", true))
    }

    @Test
    fun bannersLoadForAFreeUserAndHideForAProOrAdFreeOne() {
        // Each call builds a fresh ConfigActivity, so the screen reads the rewards file as it
        // stands at that moment.
        fun screen(): ConfigActivity = Robolectric.buildActivity(ConfigActivity::class.java).setup().get().also { looper.idle() }
        fun assertBanners(visibility: Int, screen: ConfigActivity) {
            assertEquals(visibility, screen.topAdView!!.visibility)
            assertEquals(visibility, screen.bottomAdView!!.visibility)
        }
        assertBanners(View.VISIBLE, screen())

        rewards.edit().putBoolean("isProUser", true).commit()
        val pro = screen()
        assertBanners(View.GONE, pro)
        assertEquals(View.GONE, pro.proButton!!.visibility)

        val day = TimeUnit.DAYS.toMillis(1)
        // The deadline is 3.5 days ahead, and the toast says 3. The extra half day keeps the count
        // at 3 despite the milliseconds that pass before the screen reads it. Being ad-free hides
        // the banners, but unlike isProUser it leaves proButton visible.
        rewards.edit().putBoolean("isProUser", false).putLong("ad_free_until", System.currentTimeMillis() + 3 * day + day / 2).commit()
        val adFree = screen()
        assertBanners(View.GONE, adFree)
        assertEquals("Te quedan 3 días premium", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, adFree.proButton!!.visibility)
    }

    @Test
    fun noFillRetriesTheBannerLaterOtherErrorsHideIt() {
        val main = main()
        val listener = main.adViewTop.adListener!! // mode 0, set by loadBanner
        // Error code 0 hides the banner and does not retry. Code 3 (no fill) schedules a reload
        // after updateIntervalMs, which is checked one millisecond short of the interval and then
        // exactly at it.
        listener.onAdFailedToLoad(LoadAdError(0, "Internal error"))
        assertEquals(View.GONE, main.adViewTop.visibility)
        listener.onAdFailedToLoad(LoadAdError(3, "Request failed: no fill."))
        looper.idleFor(main.updateIntervalMs - 1, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, main.adViewTop.visibility)
        looper.idleFor(1, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, main.adViewTop.visibility) // reloaded by the retry
    }

    @Test
    fun sdkSideWrapperUpdatesTheControllerAndForwardsToTheAppListener() {
        val events = ArrayList<String>()
        val appListener = object : AdListener() {
            override fun onAdLoaded() { events += "loaded" }
            override fun onAdFailedToLoad(error: LoadAdError) { events += "failed ${error.code}" }
            override fun onAdClicked() { events += "clicked" }
        }
        val view = AdView(app)
        view.adListener = appListener
        // A plain AdView carries the app listener, and loading then idling delivers onAdLoaded to
        // it once.
        view.loadAd(AdRequest(AdRequest.Builder(11)))
        looper.idle()
        assertEquals(listOf("loaded"), events)

        events.clear()
        val info = ResponseInfo("unit", false)
        val ad = Q0_2 { info }
        // After the failure, ad.c.info holds the info from the lambda, and both events still reach
        // the delegate in order.
        val wrapper = AdListenerWrapper(ad).apply { delegate = appListener }
        wrapper.onAdFailedToLoad(LoadAdError(3, "No fill"))
        assertSame(info, ad.c.info)
        wrapper.onAdClicked()
        assertEquals(listOf("failed 3", "clicked"), events)

        events.clear()
        val broken = Q0_2 { throw RemoteException("gone") }
        // Info is set before the load, so the null checked below shows the throwing lambda cleared
        // it rather than leaving the earlier value.
        broken.c.a(info)
        AdListenerWrapper(broken).apply { delegate = appListener }.onAdLoaded()
        assertNull(broken.c.info) // the failed call leaves no info, and the app still hears of the load
        assertEquals(listOf("loaded"), events)
    }
}
