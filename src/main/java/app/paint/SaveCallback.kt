package app.paint

import io.reactivex.rxjava3.disposables.Disposable

/**
 * What a picture save (BitmapSaver) reports, on the activity's UI thread: the save has started, the file is written,
 * no file could be made, or writing it failed with an error.
 */
interface SaveCallback {
    fun onSubscribe(d: Disposable)

    fun onSuccess()

    fun onFailure()

    fun onError()
}
