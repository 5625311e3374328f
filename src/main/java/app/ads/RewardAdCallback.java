/*
 * Resets the reward activity's ad state once a full-screen rewarded ad ends, whether it was closed
 * or failed to show. Both paths clear the held ad and the requested flag and then call
 * loadRewardedAd, so a new ad is fetched for the next attempt.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.obvotia.batterycharge.RecompensaActivity;

public final class RewardAdCallback extends FullScreenContentCallback {
    public final RecompensaActivity activity;

    public RewardAdCallback(RecompensaActivity recompensaActivity) {
        this.activity = recompensaActivity;
    }

    @Override 
    public final void onAdDismissedFullScreenContent() {
        Log.d("RewardedInterstitialAd", "Anuncio cerrado");
        RecompensaActivity recompensaActivity = this.activity;
        recompensaActivity.rewardedAd = null;
        recompensaActivity.adRequested = false;
        recompensaActivity.loadRewardedAd();
    }

    @Override 
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        Log.e("RewardedInterstitialAd", "Error al mostrar anuncio: " + error.message);
        // The failure path also refreshes the banners and posts a button state update in mode 5 to
        // the UI thread before loading again.
        RecompensaActivity recompensaActivity = this.activity;
        recompensaActivity.rewardedAd = null;
        recompensaActivity.adRequested = false;
        recompensaActivity.refreshBannerAds();
        recompensaActivity.runOnUiThread(new ButtonStateUpdater(recompensaActivity, 5));
        recompensaActivity.loadRewardedAd();
    }
}
