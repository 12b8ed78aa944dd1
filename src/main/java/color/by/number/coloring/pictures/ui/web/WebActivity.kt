/*
 * A screen that shows one web page in a WebView under a title bar with a back button and a
 * progress bar. start packs the url and title into an intent and returns early when the url is
 * missing. readIntentExtras reads them back under the same keys. inflateContentView builds the
 * binding by hand, and setupViews wires the title, the back button, the progress client and the
 * page load. onDestroy tears the WebView down before the activity goes.
 */
package color.by.number.coloring.pictures.ui.web

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import callback.ClickConsumer
import color.by.number.coloring.pictures.R
import com.safedk.android.utils.Logger
import databinding.ActivityWebBinding
import databinding.ViewTitleBinding
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

class WebActivity : BaseActivity() {

    companion object {

        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun start(context: Context, url: String?, webTitle: String?) {
            // TextUtils.isEmpty treats null and zero length alike, so no activity starts without a
            // url. The title may still be null.
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, WebActivity::class.java)
            // These keys must match the ones read back in readIntentExtras.
            intent.putExtra("load_url", url)
            intent.putExtra("web_title", webTitle)
            startActivitySafely(context, intent)
        }

        /** Opens the page (the links of the service protocol and the settings call it so). */
        @JvmStatic
        fun open(context: Context, url: String?, webTitle: String?) = start(context, url, webTitle)

        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            // The message is logged before the null check, so it appears even when nothing is
            // started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only in inflateContentView. setupViews and onDestroy read it, so they throw if
     * inflation did not finish.
     */
    private lateinit var mBinding: ActivityWebBinding
    private var loadUrl: String? = null
    private var webTitle: String? = null

    override fun inflateContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_web, null, false)
        val layout = view as LinearLayout
        // id of the child being looked up, reported if it is missing
        var id = R.id.progress_bar
        // The three required children are looked up in order, and id moves to each one before its
        // lookup.
        val progressBar = ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, R.id.progress_bar)
        if (progressBar != null) {
            id = R.id.view_top_title
            val titleView = ViewBindings.findChildViewById<View>(view, R.id.view_top_title)
            if (titleView != null) {
                val viewTopTitle = ViewTitleBinding.bind(titleView)
                id = R.id.web_view
                val webView = ViewBindings.findChildViewById<WebView>(view, R.id.web_view)
                if (webView != null) {
                    // The same root layout fills the binding's first two parameters.
                    mBinding = ActivityWebBinding(layout, layout, progressBar, viewTopTitle, webView)
                    return mBinding.root
                }
            }
        }
        // Reached only when a child is missing. The message names the id most recently assigned,
        // which is the first child not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {}

    override fun readIntentExtras() {
        if (intent != null) {
            loadUrl = intent.getStringExtra("load_url")
            webTitle = intent.getStringExtra("web_title")
        } else {
            finish()
        }
    }

    override fun setupViews() {
        if (loadUrl.isNullOrBlank()) {
            finish()
        }
        mBinding.viewTopTitle.tvTitle.text = webTitle
        // throttleFirst lets only the first click in each one-second window reach ClickConsumer,
        // so rapid taps act once.
        mBinding.viewTopTitle.ivBack.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(ClickConsumer(this))
        mBinding.webView.webChromeClient = ProgressChromeClient(mBinding)
        mBinding.webView.loadUrl(loadUrl!!)
    }

    /**
     * Holds the binding so progress callbacks can reach the progress bar for as long as the
     * WebView uses this client.
     */
    class ProgressChromeClient(private val binding: ActivityWebBinding) : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // At 100 the bar hides. Any other value shows the bar again if it was hidden and sets
            // its progress, so a report of 35 shows a bar at 35, and a later navigation brings the
            // bar back.
            if (newProgress == 100) {
                binding.progressBar.visibility = View.GONE
            } else {
                if (binding.progressBar.visibility == View.GONE) {
                    binding.progressBar.visibility = View.VISIBLE
                }
                binding.progressBar.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    override fun onDestroy() {
        // The WebView is blanked with empty HTML, cleared of history and removed from its parent
        // before destroy, since destroy expects a WebView already out of the view tree. All of
        // this runs before super.onDestroy.
        mBinding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mBinding.webView.clearHistory()
        (mBinding.webView.parent as ViewGroup).removeView(mBinding.webView)
        mBinding.webView.destroy()
        super.onDestroy()
    }
}
