// Stand-in for the Mobile Ads SDK's ad error given when a full-screen ad fails to show.
package adkit;

public final class AdFailure {
    public final int code;
    public final String message;

    public AdFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
