/*
 * Shows a splash screen while the app starts up, then opens MainActivity. initView reads the deep
 * link that launched it. An /advertising path keeps its imageId. Any other path must carry a
 * content query whose salted SHA-1 hex equals the signature query; only then do its key=value
 * pairs fill bonusBean. start works on the IO dispatcher: it initialises, migrates old user image
 * records once under an MMKV flag, copies svg assets if needed, waits out a minimum splash time,
 * then hands the beans to MainActivity on the main thread. The activity is itself the coroutine
 * scope, so onDestroy cancels all of this work.
 */
package color.by.number.coloring.pictures.ui.main

import color.by.number.coloring.pictures.R
import common.AppInit
import common.AppStorage
import common.AssetHelper
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.bean.AdvertisingBean
import color.by.number.coloring.pictures.bean.BonusBean
import color.by.number.coloring.pictures.db.AppDatabase
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.tencent.mmkv.MMKV
import base.BaseActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import databinding.ActivitySplashBinding
import color.by.number.coloring.pictures.db.bean.UserImageInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import app.data.FinishInfo
import java.security.MessageDigest

class SplashActivity : BaseActivity(), CoroutineScope {
    /**
     * Delegates to scope, so every launch in this activity runs in MainScope and stops when
     * onDestroy cancels it.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    lateinit var binding: ActivitySplashBinding

    val scope = MainScope()

    /**
     * Set only from the imageId query of an /advertising link; while it stays empty, no
     * advertisingBean is put on the next intent.
     */
    var imageId = ""

    /**
     * Filled only after the signature check passes: type 0 for /bonus/image, 1 for /bonus/goods
     * and -1 for any other verified path.
     */
    var bonusBean = BonusBean()

