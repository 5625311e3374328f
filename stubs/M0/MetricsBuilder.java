// Stand-in for the transport runtime's client metrics builder: the parts collected before the snapshot is made.
package M0;

import java.util.ArrayList;

import Y0.EventsPerBackend;
import Y0.GlobalLogState;
import Y0.LogMetrics;

public final class MetricsBuilder {
    public final ArrayList<EventsPerBackend> eventsPerBackend = new ArrayList<>();
    public GlobalLogState globalLogState;
    public LogMetrics logMetrics;
    public String storeId;
}
