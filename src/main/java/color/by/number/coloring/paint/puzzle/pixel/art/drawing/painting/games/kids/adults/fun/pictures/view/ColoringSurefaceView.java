/*
 * Shows a colour-by-number picture and colours its regions as the user taps, long-presses or
 * follows an auto-paint path. loadColorConfig reads the picture's config.json into per-region
 * bounds (regionBeans) and per-colour groups (colorInfos, regions), and marks regions already
 * saved in RegionDao as coloured. The shared arrays carry the picture: regionMap gives each
 * pixel's region number, and filling a region copies that region's pixels from originalPixels into
 * fillPixels, which are then pushed into bitmap. drawFrame paints bitmap, the SVG stroke lines and
 * the numbers of uncoloured regions through transformMatrix. regionMap, viewWidth, viewHeight, the
 * pixel arrays, regionSubject and activityEvent must all be set before any tap or fill runs.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adapter.ColorAdapter;
import callback.TapInterceptCallback;
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.ColorPaintApplication;
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean.ColorInfo;
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean.ImageBean;
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean.LineInfo;
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean.PaintRegionBean;
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.PaintActivity;

import com.blankj.utilcode.util.ToastUtils;

import dao.RegionDao;
import model.RegionItem;
import storage.FileReadUtils;
import surface.AutoPaintObserver;
import surface.ColorProgressCallback;
import surface.HintRegionObserver;
import surface.OnRegionFillListener;
import surface.OnScaleChangeListener;
import surface.RenderSurfaceView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.Subject;
import com.blankj.utilcode.util.LogUtils;
import com.trello.rxlifecycle4.LifecycleTransformer;

/**
 * Acts as the drawing target and callback receiver: drawFrame renders, c fills on tap, d switches
 * colour on long press, i and h update the transform, and a collects SVG line paths while the SVG
 * is drawn.
 */
public class ColoringSurefaceView extends RenderSurfaceView implements com.pixplicity.sharp.a_2, w9.c_2.f_2, w9.c_2.e_2, w9.c_2.g_2, w9.a_2, w9.c_2.h_2 {

    /**
     * Stored by initPaints.
     */
    public Context context;

    /**
     * One char per picture pixel in row-major order with row length viewWidth. Subtracting '0'
     * gives the region number, so the char '0' + 7 means region 7. Reads use index y * viewWidth +
     * x.
     */
    public char[] regionMap;


    /**
     * showRegion resets this to 50, or to its positive third argument. getAndDecrementLastScale
     * lowers it by 1 on each call.
     */
    public float lastScale = 50.0F;
    public float animStep = 8.0F;
    /**
     * 点击识别半径，缩放比例为1的时候为35
     * 根据缩放比例，来修改touchSize
     */
    public int touchSize = 35;
    public int animRadius = 8;

    /**
     * Integer form of diyColorHex, set by setDiyColor. It stays -1 until that is called.
     */
    public int diyColor = -1;

    // 图片的原始大小。就是点击的区域是基于原始大小的x,y
    public int viewWidth;
    /**
     * Width and height of regionMap, originalPixels and fillPixels. Tap fractions in the range
     * 0..1 are multiplied by these to get pixel coordinates.
     */
    public int viewHeight;

    /**
     * Receives the whole fillPixels array through setPixels after each fill and is drawn unscaled
     * at the origin in drawFrame.
     */
    public Bitmap bitmap;
    /**
     * Set up in initPaints. During the tap animation it carries a BitmapShader of the region mask,
     * so the growing circles only reveal that region's pixels.
     */
    public Paint fillPaint;

    /**
     * Filling copies originalPixels[i] into fillPixels[i] for each pixel of the region. Both
     * arrays have viewWidth * viewHeight entries.
     */
    public int[] originalPixels;//原始像素
    public int[] fillPixels;//染色数组

    /**
     * Called by d with the zero-based colour index of the region under a long press.
     */
    public OnLongClickCallBack longClickListener;
    public io.reactivex.rxjava3.disposables.Disposable pendingSubscription;


    /**
     * 自动涂色的监听
     */
    public PaintBrushListener paintBrushListener;
    /**
     * Holds the subscription of the path walk started in playMoveAnimation.
     */
    public io.reactivex.rxjava3.disposables.Disposable doMoveSubscription;
    /**
     * refreshSelectedRegions queries saved regions by this bean's id, so it must be set before
     * that call.
     */
    public ImageBean imageBean;

    // 当前选中的颜色序号
    public int currentColor = 0;

    /**
     * drawFrame draws nothing and returns false until this is true.
     */
    public boolean ready = false;

    /**
     * fillRegion copies this value into each region it fills.
     */
    public String diyColorHex = "#ffffff";
    public io.reactivex.rxjava3.disposables.Disposable touchSubscription;

    /**
     * Set when the tap animation runs out of memory. From then on c uses the plain pixel copy
     * instead of the animation.
     */
    public boolean outOfMemory = false;

    /**
     * Every RegionItem from the config's colorGroup, in file order. fillRegion compares
     * selectedRegions' size with this list's size to set allColored.
     */
    public List<RegionItem> regions = new ArrayList<>();
    /**
     * Stroke paths gathered by a while the SVG is rendered and drawn by drawLines. Entries are
     * keyed by path id so an id is stored only once.
     */
    public List<LineInfo> lines = new ArrayList<>();
    /**
     * Taps in c only fill regions in this list, and setCurrentColor passes it to
     * HintRegionFunction.
     */
    public List<RegionItem> activeRegions = new ArrayList<>();
    /**
     * Keyed by the region number written as a decimal string, the same as the config's cell keys,
     * so region 12 is found under "12". isColored on these beans is what taps, drawing and path
     * painting check.
     */
    public Map<String, PaintRegionBean> regionBeans = new HashMap<>();

    // set of the regions that have been colored
    // do not duplicate
    public List<RegionItem> selectedRegions = new ArrayList<>();

    /**
     * c casts this to TapInterceptCallback to reach the activity, so any other implementation set
     * here would make that cast throw.
     */
    public OnTapInterceptListener tapInterceptListener;
    /**
     * drawFrame calls onLoadEnd once; onImageLoaded is not called in this class.
     */
    public OnLoadEndListener loadEndListener;
    public ReuseTipsListener reuseTipsListener;

    // matrix applied to the svg line paths
    public Matrix transformMatrixCopy;
    /**
     * Concatenated onto the canvas first in drawFrame. i replaces the reference with photoView.s
     * and h copies photoView.f() into it.
     */
    public Matrix transformMatrix;

    /**
     * One entry per colorGroup item, with number equal to its position plus 1.
     */
    public List<ColorInfo> colorInfos = new ArrayList<>();

