/*
 * Registers each of the four factories in a firebase-components runtime under one executor
 * qualifier. It then checks that each dispatcher built wraps exactly that qualifier's executor.
 */
package app.factory

import com.google.firebase.annotations.concurrent.*
import com.google.firebase.components.*
import com.google.firebase.components.Qualified.qualified
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

/** Job 19: each factory, registered in firebase-components' runtime, wraps the executor of its qualifier. */
@RunWith(RobolectricTestRunner::class)
class ExecutorComponentFactoryTest {

    @Test
    @Suppress("UNCHECKED_CAST")
    fun eachModeGivesADispatcherOverItsQualifiedExecutor() {
        val qualifiers = listOf(Background::class.java, Lightweight::class.java, Blocking::class.java, UiThread::class.java)
        val factories = ExecutorComponentFactory.run { listOf(firstFactory, secondFactory, thirdFactory, fourthFactory) }
        // Four separate direct-run executors, so assertSame can tell them apart.
        val executors = qualifiers.map { Executor { it.run() } }
        // The runtime runs its own work on the calling thread.
        val builder = ComponentRuntime.builder { it.run() }
        for (i in qualifiers.indices) {
            builder.addComponent(Component.of(executors[i], qualified(qualifiers[i], Executor::class.java)))
            // Factory i produces qualifier i's CoroutineDispatcher and requires that qualifier's
            // Executor.
            builder.addComponent(Component.builder(qualified(qualifiers[i], CoroutineDispatcher::class.java))
                .add(Dependency.required(qualified(qualifiers[i], Executor::class.java)))
                .factory(factories[i] as ComponentFactory<CoroutineDispatcher>)
                .build())
        }
        val runtime = builder.build()
        for (i in qualifiers.indices) {
            val dispatcher = runtime.get(qualified(qualifiers[i], CoroutineDispatcher::class.java))
            // The qualifier's simple name labels any failing assertion.
            assertSame(qualifiers[i].simpleName, executors[i], (dispatcher as ExecutorCoroutineDispatcher).executor)
        }
    }
}
