/*
 * Binds each notice item, by position, to one row inflated from item_subscribe_notice. The icon
 * comes from the item's resource id and the title from its text.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.SubscirbeNoticeListItem

/**
 * The subscription page's list of benefits: an icon and a line of text each.
 */
class SubscribeNoticeAdapter(
    private val context: Context,
    private val items: List<SubscirbeNoticeListItem>
) : RecyclerView.Adapter<SubscribeNoticeAdapter.Holder>() {

    /**
     * Looks up both views once per inflated row, so binding does not search the layout again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_icon)
        val text: TextView = view.findViewById(R.id.tv_title)
    }

    /**
     * Inflating against parent without attaching gives the row the parent's layout params and
     * leaves adding the row to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_subscribe_notice, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // imgid is passed straight to setImageResource, so it must be a drawable resource id.
        holder.icon.setImageResource(items[position].imgid)
        holder.text.text = items[position].text
    }

    override fun getItemCount(): Int = items.size
}
