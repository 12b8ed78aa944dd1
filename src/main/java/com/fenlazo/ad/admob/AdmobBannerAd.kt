/*
 * Ties cleanup of a bidder banner ad to an activity's lifecycle: construction registers this
 * object as an observer, and on destroy it unregisters, drops the listener, detaches and destroys
 * the banner view, then releases the ad.
 */
package com.fenlazo.ad.admob

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.fenlazo.ad.bean.BidderBannerAd
import java.lang.ref.WeakReference

class AdmobBannerAd(softCox: WeakReference<AppCompatActivity>) : LifecycleEventObserver {
    var activityRef: WeakReference<AppCompatActivity> = softCox;
    var bannerAd: BidderBannerAd? = null;

    init {
        // If the weak reference is already cleared, no observer is registered, so the destroy
        // cleanup below never runs.
        val appCompatActivity = softCox.get()
        appCompatActivity?.lifecycle?.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // Detach the banner view from its parent and release the ad
                source.lifecycle.removeObserver(this)
                // Every step uses safe calls, so destroy with no banner set does nothing.
                bannerAd?.adListener = null;
                if (bannerAd?.admobBannerView != null) {
                    if (bannerAd?.admobBannerView!!.parent is ViewGroup) {
                        val viewGroup = bannerAd?.admobBannerView!!.parent as ViewGroup?;
                        viewGroup?.removeView(bannerAd?.admobBannerView);
                    }
                }
                bannerAd?.admobBannerView?.destroy();
                bannerAd?.release();
                // Dropping the reference lets the released ad be collected.
                bannerAd = null
            }
            else -> {
            }
        }
    }
}
