package color.by.number.coloring.pictures.ui.paint;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.callbacks.PaintColorAdapter;
import app.data.RegionCache;
import app.paint.callbacks.RegionProgressCoroutine;
import color.by.number.coloring.pictures.bean.CollectionPuzzleBean;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.paint.ColorInfo;
import databinding.ActivityPaintBinding;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import painting.FillCompleteCoroutine;
import s.RegionInfoDao;

/**
 * The painter under the name that MainActivity starts and that the hubs and the older painter's
 * callbacks (ColoringSurefaceView, PaintColorAdapter, app/paint/callbacks) name. It is the new
 * painter (NewPaintActivity) itself: the members below point at the painter's own members where
 * they mean the same; the plain fields are the older painter's state, which its callbacks read
 * and write from Java (its colour list is a PaintColorAdapter, the new painter's a ColorListAdapter).
 */
public class PaintActivity extends NewPaintActivity {
    public static final Launcher launcher = new Launcher();

    public ActivityPaintBinding rootView;
    public PaintColorAdapter colorAdapter;
    public RegionCache regionCache;
    public CollectionPuzzleBean collectionPuzzleBean;
    public List<ColorInfo> colorList = new ArrayList<>();
    public AnimatorSet animatorSet;
    public String dialogTitle;
    public boolean paintAllRunning;
    public boolean paintCompleted;
    public boolean toastDisabled;
    public boolean toastSuppressed;
    public boolean inactiveFlag;
    public boolean animFinished;
    public boolean rewardTipShown;
    public boolean showPaintGuide;
    public boolean isAdEligible;
    public boolean autoSwitchColor;
    public boolean exitDialogEnabled;
    public int selectedIndex;
    public int maxColorIndex;
    public int regionCount;
    public int startTime;

    public static final class Launcher {
        /** Opens the painter on imageBean, with the extras NewPaintActivity reads. */
        public final void start(Context context, ImageBean imageBean, boolean isGuide) {
            Intent intent = new Intent(context, PaintActivity.class);
            intent.putExtra("imageBean", imageBean);
            intent.putExtra("isGuide", isGuide);
            context.startActivity(intent);
        }
    }

    public static void start(Context context, ImageBean imageBean, boolean isGuide) {
        launcher.start(context, imageBean, isGuide);
    }

    public static void updateProgress(PaintActivity activity, int progress, int max, boolean animate) {
        new RegionProgressCoroutine(activity, progress, max, animate).execute();
    }

    /** The picture is complete: the painter's own finish (record, then the finished page). */
    public static void startFinishAnimation(PaintActivity activity) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new FillCompleteCoroutine(activity, null));
    }

    public ActivityPaintBinding getRootBinding() {
        return rootView;
    }

    public ImageBean getImageInfo() {
        return paintStateModel().getImageBean();
    }

    public float getPaintProgress() {
        return paintStateModel().getPaintProgress();
    }

    public void setPaintProgress(float progress) {
        paintStateModel().setPaintProgress(progress);
    }

    public DecimalFormat getPercentFormat() {
        return paintStateModel().getPercentFormat();
    }

    public void applyHint() {
        onHintRewardUsed();
    }

    public void handleBackPress() {
        onBackBefore();
    }

    public void exitPaintPage() {
        exitPaint();
    }

    public void recordPaintTime() {
        paintStateModel().recordPaintProgress(getMBinding().getPaintView().getPaintState());
    }

    public void hideGuide() {
        if (getGuideView() != null) {
            getGuideView().setVisibility(View.GONE);
        }
    }

    public boolean hasCachedRegion(String imageId, int number) {
        return regionCache != null && ((RegionInfoDao) regionCache.source).find(imageId, number) != null;
    }
}
