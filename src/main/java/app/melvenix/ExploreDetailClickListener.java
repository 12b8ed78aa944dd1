/*
 * One shared, stateless click listener; its handler only reads the collection detail launcher
 * field and does nothing else.
 */
package app.melvenix;

import android.view.View;

import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity;

public final class ExploreDetailClickListener implements View.OnClickListener {
    /**
     * The listener holds no state, so this single static instance can be set on any number of
     * views.
     */
    public static final ExploreDetailClickListener instance = new ExploreDetailClickListener();

    @Override
    public final void onClick(View view) {
        // the click is consumed without any action
        ExploreCollectionDetailActivity.Launcher launcher = ExploreCollectionDetailActivity.launcher;
    }
}
