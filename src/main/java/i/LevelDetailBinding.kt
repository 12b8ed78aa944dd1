package i

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.view.BDScrollView
import databinding.IncludeEmptyBinding
import databinding.IncludeLoadingBinding
import databinding.LayoutTopBarBinding

/** Views of layout level_detail that the callers use. */
class LevelDetailBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val includeEmpty: IncludeEmptyBinding,
    @JvmField val scrollInfoBar: AppCompatImageView,
    @JvmField val includeLoading: IncludeLoadingBinding,
    @JvmField val nsvLayout: BDScrollView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val scrollContent: ScrollContentBinding,
    @JvmField val viewTopBar: LayoutTopBarBinding
)
