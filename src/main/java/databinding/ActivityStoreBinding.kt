package databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.view.DiamondTitleView

/** Views of layout activity_store that the callers use. */
class ActivityStoreBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val imageView5: ImageView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val diamondView: DiamondTitleView
)
