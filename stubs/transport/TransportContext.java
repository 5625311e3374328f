// Stand-in for the transport runtime's transport context: the backend an event goes to, its priority and extras.
package transport;

import f1.Priority;

public final class TransportContext {
    public final String backendName;
    public final Priority priority;
    public final byte[] extras;

    public TransportContext(String backendName, Priority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }
}
