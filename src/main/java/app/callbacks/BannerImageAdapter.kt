/*
 * Binds banner items to image slides for a banner carousel. onCreateHolder inflates
 * item_banner_image, and each holder looks up its cover, type icon and date views once. onBindView
 * loads the cover with Glide; for type 1 items it also shows a daily image and a month-and-day
 * label built from string resources. Slide clicks are passed to the listener field, which callers
 * set after construction.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AdSettings2
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.BannerBean
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(
    val context: Context,
    datas: MutableList<BannerBean>
) : BannerAdapter<BannerBean, BannerImageAdapter.BannerViewHolder>(datas) {
    @JvmField
    var listener: OnBannerClickListener? = null


    override fun onBindView(
        holder: BannerViewHolder,
        data: BannerBean,
        position: Int,
        size: Int
    ) {

        if (context is Activity) {
            // Binding stops here when the Activity is finishing or destroyed, so Glide is never
            // asked to load into it; the holder keeps whatever it showed before.
            if (context.isFinishing || context.isDestroyed) {
                return
            }
        }
        holder.cover?.let {
            Glide.with(context)
                .load(data.image)
                .into(it)
        }

        if (data.type == 1) {
            holder.typeIcon?.visibility = VISIBLE
            holder.dateText?.visibility = VISIBLE
            // The square image is used unless it is null or empty, in which case the thumbnail is
            // used; the !! throws if the layout has no banner_type view.
            Glide.with(context)
                .load(data.data?.daily?.square?.takeIf { it.isNotEmpty() }
                    ?: data.data?.daily?.thumbnail)
                .into(holder.typeIcon!!)

            // A null or blank date leaves dateText empty.
            if (data.data?.daily?.date == null || data.data?.daily?.date?.isBlank() ?: true) {
                holder.dateText?.setText("")
            } else {
                // The day and month come back as two-digit strings, so a date with month "03" and
                // day "07" shows the month_j_3 text, two spaces, then "07".
                val date = AdSettings2.parseDate(data.data?.daily?.date, "yyyy-MM-dd")

                val day = AdSettings2.formatDate(date, "dd")
                val month = AdSettings2.formatDate(date, "MM")
                // A month outside "01" to "12" gives an empty name, so the label is just the
                // spaces and the day.
                var monthStr: String = when (month) {
                    "01" -> context.resources.getString(R.string.month_j_1)
                    "02" -> context.resources.getString(R.string.month_j_2)
                    "03" -> context.resources.getString(R.string.month_j_3)
                    "04" -> context.resources.getString(R.string.month_j_4)
                    "05" -> context.resources.getString(R.string.month_j_5)
                    "06" -> context.resources.getString(R.string.month_j_6)
                    "07" -> context.resources.getString(R.string.month_j_7)
                    "08" -> context.resources.getString(R.string.month_j_8)
                    "09" -> context.resources.getString(R.string.month_j_9)
                    "10" -> context.resources.getString(R.string.month_j_10)
                    "11" -> context.resources.getString(R.string.month_j_11)
                    "12" -> context.resources.getString(R.string.month_j_12)
                    else -> ""
                }
                // Dots are stripped from the month text, so a resource value such as "Mar." would
                // show as "Mar".
                if (monthStr!!.contains(".")) {
                    monthStr = monthStr.replace(".", "")
                }
                holder.dateText?.setText(monthStr + "  " + day)
            }
        } else {
            // Holders are recycled, so non-daily items must hide both views that a daily item may
            // have made visible.
            holder.typeIcon?.visibility = GONE
            holder.dateText?.visibility = GONE
        }

        // listener is read when the click happens, so a listener set after binding still gets
        // clicks; while it is null, clicks do nothing.
        holder.itemView.setOnClickListener {
            listener?.onBannerClick(data)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_banner_image, parent, false)
        return BannerViewHolder(view)
    }

    /**
     * The views are looked up once per holder and stay null if the layout lacks an id.
     */
    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cover: ImageView? = null
        var typeIcon: ImageView? = null
        var dateText: TextView? = null

        init {
            cover = view.findViewById(R.id.iv_cover)
            typeIcon = view.findViewById(R.id.banner_type)
            dateText = view.findViewById(R.id.date)
        }
    }

    open interface OnBannerClickListener {
        fun onBannerClick(banner: BannerBean)
    }
}
