package databinding

import android.view.View
import color.by.number.coloring.pictures.R
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.youth.banner.Banner

/** Views of layout fragment_library that the callers use. */
class FragmentLibraryBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val banner: Banner<*, *>,
    @JvmField val ivBg: ImageView,
    @JvmField val ivSearch: ImageView,
    @JvmField val ivMore: View,
    @JvmField val layoutLibrary: ConstraintLayout,
    @JvmField val groupHeader: Group,
    @JvmField val layoutHeader: ConstraintLayout,
    @JvmField val tabLayout: TabLayout,
    @JvmField val layoutError: IncludeEmptyBinding,
    @JvmField val layoutLoading: IncludeLoadingBinding,
    @JvmField val viewPager: ViewPager2,
    @JvmField val includeTab: IncludeTabBinding
) {
    /** The category loader's names for the empty (error) and loading includes. */
    @JvmField val viewEmpty: IncludeEmptyBinding = layoutError
    @JvmField val viewLoading: IncludeLoadingBinding = layoutLoading
    /** The server activity's entry icon and its container. */
    @JvmField val activityLayout: View = root.findViewById(R.id.activity_layout)
    @JvmField val ivActivity: ImageView = root.findViewById(R.id.iv_activity)
}
