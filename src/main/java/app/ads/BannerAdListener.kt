/*
 * Banner ad listener whose reactions depend on kind. Kinds 0 and 1 cast the activity to
 * RecompensaActivity and show or hide its top or bottom banner on load or on failure. Any other
 * kind only logs a successful load and, on failure, hides both banners through AdActivity.hideAds.
 * AdActivity registers kind 2 on both of its banners.
 */
package app.ads

import android.util.Log
import android.view.View
import org.obvotia.batterycharge.RecompensaActivity

class BannerAdListener(val activity: AdActivity, val kind: Int) : com.google.android.gms.ads.AdListener() {
    override fun onAdFailedToLoad(adError: com.google.android.gms.ads.LoadAdError) {
        when (kind) {
            0 -> {
                Log.e("BannerTop", "Error al cargar banner superior: ${adError.message}")
                (activity as RecompensaActivity).adViewTop.visibility = View.GONE
            }
            1 -> {
                Log.e("BannerBottom", "Error al cargar banner inferior: ${adError.message}")
                (activity as RecompensaActivity).adViewBottom.visibility = View.GONE
            }
            else -> {
                Log.e("AdError", "Ad failed to load: ${adError.message}")
                // A failure on a single banner hides both, because hideAds clears the top and the
                // bottom banner.
                activity.hideAds()
            }
        }
    }

    override fun onAdLoaded() {
        when (kind) {
            0 -> {
                super.onAdLoaded()
                (activity as RecompensaActivity).adViewTop.visibility = View.VISIBLE
            }
            1 -> {
                super.onAdLoaded()
                (activity as RecompensaActivity).adViewBottom.visibility = View.VISIBLE
            }
            else -> Log.d("AdStatus", "Ad loaded successfully")
        }
    }
}