    val repository = FinishInfo()
    /**
     * Builds the binding by hand. The root LinearLayout serves as both root and container, and a
     * missing animation view fails at once, naming the resource.
     */
    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
        val animation = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.animation)
        if (animation == null) {
            val resourceName = view.resources.getResourceName(R.id.animation)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val layout = view as LinearLayout
        binding = ActivitySplashBinding(layout, animation, layout)
        return binding.root
    }

    override fun initView() {
        binding.container.setBackgroundColor(Color.WHITE)

        // Runs only when the activity was opened with a data URI.
        intent.data?.let {
            val host = it.host
            val path = it.path
            LogUtils.log(LogUtils.D, "splash-path:" + path);
            if (TextUtils.equals("/advertising", path)) {
                imageId = it.getQueryParameter("imageId") ?: "";
                LogUtils.log(LogUtils.D, "splash-advertising:" + path + "  " + imageId);
            } else {
                val paramMap = HashMap<String, String>()
                val content = it.getQueryParameter("content")
                LogUtils.log(LogUtils.D, "splash", "content " + content)
                val signature = it.getQueryParameter("signature")
                val queryParameterNames = it.queryParameterNames
                for (key in queryParameterNames) {
                    LogUtils.log(LogUtils.D, "splash", "key:$key")
                }
                val originString = content + "SIGNATURE_SALT_PLACEHOLDER"

                var contentSha1: String? = null
                val hexDigits = charArrayOf(
                    '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
                )

                // Hex-encodes the SHA-1 digest in lowercase, two characters per byte, so a byte
                // 0x3A becomes '3' then 'a'. Any exception leaves contentSha1 null.
                try {
                    val md = MessageDigest.getInstance("SHA1")
                    md.update(originString.toByteArray(charset("UTF-8")))
                    val mdBytes = md.digest()
                    val length = mdBytes.size
                    val chars = CharArray(length * 2)
                    var k = 0
                    for (i in 0 until length) {
                        val byte0 = mdBytes[i]
                        // Masking with 0x0f after ushr keeps the sign bits of a negative byte out
                        // of the index, so it stays within 0..15.
                        chars[k++] = hexDigits[byte0.toInt() ushr 4 and 0x0f]
                        chars[k++] = hexDigits[byte0.toInt() and 0x0f]
                    }
                    contentSha1 = String(chars)
                } catch (e: Exception) {
                }
                // A mismatch is only logged, and bonusBean keeps its default values.
                if (!TextUtils.equals(contentSha1, signature)) {
                    LogUtils.log(
                        3,
                        "splash",
                        "signature-error  contentSha1:$contentSha1  signature:$signature"
                    )
                } else {
                    // A content of a=1,b=2 gives {a=1, b=2}. A single pair without a comma takes
                    // the second branch, and pieces without '=' are skipped.
                    if (TextUtils.isEmpty(content)) return@let
                    if (content!!.contains(",")) {
                        val paramArray = content.split(",").toTypedArray()
                        for (s in paramArray) {
                            if (s.contains("=")) {
                                val paraArray = s.split("=").toTypedArray()
                                paramMap[paraArray[0]] = paraArray[1]
                            }
                        }
                    } else if (content.contains("=")) {
                        val paraArray = content.split("=").toTypedArray()
                        paramMap[paraArray[0]] = paraArray[1]
                    }
                    if (paramMap.size >= 0) {
                        LogUtils.log(
                            3,
                            "deeplink-test",
                            "  host:$host  path:$path  params:$paramMap"
                        )

                        if (path == "/bonus/image") {
                            bonusBean.imgId = paramMap["imageId"].toString();
                            bonusBean.type = 0;
                        } else if (path == "/bonus/goods") {
                            bonusBean.linkId = paramMap["id"].toString();
                            bonusBean.diamond = paramMap["diamond"].toString()
                            bonusBean.tip = paramMap["hint"].toString()
                            bonusBean.type = 1;
                        } else {
                            bonusBean.type = -1;
                        }
                    }
                }
            }
        }

        // Marks the image path of every finished record with 1 in the shared imageColors map, off
        // the main thread.
        launch(Dispatchers.Default) {
            repository.dao.all.forEach {
                ColorPaintApplication.imageColors.put(it.imagePath, 1)
            }
        }
    }

    override fun start() {
        // startTime is taken after the first init and the VIP flag load, so that work does not
        // count toward the 3.5 s minimum.
        launch(Dispatchers.IO) {
            AppInit.init()
            ColorPaintApplication.setVip(MMKV.defaultMMKV().decodeBool("isVip", false))
            // need delay
            val startTime = System.currentTimeMillis()
            val db_update = "is_user_info_db_update_2_v2";
            AppInit.init()
            // Runs once per install. The flag is written only after every record has been updated,
            // so an interrupted run is repeated on the next start.
            if (!MMKV.defaultMMKV().decodeBool(db_update, false)) {
                val userImageDao = AppDatabase.getInstance().userImageDao
                val userImageInfos: Iterable<UserImageInfo> = userImageDao.all
                // Collects every record whose infoVersion is not 2.0. Each one is then reloaded by
                // id and skipped when that lookup returns null.
                val in_user_image_infos = ArrayList<UserImageInfo>()
                for (imageInfo in userImageInfos) {
                    if (imageInfo.infoVersion != "2.0") {
                        in_user_image_infos.add(imageInfo)
                    }
                }
                for (imageInfo in in_user_image_infos) {
                    val imageId = imageInfo.imgId
                    val userImageInfo = userImageDao.findByImageId(imageId.toString())
                    if (userImageInfo == null) continue
                    val cates = ArrayList<String>()
                    val categoryInt = imageInfo.category
                    // Each set bit of category adds one code in this fixed order: category 0x21
                    // gives MAN,FIG, and 0 gives an empty string.
                    if (categoryInt and 0x20 == 0x20) {
                        cates.add("MAN")
                    }
                    if (categoryInt and 0x40 == 0x40) {
                        cates.add("ANI")
                    }
                    if (categoryInt and 0x10 == 0x10) {
                        cates.add("PLA")
                    }
                    if (categoryInt and 0x04 == 0x04) {
                        cates.add("HOL")
                    }
                    if (categoryInt and 0x08 == 0x08) {
                        cates.add("LAN")
                    }
                    if (categoryInt and 0x01 == 0x01) {
                        cates.add("FIG")
                    }
                    userImageInfo.categories = TextUtils.join(",", cates)
                    // Derives the string imageId and the thumbnail name from path, then sets
                    // version 2.0 so the record is not picked up again.
                    userImageInfo.imageId = userImageInfo.imgId.toString()
                    userImageInfo.thumbnail = userImageInfo.path + ".webp";
                    userImageInfo.infoVersion = "2.0"
                    userImageDao.update(userImageInfo)
                }
                AppInit.init()
                MMKV.defaultMMKV().encode(db_update, true)
            }
            // Pads the startup to 3.5 s: if the work took 1200 ms, the delay is 2300 ms. If it
            // took 3500 ms or more, there is no delay.
            val diff = System.currentTimeMillis() - startTime
            if (diff < 3500L) {
                delay(3500L - diff)
            }


            // Copies the svg2 assets only when no path is stored yet, and keeps the returned path
            // in AppStorage.
            if (AppStorage.svgPath.isEmpty()) {
                AppStorage.svgPath = AssetHelper.copyAssets(ColorPaintApplication.appContext!!, "svg2")
            }
            // need switch MainThread
            withContext(Dispatchers.Main) {
                // bonusBean is always attached, advertisingBean only when an /advertising link
                // supplied an imageId. finish takes the splash off the back stack.
                val nextActivity = Intent(this@SplashActivity, MainActivity::class.java)
                nextActivity.putExtra("bonusBean", bonusBean)
                if (imageId.isNotEmpty()) nextActivity.putExtra("advertisingBean", AdvertisingBean(imageId))
                startActivity(nextActivity)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops the startup coroutine, so it cannot open MainActivity after
        // the splash is gone.
        cancel()

        // Stops the Lottie animation and drops its listeners so they no longer point at this
        // destroyed activity.
        binding.animation?.cancelAnimation()
        binding.animation?.let { it.removeAllAnimatorListeners() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent return the new link data.
        setIntent(intent)
    }

    companion object {
        const val index = 0

    }
}
