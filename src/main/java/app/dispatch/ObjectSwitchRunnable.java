/*
 * Wraps a target object and an integer opcode so that one of thirty preset static calls can be
 * scheduled as a Runnable and carried out when run() is invoked. The constructor only assigns the
 * two final fields. run() selects a case by opcode, casts the target to the parameter type of that
 * case, passes it to the call and then breaks. Opcodes 0 to 28 have their own cases, and any other
 * value reaches the default.
 */
package app.dispatch;

/**
 * Bundled Runnable.
 * Operates on a single Object field via opcode dispatch.
 */
public final class ObjectSwitchRunnable implements Runnable {
    /**
     * No bounds check is applied, so opcode 29 or -1 runs the default View call.
     */
    public final int opcode;
    /**
     * Must hold the type the chosen case casts to: a HashMap for opcode 1, a WeakReference for
     * opcode 5 and an android View for the default. Otherwise run() throws ClassCastException.
     */
    public final Object target;

    public ObjectSwitchRunnable(Object target, int opcode) { this.opcode = opcode; this.target = target; }

    @Override
    public final void run() {
        switch (opcode) {
            // The target is cast to g_2 while the called method belongs to a1_2, so opcode 0 needs
            // a g_2 instance.
            case 0: com.inmobi.media.a1_2.b((com.inmobi.media.g_2) target); break;
            case 1: com.inmobi.media.ad_2.b((java.util.HashMap) target); break;
            case 2: com.inmobi.media.c6_2.c((com.inmobi.media.c6_2) target); break;
            case 3: com.inmobi.media.e6_2.c((com.inmobi.media.e6_2) target); break;
            case 4: com.inmobi.media.l6_2.a((com.inmobi.media.l6_2) target); break;
            case 5: com.inmobi.media.n8_2.b((java.lang.ref.WeakReference) target); break;
            case 6: com.inmobi.media.v1_2.a((com.inmobi.media.v1_2) target); break;
            case 7: com.inmobi.media.v7_2.a((com.inmobi.media.v7_2) target); break;
            case 8: com.inmobi.media.yd_2.a((com.inmobi.media.yd_2) target); break;
            case 9: com.inmobi.unifiedId.InMobiUnifiedIdService.b((com.inmobi.unifiedId.InMobiUnifiedIdInterface) target); break;
            case 10: com.unity3d.services.ads.gmascar.managers.BiddingBaseManager.a((com.unity3d.services.ads.gmascar.managers.BiddingBaseManager) target); break;
            case 11: com.unity3d.services.ads.operation.load.LoadOperationState.a((com.unity3d.services.ads.operation.load.LoadOperationState) target); break;
            case 12: com.unity3d.services.ads.operation.show.ShowOperationState.c((com.unity3d.services.ads.operation.show.ShowOperationState) target); break;
            case 13: com.unity3d.services.banners.BannerView.a((com.unity3d.services.banners.BannerView) target); break;
            case 14: com.vungle.ads.BannerAd$adPlayCallback$1.e((com.vungle.ads.BannerAd) target); break;
            case 15: com.vungle.ads.BaseFullscreenAd$play$1.d((com.vungle.ads.BaseFullscreenAd) target); break;
            case 16: com.vungle.ads.NativeAd$adPlayCallback$1.f((com.vungle.ads.NativeAd) target); break;
            case 17: com.vungle.ads.internal.presenter.MRAIDPresenter.a((com.vungle.ads.internal.presenter.MRAIDPresenter) target); break;
            case 18: com.vungle.ads.internal.util.ActivityManager.a((com.vungle.ads.internal.util.ActivityManager) target); break;
            case 19: d9.i_2.b((d9.i_2) target); break;
            case 20: h9.a_2.c((h9.a_2) target); break;
            // Casts to DefaultDrmSession, not to the manager class that declares the method.
            case 21: io.bidmachine.media3.exoplayer.drm.DefaultDrmSessionManager.f_2.a((io.bidmachine.media3.exoplayer.drm.DefaultDrmSession) target); break;
            case 22: io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher.c_2.a((io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher.c_2) target); break;
            case 23: io.bidmachine.media3.exoplayer.source.b_2.a((io.bidmachine.media3.exoplayer.source.b_2) target); break;
            case 24: io.bidmachine.media3.ui.DefaultTimeBar.a((io.bidmachine.media3.ui.DefaultTimeBar) target); break;
            case 25: io.bidmachine.media3.ui.PlayerControlView.c((io.bidmachine.media3.ui.PlayerControlView) target); break;
            case 26: io.bidmachine.media3.ui.b_2.b((io.bidmachine.media3.ui.b_2) target); break;
            case 27: io.bidmachine.rendering.internal.controller.e_2.f_2.a((io.bidmachine.rendering.internal.controller.e_2.f_2) target); break;
            case 28: io.bidmachine.rendering.internal.view.e_2.e((io.bidmachine.rendering.internal.view.e_2) target); break;
            // A null target passes every cast, so null reaches whichever static method the opcode
            // selects.
            default: io.bidmachine.rendering.utils.UiUtils.c((android.view.View) target); break;
        }
    }
}
