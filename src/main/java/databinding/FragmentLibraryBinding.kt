package databinding

import android.view.View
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
)
