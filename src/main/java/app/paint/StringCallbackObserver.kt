/*
 * Maps a String observer onto two optional callbacks: onSuccess for each emitted value and
 * onFailed on error.
 */
package app.paint

import color.by.number.coloring.pictures.bean.SimpleObserver

class StringCallbackObserver(val onSuccess: Runnable?, val onFailed: Runnable?) : SimpleObserver<String>() {
    override fun onNext(result: String) {
        onSuccess?.run()

    }
    override fun onError(e: Throwable) {
        onFailed?.run()
    }
}
