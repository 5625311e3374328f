// Stand-in for the Mobile Ads SDK's banner view: no network; a load answers on the main looper with a fill,
// the view shows a plain solid placeholder, and the events go through the SDK-side wrapper
// (app.ads.AdListenerWrapper in mode 1) to the app's listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import app.ads.AdListenerWrapper;
import o1.Q0_2;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    private AdListener adListener;
    private AdListenerWrapper wrapper;
    private boolean filled;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
        // The wrapper's service answers with this view's current response info.
        wrapper = new AdListenerWrapper(new Q0_2(() -> new ResponseInfo(adUnitId, filled)));
        wrapper.setDelegate(listener);
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            filled = true;
            setBackgroundColor(Color.LTGRAY);
            if (wrapper != null) {
                wrapper.onAdLoaded();
            }
        });
    }

    // Pending load answers are dropped.
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
