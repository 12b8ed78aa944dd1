/*
 * Calls onTimeout on the main looper after 30 seconds without an accepted reset. Counting starts
 * at construction; resetTimer pushes the deadline back, and stopTimer cancels it.
 */
package app.paint

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.blankj.utilcode.util.LogUtils
class InactivityTimer(
    private val onTimeout: () -> Unit
) {

    private val timeoutMillis = 30_000L // 30秒
    private val handler = Handler(Looper.getMainLooper())
    // 用于跟踪最后一次用户活动的时间
    private var lastActivityTime = SystemClock.elapsedRealtime()

    private val timeoutRunnable = Runnable {
        onTimeout()
    }

    init {
        scheduleTimeout()
    }

    // 重置计时器的方法
    fun resetTimer() {
        LogUtils.log(LogUtils.V, "InactivityTimer", "用户点击了，重置计时器")

        // A reset is ignored unless more than 1000 ms have passed since the last accepted one. For
        // a timer built at 0 s, a tap at 0.5 s leaves the timeout at 30 s, while a tap at 1.5 s
        // moves it to 31.5 s.
        val currentTime = SystemClock.elapsedRealtime()
        // 检查距离上次活动是否已经过去了1秒
        if (currentTime - lastActivityTime > 1000) {
            // 如果已经过去了，重置计时器
            handler.removeCallbacks(timeoutRunnable)
            scheduleTimeout()
            // 更新最后活动时间
            lastActivityTime = currentTime
        }
    }

    fun reset() = resetTimer()

    // 停止计时器的方法
    fun stopTimer() {
        LogUtils.log(LogUtils.V, "InactivityTimer", "停止计时器")

        handler.removeCallbacks(timeoutRunnable)
    }

    private fun scheduleTimeout() {
        handler.postDelayed(timeoutRunnable, timeoutMillis)
    }
}
