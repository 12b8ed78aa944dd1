/*
 * Runs the optional callback on every emitted Boolean, whatever its value.
 */
package app.paint

import color.by.number.coloring.pictures.bean.SimpleObserver

class BooleanCallbackObserver(val callback: Runnable?): SimpleObserver<Boolean>() {
    override fun onNext(t: Boolean) {
        callback?.run()
    }
}
