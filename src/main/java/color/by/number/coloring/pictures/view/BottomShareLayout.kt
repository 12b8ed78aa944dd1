package color.by.number.coloring.pictures.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callbacks2.ExploreClickListener
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The share bar of a finished collection: its icon and name, and a button that shares a picture of
 * the collection's finished images (ExploreClickListener kind 1).
 */
class BottomShareLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /** The images the shared picture shows (at most 9). */
    val images = ArrayList<ImageBean>()

    private val iconView: ImageView
    private val nameView: TextView
    private val shareView: TextView

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_share, this)
        iconView = findViewById(R.id.iv_share_icon)
        nameView = findViewById(R.id.tv_share_name)
        shareView = findViewById(R.id.tv_share)
    }

    fun setShareData(name: String?, icon: String?) {
        nameView.text = name
        Glide.with(this).load(icon).centerCrop().into(iconView)
        shareView.setOnClickListener(ExploreClickListener(this, name ?: "", 1))
    }

    fun setImageList(list: List<ImageBean>?) {
        images.clear()
        list?.let { images.addAll(it) }
    }

    /** The thumbnails of the shared picture. */
    class PreviewAdapter(list: MutableList<ImageBean>) :
        BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.item_share_preview, list) {
        override fun convert(holder: BaseViewHolder, item: ImageBean) {
            Glide.with(holder.itemView).load(item.thumbnail).centerCrop().into(holder.getView(R.id.iv_preview))
        }
    }
}
