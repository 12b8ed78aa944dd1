package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.view.BottomShareLayout
import com.fenlazo.view.ExcludeFontPaddingTextView

/** Views of layout collection_puzzle_detail that the callers use. */
class CollectionPuzzleDetailBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val clTop: ConstraintLayout,
    @JvmField val layoutStatus: IncludeEmptyBinding,
    @JvmField val tvTitle: TextView,
    @JvmField val ivBack: ImageView,
    @JvmField val ivDone: ImageView,
    @JvmField val ivExclamation: ImageView,
    @JvmField val ivGift: ImageView,
    @JvmField val ivTitleTheme: ImageView,
    @JvmField val ivTheme: ImageView,
    @JvmField val bottomShareLayout: BottomShareLayout,
    @JvmField val layoutLoading: IncludeLoadingBinding,
    @JvmField val nsvLayout: NestedScrollView,
    @JvmField val rvList: RecyclerView,
    @JvmField val ivTitleBg: ImageView,
    @JvmField val tvCollectMore: ExcludeFontPaddingTextView,
    @JvmField val tvFinishedCount: ExcludeFontPaddingTextView,
    @JvmField val tvDesc: ExcludeFontPaddingTextView,
    @JvmField val tvName: ExcludeFontPaddingTextView,
    @JvmField val tvTotalCount: ExcludeFontPaddingTextView
)
