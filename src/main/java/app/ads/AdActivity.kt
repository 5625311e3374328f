/*
 * Base activity for screens with top and bottom banner ads and a premium button; subclasses supply
 * the layout. onCreate binds the views, starts MobileAds, registers one banner listener and loads
 * ads. onResume calls loadAds again, so visibility follows whatever is stored at that moment.
 * loadAds reads the rewards preferences and shows ads only when isProUser is false and the
 * ad_free_until time has passed; otherwise it hides the banners and may toast the remaining
 * ad-free days. activatePremium stores a new ad_free_until and applies it at once through loadAds.
 */
package app.ads

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.AdRequest
import androidx.appcompat.app.AppCompatActivity
import o1.U0_2
import org.obvotia.batterycharge.R

abstract class AdActivity : AppCompatActivity() {
    /**
     * These are nullable because a lookup may throw or a subclass layout may lack the id, and
     * every later use goes through a safe call.
     */
    var topAdView: AdView? = null
    var bottomAdView: AdView? = null
    var proButton: Button? = null

    /**
     * This is read once in onCreate, and any of the three ids missing from the returned layout
     * leaves the matching field null.
     */
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            try {
                topAdView = findViewById(R.id.adViewTop)
                bottomAdView = findViewById(R.id.adViewBottom)
                proButton = findViewById(R.id.premium_button)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Kind 0 makes initialization log the state of every adapter.
            MobileAds.initialize(this, AdInitListener(0))
            // The same kind-2 listener serves both banners, so a load failure on either one hides
            // both.
            BannerAdListener(this, 2).apply {
                topAdView?.setAdListener(this)
                bottomAdView?.setAdListener(this)
            }
            loadAds()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure during setup leaves the screen without banners instead of ending the
            // activity.
            hideAds()
        }
    }

    fun loadAds() {
        val isProUser = getSharedPreferences("rewards", android.content.Context.MODE_PRIVATE)
            .getBoolean("isProUser", false)
        val adFreePrefs = getSharedPreferences("rewards", android.content.Context.MODE_PRIVATE)
        val adFreeUntil = adFreePrefs.getLong("ad_free_until", 0)
        // For example, a stored ad_free_until one hour ahead makes this false, so the banners stay
        // hidden until that time passes; with the default 0, only the pro flag decides.
        val shouldShowAds = !adFreePrefs.getBoolean("isProUser", false) && 
                          System.currentTimeMillis() > adFreeUntil
        if (shouldShowAds) {
            try {
                val deviceIds = listOf("ZY22H7C7FX")
                val testDeviceList = ArrayList<String>().apply {
                    clear()
                    addAll(deviceIds)
                }
                val configuration = RequestConfiguration(testDeviceList)
                val adsManager = U0_2.e()
                synchronized(adsManager.e) {
                    val previous = adsManager.g
                    adsManager.g = configuration
                    if (adsManager.f != null) {
                        previous.javaClass
                    }
                }
                val adRequest = AdRequest(AdRequest.Builder(11))
                // A unit id already set in the layout is kept, and only an empty one is filled
                // from string resources.
                topAdView?.let { adView ->
                    if (adView.adUnitId.isEmpty()) {
                        adView.adUnitId = getString(R.string.banner_ad_unit_id)
                    }
                    adView.loadAd(adRequest)
                    // The banner is made visible right after loadAd, before any result arrives;
                    // the kind-2 listener hides both banners if the load fails.
                    adView.visibility = View.VISIBLE
                }
                bottomAdView?.let { adView ->
                    if (adView.adUnitId.isEmpty()) {
                        adView.adUnitId = getString(R.string.banner_ad_unit_id_bottom)
                    }
                    adView.loadAd(adRequest)
                    adView.visibility = View.VISIBLE
                }

            } catch (e: Exception) {
                Log.e("AdLoadError", "Error loading ads", e)
                hideAds()
            }
        } else {
            hideAds()
            try {
                val adFreePrefs = getSharedPreferences("rewards", android.content.Context.MODE_PRIVATE)
                val adFreeUntil = adFreePrefs.getLong("ad_free_until", 0)
                if (!adFreePrefs.getBoolean("isProUser", false) && adFreeUntil > System.currentTimeMillis()) {
                    // Integer division truncates: 216000000 ms left divided by 86400000 gives 2
                    // days, and anything under one day gives 0, which skips the toast.
                    val daysLeft = ((adFreeUntil - System.currentTimeMillis()) / (1000 * 60 * 60 * 24)).toInt()
                    if (daysLeft > 0) {
                        Toast.makeText(this, "Te quedan ${daysLeft} días premium", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // This uses the flag read at the start, so the button hides only for pro users and stays
        // visible during a timed ad-free period.
        proButton?.visibility = if (isProUser) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        topAdView?.destroy()
        bottomAdView?.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Refresh ads visibility when returning to the activity
        loadAds()
    }

    fun activatePremium(days: Int) {
        try {
            val prefs = getSharedPreferences("rewards", android.content.Context.MODE_PRIVATE)
            // The 24L makes the whole product a Long. For example, 7 days adds 604800000 ms to
            // now, and each call replaces the earlier end time instead of extending it.
            val adFreeUntil = System.currentTimeMillis() + (days * 24L * 60 * 60 * 1000)
            prefs.edit().putLong("ad_free_until", adFreeUntil).apply()
            
            // Reload ads to apply premium status
            loadAds()
            
            Toast.makeText(this@AdActivity, "Premium activado por $days días", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Error al activar premium", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This only changes visibility and does not destroy the banners, so a later loadAds can show
     * them again.
     */
    fun hideAds() {
        topAdView?.visibility = View.GONE
        bottomAdView?.visibility = View.GONE
    }
}
