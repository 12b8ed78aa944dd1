/*
 * Lifecycle observer that reacts only to ON_RESUME, where it throws a NullPointerException; every
 * other event falls through and is ignored.
 */
package com.fenlazo.firebase.appupdate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AppUpdateHelper : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                throw NullPointerException()
            }
            else -> {}
        }
    }


}
