// Stand-in for the Mobile Ads SDK's ad error given when a full-screen ad fails to show.
package com.google.android.gms.ads;

public final class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
