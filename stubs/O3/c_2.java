// Stand-in for kotlinx-coroutines' semaphore waiter: the waiting acquirer a cancellation handler is made for.
package O3;

public final class c_2 {
}
