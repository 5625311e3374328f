// Stand-in for the transport runtime's metrics window: from the last metrics upload to now.
package Y0;

public final class GlobalLogState {
    public final long lastUploadMs;
    public final long nowMs;

    public GlobalLogState(long lastUploadMs, long nowMs) {
        this.lastUploadMs = lastUploadMs;
        this.nowMs = nowMs;
    }
}
