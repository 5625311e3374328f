// Stand-in for the Mobile Ads SDK's full-screen content callback.
package adkit;

public abstract class FullScreenCallback {
    public void onDismissed() {
    }

    public void onShowFailed(AdFailure error) {
    }
}