    public Paint textPaint = new Paint();
    /**
     * Reused for every number drawn in drawFrame instead of allocating a RectF per region.
     */
    public RectF textRect = new RectF();
    /**
     * d sets this when a long press changes the colour, and c ignores taps for the next 300 ms. c
     * resets it to 0 after a tap that reaches the fill.
     */
    public long lastTapTime;
    /**
     * Told about each filled region, with the tap's screen point from c, with mX and mY after the
     * animation, or with 0, 0 from the path walk.
     */
    public OnRegionFillListener regionFilledListener;

    /**
     * Drawn in drawFrame with hintMatrix and hintPaint when it is non-null and photoView.Q is
     * true. playMoveAnimation clears it.
     */
    public Path hintPath;
    /**
     * initPaints turns off anti-aliasing, dithering and bitmap filtering, so scaled-up picture
     * pixels stay hard-edged.
     */
    public Paint bitmapPaint = new Paint();
    public Paint hintPaint = new Paint();
    public w9.c_2 photoView;
    public OnScaleChangeListener scaleChangeListener;
    /**
     * Replaces the whole canvas matrix before the hint path is drawn, so the hint ignores
     * transformMatrix.
     */
    public Matrix hintMatrix = new Matrix();
    public io.reactivex.rxjava3.disposables.Disposable clickSubscription;
    /**
     * Copy of the latest scale from i. drawFrame uses it to decide whether and how large to draw
     * region numbers.
     */
    public float scale = 1.0F;

    /**
     * Running maximum of cell text sizes found by loadColorConfig. It starts at 0, as minTextSize
     * starts at 999, so the first cell sets both.
     */
    public int maxTextSize = 0;
    public int minTextSize = 999;

    /**
     * fillRegion emits every filled region here with no null check, so it must be assigned before
     * any fill.
     */
    public Subject regionSubject;
    public io.reactivex.rxjava3.disposables.Disposable fillSubscription;


