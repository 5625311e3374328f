// Stand-in for the Mobile Ads SDK's rewarded ad load callback.
package C1;

import com.google.android.gms.ads.LoadAdError;

public abstract class b_2 {
    public abstract void onAdLoaded(a_2 ad);

    public abstract void onAdFailedToLoad(LoadAdError error);
}
