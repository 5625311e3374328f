// Stand-in for kotlinx-coroutines' semaphore segment: its id, the segment before it and its pointer count.
package O3;

public final class j_2 {
    public final long id;
    public final j_2 prev;
    public final int pointers;

    public j_2(long id, j_2 prev, int pointers) {
        this.id = id;
        this.prev = prev;
        this.pointers = pointers;
    }
}
