// Stand-in for the transport runtime's storage metrics: bytes used and the most allowed.
package Y0;

public final class StoreStats {
    public final long currentBytes;
    public final long maxBytes;

    public StoreStats(long currentBytes, long maxBytes) {
        this.currentBytes = currentBytes;
        this.maxBytes = maxBytes;
    }
}
