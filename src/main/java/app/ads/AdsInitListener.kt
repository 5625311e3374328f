/*
 * Handles the end of mobile ads SDK initialization for a MainActivity. It prints each adapter's
 * status to standard output, marks the activity's ads as ready, and then starts loading its
 * rewarded ad and both banners.
 */
package app.ads

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.initialization.InitializationStatus
import org.obvotia.batterycharge.MainActivity
import org.obvotia.batterycharge.R

class AdsInitListener(val activity: MainActivity): OnInitializationCompleteListener  {

    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        for ((key, adapterStatus) in initializationStatus.adapterStatusMap.entries) {
            val description = "Adapter: $key, Status: ${adapterStatus.getDescription()}"
            println(description)
        }
        // The flag is set before any load starts. The top and bottom banners each use their own ad
        // unit id string resource.
        activity.adsInitialized = true
        activity.loadRewardedAd()
        activity.loadBanner(activity.adViewTop, activity.getString(R.string.banner_ad_unit_id))
        activity.loadBanner(activity.adViewBottom, activity.getString(R.string.banner_ad_unit_id_bottom))
    }

}
