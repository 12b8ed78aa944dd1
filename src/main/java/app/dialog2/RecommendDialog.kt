/*
 * Shows a dialog with the chosen picture's thumbnail above a staggered grid of pictures that the
 * server recommends for it. The constructor builds the whole view, registers with EventBus and
 * launches loadRecommendList on an IO coroutine scope. createRequestBody builds the JSON body,
 * which names the picture and lists the ids of finished pictures. dismiss() calls release(), which
 * cancels the scope, drops the adapter and unregisters, so later list updates and refresh events
 * find no adapter. onRefreshImageEvent redraws the single grid cell whose id matches a refreshed
 * picture.
 */
package app.dialog2

import android.content.res.Configuration
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.bean.ImageResponse
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import app.core.getScreenHeight
import app.core.getScreenWidth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.callbacks.ImageListAdapter
import appcontext.AppContextHolder
import app.core2.ClientUtils
import userimage.UserImageHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import event.ImageRefreshEvent
import app.decoration.GridItemSpacingDecoration
import kotlinx.coroutines.sync.withLock
import com.blankj.utilcode.util.LogUtils
import java.util.LinkedHashMap

/**
 * The constructor's imageBean is copied into the property in init; activity is passed to
 * ImageListAdapter.
 */
class RecommendDialog(imageBean: ImageBean?, var activity: FragmentActivity):BaseDialog(activity) {
    var imageBean:ImageBean? = null
    @JvmField
    var adapter: ImageListAdapter?=null
    /**
     * Every coroutine launched from this scope runs until release() cancels the scope.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    init {
        this.imageBean = imageBean
        LogUtils.log(LogUtils.V, "RecommendDialog", "onCreate")
        EventBus.getDefault().register(this)
        val mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recommend, null)
        val rv = mDialogView.findViewById<RecyclerView>(R.id.recycler_view)
        val ivCover = mDialogView.findViewById<ShapeableImageView>(R.id.iv_cover)
        val glideApp = Glide.with(getContext())
        glideApp.load(this.imageBean?.thumbnail).into(ivCover)

        val context = getContext()
        val topMargin = context.resources.getDimensionPixelSize(R.dimen.grid_spacing)
        val horizontalMargin = context.resources.getDimensionPixelSize(R.dimen.grid_spacing)
        // SCREENLAYOUT_SIZE_MASK keeps only the size bits. Large and xlarge screens get 3 columns,
        // while small, normal or undefined sizes get 2.
        val layoutSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val mColumnCount = if (layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            3
        } else {
            2
        }
        rv.layoutManager = StaggeredGridLayoutManager(mColumnCount, StaggeredGridLayoutManager.VERTICAL)
        rv.addItemDecoration(GridItemSpacingDecoration(horizontalMargin, topMargin))
        adapter = ImageListAdapter(this.activity,"recommend", false)
        rv.adapter = adapter
        // Load-more is off, so the grid holds only what showRecommendList puts in it.
        adapter?.loadMoreModule?.isEnableLoadMore = false
        setContentView(mDialogView)
        // Any click that reaches the root view dismisses the dialog, and that in turn runs
        // release().
        mDialogView.setOnClickListener {
            this.dismiss()
        }
        // The request body is built on IO; the list is shown when the server answers.
        scope.launch(Dispatchers.IO)   {
            loadRecommendList()
        }
    }

    suspend fun createRequestBody(): RequestBody {
        // The body is built while holding the Mutex returned by ClientUtils.createConfig(), so
        // this call suspends until any other holder lets go of it.
        return ClientUtils.createConfig().withLock {
            val finishInfos = UserImageHelper.allFinishImageMap
            val map = LinkedHashMap<String, Any?>()
            // Throws NullPointerException when the dialog was built with a null imageBean.
            map["imageId"] = imageBean!!.id
            // Gson writes the key set as a JSON array. LinkedHashMap keeps imageId first, giving
            // {"imageId":…,"exception":[…]}.
            map["exception"] = finishInfos.keys
            val json = Gson().toJson(map)
            RequestBody.create("application/json;charset=UTF-8".toMediaType(), json)
        }
    }

    /** Shows the pictures the server recommends for this one. */
    fun showRecommendList(response: ImageResponse) {
        // setList replaces the whole grid; after release() the adapter is null and the response is
        // dropped.
        adapter?.setList(response.imageList)
    }

    /**
     * release() runs after the window is closed and stops any request still in flight.
     */
    override fun dismiss() {
        super.dismiss()
        release()
    }

    /**
     * Safe to reach more than once: unregister runs only while this dialog is registered.
     */
    fun release() {
        scope.cancel()
        adapter = null
        val eventBus = EventBus.getDefault()
        val registered = eventBus.isRegistered(this)
        if (registered) EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshImageEvent(imageRefreshEvent: ImageRefreshEvent) {
        val imageBean = imageRefreshEvent.imageBean
        // Returns when release() has already cleared the adapter.
        val dataList = adapter?.data ?: return

        for (i in dataList.indices) {
            // Every item is cast to ImageBean. The loop stops at the first match; for example, a
            // match at index 4 redraws only cell 4.
            val item = dataList[i] as ImageBean
            // TextUtils.equals treats two nulls as equal, so an item with a null id matches a
            // refresh event that carries no id.
            if (TextUtils.equals(item.id, imageBean?.id)) {
                adapter?.notifyItemChanged(i)
                return
            }
        }
    }
    override fun onStart() {
        super.onStart()
        val window: Window? = this.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val params: WindowManager.LayoutParams = window.getAttributes()
            params.dimAmount = 0.5f
            params.width = getScreenWidth(AppContextHolder.getContext())
            // The height is three quarters of the screen height; for example, 2000 px gives 1500
            // px.
            params.height = (getScreenHeight(AppContextHolder.getContext()) * 0.75).toInt() // 设置高度
            window.setAttributes(params)
        }
    }

    companion object {
        const val initialCount: Int = 0
    }
}
