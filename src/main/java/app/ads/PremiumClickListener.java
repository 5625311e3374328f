/*
 * Handles the premium screen's buttons. State 0 shows a loaded rewarded interstitial ad or, when
 * none is loaded, requests one. State 1 records the user as pro in shared preferences and state 2
 * opens the reward screen. Any other state opens the premium configuration screen.
 */
package app.ads;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;


import callbacks.ListenerBridge;

import com.google.android.gms.ads.AdRequest;

import org.obvotia.batterycharge.PremiumActivity;
import org.obvotia.batterycharge.PremiumConfigActivity;
import org.obvotia.batterycharge.RecompensaActivity;

public final class PremiumClickListener implements View.OnClickListener {
    public final int state;
    public final PremiumActivity activity;

    public PremiumClickListener(PremiumActivity premiumActivity, int state) {
        this.state = state;
        this.activity = premiumActivity;
    }

    @Override
    public final void onClick(View view) {
        PremiumActivity premiumActivity = this.activity;
        switch (this.state) {
            case 0:
                RewardedInterstitialAd rewardedInterstitial = premiumActivity.rewardedAd;
                // A loaded ad is shown at once with a listener bridge in mode 6.
                if (rewardedInterstitial != null) {
                    rewardedInterstitial.show(premiumActivity, new ListenerBridge(premiumActivity, 6));
                    return;
                }
                // With no ad loaded this click only starts a load; the ad load callback in mode 1
                // receives the result and nothing is shown by this click.
                AdRequest.Builder requestConfig = new AdRequest.Builder(11);
                RewardedInterstitialAd.load(premiumActivity, "ca-app-pub-3940256099942544/5224354917", new AdRequest(requestConfig), new AdLoadCallback(premiumActivity, 1));
                return;
            case 1:
                int i = PremiumActivity.defaultRequestCode;
                // Writes true under isProUser in the rewards preferences file; apply writes
                // asynchronously, so the toasts can appear before the value reaches disk.
                premiumActivity.getSharedPreferences("rewards", 0).edit().putBoolean("isProUser", true).apply();
                Toast.makeText(premiumActivity, "Anuncios desactivados permanentemente", 0).show();
                Toast.makeText(premiumActivity, "Versión Pro adquirida. Anuncios desactivados.", 0).show();
                return;
            case 2:
                premiumActivity.startActivity(new Intent(premiumActivity, RecompensaActivity.class));
                return;
            default:
                premiumActivity.startActivity(new Intent(premiumActivity, PremiumConfigActivity.class));
                return;
        }
    }
}
