package library

import android.util.Log
import androidx.viewpager2.widget.ViewPager2
import app.paint.EventTracker

class LibraryPageListener(private val fragment: LibraryFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // This runs on every scroll frame, so the bonus event is logged in onPageSelected;
        // position must index categories.
        fragment.lastPosition = position
    }

    override fun onPageSelected(position: Int) {
        if ("BON" == fragment.categories[position].key) {
            Log.i("TAB----", "library打点--bonus  position = $position")
            if (EventTracker.instance == null) {
                EventTracker.instance = EventTracker()
            }
            EventTracker.instance?.logEvent("library_bonus_click", null)
        }
    }


}
