/*
 * Handles emissions for LevelDetailActivity; type 0 renders a loaded LevelBean, and any other type
 * treats the value as a Unit retry signal and calls loadLevel. Rendering hides the loading and
 * empty overlays, sets the title and loads the top and bottom images with Glide. It then derives a
 * theme color from the bean and applies it to the adapter, root, cover filter and a transparent
 * top bar. Finally it flattens section images for impression tracking, wires touch and scroll
 * listeners, tags every image with its section and source 5, and gives the sections to the adapter
 * with load-more ended.
 */
package app.melvenix;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import color.by.number.coloring.pictures.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.paint.ImageImpressionHelper;
import app.paint.ImpressionTouchListener;
import app.ui.common.ColorResolver;
import appcontext.AppContextHolder;
import kotlin.Unit;
import color.by.number.coloring.pictures.ColorPaintApplication;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.LevelBean;
import color.by.number.coloring.pictures.bean.Section;
import color.by.number.coloring.pictures.ui.explore.LevelDetailActivity;
import i.LevelDetailBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class LevelDetailConsumer implements Consumer {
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
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Each nested block re-reads activity.binding and checks it again; a null at any
                // depth ends in the matching throw further down, so a half-rendered screen never
                // silently stays.
                LevelDetailBinding binding = activity.binding;
                if (binding != null) {
                    // Both placeholder overlays are hidden first, so a successful response clears
                    // whichever one was showing.
                    binding.includeLoading.root.setVisibility(View.GONE);
                    binding = activity.binding;
                    if (binding != null) {
                        binding.includeEmpty.root.setVisibility(View.GONE);
                        binding = activity.binding;
                        if (binding != null) {
                            binding.viewTopBar.tvTitle.setText(bean.getImgName());
                            // Top image request: a placeholder while loading, a solid
                            // placeholder-colored drawable on error, center-cropped with a
                            // cross-fade. The bottom request below is built the same way but
                            // without the cross-fade.
                            RequestBuilder request = Glide.with(activity).load(bean.getTop()).placeholder(R.mipmap.placeholder).error(new ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.image_placeholder_bg))).centerCrop().transition(DrawableTransitionOptions.withCrossFade());
                            binding = activity.binding;
                            if (binding != null) {
                                request.into(binding.scrollContent.cover);
                                request = Glide.with(activity).load(bean.getBottom()).placeholder(R.mipmap.placeholder).error(new ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.image_placeholder_bg))).centerCrop();
                                binding = activity.binding;
                                if (binding != null) {
                                    request.into(binding.scrollInfoBar);
                                    // Set before parsing so a failed parse leaves opaque black.
                                    activity.fillColor = Color.BLACK;
                                    try {
                                        activity.fillColor = Color.parseColor(bean.getColor());
                                    } catch (Exception e) {
                                        // an invalid color string keeps the black default
                                    }

                                    // Splits the ARGB color into channels so the same color can be
                                    // reused at varying alpha; e.g. "#336699" gives loadedCount
                                    // 0x33 = 51, scrollOffset 0x66 = 102 and rowCount 0x99 = 153,
                                    // which hold red, green and blue despite their names.
                                    activity.loadedCount = (activity.fillColor & 0xff0000) >> 16;
                                    activity.scrollOffset = (activity.fillColor & 0xff00) >> 8;
                                    activity.rowCount = activity.fillColor & 0xff;
                                    // The adapter, the root background and the cover's color
                                    // filter all get the same color, so they match the level.
                                    activity.getAdapter().setThemeColor(activity.fillColor);
                                    binding = activity.binding;
                                    if (binding != null) {
                                        binding.root.setBackgroundColor(activity.fillColor);
                                        binding = activity.binding;
                                        if (binding != null) {
                                            binding.scrollContent.colorFilter.setColorFilter(activity.fillColor);
                                            binding = activity.binding;
                                            if (binding != null) {
                                                // The top bar starts at alpha 0 in the level color
                                                // and the title in transparent white, so at scroll
                                                // zero only the content shows; LevelScrollListener
                                                // below gets the same binding and the fade distance.
                                                binding.viewTopBar.root.setBackgroundColor(Color.argb(0, activity.loadedCount, activity.scrollOffset, activity.rowCount));
                                                binding.viewTopBar.tvTitle.setTextColor(Color.parseColor("#00ffffff"));
                                                ColorPaintApplication.Companion companion = ColorPaintApplication.Companion;
                                                // Half the screen height, e.g. a screenHeight of
                                                // 1920 gives 960, is passed to the scroll listener.
                                                int fadeDistance = ColorPaintApplication.screenHeight / 2;
                                                ArrayList images = new ArrayList();

                                                Iterator sectionIterator;
                                                // Collects every section's images into one list in
                                                // section order; the work happens in the update
                                                // clause and the loop body is empty.
                                                for (sectionIterator = bean.getSections().iterator(); sectionIterator.hasNext(); images.addAll(((Section) sectionIterator.next()).getImages())) {
                                                }

                                                // The impression helper comes from the activity's
                                                // lazy holder. The touch listener receives it with
                                                // the recycler view, the flattened image list, the
                                                // row id, the level id and source 5.
                                                ImageImpressionHelper impressionHelper = (ImageImpressionHelper) activity.eventBusLazy.getValue();
                                                RecyclerView recyclerView = binding.recyclerView;
                                                Intrinsics.checkNotNullExpressionValue(recyclerView, "rvImageList");
                                                View scrollView = binding.nsvLayout;
                                                Intrinsics.checkNotNullExpressionValue(scrollView, "nsvLayout");
                                                String rowId = activity.levelRowId;
                                                String parentId = activity.levelId;
                                                Integer from = 5;
                                                // A null helper, row id or level id fails these
                                                // checks before any listener is attached.
                                                Objects.requireNonNull(impressionHelper);
                                                Intrinsics.checkNotNullParameter(rowId, "rowId");
                                                Intrinsics.checkNotNullParameter(parentId, "parentId");
                                                scrollView.setOnTouchListener(new ImpressionTouchListener(impressionHelper, recyclerView, images, rowId, parentId, from));
                                                binding.nsvLayout.setOnScrollChangeListener(new LevelScrollListener(activity, binding, fadeDistance, 1));
                                                BaseQuickAdapter adapter = activity.getAdapter();
                                                // Paging is marked ended because every section is
                                                // handed to the adapter at once below.
                                                adapter.getLoadMoreModule().loadMoreEnd();
                                                sectionIterator = bean.getSections().iterator();

                                                // These calls modify the ImageBean objects inside
                                                // the bean's own sections, so the adapter, which
                                                // receives those same sections next, holds images
                                                // already stamped with section id and source 5.
                                                while (sectionIterator.hasNext()) {
                                                    Section section = (Section) sectionIterator.next();
                                                    Iterator imageIterator = section.getImages().iterator();

                                                    while (imageIterator.hasNext()) {
                                                        ImageBean image = (ImageBean) imageIterator.next();
                                                        image.setJigsawId(section.getId());
                                                        image.setJigsawFrom(5);
                                                    }
                                                }

                                                adapter.setList(bean.getSections());
                                                return;
                                            }

                                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                            throw null;
                                        }

                                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                        throw null;
                                    }

                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }

                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }

                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }

                // Reached when the first read of the binding is null.
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            default:
                activity = this.activity;
                Unit unit = (Unit) value;
                launcher = LevelDetailActivity.launcher;
                // For any non-zero type the Unit value is ignored and the level is requested again
                // through loadLevel.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.loadLevel();
        }
    }

    public LevelDetailConsumer(LevelDetailActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
}
