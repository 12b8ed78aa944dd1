package app.melvenix;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseListAdapter;
import app.paint.ImageImpressionHelper;
import app.paint.ImpressionTouchListener;
import app.ui.common.ColorResolver;
import appcontext.AppContextHolder;
import base.EmptyValue;
import color.by.number.coloring.pictures.ColorPaintApplication;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.LevelBean;
import color.by.number.coloring.pictures.bean.Section;
import color.by.number.coloring.pictures.ui.explore.LevelDetailActivity;
import databinding.LevelDetailBinding;
import reactive.ValueConsumer;
import runtime.NullChecks;
import transition.FadeTransitions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Type 0 renders a loaded LevelBean. Any other type ignores the value and reloads the level.
 */
public final class LevelDetailConsumer implements ValueConsumer {
    public final int type;
    public final LevelDetailActivity activity;

    @Override
    public final void accept(Object value) {
        LevelDetailActivity activity;
        LevelBean bean;
        LevelDetailActivity.Launcher launcher;
        switch (this.type) {
            case 0:
                activity = this.activity;
                bean = (LevelBean) value;
                launcher = LevelDetailActivity.launcher;
                NullChecks.checkNotNullParameter(activity, "this$0");
                // activity.binding is read again before each step. If it is null at any step, the
                // method throws and earlier steps stay applied.
                LevelDetailBinding binding = activity.binding;
                if (binding != null) {
                    binding.loadingView.root.setVisibility(8);
                    binding = activity.binding;
                    if (binding != null) {
                        binding.errorView.root.setVisibility(8);
                        binding = activity.binding;
                        if (binding != null) {
                            binding.titleBar.tvTitle.setText(bean.getImgName());
                            // Only the top image request gets the crossfade transition; the bottom
                            // one does not.
                            com.bumptech.glide.k_2 request = ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) com.bumptech.glide.c_2.c(activity).h(activity).r(bean.getTop()).t(2131755028)).j(new ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), 2131099805)))).c()).X(FadeTransitions.crossFade());
                            binding = activity.binding;
                            if (binding != null) {
                                request.L(binding.headerLayout.topImage);
                                request = (com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) com.bumptech.glide.c_2.c(activity).h(activity).r(bean.getBottom()).t(2131755028)).j(new ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), 2131099805)))).c();
                                binding = activity.binding;
                                if (binding != null) {
                                    request.L(binding.bottomImage);
                                    // Set before parsing so a failed parse leaves -16777216,
                                    // opaque black.
                                    activity.fillColor = -16777216;
                                    try {
                                        activity.fillColor = Color.parseColor(bean.getColor());
                                    } catch (Exception e) {
                                        // an invalid color string keeps the black default
                                    }

                                    // These three fields take the red, green and blue channels of
                                    // the fill color, and alpha is dropped. For example,
                                    // 0xFF336699 gives 51, 102 and 153.
                                    activity.loadedCount = (activity.fillColor & 0xff0000) >> 16;
                                    activity.scrollOffset = (activity.fillColor & 0xff00) >> 8;
                                    activity.rowCount = activity.fillColor & 0xff;
                                    activity.getAdapter().themeColor = activity.fillColor;
                                    binding = activity.binding;
                                    if (binding != null) {
                                        binding.rootLayout.setBackgroundColor(activity.fillColor);
                                        binding = activity.binding;
                                        if (binding != null) {
                                            binding.headerLayout.colorMask.setColorFilter(activity.fillColor);
                                            binding = activity.binding;
                                            if (binding != null) {
                                                // The title bar starts fully transparent, using the
                                                // fill's RGB. The title text starts as transparent
                                                // white.
                                                binding.titleBar.root.setBackgroundColor(Color.argb(0, activity.loadedCount, activity.scrollOffset, activity.rowCount));
                                                binding.titleBar.tvTitle.setTextColor(Color.parseColor("#00ffffff"));
                                                ColorPaintApplication.Companion companion = ColorPaintApplication.Companion;
                                                // Half the screen height. For example, 1920 gives
                                                // 960.
                                                int fadeDistance = ColorPaintApplication.screenHeight / 2;
                                                ArrayList images = new ArrayList();

                                                Iterator sectionIterator;
                                                // Flattens every section's images, in section order,
                                                // into one list for the impression listener.
                                                for (sectionIterator = bean.getSections().iterator(); sectionIterator.hasNext(); images.addAll(((Section) sectionIterator.next()).getImages())) {
                                                }

                                                ImageImpressionHelper impressionHelper = (ImageImpressionHelper) activity.eventBusLazy.getValue();
                                                RecyclerView recyclerView = binding.rvImageList;
                                                NullChecks.checkNotNullExpressionValue(recyclerView, "rvImageList");
                                                View scrollView = binding.nsvLayout;
                                                NullChecks.checkNotNullExpressionValue(scrollView, "nsvLayout");
                                                String rowId = activity.levelRowId;
                                                String parentId = activity.levelId;
                                                // The same value 5 is written as jigsawFrom on each
                                                // image below.
                                                Integer from = 5;
                                                Objects.requireNonNull(impressionHelper);
                                                NullChecks.checkNotNullParameter(rowId, "rowId");
                                                NullChecks.checkNotNullParameter(parentId, "parentId");
                                                scrollView.setOnTouchListener(new ImpressionTouchListener(impressionHelper, recyclerView, images, rowId, parentId, from));
                                                binding.nsvLayout.setOnScrollChangeListener(new LevelScrollListener(activity, binding, fadeDistance, 1));
                                                BaseListAdapter adapter = activity.getAdapter();
                                                // Load-more ends before the list is set, because all
                                                // sections come from this one bean.
                                                adapter.getLoadMoreModule().loadMoreEnd();
                                                sectionIterator = bean.getSections().iterator();

                                                while (sectionIterator.hasNext()) {
                                                    Section section = (Section) sectionIterator.next();
                                                    Iterator imageIterator = section.getImages().iterator();

                                                    while (imageIterator.hasNext()) {
                                                        ImageBean image = (ImageBean) imageIterator.next();
                                                        // Tags are written before setList so the adapter
                                                        // binds tagged images.
                                                        image.setJigsawId(section.getId());
                                                        image.setJigsawFrom(5);
                                                    }
                                                }

                                                adapter.setList(bean.getSections());
                                                return;
                                            }

                                            NullChecks.throwUninitializedPropertyAccessException("mBinding");
                                            throw null;
                                        }

                                        NullChecks.throwUninitializedPropertyAccessException("mBinding");
                                        throw null;
                                    }

                                    NullChecks.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }

                                NullChecks.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }

                            NullChecks.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }

                        NullChecks.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }

                    NullChecks.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }

                NullChecks.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            default:
                activity = this.activity;
                EmptyValue unit = (EmptyValue) value;
                launcher = LevelDetailActivity.launcher;
                NullChecks.checkNotNullParameter(activity, "this$0");
                activity.loadLevel();
        }
    }

    public LevelDetailConsumer(LevelDetailActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
}
