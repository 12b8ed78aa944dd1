@file:JvmName("LifecycleBinding")

package app.mine

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/** Ends the stream when the owner (a screen) is destroyed, so its results never reach a closed screen. */
fun <T : Any> Observable<T>.bindLifecycle(owner: LifecycleOwner): Observable<T> =
    takeUntil(Observable.create<Unit> { emitter ->
        val observer = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                emitter.onNext(Unit)
            }
        }
        owner.lifecycle.addObserver(observer)
        emitter.setCancellable { owner.lifecycle.removeObserver(observer) }
    }.subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread()))
