/*
 * Receives the result of a rewarded ad load for RecompensaActivity. Both outcomes clear
 * adRequested and refresh the banners. A failure drops any stored ad, runs ButtonStateUpdater mode
 * 3 at once and mode 4 three seconds later. A success stores the ad, attaches a RewardAdCallback
 * for its full-screen events and runs mode 2 on the UI thread.
 */
package app.ads

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.rewarded.RewardedAd
import org.obvotia.batterycharge.RecompensaActivity

class RewardedAdLoadCallback(val activity: RecompensaActivity) : com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(adError: com.google.android.gms.ads.LoadAdError) {
        Log.e("RewardedInterstitialAd", "Error al cargar anuncio: ${adError.message}")
        activity.rewardedAd = null
        // adRequested is cleared in both callbacks, so another request can follow whatever the
        // outcome.
        activity.adRequested = false
        activity.refreshBannerAds()
        activity.runOnUiThread(ButtonStateUpdater(activity, 3))
        // Mode 4 runs 3000 ms later on the main looper, after the immediate mode 3.
        Handler(Looper.getMainLooper()).postDelayed(ButtonStateUpdater(activity, 4), 3000)
    }

    override fun onAdLoaded(ad: RewardedAd) {
        RecompensaActivity.logAdEvent(activity, "AdLoadSuccess")
        activity.rewardedAd = ad
        activity.adRequested = false
        activity.refreshBannerAds()
        activity.rewardedAd?.setFullScreenContentCallback(RewardAdCallback(activity))
        activity.runOnUiThread(ButtonStateUpdater(activity, 2))
    }
}
