/*
 * Adapts an RxJava stream of HttpResult values into two callbacks. onNext passes the payload to
 * handleData when the status code is 0, and otherwise passes the status message, possibly null, to
 * handleError. Stream errors also go to handleError. The Disposable saved in onSubscribe is
 * released on ON_DESTROY, which fires only once the instance is added to a Lifecycle.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.HttpResult

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

abstract class ResponseObserver<T> : Observer<Any>, LifecycleObserver {
  private var disposable: Disposable? = null
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private fun disposableObserver() {
    // Only a live subscription is disposed, so nothing happens if onSubscribe never ran.
    if (null != disposable && !disposable!!.isDisposed) disposable!!.dispose()
  }

  override fun onSubscribe(d: Disposable?) {
    disposable = d
  }

  override fun onNext(value: Any?) {
    val data = value as HttpResult?
    if (data != null && data.status != null && data.status!!.code == 0) {
      handleData((data.data as T))
    } else {
      handleError(data?.status?.message)
    }
  }

  override fun onComplete() {}
  override fun onError(e: Throwable?) {
    handleError(e!!.message)
  }

  abstract fun handleError(msg: String?)
  abstract fun handleData(t: T)
}
