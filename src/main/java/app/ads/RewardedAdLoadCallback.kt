package app.ads

import android.os.Handler
import android.os.Looper
import android.util.Log
import org.obvotia.batterycharge.RecompensaActivity

class RewardedAdLoadCallback(val activity: RecompensaActivity) : C1.b_2() {
    override fun onAdFailedToLoad(adError: g1.l_2) {
        Log.e("RewardedInterstitialAd", "Error al cargar anuncio: ${adError.b}")
        // Clearing adRequested allows a new request to start. Banners are refreshed on both
        // failure and success.
        activity.rewardedAd = null
        activity.adRequested = false
        activity.refreshBannerAds()
        activity.runOnUiThread(RecompensaTask(activity, 3))
        // Task 4 runs 3000 ms later on the main looper, after the immediate task 3.
        Handler(Looper.getMainLooper()).postDelayed(RecompensaTask(activity, 4), 3000)
    }

    override fun onAdLoaded(ad: C1.a_2) {
        activity.logAdEvent("AdLoadSuccess")
        activity.rewardedAd = ad
        activity.adRequested = false
        activity.refreshBannerAds()
        // The callback is attached only after the new ad is stored.
        activity.rewardedAd?.setFullScreenContentCallback(RewardAdCallback(activity))
        activity.runOnUiThread(RecompensaTask(activity, 2))
    }
}
