// Stand-in for the Mobile Ads SDK's rewarded ad: no network; a load answers with an ad on the main looper, and
// showing it grants the reward and then reports the dismissal to the full-screen callback.
package C1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adkit.FullScreenCallback;
import adrequest.AdRequestData;
import rewarded.RewardItem;
import rewarded.RewardListener;

public final class a_2 {
    private FullScreenCallback callback;

    public static void load(Context context, String adUnitId, AdRequestData request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new a_2()));
    }

    public void setFullScreenContentCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, RewardListener listener) {
        listener.onUserEarnedReward(new RewardItem(1, "coins"));
        if (callback != null) {
            callback.onDismissed();
        }
    }
}
