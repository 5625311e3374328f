package app.factory

import I3.Y_2
import V0.h
import W2.e_2
import W2.s_2
import java.util.concurrent.Executor

/**
 * Each mode wraps a different S2 qualified Executor in Y_2. The four shared instances cover modes
 * 0 to 3.
 */
class ExecutorComponentFactory(
    val mode: Int
) : e_2 {

    companion object {
        @JvmField
        val firstFactory = ExecutorComponentFactory(0)

        @JvmField
        val secondFactory = ExecutorComponentFactory(1)

        @JvmField
        val thirdFactory = ExecutorComponentFactory(2)

        @JvmField
        val fourthFactory = ExecutorComponentFactory(3)
    }

    override fun e(builder: h): Any {
        return when (mode) {
            0 -> {
                // The looked-up value is cast to Executor, so a registration of any other type
                // throws ClassCastException.
                val executor = builder.d(s_2(S2.a_2::class.java, Executor::class.java))
                    as Executor
                Y_2(executor)
            }
            1 -> {
                val executor = builder.d(s_2(S2.c_2::class.java, Executor::class.java))
                    as Executor
                Y_2(executor)
            }
            2 -> {
                val executor = builder.d(s_2(S2.b_2::class.java, Executor::class.java))
                    as Executor
                Y_2(executor)
            }
            else -> {
                // Every mode other than 0, 1 and 2 resolves S2.d.
                val executor = builder.d(s_2(S2.d::class.java, Executor::class.java))
                    as Executor
                Y_2(executor)
            }
        }
    }
}
