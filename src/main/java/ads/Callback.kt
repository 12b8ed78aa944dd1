package ads

import ad.mediation.AdCallback
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.fenlazo.ad.applovin.ApplovinBannerAd
import io.reactivex.rxjava3.functions.Consumer
import java.lang.ref.WeakReference

/**
 * The delayed retry of a banner load made before the ad SDK was initialized: loads it again with
 * the same arguments.
 */
class Callback(
    val ad: ApplovinBannerAd,
    val context: WeakReference<AppCompatActivity>,
    val positionTag: Int,
    val bannerLayout: ViewGroup,
    val bannerId: String,
    val placement: String?,
    val listener: AdCallback?
) : Consumer<Long> {
    override fun accept(t: Long) {
        ad.loadBanner(context, positionTag, bannerLayout, bannerId, placement, listener)
    }
}
