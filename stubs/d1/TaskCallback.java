// Stand-in for the transport runtime's guarded work: the critical section the event store's guard runs.
package d1;

public interface TaskCallback {
    Object storeEvent();
}
