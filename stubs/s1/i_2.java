// Stand-in for the Mobile Ads SDK's internal logger: warnings go to android.util.Log.
package s1;

import android.util.Log;

public final class i_2 {
    private i_2() {
    }

    public static void i(String msg, Throwable t) {
        Log.w("Ads", msg, t);
    }
}
