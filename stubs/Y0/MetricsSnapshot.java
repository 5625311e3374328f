// Stand-in for the transport runtime's client metrics: window, drops per log source, storage and the store id.
package Y0;

import java.util.List;

public final class MetricsSnapshot {
    public final GlobalLogState window;
    public final List<EventsPerBackend> eventsPerBackend;
    public final LogMetrics logMetrics;
    public final String storeId;

    public MetricsSnapshot(GlobalLogState window, List<EventsPerBackend> eventsPerBackend, LogMetrics logMetrics,
            String storeId) {
        this.window = window;
        this.eventsPerBackend = eventsPerBackend;
        this.logMetrics = logMetrics;
        this.storeId = storeId;
    }
}
