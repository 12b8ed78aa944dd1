/*
 * Binds DailyDateBean items as selectable days: status sets the base look, and for statuses 2, 3
 * and 4 a selected bean shows the selected reel drawable with its text hidden. Tapping a row makes
 * it the only selected bean, rebinds the whole list, then reports the tapped bean to
 * onDateSelected. submitList replaces the data through setList.
 */
package app.ui2

import android.graphics.Color
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.DailyDateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.common.ColorResolver
import appcontext.AppContextHolder
class SelectableDailyDateAdapter : BaseQuickAdapter<DailyDateBean, BaseViewHolder>(R.layout.view_item_daily_date, arrayListOf()) {
    /** Called with the tapped day once it is the selected one. */
    var onDateSelected: ((DailyDateBean) -> Unit)? = null

    init {
        setOnItemClickListener { _, _, position ->
            data.forEachIndexed { index, bean -> bean.selected = index == position }
            // A full refresh is needed because the previously selected row can be anywhere in the
            // list.
            notifyDataSetChanged()
            // The listener runs after flags and views are updated, so it sees the new selection.
            onDateSelected?.invoke(data[position])
        }
    }

    fun submitList(list: List<DailyDateBean>) = setList(list)

    override fun convert(holder: BaseViewHolder, item: DailyDateBean) {
        // Statuses 0 and 1 ignore selected, so tapping such a row moves the selection without
        // changing its look; any unlisted status binds nothing and keeps the recycled row's views.
        when(item.status){
            0 -> {
                holder.setGone(R.id.img_daily_date, true)
                holder.setGone(R.id.tv_daily_date, false)
                holder.setTextColor(R.id.tv_daily_date, ColorResolver.getColor(AppContextHolder.getContext(), R.color.black_1E2A35))
                holder.setText(R.id.tv_daily_date, item.date.toString())
            }
            1 -> {
                holder.setGone(R.id.img_daily_date, false)
                holder.setImageResource(R.id.img_daily_date, if(item.remedy) R.mipmap.icon_daily_date_remedy else R.mipmap.icon_daily_date)
                // Set explicitly because an unselected status 3 row paints gray on this same view.
                holder.setBackgroundColor(R.id.img_daily_date, Color.TRANSPARENT)
                holder.setGone(R.id.tv_daily_date, true)
            }
            3 -> {
                if (item.selected) {
                    // Cleared first because the unselected branch below sets this view's
                    // background gray, and a recycled holder would keep it.
                    holder.setBackgroundColor(R.id.img_daily_date, Color.TRANSPARENT)
                    holder.setGone(R.id.img_daily_date, false)
                    holder.setGone(R.id.tv_daily_date, true)
                    holder.setImageResource(
                        R.id.img_daily_date,
                        R.drawable.icon_reel_selected
                    )
                } else {
                    holder.setGone(R.id.img_daily_date, false)
                    holder.setGone(R.id.tv_daily_date, false)
                    holder.setTextColor(R.id.tv_daily_date, ColorResolver.getColor(AppContextHolder.getContext(), R.color.white_FFFFFF))
                    holder.setBackgroundColor(R.id.img_daily_date, ColorResolver.getColor(AppContextHolder.getContext(), R.color.gray_CCCCCC))
                    // Clearing the drawable leaves only the gray background under the white day
                    // text.
                    holder.setImageDrawable(R.id.img_daily_date, null)
                    holder.setText(R.id.tv_daily_date, item.date.toString())
                }
            }

            2 -> {
                // Cleared before branching so a status 2 row never keeps a gray background left by
                // a recycled status 3 row.
                holder.setBackgroundColor(R.id.img_daily_date, Color.TRANSPARENT)
                if (item.selected) {
                    holder.setGone(R.id.img_daily_date, false)
                    holder.setGone(R.id.tv_daily_date, true)
                    holder.setImageResource(
                        R.id.img_daily_date,
                        R.drawable.icon_reel_selected
                    )
                } else {
                    holder.setGone(R.id.img_daily_date, false)
                    holder.setGone(R.id.tv_daily_date, false)
                    holder.setImageResource(R.id.img_daily_date, R.mipmap.icon_daily_date_reel)
                    holder.setTextColor(
                        R.id.tv_daily_date,
                        ColorResolver.getColor(AppContextHolder.getContext(), R.color.daily_date_selected)
                    )
                    holder.setText(R.id.tv_daily_date, item.date.toString())
                }
            }

            4 -> {
                holder.setBackgroundColor(R.id.img_daily_date, Color.TRANSPARENT)
                if (item.selected) {
                    holder.setGone(R.id.img_daily_date, false)
                    holder.setGone(R.id.tv_daily_date, true)
                    holder.setImageResource(
                        R.id.img_daily_date,
                        R.drawable.icon_reel_selected
                    )
                }else{
                    holder.setGone(R.id.img_daily_date, false)
                    holder.setGone(R.id.tv_daily_date, false)
                    holder.setImageResource(R.id.img_daily_date, R.mipmap.icon_daily_date_reel)
                    // Unlike status 2, the unselected day text here uses the dark color rather
                    // than daily_date_selected.
                    holder.setTextColor(R.id.tv_daily_date, ColorResolver.getColor(AppContextHolder.getContext(), R.color.black_1E2A35))
                    holder.setText(R.id.tv_daily_date, item.date.toString())
                }
            }
        }
    }
}
