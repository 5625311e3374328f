// Stand-in for the Mobile Ads SDK's internal singleton: a lock, the request configuration, and the
// initialisation state (null until MobileAds.initialize has initialised).
package o1;

import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;

public final class U0_2 {
    private static final U0_2 INSTANCE = new U0_2();

    public final Object e = new Object();
    public RequestConfiguration g = new RequestConfiguration(new ArrayList<>());
    public Object f;

    private U0_2() {
    }

    public static U0_2 e() {
        return INSTANCE;
    }
}
