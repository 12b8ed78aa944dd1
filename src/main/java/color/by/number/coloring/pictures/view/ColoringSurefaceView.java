/*
 * Renders a color-by-number picture on a threaded surface and turns taps, long presses and brush
 * strokes into region fills. loadConfig reads per-region boxes and color groups into regionBeans,
 * allRegions and colorInfoList, and loadColoredRegions restores finished regions from the
 * repository. pixelRegionMap maps each bitmap pixel to a region number, and both taps and strokes
 * look regions up there. A hit marks the region's bean colored, records it in coloredRegions and
 * hands pixel and UI work to Rx pipelines on worker threads, most of which deliver results on the
 * main thread. drawFrame then paints the fill bitmap, the SVG outlines, the numbers of uncolored
 * regions and any hint path under the current zoom matrix.
 */
package color.by.number.coloring.pictures.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.PaintColorAdapter;



import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.LineInfo;
import color.by.number.coloring.pictures.bean.PaintRegionBean;
import color.by.number.coloring.pictures.bean.paint.ColorInfo;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.ui.paint.PaintActivity;

import app.animation.AlphaConsumer;
import app.animation.AlphaToggleRunnable;
import app.animation.HintRegionMapper;
import app.animation.HintShowObserver;
import app.animation.PaintCallback;
import app.animation.PixelRedrawAction;
import app.animation.ProgressListener;
import app.animation.RegionPaintListener;
import app.animation.RegionFilledObserver;
import app.animation.RegionPaintConsumer;
import app.animation.RegionRepaintTask;
import app.animation.RegionSelectObserver;
import app.animation.TextZoomObserver;
import app.animation.ThreadedSurfaceView;

import com.trello.rxlifecycle4.LifecycleTransformer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.subjects.Subject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;


import org.json.JSONArray;
import org.json.JSONObject;

import app.paint.callbacks.PaintSurfaceListener;
import app.paint.callbacks.MultiActionConsumer;
import app.paint.callbacks.RegionPaintHandler;

import app.data.RegionCache;
import s.RegionInfoDao;

import svg.PathParser;
import svg.SvgListener;

import app.toast.ToastKt;

import app.photoview.FlingListener;
import app.photoview.PhotoViewAttacher;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Receives taps, zoom and matrix changes from the PhotoViewAttacher and each parsed path from the
 * SVG parser; all of these handlers share the public fields below.
 */
public class ColoringSurefaceView extends ThreadedSurfaceView implements SvgListener, PhotoViewAttacher.PhotoTapListener, PhotoViewAttacher.MatrixChangeListener, PhotoViewAttacher.ScaleListener, FlingListener {

    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_INDEX = 0;

    /**
     * paintAlongPath copies filledPixels into it with setPixels, and drawFrame and scheduleFill do
     * nothing while it is null or recycled.
     */
    public Bitmap bitmap;             // 作为 Canvas 的底层填色缓冲区
    public Matrix transformMatrix;
    public PhotoViewAttacher photoView;
    public Paint fillPaint;

    public int viewHeight;        // 画布高度
    public int viewWidth;        // 画布宽度
    public int[] filledPixels;        // 当前填色结果（int ARGB 数组）
    /**
     * Source colors for every pixel in the same row-major layout as filledPixels; painting a
     * region copies that region's entries from here into filledPixels.
     */
    public int[] originalPixels;
    /**
     * One char per pixel in row-major order, index y * viewWidth + x, holding a region number
     * offset from '0'; readers shift (ch - '0') left then unsigned right by 16, keeping its low 16
     * bits, so '7' gives region 7.
     */
    public char[] pixelRegionMap;
    /**
     * drawFrame returns false without drawing until this is true.
     */
    public boolean isReady;
    public boolean isHintAnimating;
    public boolean isSvgLoaded;
    public boolean isLoadCallbackSent;
    /**
     * Zoom and pan matrix concatenated onto the canvas in drawFrame; onScaleBegin points it at the
     * attacher's drawMatrix and onMatrixChanged copies into it, so it must be non-null before the
     * first matrix change.
     */
    public Matrix currentMatrix;
    public Context context;
    public int[] regionColorArray;
    public int diyColor = -1;
    public ImageBean imageBean;
    public Paint bitmapPaint = new Paint();// 创建新的画笔
    public boolean diyEnabled;
    public RegionCache regionRepository;

    public RegionPaintListener regionFillCallback;
    public boolean hideLines;

    public Paint pathPaint = new Paint();// 创建新的画笔
    public ProgressListener progressCallback;
    public Matrix pathMatrix = new Matrix();
    public Disposable pendingDisposable;

    /**
     * Only regions in this list can be picked by a tap in onPhotoTap, both by exact hit and by the
     * radius search.
     */
    public ArrayList<RegionInfo> hintRegions = new ArrayList<>();

    public GuideNewHandListener guideNewHandListener;


    public boolean hintsEnabled = true;

    public int minTouchRadius = 8;
    public boolean isPainting;

    public int currentColorIndex;


    /**
     * focusColorGroup resets it to 5 and postDecrementPulseSize counts it down.
     */
    public float pulseSize = 50F;

    public Disposable photoTapDisposable;
    public Disposable saveDisposable;

    public LoadListener loadListener;

    public Disposable animDisposable;
    public Disposable regionFillDisposable;
    /**
     * Latest attacher scale from onScaleBegin; drives which numbers are drawn and at what size in
     * drawFrame, and resetScale sets it back to 1.
     */
    public float scaleRatio = 1.0F;
    public Paint textPaint = new Paint();
    public float maxScale = 8;
    public Path hintPath;
    public Disposable touchDisposable;
    public int maxTextSize = 0;
    public int minTextSize = 999;
    public Disposable hintDisposable;
    /**
     * Per-region layout from config.json keyed by the decimal region number, e.g. "12"; its
     * isColored flag is what taps, brush strokes and drawFrame check for completion.
     */
    public HashMap<String, PaintRegionBean> regionBeans = new HashMap<>();
    public int pendingColor;
    public boolean interceptClicks;
    public boolean timerStopped;
    /**
     * Tap search radius in bitmap pixels: onScaleBegin moves it from baseRadius at scale 1 toward
     * maxRadius at maxScale, and resetScale restores baseRadius.
     */
    public int currentRadius = 60;
    public int maxRadius = 20;
    public int baseRadius = 60;
    public RectF tempRect = new RectF();
    public float lastScale = -1;
    public int pendingCount = 0;
    public Subject regionFilledSubject;
    public LifecycleTransformer lifecycleProvider;
    /**
     * Color groups in config order; the group at list index i has number i + 1.
     */
    public ArrayList<ColorInfo> colorInfoList = new ArrayList<>();
    /**
     * Finished regions, at most one per number; after loadColoredRegions its entries are the same
     * objects as in allRegions.
     */
    public ArrayList<RegionInfo> coloredRegions = new ArrayList<>();
    /**
     * Every region of every color group, appended by loadConfig.
     */
    public ArrayList<RegionInfo> allRegions = new ArrayList<>();

