// Stand-in for the transport runtime's event store limits: the largest database size, and the largest payload kept
// inline in the events row (bigger ones are stored in chunks of that size).
package c1;

public final class StoreLimits {
    public static final StoreLimits DEFAULT = new StoreLimits(10L * 1024 * 1024, 80 * 1024);

    public final long maxStorageBytes;
    public final int inlineLimit;

    public StoreLimits(long maxStorageBytes, int inlineLimit) {
        this.maxStorageBytes = maxStorageBytes;
        this.inlineLimit = inlineLimit;
    }
}
