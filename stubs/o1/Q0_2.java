// Stand-in for the Mobile Ads SDK's internal ad holder read by the SDK-side listener wrapper: a controller that
// keeps the latest response info, and the ad's service that gives it.
package o1;

import android.os.RemoteException;

import com.google.android.gms.ads.ResponseInfo;

public final class Q0_2 {
    public interface Service {
        ResponseInfo zzl() throws RemoteException;
    }

    public static final class Controller {
        public ResponseInfo info;

        public void a(ResponseInfo info) {
            this.info = info;
        }
    }

    public final Controller c = new Controller();
    public Service i;

    public Q0_2(Service i) {
        this.i = i;
    }
}
