// Stand-in for the Mobile Ads SDK's internal singleton: a lock, the request configuration, and the
// initialisation state (null until MobileAds.a has initialised).
package o1;

import java.util.ArrayList;

import g1.s_2;

public final class U0_2 {
    private static final U0_2 INSTANCE = new U0_2();

    public final Object e = new Object();
    public s_2 g = new s_2(new ArrayList<>());
    public Object f;

    private U0_2() {
    }

    public static U0_2 e() {
        return INSTANCE;
    }
}
