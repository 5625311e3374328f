// Stand-in for the transport runtime's scheduler holder: the registered backends by name, the event store (also its
// guard) and the scheduler that plans the upload of a stored event.
package scheduling;

import java.util.Map;
import java.util.logging.Logger;

import backends.TransportBackend;
import store.EventStoreDb;
import transport.TransportContext;

public final class StoreHolder {
    public static final Logger LOGGER = Logger.getLogger(StoreHolder.class.getName());

    public final Map<String, TransportBackend> backendRegistry;
    public final Object guard;
    public final Object eventStore;
    public final Scheduler scheduler;

    public StoreHolder(Map<String, TransportBackend> backendRegistry, EventStoreDb eventStore, Scheduler scheduler) {
        this.backendRegistry = backendRegistry;
        this.guard = eventStore;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
    }

    public interface Scheduler {
        void schedule(TransportContext context, int attempt, boolean force);
    }
}
