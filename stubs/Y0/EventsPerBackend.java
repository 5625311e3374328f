// Stand-in for the transport runtime's client metrics group: the dropped events of one log source.
package Y0;

import java.util.List;

public final class EventsPerBackend {
    public final String backendName;
    public final List<DroppedEvent> droppedEvents;

    public EventsPerBackend(String backendName, List<DroppedEvent> droppedEvents) {
        this.backendName = backendName;
        this.droppedEvents = droppedEvents;
    }
}
