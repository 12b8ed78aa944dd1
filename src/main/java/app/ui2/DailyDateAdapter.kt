/*
 * Binds DailyDateBean items into one item layout, using the item's numeric status to choose
 * between day text, an icon, or day text over a gray image cell. Each handled status sets which of
 * the image and text views is gone and what they show, so a recycled holder does not keep the
 * previous day's look.
 */
package app.ui2

import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.DailyDateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.common.ColorResolver
import appcontext.AppContextHolder
class DailyDateAdapter : BaseQuickAdapter<DailyDateBean, BaseViewHolder>(R.layout.view_item_daily_date, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, item: DailyDateBean) {
        // A status outside 0 to 3 matches no branch, so nothing is rebound and a recycled row
        // keeps the previous item's views.
        when(item.status){
            0 -> {
                holder.setGone(R.id.img_daily_date, true)
                holder.setGone(R.id.tv_daily_date, false)
                holder.setTextColor(R.id.tv_daily_date, ColorResolver.getColor(AppContextHolder.getContext(), R.color.gray_999999))
                holder.setText(R.id.tv_daily_date, item.date.toString())
            }
            1 -> {
                holder.setGone(R.id.img_daily_date, false)
                // remedy only chooses between the two icons; the background is reset to
                // transparent because status 3 paints a gray background on this same view.
                holder.setImageResource(R.id.img_daily_date, if(item.remedy) R.mipmap.icon_daily_date_remedy else R.mipmap.icon_daily_date)
                holder.setBackgroundColor(R.id.img_daily_date, ColorResolver.getColor(AppContextHolder.getContext(), android.R.color.transparent))
                holder.setGone(R.id.tv_daily_date, true)
            }
            3 -> {
                holder.setGone(R.id.img_daily_date, false)
                holder.setGone(R.id.tv_daily_date, false)
                // The drawable is cleared so only the gray background shows behind the white day
                // number.
                holder.setImageDrawable(R.id.img_daily_date, null)
                holder.setTextColor(R.id.tv_daily_date, ColorResolver.getColor(AppContextHolder.getContext(), R.color.white_FFFFFF))
                holder.setBackgroundColor(R.id.img_daily_date, ColorResolver.getColor(AppContextHolder.getContext(), R.color.gray_CCCCCC))
                holder.setText(R.id.tv_daily_date, item.date.toString())
            }
            2 -> {
                holder.setGone(R.id.img_daily_date, true)
                holder.setGone(R.id.tv_daily_date, false)
                holder.setTextColor(R.id.tv_daily_date, ColorResolver.getColor(AppContextHolder.getContext(), R.color.black_1E2A35))
                holder.setText(R.id.tv_daily_date, item.date.toString())
            }
        }
    }
}
