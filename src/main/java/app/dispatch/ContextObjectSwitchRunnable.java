/*
 * Holds a target object and an integer opcode so that one of twenty-three preset calls can be
 * passed around as a Runnable and performed later, on whichever thread calls run(). The
 * constructor stores both values in final fields, and run() uses no other state. Each run() makes
 * the single call its opcode selects, first casting the target to the type that call needs.
 * Opcodes 0 to 21 each have their own case, and every other value lands on the default.
 */
package app.dispatch;

/**
 * Bundled Runnable.
 * Operates on a single Object field via opcode dispatch.
 */
public final class ContextObjectSwitchRunnable implements Runnable {
    /**
     * Selects the case in run() and is never range-checked, so 22, 500 or -1 all reach the default
     * call.
     */
    public final int opcode;
    /**
     * Declared as Object so one class can carry targets of unrelated types; the caller must pair
     * it with the opcode whose cast matches, or run() throws ClassCastException.
     */
    public final Object target;

    public ContextObjectSwitchRunnable(Object target, int opcode) { this.opcode = opcode; this.target = target; }

    @Override
    public final void run() {
        switch (opcode) {
            case 0: com.inmobi.media.sd_2.a((com.inmobi.media.sd_2) target); break;
            case 1: com.inmobi.media.v7_2.d((com.inmobi.media.v7_2) target); break;
            case 2: com.inmobi.media.w2_2.a((com.inmobi.media.w2_2) target); break;
            // Instance calls such as this one and those at opcodes 16 and 20 throw
            // NullPointerException on a null target, because the cast lets null through.
            case 3: ((com.unity3d.ads.IUnityAdsInitializationListener) target).onInitializationComplete(); break;
            case 4: com.vungle.ads.AnalyticsClient.c((com.vungle.ads.internal.executor.VungleThreadPoolExecutor) target); break;
            case 5: com.vungle.ads.BannerAd$adPlayCallback$1.a((com.vungle.ads.BannerAd) target); break;
            case 6: com.vungle.ads.BaseAd.b((com.vungle.ads.BaseAd) target); break;
            case 7: com.vungle.ads.BaseFullscreenAd$play$1.e((com.vungle.ads.BaseFullscreenAd) target); break;
            case 8: io.bidmachine.UserAgentProvider.a((android.content.Context) target); break;
            case 9: io.bidmachine.media3.exoplayer.dash.DashMediaSource.b((io.bidmachine.media3.exoplayer.dash.DashMediaSource) target); break;
            case 10: io.bidmachine.media3.exoplayer.drm.DefaultDrmSessionManager.d_2.a((io.bidmachine.media3.exoplayer.drm.DefaultDrmSessionManager.d_2) target); break;
            case 11: io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper.b((io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper) target); break;
            case 12: io.bidmachine.media3.exoplayer.source.b_2.d((io.bidmachine.media3.exoplayer.source.b_2) target); break;
            case 13: io.bidmachine.media3.ui.LegacyPlayerControlView.a((io.bidmachine.media3.ui.LegacyPlayerControlView) target); break;
            case 14: io.bidmachine.rendering.internal.adform.html.a_2.f((io.bidmachine.rendering.internal.adform.html.a_2) target); break;
            case 15: io.bidmachine.rendering.internal.view.e_2.f((io.bidmachine.rendering.internal.view.e_2) target); break;
            case 16: ((io.reactivex.rxjava3.disposables.Disposable) target).dispose(); break;
            case 17: net.pubnative.lite.sdk.location.HyBidLocationManager.a((net.pubnative.lite.sdk.location.HyBidLocationManager) target); break;
            case 18: net.pubnative.lite.sdk.mraid.MRAIDView.d((net.pubnative.lite.sdk.mraid.MRAIDView) target); break;
            case 19: net.pubnative.lite.sdk.network.PNHttpClient.a((net.pubnative.lite.sdk.network.PendingRequest) target); break;
            case 20: ((net.pubnative.lite.sdk.views.PNAPIContentInfoView) target).closeLayout(); break;
            case 21: net.pubnative.lite.sdk.views.endcard.HyBidEndCardView.e((net.pubnative.lite.sdk.views.endcard.HyBidEndCardView) target); break;
            // Taken for every opcode not matched above, so the target must then be a FileLoader.
            default: net.pubnative.lite.sdk.vpaid.helpers.FileLoader.b((net.pubnative.lite.sdk.vpaid.helpers.FileLoader) target); break;
        }
    }
}
