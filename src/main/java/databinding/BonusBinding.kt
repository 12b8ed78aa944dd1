package databinding

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of layout bonus that the callers use. */
class BonusBinding(
    @JvmField val root: LinearLayout,
    @JvmField val rvContent: RecyclerView
)
