/*
 * Serves two unrelated roles through two constructors. As a NestedScrollView listener, it fades
 * the collection detail top bar and title in as the content scrolls. As a player listener event,
 * it forwards its three stored values to a static player method. target and extra hold the
 * activity and binding in the first role and two position infos in the second, so each constructor
 * must be paired with its matching use.
 */
package app.melvenix;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.paint.ImageImpressionHelper;
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity;
import databinding.ActivityCollectionDetailBinding;

import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.SimpleBasePlayer;
import io.bidmachine.media3.common.util.ListenerSet;

public final class TitleAlphaScrollListener implements NestedScrollView.OnScrollChangeListener, ListenerSet.Event {
    public final Object target;
    public final Object extra;
    public final int fadeDistance;

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ExploreCollectionDetailActivity activity = (ExploreCollectionDetailActivity) this.target;
        ActivityCollectionDetailBinding binding = (ActivityCollectionDetailBinding) this.extra;
        int distance = this.fadeDistance;
        ExploreCollectionDetailActivity.Launcher launcher = ExploreCollectionDetailActivity.launcher;
        ImageImpressionHelper helper = activity.getDiscoveryTracker();
        helper.hasPending = true;
        if (scrollY <= 0) {
            binding.viewTopBar.root.setBackgroundColor(Color.argb(0, activity.getRgb_red(), activity.getRgb_green(), activity.getRgb_blue()));
            binding.viewTopBar.tvTitle.setTextColor(Color.parseColor("#00ffffff"));
        } else if (scrollY >= 1 && scrollY <= distance) {
            TextView title = binding.viewTopBar.tvTitle;
            // title bar fades in over the fade distance
            int alpha = (int) (255 * ((float) scrollY / distance));
            title.setTextColor(Color.argb(alpha, 255, 255, 255));
            binding.viewTopBar.root.setBackgroundColor(Color.argb(alpha, activity.getRgb_red(), activity.getRgb_green(), activity.getRgb_blue()));
        } else {
            binding.viewTopBar.tvTitle.setTextColor(Color.argb(255, 255, 255, 255));
            binding.viewTopBar.root.setBackgroundColor(Color.argb(255, activity.getRgb_red(), activity.getRgb_green(), activity.getRgb_blue()));
        }
    }

    @Override
    public final void invoke(Object listener) {
        // In this role the int stored as fadeDistance is forwarded unchanged with both position
        // infos and the listener.
        SimpleBasePlayer.Z(this.fadeDistance, (Player.PositionInfo) this.target, (Player.PositionInfo) this.extra, (Player.Listener) listener);
    }

    public TitleAlphaScrollListener(int fadeDistance, Player.PositionInfo target, Player.PositionInfo extra) {
        super();
        this.fadeDistance = fadeDistance;
        this.target = target;
        this.extra = extra;
    }

    public TitleAlphaScrollListener(ExploreCollectionDetailActivity target, ActivityCollectionDetailBinding extra, int fadeDistance) {
        super();
        this.target = target;
        this.extra = extra;
        this.fadeDistance = fadeDistance;
    }
}
