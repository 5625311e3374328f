/*
 * Runs with a cancellation cause, which it ignores. Mode 0 only calls segment.d(). Any other mode
 * first sets the g_2 field of segment to null and then calls d(), so the call happens after the
 * field is cleared.
 */
package semaphore.internal

import O3.c_2
import O3.d

class CancellationHandler(val segment: d, val waiter: c_2, val mode: Int) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        when (mode) {
            0 -> {
                segment.d()
            }
            else -> {
                // resets the updater-managed field first
                d.g_2.set(segment, null)
                segment.d()
            }
        }
    }
}
