/*
 * Pairs a target object with an integer opcode so that one of thirty preset calls can be packaged
 * as a Runnable and executed later by whoever calls run(). The constructor only stores the two
 * final fields, so the same instance can be run more than once and repeats the same call each
 * time. run() picks the case by opcode, casts the target to the type that case expects and makes
 * one call. Opcodes 0 to 28 have dedicated cases, and everything else goes to the default.
 */
package app.dispatch;

/**
 * Bundled Runnable.
 * Operates on a single Object field via opcode dispatch.
 */
public final class ObjectRoutingRunnable implements Runnable {
    public final int opcode;
    public final Object target;

    /**
     * Argument order is target then opcode. Nothing checks that the opcode matches the target's
     * runtime type until the cast in run().
     */
    public ObjectRoutingRunnable(Object target, int opcode) { this.opcode = opcode; this.target = target; }

    @Override
    public final void run() {
        // There is no guard for out-of-range values; opcode 29 and opcode -5 both take the default
        // branch.
        switch (opcode) {
            // Casts to HashMap, so any other Map implementation passed with opcode 0 throws
            // ClassCastException.
            case 0: com.inmobi.media.ad_2.a((java.util.HashMap) target); break;
            case 1: com.inmobi.media.c6_2.b((com.inmobi.media.c6_2) target); break;
            case 2: com.inmobi.media.e6_2.a((com.inmobi.media.e6_2) target); break;
            case 3: com.inmobi.media.eb_2.a((com.inmobi.media.eb_2) target); break;
            case 4: com.inmobi.media.i9_2.a((com.inmobi.media.i9_2) target); break;
            case 5: com.inmobi.media.l6_2.b((com.inmobi.media.l6_2) target); break;
            case 6: com.inmobi.media.m1_2.c((com.inmobi.media.m1_2) target); break;
            case 7: com.inmobi.media.n4_2.a((com.inmobi.media.n4_2) target); break;
            case 8: com.inmobi.media.r7_2.a((com.inmobi.media.r7_2) target); break;
            case 9: com.inmobi.media.v7_2.e((com.inmobi.media.v7_2) target); break;
            case 10: com.inmobi.media.x5_2.a((com.inmobi.media.x5_2) target); break;
            case 11: com.inmobi.unifiedId.InMobiUnifiedIdService.a((com.inmobi.unifiedId.InMobiUserDataModel) target); break;
            case 12: com.unity3d.services.ads.UnityAdsImplementation.a((com.unity3d.ads.IUnityAdsTokenListener) target); break;
            case 13: com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout.a((com.unity3d.services.ads.operation.load.LoadOperationState) target); break;
            case 14: com.vungle.ads.internal.presenter.MRAIDPresenter.d((com.vungle.ads.internal.presenter.MRAIDPresenter) target); break;
            case 15: io.bidmachine.b_2.a((io.bidmachine.b_2) target); break;
            case 16: h9.a_2.a((h9.a_2) target); break;
            case 17: io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.b((io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector) target); break;
            case 18: io.bidmachine.media3.exoplayer.dash.DashMediaSource.a((io.bidmachine.media3.exoplayer.dash.DashMediaSource) target); break;
            case 19: ((io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper.Callback) target).onPrepared(); break;
            case 20: y9.d_2.a((y9.d_2) target); break;
            case 21: io.bidmachine.media3.exoplayer.source.b_2.b((io.bidmachine.media3.exoplayer.source.b_2) target); break;
            case 22: io.bidmachine.media3.exoplayer.video.spherical.SphericalGLSurfaceView.a((io.bidmachine.media3.exoplayer.video.spherical.SphericalGLSurfaceView) target); break;
            case 23: ((io.bidmachine.media3.ui.LegacyPlayerControlView) target).hide(); break;
            case 24: io.bidmachine.rendering.internal.adform.html.a_2.n((io.bidmachine.rendering.internal.adform.html.a_2) target); break;
            case 25: io.bidmachine.rendering.internal.adform.video.a_2.v((io.bidmachine.rendering.internal.adform.video.a_2) target); break;
            // The cast is to android View, so any View subclass is accepted for opcode 26.
            case 26: io.bidmachine.rendering.utils.UiUtils.d((android.view.View) target); break;
            case 27: ((net.pubnative.lite.sdk.location.HyBidLocationManager) target).stopLocationUpdates(); break;
            case 28: net.pubnative.lite.sdk.views.HyBidAdView.b((net.pubnative.lite.sdk.views.HyBidAdView) target); break;
            // Default for every opcode other than 0 to 28. Like cases 19, 23 and 27, it calls an
            // instance method, so a null target throws NullPointerException.
            default: ((net.pubnative.lite.sdk.vpaid.protocol.BridgeEventHandler) target).onAdSkipped(); break;
        }
    }
}
