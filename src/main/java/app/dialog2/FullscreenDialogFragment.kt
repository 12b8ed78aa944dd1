package app.dialog2

import base.BaseDialogFragment

/** A dialog over the whole screen; its close button (MultiClickListener kind 2) dismisses it. */
open class FullscreenDialogFragment : BaseDialogFragment() {
    companion object
}
