/*
 * Runs the app's launch work on the main thread: it loads the mmkv native library, initializes
 * MMKV under a root kept in AppConfig, and then drives the android-startup library's pieces
 * directly. The startups are filtered by process, topologically sorted by their dependencies, and
 * dispatched either to their own executors or run inline on the main thread. onCreate then blocks
 * on a CountDownLatch until every off-main task the main thread waits for has finished or the
 * timeout passes. The companion exposes the application object, which is set at construction.
 */
package app.core

import android.app.ActivityManager
import android.app.Application
import android.os.Looper
import androidx.core.os.TraceCompat
import android.content.Context
import appcontext.AppContextHolder
import com.fenlazo.BaseSdkStartup
import com.fenlazo.BaseStartup
import com.rousetime.android_startup.AndroidStartup
import com.rousetime.android_startup.MultipleProcess
import com.rousetime.android_startup.Startup
import com.rousetime.android_startup.StartupCacheManager
import com.rousetime.android_startup.StartupConfig
import com.rousetime.android_startup.StartupCostTimesUtils
import com.rousetime.android_startup.StartupException
import com.rousetime.android_startup.StartupLogUtils
import com.rousetime.android_startup.StartupManager
import com.rousetime.android_startup.StartupManagerDispatcher
import com.rousetime.android_startup.StartupRunnable
import com.rousetime.android_startup.StartupSortStore
import com.rousetime.android_startup.TopologySort
import com.rousetime.android_startup.getUniqueKey
import com.tencent.mmkv.MMKV
import app.files.FileUtils
import loader.LibraryLoader
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

