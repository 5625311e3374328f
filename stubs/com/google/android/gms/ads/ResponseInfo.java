// Stand-in for the Mobile Ads SDK's response info: the ad unit and whether the load filled.
package com.google.android.gms.ads;

public final class ResponseInfo {
    public final String adUnitId;
    public final boolean filled;

    public ResponseInfo(String adUnitId, boolean filled) {
        this.adUnitId = adUnitId;
        this.filled = filled;
    }
}
