/*
 * Shows the battery level, whether the device is charging, the saved alarm threshold and whether
 * monitoring is on, with AdMob banners and a rewarded interstitial around them. onCreate finds the
 * views, hands the three button clicks to MainClickListener with actions 0, 1 and 2, starts an
 * endless ring animation and begins MobileAds initialization. onResume refreshes the battery
 * readout. It then either hides both banners for pro or ad-free users or requests new ones. It
 * also requests a rewarded ad while none is held.
 */
package org.obvotia.batterycharge

import com.google.android.gms.ads.AdRequest
import app.ads.AdActivity
import app.ads.AdListenerWrapper
import app.ads.AdLoadCallback
import app.ads.AdsInitListener
import app.ads.MainClickListener
import callbacks.ActivityCallback
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

/**
 * Main screen: shows the battery level, the charging status and the alarm threshold,
 * together with banner ads and a rewarded ad.
 */
class MainActivity : AdActivity(){
    
    companion object{
        const val NUM_ZERO: Int = 0
    }

    lateinit var batteryPercentage: TextView
    lateinit var alarmInfo: TextView
    lateinit var chargingStatus: TextView
    lateinit var chargeToggleButton: Button
    lateinit var configButton: Button
    lateinit var circleBackground: FrameLayout
    lateinit var adViewTop: AdView
    lateinit var adViewBottom: AdView
    /**
     * Mirrors the "isMonitoring" preference and is overwritten on every updateBatteryInfo call.
     */
    @JvmField
    var isMonitoring = false
    @JvmField
    var adsInitialized = false
    @JvmField
    val updateIntervalMs: Long = 10000

    @JvmField
    val uiHandler = Handler(Looper.getMainLooper())

    // Recompensada
    lateinit var rewardButton: Button
    /**
     * Stays null until something outside this file's code assigns it, and onResume requests a new
     * ad only while it is null.
     */
    @JvmField
    var rewardedAd: RewardedInterstitialAd? = null

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash library needs installSplashScreen before super.onCreate. How long the splash
        // stays up is decided by the ActivityCallback condition set after super.onCreate.
        val splashScreen = installSplashScreen()
        // Lets the content draw behind the system bars (edge to edge).
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        splashScreen.setKeepOnScreenCondition(ActivityCallback(this, 3))

        adViewTop = findViewById(R.id.adViewTop)
        adViewBottom = findViewById(R.id.adViewBottom)
        batteryPercentage = findViewById(R.id.batteryPercentage)
        chargingStatus = findViewById(R.id.chargingStatus)
        alarmInfo = findViewById(R.id.alarmInfo)
        chargeToggleButton = findViewById(R.id.chargeToggleButton)
        configButton = findViewById(R.id.configButton)
        circleBackground = findViewById(R.id.circleBackground)
        rewardButton = findViewById(R.id.rewardButton)
        rewardButton.visibility = View.VISIBLE
        rewardButton.setOnClickListener(MainClickListener(this, 0))
        chargeToggleButton.setOnClickListener(MainClickListener(this, 1))
        configButton.setOnClickListener(MainClickListener(this, 2))

        // Drawable levels run from 0 to 10000, so this sweeps the background's full level range
        // every 4000 ms and restarts forever. The visible effect depends on the drawable reacting
        // to its level, as clip or scale drawables do.
        val animator = ObjectAnimator.ofInt(
            circleBackground.background,
            "level",
            0,
            10000
        )
        animator.duration = 4000
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()

        // Filled in before ads start initializing, so the readout does not wait on the network.
        updateBatteryInfo()

        val adsInitListener = AdsInitListener(this)

        // Initialization runs asynchronously and reports completion to adsInitListener.
        MobileAds.initialize(this, adsInitListener)
    }

    override fun onResume() {
        super.onResume()
        updateBatteryInfo()

        // NUM_ZERO is 0, the value of Context.MODE_PRIVATE. Because ad_free_until defaults to 0,
        // any current time exceeds it and banners show until a later time is saved. For example,
        // ad_free_until = now + 3600000 hides both banners on resumes during the next hour.
        val prefs = getSharedPreferences("rewards", NUM_ZERO)
        val adFreeUntil = prefs.getLong("ad_free_until", NUM_ZERO.toLong())
        val isProUser = prefs.getBoolean("isProUser", false)

        if (isProUser || System.currentTimeMillis() < adFreeUntil) {
            adViewTop.visibility = View.GONE
            adViewBottom.visibility = View.GONE
        } else {
            // Runs on every resume, so each return to this screen issues fresh banner requests.
            loadBanner(adViewTop, getString(R.string.banner_ad_unit_id_top))
            loadBanner(adViewBottom, getString(R.string.banner_ad_unit_id_bottom))
        }

        if (rewardedAd == null) {
            loadRewardedAd()
        }
    }

    /**
     * An AdView's ad unit ID can be set only once, so the default is applied only when none is set
     * yet, such as from the layout.
     */
    fun loadBanner(adView: AdView, defaultAdUnitId: String) {
        if (adView.adUnitId.isEmpty()) {
            adView.adUnitId = defaultAdUnitId
        }
        val builder = AdRequest.Builder(11)
        val adRequester = AdRequest(builder)

        adView.adListener = AdListenerWrapper(adView,
            this,
            defaultAdUnitId)

        adView.loadAd(adRequester)
    }

    fun loadRewardedAd() {
        val adRequester = AdRequest.Builder(11).let { builder -> AdRequest(builder) }

        RewardedInterstitialAd.load(
            this,
            getString(R.string.rewarded_ad_unit_id),
            adRequester,
            AdLoadCallback(this, 0))
    }

    /**
     * BATTERY_PROPERTY_CAPACITY gives the remaining charge as a whole percent.
     */
    fun updateBatteryInfo() {
        val batteryManager = getSystemService(BATTERY_SERVICE) as BatteryManager
        val level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver only returns the current sticky ACTION_BATTERY_CHANGED
        // intent and registers nothing. A missing intent gives null and a missing extra gives -1,
        // and either shows as not charging.
        val status = registerReceiver(null, intentFilter)?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // A full battery still counts as charging, so a plugged-in phone at 100% shows the
        // charging label.
        val isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL)

        batteryPercentage.text = getString(R.string.label_level, level)
        chargingStatus.text = if (isCharging) getString(R.string.status_charging) else getString(R.string.status_not_charging)

        val sharedPreferences = getSharedPreferences("battery_settings", Context.MODE_PRIVATE)
        // 80 is shown until a threshold has been saved under "alarm_threshold".
        val alarmLevel = sharedPreferences.getInt("alarm_threshold", 80)
        alarmInfo.text = getString(R.string.label_alarm_level, alarmLevel)

        val isMonitoringFromPrefs = sharedPreferences.getBoolean("isMonitoring", false)
        isMonitoring = isMonitoringFromPrefs
        chargeToggleButton.text = if (isMonitoring) getString(R.string.label_stop)
        else getString(R.string.label_start)
    }
}
