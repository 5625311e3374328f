// Stand-in for the transport runtime's global metrics: the store's size figures.
package Y0;

public final class LogMetrics {
    public final StoreStats storeStats;

    public LogMetrics(StoreStats storeStats) {
        this.storeStats = storeStats;
    }
}
