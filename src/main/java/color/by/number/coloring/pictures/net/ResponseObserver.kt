/*
 * Turns each HttpResult emitted by an RxJava stream into onSuccess with its data or onFailure;
 * stream errors also go to onFailure. The Disposable saved in onSubscribe is disposed at
 * ON_DESTROY once this observer is added to a lifecycle.
 */
package color.by.number.coloring.pictures.net

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import color.by.number.coloring.pictures.bean.HttpResult
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

abstract class ResponseObserver<T> : Observer<HttpResult<T>>, LifecycleObserver {

    @JvmField
    var disposable: Disposable? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun disposableObserver() {
        if (null != disposable) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
    }

    final override fun onNext(t: HttpResult<T>) {
        // A missing status gives a null code, which never equals 0, so it counts as failure.
        if (t != null && t.status?.code == 0) {
            onSuccess(t.data)
        } else {
            onFailure()
        }
    }

    final override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    final override fun onComplete() {}

    final override fun onError(e: Throwable) {
        onFailure()
    }

    abstract fun onSuccess(data: T?)
    abstract fun onFailure()
}
