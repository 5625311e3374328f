// Stand-in for the Mobile Ads SDK's entry point: initialisation completes on the main looper with one adapter
// (the stand-in itself) READY, and marks the SDK singleton as initialised.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import o1.U0_2;

import java.util.HashMap;
import java.util.Map;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, AdapterStatus> adapters = new HashMap<>();
            adapters.put(MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY, "Stand-in ready"));
            InitializationStatus status = new InitializationStatus(adapters);
            U0_2 sdk = U0_2.e();
            synchronized (sdk.e) {
                sdk.f = status;
            }
            listener.onInitializationComplete(status);
        });
    }
}
