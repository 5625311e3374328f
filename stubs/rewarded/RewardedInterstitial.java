// Stand-in for the Mobile Ads SDK's rewarded interstitial ad: no network; a load answers with an ad on the main
// looper, and showing it grants the reward.
package rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adrequest.AdRequestData;

public final class RewardedInterstitial {
    public static void load(Context context, String adUnitId, AdRequestData request, B1.d callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedInterstitial()));
    }

    public void show(Activity activity, RewardListener listener) {
        listener.onUserEarnedReward(new RewardItem(1, "coins"));
    }
}
