/*
 * Logs a banner impression when a banner page is selected and tints the LibraryFragment's
 * background to match that page. It reads the fragment's pendingItems, hidden and resumed state,
 * and its ivBg view. An impression is logged only when the fragment is visible and resumed, the
 * page is a type-1 BannerBean, and at least 30% of the banner's height is on screen. The
 * background update runs after that check whether or not it passed. The scroll callbacks do
 * nothing.
 */
package library

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import app.paint.EventTracker
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.BannerBean
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import java.util.regex.Pattern
import app.ui.common.ColorResolver

class BannerPageChangeListener(
    private val id: LibraryFragment,
    private val banner: Banner<*, *>
) : OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        id.let {
            // The bounds check on position guards only the logging block; the color lookup below
            // indexes pendingItems again on its own.
            if (!it.hidden && it.resumed && it.pendingItems.size > position && position >= 0 && (it.pendingItems.get(position) as BannerBean).type == 1) {
                val rect = Rect()
                banner.getLocalVisibleRect(rect)
                if (banner.height > 0) {
                    // 展示的页面在屏幕中的百分比达到30%时埋点 banner展示
                    val percentage = rect.height() * 100 / banner.height
                    if (rect.top >= 0 && percentage >= 30) {
                        // The shared tracker is created on first use, so logging never waits for
                        // someone else to create it.
                        if (EventTracker.instance == null) {
                            EventTracker.instance = EventTracker()
                        }
                        EventTracker.instance?.logBanner(listOf((it.pendingItems.get(position) as BannerBean).data?.daily?.key))
                    }
                }
            }
        }
        // 当前页面色值
        val hexColor =
            (id.pendingItems.get(position) as BannerBean).color.trim()
        // matches() needs the whole trimmed string to be seven characters from '#' and hex digits,
        // as in "#1A2B3C"; any other form leaves the background unchanged.
        val pattern = Pattern.compile("[#0-9A-Fa-f]{7}")
        val matcher = pattern.matcher(hexColor)
        if (matcher.matches()) {
            val hexValue = Color.parseColor(hexColor)
            var alpha = 51
            alpha = Math.min(alpha, 255)
            alpha = Math.max(alpha, 0)
            // Alpha 51 (0x33, about 20% of 255) replaces the top byte, so "#1A2B3C" becomes
            // 0x331A2B3C.
            val opacity = alpha shl 24 or (hexValue and 0x00FFFFFF)
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,  //顺序
                intArrayOf(opacity, ColorResolver.getColor(id.context!!, R.color.banner_gradient_end))
            )
            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT //类型
            // This overrides the LEFT_RIGHT orientation passed to the constructor, so the fade
            // runs from top to bottom.
            gradientDrawable.orientation =
                GradientDrawable.Orientation.TOP_BOTTOM // 变化效果到底是横向还是竖向
            id.rootBinding.ivBg.background = gradientDrawable
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
