// Stand-in for kotlinx-coroutines' mutex inside: the owner field managed through the updater g_2, and the permits
// it hands out; d() releases one permit.
package O3;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class d {
    public static final AtomicReferenceFieldUpdater<d, Object> g_2 =
            AtomicReferenceFieldUpdater.newUpdater(d.class, Object.class, "owner");

    public volatile Object owner;
    public final AtomicInteger permits;

    public d(int permits) {
        this.permits = new AtomicInteger(permits);
    }

    public void d() {
        permits.incrementAndGet();
    }
}
