package task

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Holds a running subscription; the fallback branch of androidx.core.view.inputmethod.a_2
 * disposes it.
 */
class Holder {
    @JvmField
    var disposable: Disposable? = null
}
