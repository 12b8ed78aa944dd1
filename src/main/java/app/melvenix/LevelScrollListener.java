/*
 * The level page's title bar changes only through this listener: each scroll recomputes one
 * opacity from the vertical position and applies it to both the bar's background and its title
 * text. The background's channels are read from the activity on every call.
 */
package app.melvenix;

import android.graphics.Color;

import androidx.core.widget.NestedScrollView;

import color.by.number.coloring.pictures.ui.explore.LevelDetailActivity;
import i.LevelDetailBinding;

/**
 * The level page's title bar fades in over the fade distance as the page scrolls, in the level's
 * colour (kind 1, the only kind).
 */
public final class LevelScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final LevelDetailActivity activity;
    public final LevelDetailBinding binding;
    public final int fadeDistance;
    public final int kind;

    public LevelScrollListener(LevelDetailActivity activity, LevelDetailBinding binding, int fadeDistance, int kind) {
        this.activity = activity;
        this.binding = binding;
        this.fadeDistance = fadeDistance;
        this.kind = kind;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The opacity is the scrolled share of fadeDistance, capped at full: with fadeDistance
        // 200, scrollY 100 gives 127 (127.5 truncated) and scrollY 300 gives 255. Zero or negative
        // scrollY gives 0. A fadeDistance of 0 turns any positive scroll into 255.
        int alpha = scrollY <= 0 ? 0 : (int) (255 * Math.min(1f, (float) scrollY / fadeDistance));
        binding.viewTopBar.root.setBackgroundColor(Color.argb(alpha, activity.loadedCount, activity.scrollOffset, activity.rowCount));
        binding.viewTopBar.tvTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
    }
}
