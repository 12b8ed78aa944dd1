/*
 * Adapter that fills several single-argument callback interfaces with one stored target and one
 * int value. Through Function it returns the feedback dialog. Through invoke, kind picks one of
 * three static helpers, and the target and value are passed to it together with the incoming
 * listener.
 */
package app.dialog2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.SimpleBasePlayer;
import io.bidmachine.media3.common.util.ListenerSet;
import io.reactivex.rxjava3.functions.Function;

/**
 * 将所有依赖单个参数的接口进行聚合
 */
public final class MultiEventAdapter implements Function, com.applovin.exoplayer2.l.p_2.a_2, ListenerSet.Event {

    public final int kind;
    public final Object target;
    public final int value;

    public MultiEventAdapter(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Ignores kind and its argument and treats target as a FragmentManager. A fragment already
     * tagged "FeedBackDialog" is reused, and otherwise a new ContentInputDialog is built from
     * value. If a fragment of another type holds that tag, the cast throws ClassCastException.
     */
    @Override
    public final Object apply(Object o) {
        FragmentManager fragmentManager = (FragmentManager) target;
        Fragment fragment = fragmentManager.findFragmentByTag("FeedBackDialog");
        return fragment != null ? (ContentInputDialog) fragment : new ContentInputDialog(value);
    }

    @Override
    public final void invoke(Object obj) {
        // The target must match the type each kind casts it to, or a ClassCastException is thrown.
        // Kinds other than 1 and 2 fall to the default branch.
        switch (kind) {
            case 2:
                SimpleBasePlayer.State state = (SimpleBasePlayer.State) target;
                int playbackState = value;
                Player.Listener listener = (Player.Listener) obj;
                SimpleBasePlayer.K(state, playbackState, listener);
                break;
            case 1:
                com.applovin.exoplayer2.a.b_2.a_2 first = (com.applovin.exoplayer2.a.b_2.a_2) target;
                int number = value;
                com.applovin.exoplayer2.a.b_2 callback = (com.applovin.exoplayer2.a.b_2) obj;
                com.applovin.exoplayer2.a.a_2.Y(first, number, callback);
                break;
            default:
                q9.f0_2 source = (q9.f0_2) target;
                int arg = value;
                Player.Listener playerListener = (Player.Listener) obj;
                io.bidmachine.media3.exoplayer.a_2.i(source, arg, playerListener);
                break;
        }
    }
}
