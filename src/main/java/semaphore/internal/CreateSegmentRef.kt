/*
 * A callable reference that reports the name createSegment, owner i_2 and a two-argument JVM
 * signature. Its invoke builds a new j_2 directly from the id and the previous segment, with 0 as
 * the third argument.
 */
package semaphore.internal

import O3.i_2
import O3.j_2
import kotlin.jvm.internal.FunctionReferenceImpl

object CreateSegmentRef : FunctionReferenceImpl(
    2, i_2::class.java, "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
), (Long, j_2?) -> Any? {
    override fun invoke(id: Long, prev: j_2?): j_2 {
        // touches the owner class before building the segment
        i_2.a
        return j_2(id, prev, 0)
    }
}
