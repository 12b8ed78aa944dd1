/*
 * Carries one target object and an integer opcode so that a single preset call on that target can
 * be queued as a Runnable and run later. Construction only fills the two final fields. run()
 * switches on the opcode, casts the target to the parameter type of the selected call and makes
 * that call. Each case ends in a break, so no case falls into the next. Opcodes 0 to 23 have their
 * own cases, and any other value reaches the default.
 */
package app.dispatch;

/**
 * Bundled Runnable.
 * Operates on a single Object field via opcode dispatch.
 */
public final class ObjectDispatchRunnable implements Runnable {
    public final int opcode;
    /**
     * Typed as Object, so the concrete type it must hold is fixed by the opcode: opcode 6 needs a
     * WeakReference and opcode 3 an android WebView. A mismatch surfaces only as a
     * ClassCastException when run() executes.
     */
    public final Object target;

    public ObjectDispatchRunnable(Object target, int opcode) { this.opcode = opcode; this.target = target; }

    @Override
    public final void run() {
        switch (opcode) {
            // Accepts any Map implementation, whereas opcode 0 of ObjectRoutingRunnable casts to
            // HashMap.
            case 0: com.inmobi.media.ad_2.a((java.util.Map) target); break;
            case 1: com.inmobi.media.c0_2.c((kotlin.jvm.functions.Function0) target); break;
            case 2: com.inmobi.media.cb_2.b((com.inmobi.media.cb_2) target); break;
            case 3: com.inmobi.media.h2_2$b_2$a.a((android.webkit.WebView) target); break;
            case 4: com.inmobi.media.l0$c.a((com.inmobi.media.l0) target); break;
            case 5: com.inmobi.media.l6_2.c((com.inmobi.media.l6_2) target); break;
            case 6: com.inmobi.media.n8_2.a((java.lang.ref.WeakReference) target); break;
            case 7: com.inmobi.media.s0_2.a((com.inmobi.media.s0_2) target); break;
            case 8: com.inmobi.media.v7_2.b((com.inmobi.media.v7_2) target); break;
            case 9: com.unity3d.services.banners.view.ScarBannerContainer.a((com.unity3d.services.banners.view.ScarBannerContainer) target); break;
            case 10: com.vungle.ads.BannerAd$adPlayCallback$1.d((com.vungle.ads.BannerAd) target); break;
            case 11: com.vungle.ads.internal.omsdk.OMInjector.a((com.vungle.ads.internal.omsdk.OMInjector) target); break;
            case 12: com.vungle.ads.internal.presenter.MRAIDPresenter.c((com.vungle.ads.internal.presenter.MRAIDPresenter) target); break;
            case 13: io.bidmachine.media3.exoplayer.StreamVolumeManager.b_2.a((io.bidmachine.media3.exoplayer.StreamVolumeManager) target); break;
            case 14: io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper.a((io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper) target); break;
            case 15: io.bidmachine.media3.exoplayer.offline.DownloadHelper.d((io.bidmachine.media3.exoplayer.offline.DownloadHelper) target); break;
            case 16: io.bidmachine.media3.exoplayer.offline.DownloadService.c_2.a((io.bidmachine.media3.exoplayer.offline.DownloadService.c_2) target); break;
            case 17: io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher.c_2.b((io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher.c_2) target); break;
            case 18: io.bidmachine.rendering.ad.fullscreen.FullScreenAd.l((io.bidmachine.rendering.ad.fullscreen.FullScreenAd) target); break;
            case 19: io.bidmachine.rendering.ad.view.AdView.m((io.bidmachine.rendering.ad.view.AdView) target); break;
            case 20: io.bidmachine.rendering.internal.view.e_2.g((io.bidmachine.rendering.internal.view.e_2) target); break;
            // Instance call, so a null target throws NullPointerException here and at opcode 23.
            case 21: ((ob.a_2) target).a(); break;
            case 22: net.pubnative.lite.sdk.location.HyBidLocationManager.c((net.pubnative.lite.sdk.location.HyBidLocationManager) target); break;
            case 23: ((net.pubnative.lite.sdk.views.PNAPIContentInfoView) target).closeLayout(); break;
            // Reached by any opcode outside 0 to 23, negatives included, so an unintended opcode
            // runs this call instead of failing.
            default: net.pubnative.lite.sdk.vpaid.helpers.FileLoader.c((net.pubnative.lite.sdk.vpaid.helpers.FileLoader) target); break;
        }
    }
}