    /**
     * Set by onLongClick when it switches color; onPhotoTap ignores taps within 300 ms of it and
     * clears it after a fill.
     */
    public long lastTapTime;
    public boolean useLegacyText;
    public Disposable fillDisposable;
    public Disposable pathMoveDisposable;
    public Disposable scheduleDisposable;

    public boolean tapPending;
    public Disposable intervalDisposable;
    /**
     * Outline paths collected from the SVG, already mapped by transformMatrix; drawLines draws
     * them each frame.
     */
    public ArrayList<LineInfo> lineInfoList = new ArrayList<>();
    public boolean allRegionsColored;
    public Disposable loadDisposable;
    public int pendingRegionId;
    /**
     * Cleared onto the canvas first in every frame; paintAlongPath resets it to this same value.
     */
    public int bgColor = Color.parseColor("#F5F6F7");


    public boolean canTouch = true;

    public TapInterceptListener tapInterceptListener;


    public LongClickListener longClickListener;

    public PaintCallback scaleChangeListener;

    public PaintBrushListener paintBrushListener;
    public FinishedAnimListener finishedAnimListener;
    // State of the helpers in app/animation (pulse overlay, hint passes, text zoom, region fills).
    public Paint overlayPaint = new Paint();
    public int alphaCounter;
    public Disposable alphaTimer;
    public Disposable regionSelectDisposable;
    public boolean isLoading;
    public Disposable removeHintDisposable;
    public Disposable showHintDisposable;
    public float initialZoomFactor = -1.0f;
    public Disposable zoomDisposable;
    public boolean isGrayBg;
    public int hintColorFirst;
    public int hintColorSecond;
    public int hintCellSize;


