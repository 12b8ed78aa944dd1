package app.databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of layout disclaimer that the callers use. */
class DisclaimerBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val tvDisclaimer: TextView,
    @JvmField val tvIKnow: TextView
)
