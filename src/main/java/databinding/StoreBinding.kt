package databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.view.DiamondTitleView

/** Views of layout store that the callers use. */
class StoreBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val diamondTitleView: DiamondTitleView
)
