// Stand-in for the transport runtime's event builder: fields set one by one, then build() makes the event.
package V0;

import java.util.Map;

import transport.EventRecord;

public final class EventBuilder {
    public Map<String, String> metadata;
    public String transportName;
    public long timestampMs;
    public long uptimeMs;
    public EventPayload payload;
    public Integer code;

    public EventRecord build() {
        return new EventRecord(transportName, payload, timestampMs, uptimeMs, code, metadata);
    }
}
