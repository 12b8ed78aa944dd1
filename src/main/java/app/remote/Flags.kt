/*
 * Holds a shared enabled switch, off by default, and one shared Flags instance.
 */
package app.remote

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class Flags {
    companion object {
        @JvmField
        var enabled = false
        val instance = Flags()
    }
}
