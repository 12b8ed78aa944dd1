package app.mine

import com.blankj.utilcode.util.LogUtils

/** Logs an error that a screen catches instead of letting it end the app. */
fun Throwable.handleError() {
    LogUtils.e(this)
}