    /**
     * Linear search that returns the first item whose number matches. It returns null for a null
     * or empty list, for no match, or if reading the list throws.
     */
    public final RegionItem findRegion(List<RegionItem> regions, int region) {
        try {
            if (regions != null && regions.size() > 0) {
                int count = regions.size();
                for (int i = 0; i < count; i++) {
                    RegionItem r = regions.get(i);
                    if (r != null && r.number == region) {
                        return r;
                    }
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Created on first use with argument 1 by loadColorConfig or refreshSelectedRegions when still
     * null.
     */
    public RegionDao regionDao;
    /**
     * When true, drawFrame skips drawLines.
     */
    public boolean linesHidden;

    public void setPaintBrushEndListener(PaintBrushListener paintBrushListener) {
        this.paintBrushListener = paintBrushListener;
    }

    public void setOnLongClickCallBack(OnLongClickCallBack longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Sets up fillPaint for filled shapes and bitmapPaint for unsmoothed pixel drawing. Logging
     * goes under the tag ColoringTextureView.
     */
    public final void initPaints(Context context) {
        LogUtils.log(LogUtils.D, "ColoringTextureView", "init");
        this.context = context;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(false);
        bitmapPaint.setDither(false);
        bitmapPaint.setFilterBitmap(false);
    }

    /**
     * playMoveAnimation calls onMoveStart before it checks toFocus. The other two methods are not
     * called in this class.
     */
    public interface PaintBrushListener {
        void onMoveEnd();

        void onMoveStart(boolean toFocus);

        void onMoved(int ip, int pointCount);
    }


    public interface ReuseTipsListener {
        void onReuseTips();
    }

    public interface GestureCallback {

    }


    /**
     * Passes a default style of 0 to RenderSurfaceView, then prepares the paints.
     */
    public ColoringSurefaceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaints(context);
        initPaints(context);
    }

    /**
     * Always notifies onMoveStart. Only when toFocus is true does it walk autoPaintPath on a
     * computation thread, filling each uncoloured region the path crosses, then push fillPixels
     * into bitmap once at the end.
     */
    public void playMoveAnimation(Path autoPaintPath, boolean toFocus) {

        // 清空hintPath
        hintPath = null;
        // Resets the background colour used by drawFrame to the same constant as its initial
        // value.
        hintRadius = Color.parseColor("#F5F6F7");

        if (paintBrushListener != null) {
            paintBrushListener.onMoveStart(toFocus);
        }

        if (!toFocus) {
            return;
        }

        // 沿路径每隔10个单位给经过的未涂色区域染色
        doMoveSubscription = io.reactivex.rxjava3.core.Observable.create(new ObservableOnSubscribe<Object[]>() {
            // Runs off the main thread, so fillPixels, regionBeans and selectedRegions are changed
            // outside the UI thread.
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object[]> emitter) throws Exception {
                LogUtils.log(LogUtils.D, "do-move", "start");
                float[] pos = new float[2];
                float[] tan = new float[2];
                PathMeasure pathMeasure = new PathMeasure();
                pathMeasure.setPath(autoPaintPath, false);
                // Total path length. Points are sampled every 10 units from 0 up to and including
                // this length.
                float len = pathMeasure.getLength();
                int distance = 0;

                // For a length of 35 the samples are at 0, 10, 20 and 30. A path shorter than 10
                // gives only the starting point.
                while (distance <= len) {

                    pathMeasure.getPosTan(distance, pos, tan);
                    float x = pos[0];
                    float y = pos[1];
                    // Turns the sampled point from view coordinates into fractions of the
                    // displayed rectangle. With left 100, width 400 and x 300 the fraction is 0.5,
                    // which is pixel 400 when viewWidth is 800.
                    RectF photoRect = photoView.d();
                    float absoluteX = x;
                    float absoluteY = y;
                    absoluteX = (absoluteX - photoRect.left) / photoRect.width();
                    absoluteY = (absoluteY - photoRect.top) / photoRect.height();
                    Log.d("onEnd---", absoluteX + " , " + absoluteY);

                    int lx = Math.round(absoluteX * viewWidth);
                    int ly = Math.round(absoluteY * viewHeight);
                    // Points that land outside the picture are skipped, but the walk still goes
                    // on.
                    if (lx >= 0 && ly >= 0 && lx < viewWidth && ly < viewHeight) {
                        // Region number under the sample. The 0xFFFF mask keeps the result in the
                        // 16-bit char range even when the char is below '0'.
                        int index = regionMap[ly * viewWidth + lx] - '0';
                        index &= 0xFFFF;
                        // Scans regions for the one whose number matches the sample. The bean is
                        // marked coloured before filling, so later samples inside the same region
                        // skip it.
                        for (RegionItem region : regions) {
                            if (region != null) {
                                PaintRegionBean regionBean = regionBeans.get(String.valueOf(index));

                                if (index == region.number && regionBean != null && !regionBean.isColored) {
                                    regionBean.isColored = true;
                                    try {
                                        // Copies only the pixels inside the cell's bounding box
                                        // whose map value is this region's number. Any exception
                                        // in the copy is swallowed and the region still counts as
                                        // filled.
                                        PaintRegionBean filledBean = regionBeans.get(String.valueOf(region.number));
                                        filledBean.isColored = true;
                                        for (int row = 0; row < filledBean.height; row++) {
                                            for (int col = 0; col < filledBean.width; col++) {
                                                int dx = filledBean.x + col;
                                                int dy = filledBean.y + row;
                                                int pixelIndex = viewWidth * dy + dx;
                                                int regionNo = regionMap[pixelIndex] - '0';
                                                regionNo &= 0xFFFF;
                                                if (regionNo == region.number) {
                                                    fillPixels[pixelIndex] = originalPixels[pixelIndex];
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                    // fillRegion records the region and emits progress. The
                                    // listener gets 0, 0 because there is no tap point here.
                                    fillRegion(region);
                                    if (regionFilledListener != null) {
                                        regionFilledListener.onRegionFilled(region, 0, 0);
                                    }
                                    // Stops scanning regions after a match; the walk moves on to
                                    // the next sample.
                                    break;
                                }
                            }
                        }
                    }

                    distance += 10;
                }
                // 增量更新，标记颜色
                if (bitmap != null && !bitmap.isRecycled()) {
                    // One setPixels after the whole walk, so the bitmap changes all at once
                    // instead of per region.
                    if (fillPixels != null) {
                        bitmap.setPixels(fillPixels, 0, viewWidth, 0, 0, viewWidth, viewHeight);
                    }
                }
                LogUtils.log(LogUtils.D, "do-move", "end");
                // A single empty array is emitted and then the stream completes. The main-thread
                // consumer below does nothing with it.
                emitter.onNext(new Object[]{});
                emitter.onComplete();
            }
        })
                .compose(activityEvent)
                .subscribeOn(Schedulers.computation())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.functions.Consumer<Object[]>() {
                    @Override
                    public void accept(Object[] objects) throws Throwable {
                    }
                });
    }

    public void setOnGuideNewHandEndListener(OnGuideNewHandEndListener guideNewHandEndListener) {
        this.guideNewHandEndListener = guideNewHandEndListener;
    }

    public interface OnGuideNewHandEndListener {
        void onGuideEnd();
    }


    public interface OnLoadEndListener {
        void onLoadEnd();

        /**
         * Not called in this class.
         */
        void onImageLoaded(int imgHeight, boolean hideTips);
    }

    public interface OnTapInterceptListener {
    }

    public interface OnFinishedAnimListener {
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ColorInfo> getColorInfoList() {
        return colorInfos;
    }


    /**
     * Fills regionBeans, regions, colorInfos and the text-size extrema from the picture's
     * config.json, and marks regions saved in RegionDao as coloured. Any exception stops loading
     * at that point and keeps what was already added.
     */
    public static void loadColorConfig(ColoringSurefaceView coloringTextureView, ImageBean imageBean) {
        try {
            // When halfSize is set, every config coordinate and size is halved with integer
            // division, so a width of 101 becomes 50.
            int pictureRatio = coloringTextureView.halfSize ? 2 : 1;
            // read cell dimension information from file
            StringBuilder sb = new StringBuilder();
            // The file bytes go through FileReadUtils.decode before being read as text lines and
            // joined without separators.
            byte[] bytes = FileReadUtils.decode(FileReadUtils.read(imageBean.getLocalPath() + "/config.json"));
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes)));
            String st;
            while ((st = reader.readLine()) != null)
                sb.append(st);
            String configJson = sb.toString();
            JSONObject jo = new JSONObject(configJson);

            // Each key of the cells object is a region number string and maps to that region's
            // bounding box and number position.
            JSONObject cells = jo.getJSONObject("cells");
            Iterator<String> cellKeys = cells.keys();

            while (cellKeys.hasNext()) {
                String cellKey = cellKeys.next();
                JSONObject cell = cells.getJSONObject(cellKey);
                JSONArray topLeft = cell.getJSONArray("topLeft");
                PaintRegionBean regionBean = new PaintRegionBean();
                regionBean.width = cell.getInt("width") / pictureRatio;
                regionBean.height = cell.getInt("height") / pictureRatio;
                int textSize = cell.getInt("textSize");
                JSONArray textPos = cell.getJSONArray("textPos");

                // The casts need the JSON values to be integers. A decimal value would throw a
                // ClassCastException, and the outer catch would end loading.
                regionBean.x = (Integer) topLeft.get(0) / pictureRatio;
                regionBean.y = (Integer) topLeft.get(1) / pictureRatio;
                regionBean.textX = (Integer) textPos.get(0) / pictureRatio;
                regionBean.textY = (Integer) textPos.get(1) / pictureRatio;

                regionBean.textSize = textSize / pictureRatio;
                // Tracks the smallest and largest halved text size over all cells.
                if (regionBean.textSize > coloringTextureView.maxTextSize) {
                    coloringTextureView.maxTextSize = regionBean.textSize;
                }
                if (regionBean.textSize < coloringTextureView.minTextSize) {
                    coloringTextureView.minTextSize = regionBean.textSize;
                }
                coloringTextureView.regionBeans.put(cellKey, regionBean);
            }

            // 获取色彩信息
            JSONArray colorConfig = jo.getJSONArray("colorGroup");

            // The colour at array position i becomes colour number i + 1. d later turns that back
            // into index number - 1.
            for (int i = 0; i < colorConfig.length(); i++) {
                ColorInfo colorInfo = new ColorInfo();
                JSONObject colorItemJson = colorConfig.getJSONObject(i);
                String hex = colorItemJson.getString("color");
                colorInfo.color = hex;

                ArrayList<RegionItem> regionsOfColor = new ArrayList<>();

                JSONArray regionNos = colorItemJson.getJSONArray("regions");
                for (int j = 0; j < regionNos.length(); j++) {
                    RegionItem rg = new RegionItem();
                    int regionNo = regionNos.getInt(j);
                    rg.number = regionNo;
                    rg.imageId = imageBean.getId();
                    regionsOfColor.add(rg);
                    // Every region also goes into the shared regions list, which fillRegion's
                    // allColored check counts.
                    coloringTextureView.regions.add(rg);
                    // 读取region完成后，更新完成数量
                    String imageId = rg.imageId;
                    int no = rg.number;
                    if (coloringTextureView.regionDao == null) {
                        coloringTextureView.regionDao = new RegionDao(1);
                    }
                    // A saved DAO record means the region was coloured earlier. Its bean must
                    // exist in cells; otherwise the null bean throws and the rest of loading is
                    // skipped.
                    boolean colored = coloringTextureView.regionDao.getRegion(imageId, no) != null;

                    if (colored) {
                        PaintRegionBean regionBean = coloringTextureView.regionBeans.get(String.valueOf(regionNo));
                        regionBean.isColored = true;
                        colorInfo.finishedCount++;
                    }

                }

                colorInfo.number = i + 1;
                // totalCount counts the region entries listed for this colour, and finishedCount
                // counts those already saved.
                colorInfo.totalCount = regionsOfColor.size();
                colorInfo.regions = regionsOfColor;

                coloringTextureView.colorInfos.add(colorInfo);
            }

        } catch (Exception e) {
            // The error is printed and loading stops; partly built lists are kept.
            e.printStackTrace();
        }
    }

    /**
     * 根据已保存的涂色记录重建已涂色区域列表
     */
    public static void refreshSelectedRegions(ColoringSurefaceView coloringTextureView) {
        // Rebuilds selectedRegions from the DAO records for imageBean's id. It adds the matching
        // instances from regions, so loadColorConfig must have run first or nothing is added.
        try {
            List<RegionItem> selected = coloringTextureView.selectedRegions;
            if (selected != null) {
                selected.clear();
                if (coloringTextureView.regionDao == null) {
                    coloringTextureView.regionDao = new RegionDao(1);
                }
                List<RegionItem> saved = coloringTextureView.regionDao.getRegions(coloringTextureView.imageBean.getId());
                if (saved != null && saved.size() > 0) {
                    for (RegionItem region : saved) {
                        // Saved records with no matching loaded region are dropped.
                        RegionItem found = coloringTextureView.findRegion(coloringTextureView.regions, region.number);
                        if (found != null) {
                            coloringTextureView.selectedRegions.add(found);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends each element of list through AutoPaintFunction into AutoPaintObserver, bound to the
     * lifecycle by activityEvent. A null list does nothing.
     */
    public static void startAutoPaint(ColoringSurefaceView coloringTextureView, List list) {
        LogUtils.log(LogUtils.D, "ColoringTextureView", "autoPaintStart");
        if (list != null) {
            io.reactivex.rxjava3.core.Observable.fromIterable(list)
                    .compose(coloringTextureView.activityEvent)
                    .flatMap(new AutoPaintFunction(coloringTextureView))
                    .subscribe(new AutoPaintObserver(coloringTextureView));
        }
    }

    /**
     * Returns the current value and then lowers the field by 1, so 50 is returned and 49 is left.
     */
    public static float getAndDecrementLastScale(ColoringSurefaceView coloringTextureView) {
        float value = coloringTextureView.lastScale;
        coloringTextureView.lastScale = value - 1.0F;
        return value;
    }


    /**
     * 将指定颜色的第一个未涂色区域提示出来
     */
    public boolean showRegion(int centeredIndex, boolean markCentered, float callback) {
        if (selectedRegions == null) {
            return false;
        }

        if (centeredIndex < 0 || colorInfos == null || centeredIndex >= colorInfos.size()) {
            return false;
        }

        ColorInfo colorInfo = colorInfos.get(centeredIndex);
        if (colorInfo == null || colorInfo.regions == null) {
            return false;
        }

        // 找到 centeredIndex 对应的未涂色区域
        RegionItem regionToShow = null;
        for (RegionItem region : colorInfo.regions) {
            // 未涂色
            if (findRegion(selectedRegions, region.number) == null) {
                regionToShow = region;
                break;
            }
        }
        // Being uncoloured here means absent from selectedRegions, not checking isColored on the
        // bean.
        if (regionToShow == null) return false;

        // getWidth() / 2 is integer division before widening to float, so a width of 1081 gives
        // 540.
        float viewCenterX = getWidth() / 2;
        float viewCenterY = getHeight() / 2;

        if (photoView != null) {
            RectF matrixRect = photoView.d();
            float rectWidth = matrixRect.right - matrixRect.left;
            float rectHeight = matrixRect.bottom - matrixRect.top;

            PaintRegionBean regionBean = regionBeans.get(String.valueOf(regionToShow.number));
            // A square half the text size wide at the cell's number position, in picture pixels.
            // The region's bean must exist or the next lines throw.
            RectF textRect = new RectF(regionBean.x + regionBean.textX, regionBean.y + regionBean.textY, regionBean.x + regionBean.textX + regionBean.textSize / 2, regionBean.y + regionBean.textY + regionBean.textSize / 2);

            // Maps picture x to screen x. With left 20, rectWidth 1000, viewWidth 500 and centre
            // 250 the result is 520.
            float nowTextCenterX = matrixRect.left + textRect.centerX() / viewWidth * rectWidth;
            float nowTextCenterY = matrixRect.top + textRect.centerY() / viewHeight * rectHeight;

            LogUtils.log(LogUtils.D, "showRegion", "offset   " + (nowTextCenterX - viewCenterX) + "-" + (nowTextCenterY - viewCenterY));

            // Zero or a negative value falls back to 50.
            if (callback <= 0) {
                lastScale = 50;
            } else {
                lastScale = callback;
            }
            // While hintEnabled is already true, no new interval starts, but the method still
            // returns true.
            if (!hintEnabled) {
                hintEnabled = true;
                if (markCentered) {
                    // Both branches tick every 5 ms from time 0 on a computation thread. With
                    // markCentered true, CenterRegionObserver also gets the text rectangle and
                    // screen mapping.
                    io.reactivex.rxjava3.core.Observable.interval(0, 5, TimeUnit.MILLISECONDS)
                            .compose(activityEvent)
                            .subscribeOn(Schedulers.computation())
                            .subscribe(new CenterRegionObserver(this, markCentered, regionBean, viewCenterX, viewCenterY, textRect, rectWidth, matrixRect, rectHeight, nowTextCenterX, nowTextCenterY));
                } else {
                    io.reactivex.rxjava3.core.Observable.interval(0, 5, TimeUnit.MILLISECONDS)
                            .compose(activityEvent)
                            .subscribeOn(Schedulers.computation())
                            .subscribe(new ShowRegionObserver(this, markCentered, regionBean, viewCenterX, viewCenterY));
                }

            }
        }

        // Returns true once a region is chosen, even when photoView is null and no animation
        // started.
        return true;
    }

    /**
     * 把区域记为已涂色并通知进度
     */
    public void fillRegion(RegionItem region) {
        if (region == null) {
            return;
        }
        if (selectedRegions == null) {
            return;
        }
        region.color = diyColorHex;
        // Duplicates are found by region number, so filling the same region again leaves the list
        // size unchanged.
        if (findRegion(selectedRegions, region.number) == null) {
            selectedRegions.add(region);
        }
        // This check runs after the region is added, so allColored is set once selectedRegions
        // has as many entries as regions.
        if (regions != null && selectedRegions.size() == regions.size()) {
            allColored = true;
        }
        regionSubject.onNext(region);
        if (colorProgressCallback != null) {
            colorProgressCallback.onProgress(selectedRegions.size());
        }
    }

    /**
     * Emits 510 ticks 2 ms apart starting at once, about one second. Each tick goes to
     * FinishAnimStepConsumer and the end to FinishAnimCompleteAction. onBackpressureLatest drops
     * ticks the consumer cannot keep up with.
     */
    public void playFinishedAnim() {
        if (bitmap != null && fillPixels != null && !isFinishPreview) {
            Flowable<Long> flowable = Flowable.intervalRange(1L, 510L, 0L, 2L, TimeUnit.MILLISECONDS);
            Flowable<Long> latestFlowable = flowable.onBackpressureLatest();
            FinishAnimStepConsumer stepConsumer = new FinishAnimStepConsumer(this);
            timerSubscription = latestFlowable.doOnNext(stepConsumer)
                    .doOnComplete(new FinishAnimCompleteAction(this))
                    .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
    }

    public void setOnScaleChangeListener(OnScaleChangeListener scaleChangeListener) {
        this.scaleChangeListener = scaleChangeListener;
    }


    /**
     * Draws each collected stroke path with its own paint, creating a default paint first if a
     * line has none.
     */
    public final void drawLines(Canvas canvas) {

        if (lines != null && lines.size() > 0) {
            for (LineInfo pathInfo : lines) {
                if (pathInfo.paint == null) {
                    pathInfo.paint = new Paint();
                }
                if (photoView != null) {
                    // Anti-aliasing is on only while photoView.O is 0; the same rule drives
                    // textPaint in drawFrame.
                    boolean scale = !(photoView.O != 0);
                    pathInfo.paint.setAntiAlias(scale);
                }
                canvas.drawPath(pathInfo.path, pathInfo.paint);
            }
        }
    }

    /**
     * Returns false without drawing until ready, transformMatrix and a live bitmap are all
     * present. Otherwise it draws in layers: background, picture, lines, numbers and hint path.
     */
    @Override
    public boolean drawFrame(Canvas canvas) {
        if (!ready || transformMatrix == null) {
            return false;
        }

        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }

        // loadEndNotified makes onLoadEnd fire once, on the first frame drawn while loaded is
        // false.
        if (!loaded && !loadEndNotified) {
            loadEndNotified = true;
            if (loadEndListener != null) {
                loadEndListener.onLoadEnd();
            }
        }

        canvas.concat(transformMatrix);
        // Fills the background with the colour in hintRadius under the picture, inside the
        // transformed space.
        canvas.drawColor(hintRadius);

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        // 绘制svg中的线条
        if (!linesHidden) {
            drawLines(canvas);
        }

        if (photoView != null) {
            textPaint.setAntiAlias(!(photoView.O != 0));
        }

        if (colorInfos != null) {

            for (ColorInfo colorInfo : colorInfos) {
                String indexText = String.valueOf(colorInfo.number);
                for (RegionItem r : colorInfo.regions) {

                    PaintRegionBean regionBean = regionBeans.get(String.valueOf(r.number));
                    // A region whose number has no bean throws here, because there is no null
                    // check.
                    if (!regionBean.isColored) {
                        // 缩放后文字太小时不绘制序号
                        if (!(regionBean.textSize * scale * scale > 200)) {
                            continue;
                        }

                        float trueLeft = regionBean.x + regionBean.textX;
                        float trueTop = regionBean.y + regionBean.textY;
                        // Size is (1/scale + 0.04*scale) * (110 - 150 / textSize^0.25), capped at
                        // textSize. For text size 16 at scale 2: 0.58 * 35 = 20.3, capped to 16.
                        double addOn = (1 / scale + scale * 0.04);
                        double base = (double) (110 - 150f / Math.pow(regionBean.textSize, 0.25));
                        double v1 = (double) addOn * base;
                        textPaint.setTextSize(Math.min((float) v1, regionBean.textSize));
                        textRect.left = trueLeft;
                        textRect.top = trueTop;
                        textRect.right = trueLeft + regionBean.textSize;
                        textRect.bottom = trueTop + regionBean.textSize;

                        // This works out to trueTop + textSize, so the text baseline sits on the
                        // square's bottom edge.
                        float baseY = (textRect.bottom + trueTop + regionBean.textSize) / 2f;
                        canvas.drawText(indexText, textRect.centerX(), baseY, textPaint);
                    }

                }
            }
        }
        // setMatrix replaces the transform, so the hint path must already be in hintMatrix's
        // coordinate space.
        if (photoView != null && photoView.Q) {
            if (hintPath != null) {
                canvas.setMatrix(hintMatrix);
                canvas.drawPath(hintPath, hintPaint);
            }
        }

        return true;
    }

    /**
     * Falls back to 1 when photoView is not set.
     */
    public float getScale() {
        if (photoView == null) {
            return 1f;
        } else {
            return photoView.j();
        }
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }


    /**
     * While true, setCurrentColor skips the hint refresh and c ignores taps. d does not check it.
     */
    public boolean blocked;

    /**
     * 设置当前选中的颜色
     *
     * @param colorIndex
     */
    public void setCurrentColor(int colorIndex) {
        currentColor = colorIndex;
        if (blocked) {
            LogUtils.log(LogUtils.D, "ColoringTextureView", "setCurrentColor-return");
            return;
        }

        LogUtils.log(LogUtils.D, "ColoringTextureView", "hintStart");

        // Nothing is refreshed until both activeRegions and fillPixels exist.
        if (activeRegions != null && fillPixels != null) {
            LogUtils.log(LogUtils.D, "ColoringTextureView", "removeHint start");
            io.reactivex.rxjava3.core.Observable.fromIterable(activeRegions)
                    .compose(activityEvent)
                    .flatMap(new HintRegionFunction(this))
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new HintRegionObserver(this, true));
        } else {
            LogUtils.log(LogUtils.D, "ColoringTextureView", "removeHint-return");
        }
    }

    /**
     * Keeps both forms of the colour. Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse, leaving diyColorHex already changed.
     */
    public void setDiyColor(String diyColor) {
        this.diyColorHex = diyColor;
        this.diyColor = Color.parseColor(diyColor);
    }

    /**
     * Holds the subscription from playFinishedAnim.
     */
    public io.reactivex.rxjava3.disposables.Disposable timerSubscription;
    /**
     * True from the start of a tap fill until the plain copy finishes, or until the animation's
     * onNext or onError runs.
     */
    public boolean tapAnimRunning;
    public int animStepUnused = 0;


    /**
     * Despite its name this holds a colour: the background painted by drawFrame and returned by
     * getBgColor.
     */
    public int hintRadius = Color.parseColor("#F5F6F7");

    /**
     * 点击涂色：找到点击位置或附近未涂色的区域并填充
     *
     * @param sx
     * @param sy
     */
    @Override
    public void c(View view, float sx, float sy, float mX, float mY) {
        LogUtils.log(LogUtils.D, "onPhotoTap", "x:" + sx + "  ,y:" + sy + " ,gX:" + mX + " gY:" + mY);
        if (blocked) return;
        if (!canTouch) return;
        /**
         * 长按切换颜色后300ms内不响应点击
         */
        if (lastTapTime > 0 && System.currentTimeMillis() - lastTapTime < 300) {
            return;
        }
        // When no colour is selected in the adapter, a toast by resource id is shown, but the tap
        // still goes on.
        if (tapInterceptListener != null) {
            PaintActivity activity = ((TapInterceptCallback) tapInterceptListener).activity;
            if (!activity.finished && !activity.previewMode) {
                ColorAdapter colorAdapter = activity.colorAdapter;
                if (colorAdapter != null && colorAdapter.selectedPosition == -1) {
                    ToastUtils.c(2131886663);
                }
            }
        }
        try {
            // Rounds the fraction to a pixel, so 0.5 on an 800-pixel width becomes 400.
            int lx = Math.round(sx * viewWidth);
            int ly = Math.round(sy * viewHeight);
            LogUtils.log(LogUtils.D, "scale-test", lx + "," + ly);


            boolean valid = false;
            int no = 0;
            RegionItem found = null;
            LogUtils.log(LogUtils.D, "ColoringTextureView", "viewHeight-" + viewHeight + "  ,viewWidth-" + viewWidth);
            LogUtils.log(LogUtils.D, "ColoringTextureView", "lx-" + lx + "  ,ly-" + ly);

            // 点击的位置在码表范围内

            if (lx >= 0 && ly >= 0 && ly < viewHeight && lx < viewWidth) {
                // Reads regionMap directly, so regionMap must be sized viewWidth * viewHeight.
                no = regionMap[ly * viewWidth + (lx)] - '0';
                no &= 0xFFFF;
                // look for the selected region on the list of active regions
                PaintRegionBean regionBean = regionBeans.get(String.valueOf(no));

                // A direct hit counts only when the region has a bean, is not yet coloured and is
                // in activeRegions.
                if (regionBean != null && !regionBean.isColored) {
                    for (RegionItem region : activeRegions) {
                        if (region != null && no == region.number) {
                            found = region;
                            valid = true;
                            break;
                        }
                    }
                }
            }

            if (!valid) {
                // 在点击位置附近touchSize范围内查找未涂色的区域
                for (int x = lx - touchSize; x <= lx + touchSize; x++) {
                    // Searches a square around the tap, with x in the outer loop and y in the
                    // inner loop, and stops at the first match. touchSize 35 gives 71 by 71 = 5041
                    // pixels; touchSize is 35 / scale after zooming, so 17 at scale 2.
                    for (int y = ly - touchSize; y <= ly + touchSize; y++) {
                        if (x < 0 || y < 0 || x >= viewWidth || y >= viewHeight) {
                            continue;
                        }
                        no = regionMap[y * viewWidth + (x)] - '0';
                        no &= 0xFFFF;
                        // If activeRegions is null the tap ends here with nothing filled.
                        if (activeRegions == null) {
                            return;
                        }
                        for (RegionItem region : activeRegions) {
                            if (region != null && no == region.number) {
                                PaintRegionBean regionBean = regionBeans.get(String.valueOf(no));
                                // This inner test also excludes column 0 and row 0, so a match can
                                // never come from the picture's first row or column.
                                if (regionBean != null && !regionBean.isColored &&
                                        x > 0 && y > 0 && y < viewHeight && x < viewWidth) {
                                    found = region;
                                    valid = true;
                                    LogUtils.log(LogUtils.D, "scale-test", "!isValid " + x + "-" + y + "  no-" + no + " viewWihth-" + viewWidth);
                                    break;
                                }
                            }
                        }
                        if (valid) {
                            break;
                        }
                    }

                    if (valid) {
                        break;
                    }
                }
            }

            if (!valid) return;

            // no still holds the number read at the match, because each loop breaks right after
            // it.
            PaintRegionBean regionBean = regionBeans.get(String.valueOf(no));
            LogUtils.log(LogUtils.D, "onPhotoTap", "regionx " + regionBean.x + "  regiony  " + regionBean.y);
            if (found == null) return;

            // fillRegion runs first; isColored and the tap position are set on the bean
            // afterwards.
            fillRegion(found);
            regionBean.isColored = true;
            // The tap pixel becomes the centre of the spreading animation.
            regionBean.clickX = lx;
            regionBean.clickY = ly;
            regionBean.no = no;
            LogUtils.log(LogUtils.D, "onPhotoTap", "start-tapAnim");
            tapAnimRunning = true;

            // Plain path: copies the region's pixels inside its bounding box and updates the
            // bitmap on the calling thread.
            if (ColorPaintApplication.tapAnimDisabled || outOfMemory) {
                // 简单染色
                for (int y = 0; y < regionBean.height; y++) {
                    for (int x = 0; x < regionBean.width; x++) {
                        int dx = regionBean.x + x;
                        int dy = regionBean.y + y;
                        int index = dy * viewWidth + dx;
                        int regionNo = regionMap[index] - '0';
                        regionNo &= 0xFFFF;

                        if (regionNo == regionBean.no) {
                            fillPixels[index] = originalPixels[index];
                        }
                    }
                }
                // The whole array is written back, not just the region's box.
                bitmap.setPixels(fillPixels, 0, viewWidth, 0, 0, viewWidth, viewHeight);
                tapAnimRunning = false;
                if (regionFilledListener != null) {
                    regionFilledListener.onRegionFilled(found, mX, mY);
                }
            } else {
                // 从点击位置向外扩散的染色动画
                io.reactivex.rxjava3.core.Observable.just(new Object[]{regionBean, found})
                        .compose(activityEvent)
                        .subscribeOn(Schedulers.single())
                        .doOnNext(new io.reactivex.rxjava3.functions.Consumer<Object[]>() {
                            // Runs on Schedulers.single, so tap animations run one after another
                            // and do not overlap.
                            @Override
                            public void accept(Object[] objs) throws Throwable {
                                PaintRegionBean regionBean = (PaintRegionBean) objs[0];
                                int cx = regionBean.clickX;
                                int cy = regionBean.clickY;

                                LogUtils.log(LogUtils.D, "ColoringTextureView", "cx" + ":" + cx + "  " + "cy" + ":" + cy);

                                // Distance from the tap to the farthest corner of the box, despite
                                // the names. Box x 100 width 60 with cx 110 gives 50, the vertical
                                // extent 40 gives hypot 64.03, and the radius is 65.
                                int maxLeft = Math.max(regionBean.x + regionBean.width - cx, cx - regionBean.x);
                                int maxRight = Math.max(regionBean.y + regionBean.height - cy, cy - regionBean.y);
                                int r = (int) Math.ceil(Math.hypot(maxLeft, maxRight));

                                // The number of rings is r / 50 clamped to 12..36, and each ring
                                // grows by r / step. With r 65 that is 12 rings 5 pixels apart.
                                int step = r / 50;
                                step = step < 12 ? 12 : step;
                                step = step > 36 ? 36 : step;
                                int animSpace = r / step;
                                try {
                                    // Mask with one entry per box pixel. Region pixels get their
                                    // original colour, but entries on the box border and those of
                                    // other regions are 0, which is transparent.
                                    int[] fillRanges = new int[regionBean.width * regionBean.height];
                                    for (int y = 0; y < regionBean.height; y++) {
                                        for (int x = 0; x < regionBean.width; x++) {
                                            int dx = regionBean.x + x;
                                            int dy = regionBean.y + y;
                                            int ri = y * regionBean.width + x;
                                            int index = dy * viewWidth + dx;
                                            int regionNo = regionMap[index] - '0';
                                            regionNo &= 0xFFFF;

                                            if (regionNo == regionBean.no) {
                                                if (y == regionBean.height - 1 || x == regionBean.width - 1 || y == 0 || x == 0) {
                                                    fillRanges[ri] = 0;
                                                } else {
                                                    fillRanges[ri] = originalPixels[index];
                                                }
                                                // fillPixels gets the whole region before any ring
                                                // is drawn, so the final setPixels shows the
                                                // complete fill whatever the circles reached.
                                                fillPixels[index] = originalPixels[index];
                                            } else {
                                                fillRanges[ri] = 0;
                                            }
                                        }
                                    }

                                    // Translating to the box origin lines the circle coordinates
                                    // up with the mask's pixel grid.
                                    Canvas canvas = new Canvas(bitmap);
                                    canvas.translate(regionBean.x, regionBean.y);
                                    Bitmap mask = Bitmap.createBitmap(fillRanges, regionBean.width, regionBean.height, Bitmap.Config.ARGB_8888);
                                    // With the shader set, circles paint the mask's colours.
                                    // Transparent mask pixels leave the bitmap as it was under the
                                    // default source-over drawing.
                                    BitmapShader shader = new BitmapShader(mask, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                                    fillPaint.setShader(shader);

                                    // k grows by (k + 6) / 6, so with step 12 the rings are drawn
                                    // at k = 1, 2, 3, 4, 5, 6, 8, 10 and 12.
                                    for (int k = 1; k <= step + 1; k += (k + 6) / 6) {
                                        long startTime = System.currentTimeMillis();
                                        fillPaint.setColor(Color.RED);
                                        canvas.drawCircle(cx - regionBean.x, cy - regionBean.y, animSpace * k, fillPaint);
                                        long sub = System.currentTimeMillis() - startTime;
                                        // Each ring is paced to about one frame: 1000 / 60 is 16
                                        // ms in integer math, minus the time spent drawing.
                                        if (sub < 1000 / 60) {
                                            try {
                                                Thread.sleep(1000 / 60 - sub);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // One last circle at step + 1 rings.
                                    canvas.drawCircle(cx - regionBean.x, cy - regionBean.y, animSpace * (step + 1), fillPaint);
                                    mask.recycle();
                                } catch (OutOfMemoryError e) {
                                    outOfMemory = true;
                                    System.gc();
                                }
                                // Writes the full fillPixels into the bitmap, overwriting the
                                // circle drawing with the exact final fill.
                                bitmap.setPixels(fillPixels, 0, viewWidth, 0, 0, viewWidth, viewHeight);
                            }
                        })
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object[]>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {

                            }

                            // Runs on the main thread after the animation.
                            @Override
                            public void onNext(Object[] objects) {
                                LogUtils.log(LogUtils.D, "onPhotoTap", "end-tapAnim");
                                tapAnimRunning = false;

                                RegionItem region = (RegionItem) objects[1];
                                if (regionFilledListener != null) {
                                    regionFilledListener.onRegionFilled(region, mX, mY);
                                }
                                LogUtils.log(LogUtils.D, "onPhotoTap", "end-onRegionFilled");
                            }

                            @Override
                            public void onError(Throwable e) {
                                tapAnimRunning = false;
                            }
                        });
            }

            // Skipped by every early return above, so lastTapTime keeps its value when a tap is
            // ignored.
            lastTapTime = 0;
        } catch (Exception e) {
        }


    }

    public boolean hintEnabledDefault = true;

    /**
     * 长按未涂色区域时切换到该区域对应的颜色
     *
     * @param sx
     * @param sy
     * @return
     */
    @Override
    public boolean d(View view, float sx, float sy) {
        try {
            LogUtils.log(LogUtils.D, "ColoringTextureView", "onLongClick   x-" + sx + "  ,y-" + sy);
            LogUtils.log(LogUtils.D, "ColoringTextureView", "onLongClick   adapterIndex-" + currentColor);
            int lx = Math.round(sx * viewWidth);
            int ly = Math.round(sy * viewHeight);

            int no = 0;
            // 点击的位置在码表范围内
            if (lx >= 0 && ly >= 0 && ly < viewHeight && lx < viewWidth) {
                no = regionMap[ly * viewWidth + (lx)] - '0';
                no &= 0xFFFF;
                // look for the selected region on the list of active regions
                PaintRegionBean regionBean = regionBeans.get(String.valueOf(no));
                if (regionBean != null && !regionBean.isColored) {
                    for (ColorInfo colorInfo : colorInfos) {
                        for (RegionItem region : colorInfo.regions) {
                            if (no == region.number) {
                                // Colour numbers start at 1, so colour number 3 becomes index 2.
                                int index = colorInfo.number - 1;
                                if (currentColor != index) {
                                    // Arms the 300 ms guard in c, so the finger lifting after the
                                    // long press does not also colour a region.
                                    lastTapTime = System.currentTimeMillis();
                                    if (longClickListener != null) {
                                        longClickListener.onLongClick(index);
                                    }
                                }
                                return false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Collects SVG paths as lines when the element is a Path and a paint is given. Paths whose id
     * is already stored are skipped, and stroke paths, or any path with properties, are kept.
     * Elements are always returned unchanged to the caller.
     */
    @Override
    public <T> T a(@Nullable String id, @NonNull T element, @Nullable RectF elementBounds, @Nullable com.pixplicity.sharp.b_2.c_2 properties, @NonNull Canvas canvas, @Nullable RectF canvasBounds, @Nullable Paint paint) {
        if (paint != null && element instanceof Path) {
            if (lines != null) {
                for (LineInfo line : lines) {
                    if (id != null && TextUtils.equals(line.pathId, id)) {
                        return element;
                    }
                }
            }
            // 收集svg中的线条路径
            if (paint.getStyle() == Paint.Style.STROKE) {
                // The paint is copied, but the path itself is transformed in place by
                // transformMatrixCopy, so that matrix must be set before the SVG is drawn.
                LineInfo line = new LineInfo();
                line.pathId = id;
                line.paint = new Paint(paint);
                line.path = (Path) element;
                line.path.transform(transformMatrixCopy);
                lines.add(line);
                return element;
            }
            if (properties != null) {
                LineInfo line = new LineInfo();
                line.pathId = id;
                line.paint = new Paint(paint);
                line.path = (Path) element;
                line.path.transform(transformMatrixCopy);
                lines.add(line);
            }
        }
        return element;
    }

    @Override
    public void e(@NonNull Canvas canvas, @Nullable RectF rect) {

    }

    @Override
    public void onRenderError(Exception e) {

    }

    @Override
    public <T> void f(@Nullable String SVGPathID, @NonNull T obj, @NonNull Canvas canvas, @Nullable Paint paint) {
    }


    /**
     * Takes the new transform and scale, informs scaleChangeListener, and narrows the tap search
     * radius as the scale grows.
     */
    @Override
    public void i(float oldScale, float rawScale, float progress) {
        transformMatrix = photoView.s;
        LogUtils.log(LogUtils.D, "curMatrix", "onScaleChange");

        float f = photoView.j();
        if (scaleChangeListener != null) {
            scaleChangeListener.onScaleChange(f);
        }

        // touchSize becomes 35 / scale truncated, so scale 2 gives 17 and scale 0.5 gives 70.
        this.scale = photoView.j();
        LogUtils.log(LogUtils.D, "onScaleChanged", "" + scale);
        // 放大后缩小点击识别半径
        touchSize = (int) (35 / f);
    }

    @Override
    public void b(float sx, float sy, float dp) {

    }


    public io.reactivex.rxjava3.disposables.Disposable hintSubscription;

    public void setOnLoadEndListener(OnLoadEndListener loadEndListener) {
        this.loadEndListener = loadEndListener;
    }

    @Override
    public void g(@NonNull Canvas canvas, @Nullable RectF rect) {
        LogUtils.log(LogUtils.D, "ColoringTextureView", "onSvgEnd");
    }

    /**
     * Copies into the existing matrix, so transformMatrix must be non-null. After i has run, it is
     * the same object as photoView.s.
     */
    @Override
    public void h(RectF rectF) {
        transformMatrix.set(photoView.f());
    }

    public void setOnTapInterceptListener(OnTapInterceptListener tapInterceptListener) {
        this.tapInterceptListener = tapInterceptListener;
    }

    public interface OnLongClickCallBack {
        void onLongClick(int index);
    }

    public void setRegionFillListener(OnRegionFillListener regionFilledListener) {
        this.regionFilledListener = regionFilledListener;
    }

    public void setColorProgressCallback(ColorProgressCallback colorProgressCallback) {
        this.colorProgressCallback = colorProgressCallback;
    }

    public void setOnFinishedAnimListener(OnFinishedAnimListener finishedAnimListener) {
        this.finishedAnimListener = finishedAnimListener;
    }

    /**
     * Every Rx chain here composes this transformer, so it must be set before taps, hints, auto
     * paint or path walks run.
     */
    public void setActivityEvent(LifecycleTransformer event) {
        this.activityEvent = event;
    }

    /**
     * Does nothing when photoView is not set.
     */
    public void setOnDragListener(w9.c_2.d_2 dragListener) {
        if (photoView != null) {
            photoView.m = dragListener;
        }
    }

    public void setReuseTipsListener(ReuseTipsListener reuseTipsListener) {
        this.reuseTipsListener = reuseTipsListener;
    }

    /**
     * 是否允许手势操作
     */
    public boolean canTouch = true;

    /**
     * c ignores taps while this is false. The value is also passed to photoView.E, followed by
     * photoView.p().
     */
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
        if (photoView != null) {
            photoView.E = canTouch;

            photoView.p();
        }
    }

    public int getBgColor() {
        return hintRadius;
    }


    public int getRegionCount() {
        return regions.size();
    }


    /**
     * Throws NullPointerException when photoView is not set.
     */
    public RectF getDisplayRect() {
        return photoView.d();
    }


    /**
     * Set by fillRegion once selectedRegions has as many entries as regions.
     */
    public boolean allColored;
    public OnGuideNewHandEndListener guideNewHandEndListener;
    public ColorProgressCallback colorProgressCallback;
    public OnFinishedAnimListener finishedAnimListener;
    public boolean paused;

    public static final int defaultFlag = 0;
    public LifecycleTransformer activityEvent;

    /**
     * Read by loadColorConfig to halve every config coordinate and size.
     */
    public boolean halfSize;
    /**
     * Set by showRegion before it starts an interval. showRegion starts none while it is true.
     */
    public boolean hintEnabled;
    public float hintAlphaStep = -1.0F;
    public boolean isAdd;
    public int[] diyFillPixels;
    public int initCall;

    public int lastIndex;
    public boolean isFinishPreview;
    /**
     * drawFrame fires onLoadEnd only while this is false.
     */
    public boolean loaded = false;
    public boolean loadEndNotified;

    public io.reactivex.rxjava3.disposables.Disposable timer;
    public io.reactivex.rxjava3.disposables.Disposable moveSubscription;
    public io.reactivex.rxjava3.disposables.Disposable moveHintSubscription;
    public io.reactivex.rxjava3.disposables.Disposable tipsSubscription;

    /**
     * Both default sizes are 0.
     */
    @Override
    public int getDefaultWidth() {
        return 0;
    }

    @Override
    public int getDefaultHeight() {
        return 0;
    }


}
