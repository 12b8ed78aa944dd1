package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of layout event_list that the callers use. */
class EventListBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val viewLoading: IncludeLoadingBinding
)
