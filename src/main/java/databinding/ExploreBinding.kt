package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.view.DiamondTitleView

/** Views of layout explore that the callers use. */
class ExploreBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val titleView: DiamondTitleView
)
