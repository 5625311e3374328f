// Stand-in for kotlinx-coroutines' semaphore file class, the owner of createSegment; a is the number of slots in a
// segment.
package O3;

public final class i_2 {
    public static final int a = 16;
}
