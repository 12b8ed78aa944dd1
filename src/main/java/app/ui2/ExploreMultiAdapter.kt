/*
 * Grid adapter whose binding depends on slotType. In mode 1 it records each bean's adapter
 * position and, when a price is set, fills the discount badge in a coroutine through
 * detailLockInfo. In mode 4 it hides the badge and flags this in a boolean box. In every mode the
 * image load is posted to the PaintView as an ImageLoadTask. Rectangular layouts are used only in
 * mode 1. Listeners assigned through the properties are also registered with the base adapter.
 */
package app.ui2

import app.callbacks.BaseListAdapter
import app.core.isNullOrZero
import com.chad.library.adapter.base.BaseQuickAdapter
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.DiamondDiscountView
import color.by.number.coloring.pictures.view.PaintView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.data.LockRepository
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule

class ExploreMultiAdapter(
    list: ArrayList<ImageBean>? = null,
    type: Int = 1,
    count: Int = 0,
    maxRows: Int = 0
) :
    BaseListAdapter(null), LoadMoreModule {
    private var showLock = false
    private var slotType = type
    private var maxHolderCount = count
    private var maxHolderRows = maxRows
    /**
     * Kept as a Lazy object and returned as is by holderCache, so the repository is built only
     * when someone reads its value.
     */
    private val lockRepositoryHolder = lazy(
         DefaultHolderFactory
    )
    /**
     * Maps a bean id to the adapter position of its latest mode 1 bind; a duplicate id keeps the
     * last position written.
     */
    private val mapCache: HashMap<String, Int> by lazy(HashMapFactoryHolder)

    //点选数据
    private val checkListCache: HashMap<Int, Boolean> by lazy(HashMapFactory)

    /** 1: a collection's pictures (lock and price badges), 4: a jigsaw set's pictures. */
    var displayMode: Int
        get() = slotType
        set(value) {
            slotType = value
        }

    /** Diamonds one locked picture costs; 0 shows no price and opens pictures at once. */
    var columnCount: Int
        get() = maxHolderCount
        set(value) {
            maxHolderCount = value
        }

    /**
     * Shares showLock with isExpanded, so whatever is set here is what isExpanded reports.
     */
    var screenShot: Boolean
        get() = showLock
        set(value) {
            showLock = value
        }

    /** Set once the whole set is finished: the pictures then load at full size. */
    val isExpanded: Boolean get() = showLock

    var unitPrice = 0
    var unitDiscount = 0

    /** Opens a tapped picture (the detail page's DispatchListener). */
    var dispatchListener: OnItemChildClickListener? = null
        set(value) {
            field = value
            // The paintView child id is registered each time a listener is assigned, so taps on it
            // reach the new listener.
            addChildClickViewIds(R.id.paintView)
            setOnItemChildClickListener(value)
        }

    val items: MutableList<ImageBean> get() = data

    fun setData(list: List<ImageBean>) = setList(list)

    var clickListener: com.chad.library.adapter.base.listener.OnItemClickListener? = null
        set(value) {
            field = value
            setOnItemClickListener(value)
        }
    /**
     * lazyOf wraps the map instance, so reading positionMap or checkedMap creates the delegated
     * map at once; holderCache still defers creating the repository.
     */
    val positionMap: Lazy<HashMap<String, Int>> get() = lazyOf(mapCache)
    val holderCache: Lazy<LockRepository> get() = lockRepositoryHolder
    val checkedMap: Lazy<HashMap<Int, Boolean>> get() = lazyOf(checkListCache)

    init {
        addItemType(0, R.layout.item_image_three)
        addItemType(1, R.layout.item_rectangular_image_three)
        // The constructor list goes through setList after the item types are registered; the base
        // adapter itself starts with null.
        if (list != null) {
            setList(list)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        val bean = item
        // slot type 1 records positions and loads the discount badge
        if (slotType == 1) {
            mapCache.put(bean.id, holder.getAdapterPosition())
            // A price of null or 0 hides the badge and skips the lookup.
            if (isNullOrZero(this.maxHolderCount)) {
                holder.setVisible(R.id.discountView, false)
            } else {
                // Id, position and view are read before the launch, so the coroutine uses this
                // bind's values.
                val id = bean.id
                val position = holder.getAdapterPosition()
                val view = holder.getView<DiamondDiscountView>(R.id.discountView)
                scope.launch {
                    detailLockInfo(id, position, view)
                }
            }
        }
        // A mutable box passed to ImageLoadTask; its element is true only in mode 4.
        val obtainVisible = Ref.BooleanRef()
        // slot type 4 hides the discount badge
        if (slotType == 4) {
            obtainVisible.element = true
            holder.setVisible(R.id.discountView, false)
        }
        val paintView = holder.getView<PaintView>(R.id.paintView)
        // Posting runs the load later from the view's message queue instead of inside convert.
        paintView.post(ImageLoadTask(paintView, this, bean, obtainVisible, holder, 0))
    }

    override fun getDefItemViewType(position: Int): Int {
        // Example: in mode 1 a bean whose checkRectangularImage is true gets type 1 (rectangular
        // layout); in mode 4 every row gets type 0.
        return if (slotType == 1) {
            if (data.get(position).checkRectangularImage()) {
                1
            } else {
                0
            }
        } else {
            0
        }
    }

    fun isChecked(position: Int): Boolean {
        // A position with no entry counts as unchecked.
        var value = checkListCache.get(position)
        if (value == null) {
            value = false
        }
        return value
    }

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter)
    }
}
