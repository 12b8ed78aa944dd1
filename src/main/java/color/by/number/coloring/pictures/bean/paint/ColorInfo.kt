/*
 * Tracks per-colour painting state: the palette number, how many regions need filling and how many
 * are done, whether the colour is selected, and its regions. It also builds a numbered bubble
 * drawable lazily from app resources the first time that drawable is read.
 */
package color.by.number.coloring.pictures.bean.paint

import android.content.Context
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.db.bean.RegionInfo
import java.io.Serializable

class ColorInfo : Serializable {
    @JvmField
    var color: String? = null
    @JvmField
    var totalCount = 0 // 总的需要上色数量

    @JvmField
    var finishedCount = 0 // 已完成的数量

    @JvmField
    var number = 0 // 颜色编号

    var isSelected = false // 是否已选颜色

    /**
     * Built once per instance on first read, so AppContextHolder must already hold a context by
     * then. All sizes here derive from the number_width dimension.
     */
    val colorNumberDrawable: ColorNumberDrawable by lazy {
        val param = AbsColorNumberDrawable.Param()
        val context: Context = AppContextHolder.getContext()
        val bubbleSize = context.resources.getDimensionPixelSize(R.dimen.number_width)

        param.typeface = ResourcesCompat.getFont(context, R.font.inter_semi_bold)
        param.typefaceSelected = ResourcesCompat.getFont(context, R.font.inter_bold)
        param.radius = bubbleSize
        param.progressBgColor = Color.WHITE
        param.progressColor = Color.BLACK
        param.textSize = context.resources.getDimensionPixelSize(R.dimen.sw_84dp)
        // For a bubbleSize of 40 this passes 30 and 10, while the complete path below gets 40 and
        // 5.
        param.path = AbsColorNumberDrawable.createPath(bubbleSize - bubbleSize / 4, bubbleSize / 4)
        param.completePath = AbsColorNumberDrawable.createPath(bubbleSize, bubbleSize / 8)
        param.shadowColor = Color.parseColor("#99FFFFFF")
        param.pathStrokeSize = bubbleSize / 6
        // The border matches the stroke, for example 40 / 6 = 6 pixels with integer division.
        param.borderWidth = param.pathStrokeSize
        ColorNumberDrawable(param)
    }

    @JvmField
    var regions: List<RegionInfo>? = null

    var colorDrawable: Nothing? = null

    private val mScale: Float = 1f
}
