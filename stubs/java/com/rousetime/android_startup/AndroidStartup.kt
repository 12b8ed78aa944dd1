/*
 * Stand-in for the android-startup library (com.rousetime.android_startup), which Maven Central does not
 * serve. Only what app/core/StartupApplication.kt calls: startups with dependencies, a topological order,
 * main-thread and executor runs, and a latch the main thread awaits. Written from those callers.
 */
package com.rousetime.android_startup

import android.content.Context
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** One unit of start-up work. */
interface Startup<T> {
    fun create(context: Context): T?
    fun callCreateOnMainThread(): Boolean
    fun waitOnMainThread(): Boolean
    fun dependencies(): List<Class<out Startup<*>>>? = null
    fun dependenciesByName(): List<String>? = null
    fun getDependenciesCount(): Int = dependenciesByName()?.size ?: dependencies()?.size ?: 0
    fun createExecutor(): Executor = STARTUP_EXECUTOR
    fun toWait()
    fun toNotify()
    fun onDependenciesCompleted(startup: Startup<*>, result: Any?) {}
}

private val STARTUP_EXECUTOR: Executor = Executors.newCachedThreadPool()

/** A startup that waits until each of its dependencies has notified it. */
abstract class AndroidStartup<T> : Startup<T> {
    private val dependenciesDone by lazy { CountDownLatch(getDependenciesCount()) }

    override fun toWait() {
        dependenciesDone.await()
    }

    override fun toNotify() {
        dependenciesDone.countDown()
    }
}

/** Limits a startup to the processes whose names end with one of these suffixes. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class MultipleProcess(vararg val process: String)

class StartupException(message: String) : RuntimeException(message)

class StartupConfig(val loggerLevel: Int, val awaitTimeout: Long)

class StartupSortStore(
    val result: MutableList<Startup<*>>,
    val startupMap: Map<String, Startup<*>>,
    val startupChildrenMap: Map<String, MutableList<String>>
)

/** The key of a startup class, also used for the by-name dependencies. */
fun Class<*>.getUniqueKey(): String = "com.rousetime.android_startup.defaultKey:$name"

class StartupManager(
    val context: Context,
    val startupList: List<Startup<*>>,
    val needAwaitCount: AtomicInteger,
    val config: StartupConfig
) {
    /** Set when the startups are dispatched; the main thread awaits it. */
    var awaitCountDownLatch: CountDownLatch? = null

    val managerDispatcher = lazy { StartupManagerDispatcher(context, this) }

    fun await() {
        awaitCountDownLatch?.await(config.awaitTimeout, TimeUnit.MILLISECONDS)
    }
}

/** Hands each finished startup's result on to the startups that depend on it. */
class StartupManagerDispatcher(val context: Context, private val manager: StartupManager) {
    /** How many startups have finished. */
    var count: AtomicInteger? = null

    fun notifyChildren(startup: Startup<*>, result: Any?, sortStore: StartupSortStore) {
        if (startup.waitOnMainThread() && !startup.callCreateOnMainThread()) {
            manager.needAwaitCount.decrementAndGet()
            manager.awaitCountDownLatch?.countDown()
        }
        sortStore.startupChildrenMap[startup.javaClass.getUniqueKey()]?.forEach { key ->
            sortStore.startupMap[key]?.let {
                it.onDependenciesCompleted(startup, result)
                it.toNotify()
            }
        }
        count?.incrementAndGet()
    }
}

/** Runs one startup once its dependencies are done, keeps its result and notifies its children. */
class StartupRunnable(
    private val context: Context,
    private val startup: Startup<*>,
    private val sortStore: StartupSortStore,
    private val dispatcher: StartupManagerDispatcher
) : Runnable {
    override fun run() {
        startup.toWait()
        val result = startup.create(context)
        StartupCacheManager.instance.initializedComponents[startup.javaClass] = StartupResult(result)
        dispatcher.notifyChildren(startup, result, sortStore)
    }
}

class StartupResult(val result: Any?)

class StartupCacheManager private constructor() {
    val initializedComponents = java.util.concurrent.ConcurrentHashMap<Class<*>, StartupResult>()

    companion object {
        val instance by lazy { StartupCacheManager() }
    }
}

/** Marks the topological sort in traces. */
object TopologySort

object StartupLogUtils {
    /** 0 none, 1 errors, 2 debug. */
    var level = 0

    fun d(message: () -> String) {
        if (level >= 2) android.util.Log.d("StartupTrack", message())
    }

    fun e(message: String) {
        if (level >= 1) android.util.Log.e("StartupTrack", message)
    }
}

object StartupCostTimesUtils {
    var startTime = 0L
    var endTime: Long? = null
    val costTimesMap = java.util.concurrent.ConcurrentHashMap<String, Long>()
    var openStatistic = false
}
