/*
 * Shows one news item: readIntentData copies the NewsBean from the intent into news, and initViews
 * fills the top bar, cover, description and link button from it. So news must be read before
 * initViews runs. Throttled click streams keep repeated taps from firing back or the link twice.
 */
package color.by.number.coloring.pictures.ui.explore

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import base.BaseActivity
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.NewsBean
import color.by.number.coloring.pictures.ui.web.WebActivity
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding4.view.clicks
import databinding.LayoutTopBarBinding
import java.util.concurrent.TimeUnit

/**
 * A news item of the events tab: its picture and text; its link, when it has one, opens in the web
 * page. It needs a NewsBean under the "data" extra and closes itself without one.
 */
class NewsDetailActivity : BaseActivity() {
    private var news: NewsBean? = null

    override fun createContentView(): View = layoutInflater.inflate(R.layout.activity_news_detail, null, false)

    override fun readIntentData() {
        // The safe cast gives null for a missing or differently typed extra instead of throwing,
        // which initViews then treats as no news.
        news = intent.getSerializableExtra("data") as? NewsBean
    }

    override fun initViews() {
        // Finishing returns before any view is bound, so nothing below runs on a null bean.
        val bean = news ?: return finish()
        val topBar = LayoutTopBarBinding.bind(findViewById(R.id.view_top_bar))
        topBar.tvTitle.text = bean.name
        // With a 500 ms throttle, a double tap finishes the page once.
        topBar.ivBack.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { finish() }
        Glide.with(this).load(bean.cover).centerCrop().into(findViewById<ImageView>(R.id.iv_cover))
        findViewById<TextView>(R.id.tv_desc).text = bean.desc
        val open = findViewById<View>(R.id.tv_open)
        // An empty url makes the button gone, so there is nothing to tap for a page without a
        // link.
        open.isVisible = bean.url.isNotEmpty()
        // The one-second throttle stops a burst of taps from starting several web pages.
        open.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { WebActivity.start(this, bean.url, bean.name) }
    }

    override fun isSwipeBackEnabled(): Boolean = true

    companion object {
        fun start(context: Context, data: NewsBean) {
            // The bean travels as a Serializable extra under "data", the key that readIntentData
            // reads back.
            context.startActivity(Intent(context, NewsDetailActivity::class.java).putExtra("data", data))
        }
    }
}
