package app.ads;

import android.util.Log;

import adkit.AdFailure;
import adkit.FullScreenCallback;

import org.obvotia.batterycharge.RecompensaActivity;

public final class RewardAdCallback extends FullScreenCallback {
    public final RecompensaActivity activity;

    public RewardAdCallback(RecompensaActivity recompensaActivity) {
        this.activity = recompensaActivity;
    }

    @Override 
    public final void onDismissed() {
        Log.d("RewardedInterstitialAd", "Anuncio cerrado");
        RecompensaActivity recompensaActivity = this.activity;
        recompensaActivity.rewardedAd = null;
        recompensaActivity.adRequested = false;
        recompensaActivity.loadRewardedAd();
    }

    @Override 
    public final void onShowFailed(AdFailure error) {
        Log.e("RewardedInterstitialAd", "Error al mostrar anuncio: " + error.message);
        RecompensaActivity recompensaActivity = this.activity;
        recompensaActivity.rewardedAd = null;
        recompensaActivity.adRequested = false;
        recompensaActivity.refreshBannerAds();
        recompensaActivity.runOnUiThread(new ButtonStateUpdater(recompensaActivity, 5));
        recompensaActivity.loadRewardedAd();
    }
}