open class StartupApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // 初始化mmkv
        LibraryLoader.load(this, "mmkv")
        // 初始化 AppContextHolder
        AppContextHolder.init(this)

        val accessor = AppConfig.accessor
        // MMKV is initialized on every launch. The root is recorded on the first run and the
        // recorded root is reused by later runs.
        val mmkvRoot = accessor.mmkvRoot.ifEmpty { FileUtils.getDiskCacheDir(this, "mmkv", false) }
        // 初始化
        MMKV.initialize(this, mmkvRoot, LibraryFragment(this))
        // The root is written back only when none was stored, so a root recorded on an earlier run
        // is never replaced.
        if (accessor.mmkvRoot.isEmpty()) {
            accessor.mmkvRoot = mmkvRoot
        }

        val sortStartupList = ArrayList<AndroidStartup<*>>()
        // Counts tasks that the main thread must wait for but that run off it; this number becomes
        // the latch count.
        val mainThreadNumber = AtomicInteger()
        sortStartupList.add(BaseStartup())
        sortStartupList.add(BaseSdkStartup())

        // 只保留声明在当前进程运行的 startup
        val startupList = ArrayList<AndroidStartup<*>>()
        for (startup in sortStartupList) {
            // The MultipleProcess annotation lists process-name suffixes; a missing annotation or
            // an empty array lets the task run in every process.
            val process = startup.javaClass.getAnnotation(MultipleProcess::class.java)?.process ?: arrayOf<String>()
            if (process.isNotEmpty()) {
                // A task matches when the current process name equals packageName plus a suffix,
                // so with package "pkg" the suffix ":push" matches process "pkg:push"; if the pid
                // is not found among running processes the name stays empty and no suffix matches.
                val inProcess = process.any { suffix ->
                    val am = getSystemService("activity") as ActivityManager
                    val myPid = android.os.Process.myPid()
                    var currentProcessName = ""
                    for (info in am.runningAppProcesses) {
                        if (info.pid == myPid) {
                            currentProcessName = info.processName
                            break
                        }
                    }
                    currentProcessName == packageName + suffix
                }
                if (!inProcess) {
                    continue
                }
            }
            startupList.add(startup)
            // Main-thread tasks finish inline during the dispatch loop before the await, so only
            // waited-on off-main tasks are counted.
            if (startup.waitOnMainThread() && !startup.callCreateOnMainThread()) {
                mainThreadNumber.incrementAndGet()
            }
        }

        // The timeout in milliseconds caps how long onCreate blocks at the latch.
        val awaitTimeout: Long? = 10000L
        val config = StartupConfig(1, awaitTimeout ?: 10000L)
        val manager = StartupManager(this, startupList, mainThreadNumber, config)

        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw StartupException("start method must be call in MainThread.")
        }
        if (manager.awaitCountDownLatch != null) {
            throw StartupException("start method repeated call.")
        }
        // With two waited-on worker tasks the latch starts at 2 and await returns after both count
        // down or the timeout passes.
        manager.awaitCountDownLatch = CountDownLatch(mainThreadNumber.get())

        if (startupList.isEmpty()) {
            if (StartupLogUtils.level >= 2) {
                StartupLogUtils.e("startupList is empty in the current process.")
            }
        } else {
            // The manager trace section is closed once: right after dispatch when nothing is
            // awaited, otherwise after the await.
            TraceCompat.beginSection(StartupManager::class.java.simpleName)
            StartupCostTimesUtils.startTime = System.nanoTime()
            TraceCompat.beginSection(TopologySort::class.java.simpleName)

            // 按依赖关系做拓扑排序
            val mainThreadStartups = ArrayList<Startup<*>>()
            val workerThreadStartups = ArrayList<Startup<*>>()
            val orderedStartups = ArrayList<Startup<*>>()
            // Kahn's algorithm state: startupMap maps keys to startups, childrenMap maps a
            // dependency key to its dependents, and dependencyCountMap holds each task's count of
            // unfinished dependencies.
            val startupMap = HashMap<String, Startup<*>>()
            val zeroDependencyQueue = ArrayDeque<String>()
            val childrenMap = HashMap<String, MutableList<String>>()
            val dependencyCountMap = HashMap<String, Int>()

            for (startup in startupList) {
                val key = startup.javaClass.getUniqueKey()
                // Two startups of the same class share a key, so adding one twice throws.
                if (startupMap.containsKey(key)) {
                    throw StartupException("$startup multiple add.")
                }
                startupMap[key] = startup
                dependencyCountMap[key] = startup.getDependenciesCount()
                if (startup.dependenciesByName().isNullOrEmpty() && startup.dependencies().isNullOrEmpty()) {
                    zeroDependencyQueue.offer(key)
                    continue
                }
                // Class dependencies are read only when no name dependencies exist; when names are
                // given, they alone link the task to its parents.
                if (startup.dependenciesByName().isNullOrEmpty()) {
                    startup.dependencies()?.forEach { dependency ->
                        val dependencyKey = dependency.getUniqueKey()
                        if (childrenMap[dependencyKey] == null) {
                            childrenMap[dependencyKey] = ArrayList()
                        }
                        childrenMap[dependencyKey]?.add(key)
                    }
                    continue
                }
                startup.dependenciesByName()?.forEach { name ->
                    val dependencyKey = "com.rousetime.android_startup.defaultKey:$name"
                    if (childrenMap[dependencyKey] == null) {
                        childrenMap[dependencyKey] = ArrayList()
                    }
                    childrenMap[dependencyKey]?.add(key)
                }
            }

            // Each key taken off the queue is appended in order and split by thread, then each
            // child's count drops by one and the child is queued when it reaches zero: if B
            // depends on A, B starts at 1 and is queued when A is taken.
            while (!zeroDependencyQueue.isEmpty()) {
                val key = zeroDependencyQueue.poll()
                if (key != null) {
                    val startup = startupMap[key]
                    if (startup != null) {
                        orderedStartups.add(startup)
                        if (startup.callCreateOnMainThread()) {
                            mainThreadStartups.add(startup)
                        } else {
                            workerThreadStartups.add(startup)
                        }
                    }
                    childrenMap[key]?.forEach { child ->
                        dependencyCountMap[child] = dependencyCountMap[child]?.minus(1) ?: 0
                        if (dependencyCountMap[child] == 0) {
                            zeroDependencyQueue.offer(child)
                        }
                    }
                }
            }

            // A task caught in a cycle, or one waiting on a task not in the list, never reaches
            // zero: with A and B depending on each other, 0 tasks are sorted against 2 listed, and
            // this throws.
            if (mainThreadStartups.size + workerThreadStartups.size != startupList.size) {
                throw StartupException("lack of dependencies or have circle dependencies.")
            }

            // Worker tasks come first so they are submitted to executors before the main thread
            // starts running its inline tasks.
            val result = ArrayList<Startup<*>>()
            result.addAll(workerThreadStartups)
            result.addAll(mainThreadStartups)

            val printBuilder = StringBuilder("TopologySort result: ")
            printBuilder.append("\n")
            printBuilder.append("|================================================================")
            orderedStartups.forEachIndexed { index, startup ->
                printBuilder.append("\n")
                printBuilder.append("|         order          |    [${index + 1}] ")
                printBuilder.append("\n")
                printBuilder.append("|----------------------------------------------------------------")
                printBuilder.append("\n")
                printBuilder.append("|        Startup         |    ${startup.javaClass.simpleName}")
                printBuilder.append("\n")
                printBuilder.append("|----------------------------------------------------------------")
                printBuilder.append("\n")
                printBuilder.append("|   Dependencies size    |    ${startup.getDependenciesCount()}")
                printBuilder.append("\n")
                printBuilder.append("|----------------------------------------------------------------")
                printBuilder.append("\n")
                printBuilder.append("| callCreateOnMainThread |    ${startup.callCreateOnMainThread()}")
                printBuilder.append("\n")
                printBuilder.append("|----------------------------------------------------------------")
                printBuilder.append("\n")
                printBuilder.append("|    waitOnMainThread    |    ${startup.waitOnMainThread()}")
                printBuilder.append("\n")
                printBuilder.append("|================================================================")
            }
            val sortLog = printBuilder.toString()
            StartupLogUtils.d { sortLog }
            TraceCompat.endSection()

            // The store is handed to each runnable and to notifyChildren so that a finished task
            // can release its dependents.
            val sortStore = StartupSortStore(result, startupMap, childrenMap)
            val dispatcher: StartupManagerDispatcher = manager.managerDispatcher.value
            // The dispatcher counter and any cost statistics are reset before this dispatch round.
            dispatcher.count = AtomicInteger()
            if (StartupCostTimesUtils.openStatistic) {
                StartupCostTimesUtils.endTime = null
                StartupCostTimesUtils.costTimesMap.clear()
            }

            for (startup in result) {
                val currentDispatcher: StartupManagerDispatcher = manager.managerDispatcher.value
                StartupLogUtils.d { "${startup.javaClass.simpleName} being dispatched" }
                // 已有缓存结果时直接分发，不再执行
                if (StartupCacheManager.instance.initializedComponents.containsKey(startup.javaClass)) {
                    val cacheResult = StartupCacheManager.instance.initializedComponents[startup.javaClass]?.result
                    StartupLogUtils.d { "${startup.javaClass.simpleName} was completed, result from cache" }
                    currentDispatcher.notifyChildren(startup, cacheResult, sortStore)
                    continue
                }
                val runnable = StartupRunnable(currentDispatcher.context, startup, sortStore, currentDispatcher)
                // Off-main tasks go to the executor each task supplies; main-thread tasks run
                // here, synchronously, in sorted order.
                if (!startup.callCreateOnMainThread()) {
                    startup.createExecutor().execute(runnable)
                    continue
                }
                runnable.run()
            }

            // When nothing is left to await, timing ends and the manager trace section closes now
            // instead of after the latch.
            if (manager.needAwaitCount.get() <= 0) {
                StartupCostTimesUtils.endTime = System.nanoTime()
                TraceCompat.endSection()
            }
        }

        if (manager.awaitCountDownLatch == null) {
            throw StartupException("must be call start method before call await method.")
        }
        // The count is read before waiting so that timing ends and the section closes after the
        // await only when dispatch did not already close it.
        val awaitCount = manager.needAwaitCount.get()
        try {
            // await also returns when the timeout passes with tasks still running; an interruption
            // is printed and launch continues.
            manager.awaitCountDownLatch?.await(manager.config.awaitTimeout, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        if (awaitCount > 0) {
            StartupCostTimesUtils.endTime = System.nanoTime()
            TraceCompat.endSection()
        }
    }

    companion object {
        /**
         * Set in the init block when the object is constructed; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: StartupApplication
            private set

        var processName: String = ""

        @JvmField
        var mmkvRoot: String = ""

        /** Java: the companion as a static field (app/paint/callbacks/RegionPaintHandler). */
        @JvmField
        val companion = this

        /** The application as a context (picture tiles read their files with it). */
        val context: Context
            get() = instance
    }

    /**
     * Assigned at construction, before onCreate, so the companion's context works from the moment
     * the application object exists.
     */
    init {
        instance = this
    }

}
