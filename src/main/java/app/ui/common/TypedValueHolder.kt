/*
 * Holds one lazily created TypedValue that every caller shares.
 */
package app.ui.common

import android.util.TypedValue

object TypedValueHolder{
    val typedValue: TypedValue by lazy {
        TypedValue()
    }
}
