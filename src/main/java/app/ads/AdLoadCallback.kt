/*
 * Receives the result of a rewarded interstitial load and stores it on the owner activity, so that
 * activity's rewardedAd holds either the new ad or null.
 */
package app.ads

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import org.obvotia.batterycharge.MainActivity
import org.obvotia.batterycharge.PremiumActivity

/**
 * Mode 0 writes MainActivity.rewardedAd; any other mode writes PremiumActivity.rewardedAd. The
 * owner must match the mode or the cast throws.
 */
class AdLoadCallback(
    val owner: AppCompatActivity,
    val mode: Int
) : RewardedInterstitialAdLoadCallback() {

    /**
     * Clearing the field on failure means the owner sees no ad as ready instead of one kept from
     * an earlier load.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        when (mode) {
            0 -> (owner as MainActivity).rewardedAd = null
            else -> (owner as PremiumActivity).rewardedAd = null
        }
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        when (mode) {
            0 -> {
                (owner as MainActivity).rewardedAd = ad
            }
            else -> {
                (owner as PremiumActivity).rewardedAd = ad
            }
        }
    }
}
