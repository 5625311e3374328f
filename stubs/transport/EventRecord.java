// Stand-in for the transport runtime's event: transport name, payload, wall and uptime clocks, an optional code and
// string metadata.
package transport;

import java.util.Map;

import V0.EventPayload;

public final class EventRecord {
    public final String transportName;
    public final EventPayload payload;
    public final long timestampMs;
    public final long uptimeMs;
    public final Integer code;
    public final Map<String, String> metadata;

    public EventRecord(String transportName, EventPayload payload, long timestampMs, long uptimeMs, Integer code,
            Map<String, String> metadata) {
        this.transportName = transportName;
        this.payload = payload;
        this.timestampMs = timestampMs;
        this.uptimeMs = uptimeMs;
        this.code = code;
        this.metadata = metadata;
    }
}
