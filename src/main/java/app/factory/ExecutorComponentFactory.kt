/*
 * Turns a qualified Executor from the Firebase ComponentContainer into a kotlinx coroutine
 * dispatcher. Modes 0, 1 and 2 look up the Background, Lightweight and Blocking qualifiers. The
 * result is typed Any, so the component registration decides which type consumers receive.
 */
package app.factory

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified.qualified
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

/**
 * Each mode wraps a differently qualified Executor in a coroutine dispatcher. The four shared instances cover modes
 * 0 to 3.
 */
class ExecutorComponentFactory(
    val mode: Int
) : ComponentFactory<Any> {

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

    /**
     * Each call resolves the executor from the container passed in, and holds no state between
     * calls.
     */
    override fun create(builder: ComponentContainer): Any {
        return when (mode) {
            0 -> {
                val executor = builder.get(qualified(Background::class.java, Executor::class.java))
                    as Executor
                // asCoroutineDispatcher lets coroutines run on the Firebase-provided executor.
                executor.asCoroutineDispatcher()
            }
            1 -> {
                val executor = builder.get(qualified(Lightweight::class.java, Executor::class.java))
                    as Executor
                executor.asCoroutineDispatcher()
            }
            2 -> {
                val executor = builder.get(qualified(Blocking::class.java, Executor::class.java))
                    as Executor
                executor.asCoroutineDispatcher()
            }
            else -> {
                // Every mode other than 0, 1 and 2 resolves UiThread.
                val executor = builder.get(qualified(UiThread::class.java, Executor::class.java))
                    as Executor
                executor.asCoroutineDispatcher()
            }
        }
    }
}
