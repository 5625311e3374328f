// Stand-in for the transport runtime's client metrics entry: how many events were dropped for one reason.
package Y0;

public final class DroppedEvent {
    public final long count;
    public final DropReason reason;

    public DroppedEvent(long count, DropReason reason) {
        this.count = count;
        this.reason = reason;
    }
}
