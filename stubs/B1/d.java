// Stand-in for the Mobile Ads SDK's rewarded interstitial load callback.
package B1;

import com.google.android.gms.ads.LoadAdError;

import rewarded.RewardedInterstitial;

public abstract class d {
    public abstract void onAdLoaded(RewardedInterstitial ad);

    public abstract void onAdFailedToLoad(LoadAdError error);
}