    /**
     * Inflation constructor; passes 0 as the default style attribute and sets up the paints.
     */
    public ColoringSurefaceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // 初始化资源
        initPaints(context);
        initPaints(context);
    }


    /**
     * Stores the context and prepares paints: fillPaint anti-aliased for fills, and bitmapPaint
     * with no anti-aliasing, dithering or filtering so the fill bitmap is scaled by nearest
     * neighbour and each pixel stays a hard-edged square when zoomed.
     */
    public final void initPaints(Context context) {
        LogUtils.log(Log.VERBOSE, "ColoringTextureView", "init");
        this.context = context;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(false); // 关闭抗锯齿
        bitmapPaint.setDither(false);    // 关闭抖动
        bitmapPaint.setFilterBitmap(false);
    }

    /**
     * Records one finished region and notifies listeners. When coloredRegions already holds as
     * many entries as allRegions, e.g. 40 of 40, it only sets allRegionsColored and sends nothing.
     * Otherwise it adds the region unless one with the same number is present, then emits it on
     * regionFilledSubject, which must be set, and reports the new count. Null input or a null list
     * is ignored.
     */
    public final void addColoredRegion(RegionInfo regionInfo) {
        // ① 安全保护
        if (regionInfo == null || coloredRegions == null) {
            return;
        }
        // ③ 真正记录已完成区域
        if (allRegions == null || coloredRegions.size() != allRegions.size()) {
            // 尚未全部完成
            if (findRegion(coloredRegions, regionInfo.number) == null) {
                coloredRegions.add(regionInfo);
            }
        } else {
            allRegionsColored = true;
            return;
        }

        // ④ 通知 UI 层刷新颜色统计
        regionFilledSubject.onNext(regionInfo);
        if (progressCallback != null) {
            progressCallback.onProgress(coloredRegions.size());
        }
    }

    /**
     * Returns the tap radius to baseRadius and the scale field to 1 before asking the attacher for
     * its fit state, so the next tap search uses the unzoomed radius even if no scale event
     * follows.
     */
    public final void resetScale() {
        scaleRatio = 1;
        currentRadius = baseRadius;
        if (photoView != null) {
            photoView.applyFitState();
        }
    }


    /**
     * Aliases currentMatrix to the attacher's drawMatrix, notifies scaleChangeListener and
     * interpolates currentRadius linearly between scale 1 and maxScale. With defaults 60, 20 and
     * 8, scale 4.5 gives t = 3.5 / 7 = 0.5 and radius 60 + 0.5 * (20 - 60) = 40; scale 1 or below
     * gives 60, and 8 or above gives 20.
     */
    @Override
    public final void onScaleBegin() {
        currentMatrix = photoView.drawMatrix;
        LogUtils.log(Log.VERBOSE, "curMatrix", "onScaleChange");
        float ratio = photoView.getScale();
        if (scaleChangeListener != null) {
            scaleChangeListener.execute();
        }
        scaleRatio = photoView.getScale();
        int newRadius;
        if (ratio <= 1) {
            newRadius = baseRadius;
        } else if (ratio >= maxScale) {
            newRadius = maxRadius;
        } else {
            double t = (double) (ratio - 1) / (maxScale - 1);
            newRadius = (int) (baseRadius + t * (maxRadius - baseRadius));
        }
        currentRadius = newRadius;
    }

    @Override
    public final void onScaleEnd() {
        // 空实现
    }


    /**
     * Collected line paints keep the parsed stroke style once the SVG is done, so drawLines
     * uses the parsed settings.
     */
    @Override
    public final void onSvgEnd(@NonNull Canvas canvas) {
        LogUtils.log(Log.VERBOSE, "ColoringTextureView", "onSvgEnd");
        if (lineInfoList != null && lineInfoList.size() > 0) {
            for (int i = 0; i < lineInfoList.size(); i++) {
                LineInfo lineInfo = lineInfoList.get(i);
            }
        }

    }


    /**
     * Handles a tap given as fractions of the image (x, y) plus screen coordinates (gX, gY). Taps
     * are dropped while painting, when touch is off, or within 300 ms of lastTapTime. The point
     * maps to bitmap pixels, e.g. x 0.25 on a 1000-pixel-wide map gives column 250. A hit must be
     * an uncolored hint region; it is then recorded, its bean marked colored with the click point,
     * and the fill runs on a worker thread before RegionFilledObserver finishes on the main
     * thread.
     */
    @Override
    public final void onPhotoTap(float x, float y, float gX, float gY) {
        LogUtils.log(Log.VERBOSE, "onPhotoTap", "x:" + x + "  ,y:" + y + " ,gX:" + gX + " gY:" + gY);
        if (isPainting || !canTouch) {
            return;
        }
        // 时间阈值保护
        if (lastTapTime > 0 && System.currentTimeMillis() - lastTapTime < 300L) {
            return;
        }
        boolean found = false;
        // The cast requires the listener to be a PaintSurfaceListener; the toast only warns when
        // no color is selected and does not stop the tap.
        if (tapInterceptListener != null) {
            // 未选中颜色时提示用户
            PaintActivity activity = ((PaintSurfaceListener) tapInterceptListener).activity;
            if (!activity.toastDisabled && !activity.toastSuppressed) {
                PaintColorAdapter colorAdapter = activity.colorAdapter;
                if (colorAdapter != null && colorAdapter.selectedPos == -1) {
                    ToastKt.makeToastWith(activity, R.string.select_a_color_first, 0).show();
                }
            }
        }
        try {
            int clickX = Math.round(x * viewWidth);
            int clickY = Math.round(y * viewHeight);
            LogUtils.log(Log.VERBOSE, "scale-test", clickX + "," + clickY);
            int clickRegionNo = 0;
            RegionInfo stringBuilsi = null;
            LogUtils.log(Log.VERBOSE, "ColoringTextureView", "viewHeight-" + viewHeight + "  ,viewWidth-" + viewWidth);
            // --- 第一步：精确匹配 ---
            if (clickX >= 0 && clickY >= 0 && clickY < viewHeight && clickX < viewWidth) {
                clickRegionNo = (pixelRegionMap[clickY * viewWidth + clickX] - '0' << 16) >>> 16;
                if (regionBeans.get(String.valueOf(clickRegionNo)) != null &&
                        !regionBeans.get(String.valueOf(clickRegionNo)).isColored) {
                    for (RegionInfo it : hintRegions) {
                        if (it != null && clickRegionNo == it.number) {
                            stringBuilsi = it;
                            found = true;
                            break;
                        }
                    }
                }
            }

            // --- 第二步：未命中，搜索半径范围内最优匹配区域 ---
            if (!found) {
                double minDistance = Double.MAX_VALUE;
                int step = 2; // 每2像素采样一次，兼顾精度与性能
                for (int xi = clickX - currentRadius; xi <= clickX + currentRadius; xi += step) {
                    for (int yi = clickY - currentRadius; yi <= clickY + currentRadius; yi += step) {
                        if (xi < 0 || yi < 0 || xi >= viewWidth || yi >= viewHeight) continue;
                        int index = yi * viewWidth + xi;
                        int num = (pixelRegionMap[index] - '0' << 16) >>> 16;

                        for (RegionInfo it : hintRegions) {
                            if (it == null || num != it.number) continue;
                            if (regionBeans.get(String.valueOf(num)) == null) continue;
                            if (regionBeans.get(String.valueOf(num)).isColored) continue;
                            if (xi <= 0 || yi <= 0 || yi >= viewHeight || xi >= viewWidth) continue;

                            double dist = Math.sqrt(Math.pow(xi - clickX, 2) + Math.pow(yi - clickY, 2));
                            if (dist < minDistance) {
                                minDistance = dist;
                                clickRegionNo = num;
                                stringBuilsi = it;
                                found = true;
                            }
                        }
                    }
                }
            }

            if (!found) {
                return;
            }

            PaintRegionBean paintRegionBean = regionBeans.get(String.valueOf(clickRegionNo));
            LogUtils.log(Log.VERBOSE, "onPhotoTap", "regionx " + paintRegionBean.x + "  regiony  " + paintRegionBean.y);

            if (stringBuilsi == null) {
                return;
            }
            // Recording the region and setting isColored before the asynchronous fill means a
            // second quick tap on the same spot no longer finds it eligible.
            addColoredRegion(stringBuilsi);
            // 取出该区域的 RegionBean，供 Rx 流传递
            PaintRegionBean highlight = regionBeans.get(String.valueOf(clickRegionNo));
            // 标记该区域为已涂色
            highlight.isColored = true;
            highlight.clickX = clickX;
            highlight.clickY = clickY;
            highlight.no = clickRegionNo;

            tapPending = true;

            // Bean and region travel together as a two-element array; RegionPaintConsumer runs on
            // the single-thread scheduler, so successive tap fills apply one at a time, and
            // RegionFilledObserver gets the screen point on the main thread.
            Observable.just(new Object[]{highlight, stringBuilsi})
                    .compose(lifecycleProvider)
                    .subscribeOn(Schedulers.single())
                    .doOnNext(new RegionPaintConsumer(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RegionFilledObserver(this, gX, gY));

            // A completed tap clears the long-press cooldown.
            lastTapTime = 0;
        } catch (Exception ignored) {

        }

    }

    /**
     * Collects outlines from the SVG parser: a stroked path, or a filled one that comes with
     * parser options, is stored once per non-null pathId with a copy of its paint, while null ids
     * never match the duplicate check. The Path is transformed in place by transformMatrix, which
     * must be set by then, so the value handed back is the transformed path. Nothing is collected
     * when paint is null or the value is not a Path.
     */
    @Override
    public final Object onPathParsed(@Nullable String pathId, @NonNull Object value, @Nullable PathParser.Options pathParserOptions, @NonNull Canvas canvas, @Nullable Paint paint) {
        if (paint != null && value instanceof Path) {
            if (lineInfoList != null) {
                for (int i = 0; i < lineInfoList.size(); i++) {
                    if (pathId != null && TextUtils.equals(lineInfoList.get(i).pathId, pathId)) {
                        return value;
                    }
                }
            }

            if (paint.getStyle() == Paint.Style.STROKE) {//轮廓
                LineInfo lineInfo = new LineInfo();
                lineInfo.pathId = pathId;
                lineInfo.paint = new Paint(paint);
                lineInfo.path = ((Path) value);
                lineInfo.path.transform(transformMatrix);
                lineInfoList.add(lineInfo);
            } else {
                // 非描边但带有 PathParser.Options 的路径同样收集
                if (pathParserOptions != null) {
                    LineInfo lineInfo = new LineInfo();
                    lineInfo.pathId = pathId;
                    lineInfo.paint = new Paint(paint);
                    lineInfo.path = ((Path) value);
                    lineInfo.path.transform(transformMatrix);
                    lineInfoList.add(lineInfo);
                }
            }

        }
        return value;
    }

    @Override
    public final void onPhotoDraw(@NonNull Canvas canvas) {

    }

    /**
     * Copies into the existing object instead of replacing it, so currentMatrix must already be
     * assigned.
     */
    @Override
    public final void onMatrixChanged() {
        currentMatrix.set(photoView.getDrawMatrix());
    }

    /**
     * Attacher scale, or 1 before the attacher exists.
     */
    public float getScale() {
        if (photoView != null) {
            return photoView.getScale();
        }
        return 1;
    }

    /**
     * Switches color by long press: the pixel under the press must belong to an uncolored region
     * with a bean, and its color group's number minus one becomes the zero-based index, e.g. group
     * 3 gives 2. Only when that differs from currentColorIndex does it stamp lastTapTime, which
     * blocks taps for 300 ms, and call longClickListener. It returns false on every path.
     */
    @Override
    public final boolean onLongClick(float x, float y) {
        try {
            LogUtils.log(Log.VERBOSE, "ColoringTextureView", "onLongClick   x-" + x + "  ,y-" + y);
            LogUtils.log(Log.VERBOSE, "ColoringTextureView", "onLongClick   adapterIndex-" + currentColorIndex);
            // 查找自己点击的数字是不是在同一颜色组内
            int clickX = Math.round(x * viewWidth);
            int clickY = Math.round(y * viewHeight);
            if (clickX < 0 || clickY < 0 || clickY >= viewHeight || clickX >= viewWidth) {
                return false;
            }
            int clickRegionNo = (pixelRegionMap[clickY * viewWidth + clickX] - '0' << 16) >>> 16;
            if (regionBeans.get(String.valueOf(clickRegionNo)) == null ||
                    regionBeans.get(String.valueOf(clickRegionNo)).isColored) {
                return false;
            }

            for (ColorInfo colorInfo : colorInfoList) {
                List<? extends RegionInfo> regionInfos = colorInfo.regions;
                for (int j = 0; j < regionInfos.size(); j++) {
                    if (regionInfos.get(j).number == clickRegionNo) {
                        int colorIndex = colorInfo.number - 1;
                        int lastIndex = currentColorIndex;
                        if (lastIndex != colorIndex) {
                            lastTapTime = System.currentTimeMillis();
                            // 通过回调通知外部
                            if (longClickListener != null) {
                                longClickListener.onColorSelected(colorIndex);
                            }
                        }
                        return false;
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * Draws one frame, returning false without drawing until the view is ready with a matrix and a
     * live bitmap. The first frame drawn while isSvgLoaded is false fires loadListener.onLoaded
     * once. Under currentMatrix it draws the background, the fill bitmap, outlines unless
     * hideLines, the number of each uncolored region large enough at this scale, and the hint path
     * in draw mode. Every region listed in colorInfoList needs a bean in regionBeans.
     */
    @Override
    public final boolean drawFrame(Canvas canvas) {
        if (!isReady || currentMatrix == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        if (!isSvgLoaded && !isLoadCallbackSent) {
            isLoadCallbackSent = true;
            if (loadListener != null) {
                loadListener.onLoaded();
            }

        }

        canvas.concat(currentMatrix);
        // 设置背景色
        canvas.drawColor(bgColor);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        // 绘制线条
        if (!hideLines) {
            drawLines(canvas);
        }
        // update text
        if (photoView != null) {
            // Anti-aliasing is dropped while the attacher's tapState is non-zero, for the numbers
            // here and for outlines in drawLines.
            textPaint.setAntiAlias(!(photoView.tapState != 0));
        }
        if (colorInfoList != null) {
            for (ColorInfo colorInfo : colorInfoList) {
                String number = String.valueOf(colorInfo.number);
                for (RegionInfo regionInfo : colorInfo.regions) {
                    PaintRegionBean paintRegionBean = regionBeans.get(String.valueOf(regionInfo.number));
                    if (paintRegionBean.isColored) {
                        continue;
                    }
                    float textSize = paintRegionBean.textSize;
                    // Legacy rule: at scale 4 the bar is 80 - 8 = 72, so textSize 40 shows (2 * 40
                    // = 80) and 30 does not (60), and scale 7 or more shows all. Otherwise
                    // textSize * scale * scale must exceed 200: textSize 20 shows at scale 4 (320)
                    // but not at 3 (180).
                    boolean draw;
                    if (useLegacyText) {
                        draw = (float) (Math.sqrt(scaleRatio) * textSize) > 80 - 2 * scaleRatio || scaleRatio >= 7;
                    } else {
                        draw = textSize * scaleRatio * scaleRatio > 200;
                    }
                    if (!draw) {
                        continue;
                    }
                    // ✅ 反向缩放公式：放大变小，缩小变大
                    float newTextSize;
                    if (useLegacyText) {
                        newTextSize = (float) (textSize / Math.sqrt(scaleRatio));
                    } else {
                        double v = 110 - 150 / Math.pow(textSize, 0.25);
                        double extraRatio = 0.04 * scaleRatio + 1 / (scaleRatio);
                        newTextSize = (float) (v * extraRatio);
                        newTextSize = Math.min(newTextSize, textSize);
                    }
                    textPaint.setTextSize(newTextSize);

                    // Text anchors on a textSize square placed at topLeft plus textPos, with x at
                    // the square's center. Legacy puts the baseline at the square's center;
                    // otherwise (bottom + startY + textSize) / 2 equals bottom, so the baseline
                    // sits on the square's bottom edge.
                    float startX = paintRegionBean.x + paintRegionBean.textX;
                    float startY = paintRegionBean.y + paintRegionBean.textY;
                    if (useLegacyText) {
                        tempRect.left = startX;
                        tempRect.top = startY;
                        tempRect.right = startX + textSize;
                        tempRect.bottom = startY + textSize;
                        canvas.drawText(number, tempRect.centerX(), tempRect.centerY(), textPaint);
                    } else {
                        tempRect.left = startX;
                        tempRect.right = startX + textSize;
                        tempRect.top = startY;
                        tempRect.bottom = startY + textSize;
                        float baselineY = (tempRect.bottom + startY + textSize) / 2;
                        canvas.drawText(number, tempRect.centerX(), baselineY, textPaint);
                    }

                }

            }
        }
        if (photoView != null && photoView.drawMode) {// 渲染模式
            if (hintPath != null) {
                // setMatrix replaces the zoom matrix concatenated above, so the hint path is drawn
                // with pathMatrix alone.
                canvas.setMatrix(pathMatrix);
                canvas.drawPath(hintPath, pathPaint);
            }

        }
        return true;
    }

    /**
     * 在后台线程重建像素，完成后回调。
     *
     * @param callback 完成后的回调
     */
    public final void scheduleFill(PathCallback callback) {
        // Nothing is scheduled without a pixel array and a live bitmap.
        if (filledPixels == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // PixelRedrawAction runs on the computation pool, its result goes to PaintResultConsumer
        // on the main thread, ErrorConsumer discards any error, and the handle stays in
        // fillDisposable.
        fillDisposable = Observable.<Boolean>create(new PixelRedrawAction(this))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PaintResultConsumer(callback), new ErrorConsumer());
    }


    /**
     * Draws every collected outline with its own copied paint, creating a default Paint for any
     * entry without one; anti-aliasing follows the attacher's tapState as for the numbers.
     */
    public final void drawLines(Canvas canvas) {
        if (lineInfoList != null && lineInfoList.size() > 0) {
            for (LineInfo info : lineInfoList) {
                if (info.paint == null) {
                    info.paint = new Paint();
                }
                if (photoView != null) {
                    boolean b = !(photoView.tapState != 0);
                    info.paint.setAntiAlias(b);
                }

                canvas.drawPath(info.path, info.paint);
            }
        }
    }


    /**
     * 加载颜色填充信息（coloredRegions）。
     */
    public final void loadColoredRegions() {
        // Rebuilds coloredRegions from the repository rows for imageBean, which must be set. Rows
        // are matched by number to allRegions and the allRegions object is added, so loadConfig
        // must run first; numbers not in allRegions are dropped. An exception leaves the list as
        // filled so far.
        try {
            if (coloredRegions == null) {
                return;
            }
            coloredRegions.clear();
            // 查询数据库
            if (regionRepository == null) {
                // The repository is created on first use here and in queryRegionNumbers, so either
                // may run first.
                regionRepository = new RegionCache(0);
            }
            String localImageId = imageBean.getId();
            List<RegionInfo> regionInfos = regionRepository.queryByImageId(localImageId);
            LogUtils.log(Log.VERBOSE, "loading", "当前已完成信息数量 " + regionInfos.size());
            // 显示成已完成
            if (regionInfos.size() <= 0) {
                return;
            }
            for (RegionInfo item : regionInfos) {
                RegionInfo regionInfo = findRegion(allRegions, item.number);
                if (regionInfo != null) {
                    coloredRegions.add(regionInfo);
                }

            }
        } catch (Exception ignored) {
        }
    }


    // 查询当前图片的已完成区域编号列表
    public final List<Integer> queryRegionNumbers(String imageIdd) {
        // Returns the numbers of stored finished regions for one image id, reading through the
        // repository's source as a RegionInfoDao, or null rather than an empty list when there are
        // none, so callers must check for null.
        if (regionRepository == null) {
            regionRepository = new RegionCache(0);
        }
        ArrayList<String> imageIds = new ArrayList<>();
        imageIds.add(imageIdd);
        List<RegionInfo> regionInfos;
        if (imageIds.isEmpty()) {
            regionInfos = new ArrayList<>();
        } else {
            regionInfos = ((RegionInfoDao) regionRepository.source).queryByImageIds(imageIds);
        }
        if (!regionInfos.isEmpty()) {
            ArrayList<Integer> nums = new ArrayList<>();
            for (RegionInfo info : regionInfos) {
                nums.add(info.number);
            }
            return nums;
        }
        return null;

    }


    /**
     * 设置是否允许触摸事件
     */
    public void setCanTouch(boolean canTouch) {
        // While false, onPhotoTap ignores taps; the attacher also gets the flag through
        // setFitToView.
        this.canTouch = canTouch;
        if (photoView != null) {
            photoView.setFitToView(canTouch);
        }
    }


    /**
     * The index is stored even while a stroke is painting, but the hint refresh is skipped then.
     * Otherwise every hint region goes through HintRegionMapper and the results reach
     * HintShowObserver on the main thread; the refresh needs both hintRegions and filledPixels.
     */
    public void setCurrentColor(int adapterIndex) {// 每次切换颜色（点击颜色条目）都会调用
        currentColorIndex = adapterIndex;
        // 正在涂色时不处理
        if (isPainting) {
            LogUtils.log(Log.VERBOSE, "ColoringTextureView", "setCurrentColor-return");
            return;
        }
        LogUtils.log(Log.VERBOSE, "ColoringTextureView", "hintStart");
        // 移除该颜色的提示
        if (hintRegions != null && filledPixels != null) {
            LogUtils.log(Log.VERBOSE, "ColoringTextureView", "removeHint start- --adapterIndex = " + currentColorIndex);
            Observable.fromIterable(hintRegions)
                    .compose(lifecycleProvider)
                    .flatMap(new HintRegionMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HintShowObserver(this));
        } else {
            LogUtils.log(Log.VERBOSE, "ColoringTextureView", "removeHint-return- --adapterIndex = " + currentColorIndex);
        }
    }

    /**
     * Does nothing until photoView exists, so it must be called after the attacher is set.
     */
    public void setOnDragListener(PhotoViewAttacher.DragStartListener dragStartListener) {
        if (photoView != null) {
            photoView.dragStartListener = dragStartListener;
        }

    }

    /**
     * Linear search for the first non-null entry with the given number; returns null for a null or
     * empty list, for no match, or if the iteration throws.
     */
    public final RegionInfo findRegion(List<RegionInfo> regionInfos, int number) {
        RegionInfo regionInfo = null;
        try {
            if (regionInfos != null && regionInfos.size() > 0) {
                for (int i = 0, size = regionInfos.size(); i < size; i++) {
                    RegionInfo item = regionInfos.get(i);
                    if (item != null) {
                        if (item.number == number) {
                            regionInfo = item;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regionInfo;
    }

    /**
     * 加载配置文件（字体大小、文本位置、颜色分组等）。
     */
    public final void loadConfig(ImageBean imageBean) {
        // Reads <localPath>/config.json, filling regionBeans from "cells" and colorInfoList and
        // allRegions from "colorGroup". Each call appends, and nothing here clears those
        // collections or resets the text-size extremes. A read or parse failure is printed and
        // keeps whatever was added before it.
        BufferedReader reader = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            byte[] bytes = app.files.FileUtils.readBytes(app.files.FileUtils.getFileByPath(imageBean.getLocalPath() + "/config.json"));
            reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes)));

            // 读取文本
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            String content = stringBuilder.toString();
            // 解析JSON
            JSONObject jsonObject = new JSONObject(content);
            // 解析cells
            JSONObject textPos = jsonObject.getJSONObject("cells");
            // Each cell key is the region number as text and becomes the regionBeans key; topLeft,
            // width and height give the region's bounding box in bitmap pixels, and textPos is
            // relative to topLeft.
            Iterator<String> keys = textPos.keys();// 获取所有的key，比如"1","2".......
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject regionObj = textPos.getJSONObject(key);
                JSONArray topLeftArray = regionObj.getJSONArray("topLeft");//获取区域的左上角坐标
                PaintRegionBean paintRegionBean = new PaintRegionBean();

                int width = regionObj.getInt("width") / 1;
                int height = regionObj.getInt("height") / 1;
                int textSize = regionObj.getInt("textSize");
                JSONArray textPosArray = regionObj.getJSONArray("textPos");
                int x = (int) topLeftArray.get(0) / 1;
                int y = (int) topLeftArray.get(1) / 1;
                int textPosX = (int) textPosArray.get(0) / 1;
                int textPosY = (int) textPosArray.get(1) / 1;
                paintRegionBean.width = width;
                paintRegionBean.height = height;
                paintRegionBean.x = x;
                paintRegionBean.y = y;
                paintRegionBean.textX = textPosX;
                paintRegionBean.textY = textPosY;
                paintRegionBean.textSize = textSize / 1;
                // Running extremes of textSize across all cells.
                if (paintRegionBean.textSize > maxTextSize) {
                    maxTextSize = paintRegionBean.textSize;
                }
                if (paintRegionBean.textSize < minTextSize) {
                    minTextSize = paintRegionBean.textSize;
                }
                regionBeans.put(key, paintRegionBean);
            }
            // 解析colorGroup
            JSONArray colorGroups = jsonObject.getJSONArray("colorGroup");
            // 查询当前图片的已完成区域
            List<Integer> regionNumbers = queryRegionNumbers(imageBean.getId());
            for (int i = 0; i < colorGroups.length(); i++) {
                ColorInfo colorInfo = new ColorInfo();
                JSONObject colorGroup = colorGroups.getJSONObject(i);
                String color = colorGroup.getString("color");
                colorInfo.color = color;

                ArrayList<RegionInfo> regionInfoArrayList = new ArrayList<>();
                JSONArray regions = colorGroup.getJSONArray("regions");
                for (int j = 0; j < regions.length(); j++) {
                    RegionInfo regionInfo = new RegionInfo();
                    int number = regions.getInt(j);
                    regionInfo.number = number;
                    regionInfo.imageId = imageBean.getId();
                    regionInfoArrayList.add(regionInfo);
                    allRegions.add(regionInfo);
                    // 未完成的区域跳过
                    if (regionNumbers == null || regionNumbers.size() <= 0 || !regionNumbers.contains(regionInfo.number)) {
                        continue;
                    }

                    String s = String.valueOf(number);
                    PaintRegionBean pp = regionBeans.get(s);
                    if (pp != null) {
                        pp.isColored = true;
                    }
                    //计算这个颜色的已完成个数
                    colorInfo.finishedCount++;

                }
                // Group numbers are 1-based in file order, which is why onLongClick subtracts one
                // to get the adapter index.
                colorInfo.number = i + 1;
                colorInfo.totalCount = regionInfoArrayList.size();
                colorInfo.regions = regionInfoArrayList;
                colorInfoList.add(colorInfo);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 确保资源正确关闭
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 沿路径逐点判定区域，并同步涂色、更新像素、通知回调。
     *
     * @param path          用户绘制的路径
     * @param manageMatrix  false 时只重置状态，不处理路径
     */
    public final void paintAlongPath(Path path, boolean manageMatrix) {
        // Clears any hint path and restores the background before a stroke; the brush listener
        // hears onBrushStart even when manageMatrix is false and nothing else happens.
        hintPath = null;
        bgColor = Color.parseColor("#F5F6F7");

        if (paintBrushListener != null) {
            paintBrushListener.onBrushStart();
        }

        if (!manageMatrix) return;
        // Stroke work runs on the computation pool. The path is sampled every 5 units, 21 points
        // for length 100 (0, 5, ..., 100), and each screen point is mapped through the attacher's
        // display rect: with left 100 and width 800, x 500 gives 0.5 of the image, column 0.5 *
        // viewWidth.
        pathMoveDisposable = Observable.create(new ObservableOnSubscribe<Object[]>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object[]> emitter) throws Exception {
                HashSet<Integer> processedNumbers = new HashSet<>();
                float[] pos = new float[2];
                float[] tan = new float[2];
                PathMeasure pathMeasure = new PathMeasure();
                // Measured as an open path, so no closing segment back to the start is sampled.
                pathMeasure.setPath(path, false);

                float pathLength = pathMeasure.getLength();
                LogUtils.log(Log.VERBOSE, "do-move", "start");
                ArrayList<RegionInfo> changedRegions = new ArrayList<>();
                for (float distance = 0; distance <= pathLength; distance += 5) {
                    pathMeasure.getPosTan(distance, pos, tan);
                    float screenX = pos[0];
                    float screenY = pos[1];
                    RectF rect = photoView.getDisplayRect();
                    float imageX = (screenX - rect.left) / rect.width();
                    float imageY = (screenY - rect.top) / rect.height();
                    int readX = Math.round(imageX * viewWidth);
                    int readY = Math.round(imageY * viewHeight);

                    // 检查坐标有效性
                    if (readX < 0 || readY < 0 || readY >= viewHeight || readX >= viewWidth) {
                        continue;
                    }
                    int idx = readY * viewWidth + readX;
                    char ch = pixelRegionMap[idx];
                    int columnNo = (ch - '0' << 16) >>> 16;
                    // Each region number is examined once per stroke, whatever its first sample
                    // found.
                    if (processedNumbers.contains(columnNo)) {
                        continue;
                    }
                    processedNumbers.add(columnNo);
                    // 已涂过则跳过
                    for (RegionInfo info : allRegions) {
                        if (info == null) {
                            continue;
                        }
                        PaintRegionBean paintRegionBean = regionBeans.get(String.valueOf(columnNo));
                        if (columnNo != info.number || paintRegionBean == null || paintRegionBean.isColored) {
                            continue;
                        }
                        changedRegions.add(info);
                        paintRegionBean.isColored = true;
                        // 把该区域的原始像素写回填色结果
                        try {
                            PaintRegionBean regionBean = regionBeans.get(String.valueOf(info.number));
                            regionBean.isColored = true;
                            // Only the region's bounding box is scanned, copying pixels whose map
                            // entry equals this region, so neighbours inside the box keep their
                            // color; an index outside the arrays is printed and stops the copy for
                            // that region.
                            for (int row = 0; row < regionBean.height; row++) {
                                for (int col = 0; col < regionBean.width; col++) {
                                    int px = regionBean.x + col;
                                    int py = regionBean.y + row;
                                    int index = viewWidth * py + px;
                                    if ((pixelRegionMap[index] - '0' << 16) >>> 16 == info.number) {
                                        filledPixels[index] = originalPixels[index];
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.log(Log.VERBOSE, "do-move", "eeee " + e.getMessage());
                        }
                        break;
                    }

                }
                // Same completion rule as addColoredRegion: if every region was already recorded
                // only allRegionsColored is set; otherwise the new regions are recorded, any
                // earlier MultiActionConsumer run is disposed, a new one gets this stroke's
                // regions on the io pool, and progress is reported.
                if (!changedRegions.isEmpty()) {
                    ArrayList<RegionInfo> colored = coloredRegions;
                    if (colored != null) {
                        if (allRegions != null && colored.size() == allRegions.size()) {
                            allRegionsColored = true;
                        } else {
                            for (RegionInfo info : changedRegions) {
                                if (findRegion(coloredRegions, info.number) == null) {
                                    coloredRegions.add(info);
                                }
                            }
                            // 取消上一次的任务，再处理本次涂色的区域
                            if (regionFillDisposable != null) {
                                regionFillDisposable.dispose();
                            }
                            Flowable regionFlowable = Flowable.fromIterable(changedRegions).compose(lifecycleProvider).subscribeOn(Schedulers.io());
                            MultiActionConsumer regionConsumer = new MultiActionConsumer(ColoringSurefaceView.this, changedRegions, 1);
                            Disposable regionSubscriber = regionFlowable.subscribe(regionConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
                            regionFillDisposable = regionSubscriber;
                            if (progressCallback != null) {
                                progressCallback.onProgress(coloredRegions.size());
                            }
                        }
                    }
                }
                // The fill listener must be a RegionPaintHandler; each changed region is passed
                // with false.
                for (RegionInfo info : changedRegions) {
                    if (info != null && regionFillCallback != null) {
                        ((RegionPaintHandler) regionFillCallback).paintRegion(info, false);
                    }
                }
                LogUtils.log(Log.VERBOSE, "do-move", "setPixels");
                // The whole pixel array is pushed into the bitmap once per stroke, after all
                // regions are copied.
                Bitmap boolmap = bitmap;
                if (boolmap != null && !boolmap.isRecycled() && filledPixels != null) {
                    boolmap.setPixels(filledPixels, 0, viewWidth, 0, 0, viewWidth, viewHeight);
                }
                LogUtils.log(Log.VERBOSE, "do-move", "end");
                // A single empty array marks completion for MoveNextConsumer on the main thread;
                // errors go to MoveErrorConsumer.
                emitter.onNext(new Object[0]);
                emitter.onComplete();
            }
        }).compose(lifecycleProvider)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoveNextConsumer(), new MoveErrorConsumer());
    }

    /**
     * Repaints one region: RegionRepaintTask runs on the computation pool and RegionSelectObserver
     * receives the region on the main thread, both bound by the lifecycle transformer.
     */
    public final void fillRegion(RegionInfo info) {
        Observable.just(info).compose(lifecycleProvider).doOnNext(new RegionRepaintTask(this, info)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RegionSelectObserver(this));
    }

    /**
     * Emits 510 ticks, values 1 to 510, every 2 ms starting at once, about one second, calling
     * AlphaConsumer on each and AlphaToggleRunnable when done. onBackpressureLatest drops ticks
     * the consumer cannot keep up with. Nothing starts while timerStopped is set or the buffers
     * are missing, and intervalDisposable can cancel the run.
     */
    public final void startPulseTimer() {
        if (bitmap == null || filledPixels == null || timerStopped) {
            return;
        }
        Flowable timer = Flowable.intervalRange(1L, 255 * 2, 0L, 2L, TimeUnit.MILLISECONDS);
        Flowable wrapped = timer.onBackpressureLatest();
        Flowable withAlpha = wrapped.doOnNext(new AlphaConsumer(this));
        Flowable withToggle = withAlpha.doOnComplete(new AlphaToggleRunnable(this));
        Disposable subscriber = withToggle.subscribe();
        intervalDisposable = subscriber;

    }


    /**
     * Starts the zoom hint for the first region of the group at colorIndex that is not in
     * coloredRegions. Returns false when the index is out of range or the group is finished, and
     * true otherwise, even if no animation starts. With an attacher it resets pulseSize to 5 and,
     * unless one already runs, starts a 50 ms ticker feeding TextZoomObserver with the region's
     * bean and the view center.
     */
    public final boolean focusColorGroup(int colorIndex) {
        RegionInfo regionInfo = null;
        if (coloredRegions != null && colorIndex >= 0 && colorInfoList != null && colorIndex < colorInfoList.size()) {
            // 查找该颜色组第一个未完成区域
            ColorInfo colorInfo = colorInfoList.get(colorIndex);
            if (colorInfo != null && colorInfo.regions != null) {
                for (RegionInfo region : colorInfo.regions) {
                    if (findRegion(coloredRegions, region.number) == null) {
                        regionInfo = region;
                        break;
                    }
                }
            }
        }
        if (regionInfo == null) {
            return false;
        }
        // getWidth() / 2 is integer division before the float conversion, so a width of 1081 gives
        // 540.
        float screenCenterX = getWidth() / 2;
        float screenCenterY = getHeight() / 2;
        if (photoView != null) {
            PaintRegionBean paintRegionBean = regionBeans.get(String.valueOf(regionInfo.number));
            pulseSize = 5;
            if (!isHintAnimating) {
                isHintAnimating = true;
                Observable.interval(0, 50, TimeUnit.MILLISECONDS).compose(lifecycleProvider).subscribeOn(Schedulers.computation()).subscribe(new TextZoomObserver(this, paintRegionBean, screenCenterX, screenCenterY));
            }

        }
        return true;
    }

    // 返回当前 pulseSize 后将其减一
    public static float postDecrementPulseSize(ColoringSurefaceView view) {
        // With pulseSize 5 this returns 5 and leaves 4.
        float size = view.pulseSize;
        view.pulseSize = size - 1.0F;
        return size;
    }

    /** Asks for the next frame; the render thread draws one every frame while it runs. */
    public final void refresh() {
        postInvalidate();
    }

    public static void redraw(ColoringSurefaceView view) {
        view.refresh();
    }

    public int getBgColor() {
        return bgColor;
    }


    public List<ColorInfo> getColorInfoList() {
        return colorInfoList;
    }

    public int getColoredRegionCount() {
        return coloredRegions.size();
    }

    @Override
    public int getDefaultWidth() {
        return 0;
    }

    @Override
    public int getDefaultHeight() {
        return 0;
    }


    /**
     * Needs photoView set; unlike getScale there is no fallback.
     */
    public RectF getDisplayRect() {
        return photoView.getDisplayRect();
    }

    public int getRegionCount() {
        return allRegions.size();
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    @Override
    public final void onDrawEnd(@NonNull Canvas canvas) {
        // 空实现
    }


    @Override
    public final void onRenderError() {
        // 空实现
    }

    /**
     * The tap, stroke, color-switch, region-fill and hint pipelines all compose this transformer,
     * so it must be set before any of them run.
     */
    public void setActivityEvent(LifecycleTransformer lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }

    public void setColorProgressCallback(ProgressListener colorProgressCallBack) {
        this.progressCallback = colorProgressCallBack;
    }


    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, leaving
     * diyColor unchanged.
     */
    public void setDiyColor(String colorString) {
        diyColor = Color.parseColor(colorString);

    }


    public void setOnFinishedAnimListener(FinishedAnimListener finishedAnimListener) {
        this.finishedAnimListener = finishedAnimListener;
    }

    public void setOnGuideNewHandEndListener(GuideNewHandListener guideNewHandEndListener) {
        this.guideNewHandListener = guideNewHandEndListener;
    }

    public void setOnLoadEndListener(LoadListener loadEndListener) {
        this.loadListener = loadEndListener;
    }

    public void setOnLongClickCallBack(LongClickListener longClickCallBack) {
        this.longClickListener = longClickCallBack;
    }

    public void setOnScaleChangeListener(PaintCallback onScaleChangeListener) {
        scaleChangeListener = onScaleChangeListener;
    }

    /**
     * 设置点击拦截回调。
     */
    public void setOnTapInterceptListener(TapInterceptListener listener) {
        this.tapInterceptListener = listener;
    }

    public void setPaintBrushEndListener(PaintBrushListener paintBrushEndCallBack) {
        this.paintBrushListener = paintBrushEndCallBack;
    }

    /**
     * paintAlongPath casts this listener to RegionPaintHandler.
     */
    public void setRegionFillListener(RegionPaintListener helper) {
        this.regionFillCallback = helper;
    }

    /**
     * 动画完成回调。
     */
    public interface FinishedAnimListener {
    }

    public interface GuideNewHandListener {
    }

    /**
     * 加载事件回调。
     */
    public interface LoadListener {
        /**
         * Called from drawFrame, at most once, on the first frame drawn while isSvgLoaded is
         * false.
         */
        void onLoaded();

        void onProgress(int progress);

        void onLoadError(String errorMessage);
    }

    /**
     * 点击拦截回调。
     */
    public interface TapInterceptListener {
    }

    /**
     * 长按选色回调。
     */
    public interface LongClickListener {
        /**
         * colorIndex is zero-based: the color group number minus one.
         */
        void onColorSelected(int colorIndex);
    }

    /**
     * 画笔事件回调。
     */
    public interface PaintBrushListener {
        void onBrushStart();

        void onBrushMove();

        void onBrushEnd();
    }

    /**
     * Passed to scheduleFill and held by PaintResultConsumer.
     */
    public interface PathCallback {
    }
}
