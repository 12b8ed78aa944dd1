/*
 * Replays a finished coloring page on a TextureView. A background load decodes the page's region
 * map and finished artwork, reads the region config and collects outline paths from the SVG. A
 * dedicated render thread then keeps drawing a white-started color bitmap, with the outlines on
 * top, through the zoom matrix. loadImage fills the shared arrays and lists on a computation
 * thread, then attaches the zoomer and starts the render loop on the main thread. fillRegion later
 * copies one region's finished pixels into the color bitmap. The render loop and release lock the
 * view's monitor, and setActivityEvent must be called before loadImage or fillRegion.
 */
package color.by.number.coloring.pictures.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.LineInfo;
import color.by.number.coloring.pictures.bean.PaintRegionBean;
import color.by.number.coloring.pictures.bean.paint.ColorInfo;
import color.by.number.coloring.pictures.db.bean.RegionInfo;

import app.core.StartupApplication;

import app.paint.BitmapUtils;
import app.files.FileUtils;
import app.paint.NetworkUtil;

import app.animation.PaintCallback;
import app.animation.ProgressListener;

import app.data.RegionCache;

import s.RegionInfoDao;

import com.trello.rxlifecycle4.LifecycleTransformer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;


import app.photoview.FlingListener;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import app.photoview.PhotoViewAttacher;
import svgparser.ByteSvgParser;
import svgparser.SvgParser;

import io.reactivex.rxjava3.functions.Consumer;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The view registers itself as its own surface listener, SVG handler, zoomer listener and render
 * Runnable; several of those callbacks are empty here.
 */
public class ColoringFinishView extends TextureView
        implements TextureView.SurfaceTextureListener, SvgParser.Handler,
        PhotoViewAttacher.PhotoTapListener, PhotoViewAttacher.MatrixChangeListener, Runnable, PhotoViewAttacher.ScaleListener, FlingListener {

    public static final int DEFAULT_INDEX = 0;

    public Paint paint;

    public PaintCallback scaleChangeListener;
    public OnLoadEndListener loadEndListener;

    /**
     * Holds one RegionInfo for every region number listed in config.json's colorGroup, in config
     * order; matchRegions searches these instances.
     */
    public ArrayList<RegionInfo> regions = new ArrayList<>();
    public ArrayList<LineInfo> lines = new ArrayList<>();
    /**
     * Holds the instances from regions whose numbers are saved in RegionCache for this image,
     * filled by matchRegions.
     */
    public ArrayList<RegionInfo> selectedRegions = new ArrayList<>();
    /**
     * Keys are region numbers as decimal strings; the coordinates are already divided by the load
     * scale.
     */
    public HashMap<String, PaintRegionBean> regionBeans = new HashMap<String, PaintRegionBean>();
    /**
     * Holds one entry per colorGroup item of config.json, with its finished and total region
     * counts.
     */
    public ArrayList<ColorInfo> colorInfos = new ArrayList<>();
    public ArrayList<RegionInfo> pendingRegions = new ArrayList<>();

    /**
     * These are the pixels currently shown; they start all white and take finishPixels region by
     * region in fillRegion.
     */
    public int[] colorPixels;
    /**
     * Holds the finished artwork's pixels at the map's size; fillRegion copies from them.
     */
    public int[] finishPixels;
    public Bitmap sourceBitmap;
    public Bitmap colorBitmap;

    /**
     * Set by loadImage and cleared only by release, so a second loadImage without a release in
     * between returns at once.
     */
    public boolean loading;
    public int bitmapWidth;
    public int bitmapHeight;
    /**
     * paused makes the render loop skip frames; stopped ends it.
     */
    public boolean paused;
    public boolean stopped;
    public Disposable mainSubscription;
    public Disposable regionSubscription;
    /**
     * The render loop concatenates this matrix before drawing; onMatrixChanged and onScaleBegin
     * keep it in step with the zoomer.
     */
    public Matrix transform;
    /**
     * Shrinks SVG paths by 1/scale so they line up with the down-sampled map and finished bitmaps.
     */
    public Matrix scaleMatrix;

    /**
     * Stores one region number per map pixel as that pixel's low 16 bits plus 48, so it fits a
     * char; fillRegion reverses this.
     */
    public char[] numberCodes;
    public ImageBean imageBean;
    public LifecycleTransformer activityEvent;
    public ProgressListener colorProgressCallback;

    public PhotoViewAttacher zoomer;
    /**
     * Created lazily with argument 0 by loadConfig or matchRegions.
     */
    public RegionCache regionStore;

    public ColoringFinishView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
        init(context);
    }

    public void init(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getWidth();

        setOpaque(false);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        setSurfaceTextureListener(this);
    }

    public void setOnScaleChangeListener(PaintCallback listener) {
        this.scaleChangeListener = listener;
    }

    /**
     * Every shared list is replaced with a new one first. The decoding then runs on the
     * computation scheduler, and the view setup in onNext runs on the main thread.
     */
    public void loadImage(final ImageBean bean) {
        if (loading) {
            return;
        }

        lines = new ArrayList<>();
        regionBeans = new HashMap<String, PaintRegionBean>();
        colorInfos = new ArrayList<>();
        selectedRegions = new ArrayList<>();
        pendingRegions = new ArrayList<>();
        regions = new ArrayList<>();
        stopped = false;
        loading = true;
        this.imageBean = bean;
        // compose(activityEvent) ties the load to the host lifecycle; Observable.compose rejects a
        // null transformer.
        Observable.just(bean).compose(activityEvent).subscribeOn(Schedulers.computation()).doOnNext(new Consumer<ImageBean>() {
                    @Override
                    public void accept(ImageBean bean) throws Exception {
                        try {
                            // 1. load bitmap
                            scaleMatrix = new Matrix();
                            // The region map is read from the page's local folder; its pixel
                            // values are the region numbers that fillRegion compares against.
                            byte[] imgBuf = FileUtils.readBytes(FileUtils.getFileByPath(bean.getLocalPath() + "/map.webp"));
                            // Tablets request every bitmap at half width and half height;
                            // loadConfig and scaleMatrix divide coordinates by the same factor so
                            // all layers stay aligned.
                            int scale = 1;
                            if (NetworkUtil.isTablet(getContext())) {
                                scale = 2;
                            }

                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inMutable = true;
                            // With inJustDecodeBounds set, decodeByteArray only fills outWidth and
                            // outHeight, which gives the size for the real decode.
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length, opts);
                            int preWidth = opts.outWidth;
                            int preHeight = opts.outHeight;
                            // For example, a 2048x2048 map on a tablet is requested at 1024x1024;
                            // bitmapWidth and bitmapHeight take whatever size the decode returns.
                            Bitmap bitmap = BitmapUtils.decode(imgBuf, preWidth / scale, preHeight / scale, Bitmap.Config.ARGB_8888);
                            bitmapWidth = bitmap.getWidth();
                            bitmapHeight = bitmap.getHeight();
                            // mapPixels, finishPixels, colorPixels and numberCodes all share this
                            // width*height layout, indexed as y*bitmapWidth+x.
                            int[] mapPixels = new int[bitmapWidth * bitmapHeight];
                            if (!bitmap.isRecycled()) {
                                bitmap.getPixels(mapPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
                            }


                            // scaleMatrix must be set before the SVG parse below, which transforms
                            // each collected path by it; loadConfig next fills regions, which
                            // matchRegions later searches.
                            scaleMatrix.postScale(1.0f / scale, 1.0f / scale);

                            // region data from config json
                            loadConfig(ColoringFinishView.this, bean, scale);


                            // coloring bitmap
                            numberCodes = new char[bitmapWidth * bitmapHeight];
                            // Here y*bitmapWidth+x equals i. Each pixel is offset by 48 and cast
                            // to char, which keeps its low 16 bits: pixel 0xFF000005 becomes char
                            // 53.
                            for (int i = 0; i < numberCodes.length; i++) {
                                int y = i / bitmapWidth;
                                int x = i % bitmapWidth;
                                numberCodes[i] = (char) (mapPixels[y * bitmapWidth + x] + 48);
                            }

                            // The finished artwork is requested at the map's size so that
                            // finishPixels indexes match numberCodes; the bitmap is recycled once
                            // its pixels are copied out.
                            byte[] fb = bean.getFinishImgByteArrayWithOutGif();

                            sourceBitmap = BitmapUtils.decode(fb, bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
                            finishPixels = new int[bitmapWidth * bitmapHeight];
                            if (!sourceBitmap.isRecycled()) {
                                sourceBitmap.getPixels(finishPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
                            }
                            sourceBitmap.recycle();
                            sourceBitmap = null;

                            // The visible bitmap starts fully white; fillRegion copies regions of
                            // finishPixels into colorPixels and pushes them here.
                            colorBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
                            colorPixels = new int[bitmapWidth * bitmapHeight];
                            Arrays.fill(colorPixels, 0, colorPixels.length, 0xFFFFFFFF);
                            colorBitmap.setPixels(colorPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

                            // 2. dynamic colored regions
                            byte[] svgBuf = FileUtils.readBytes(FileUtils.getFileByPath(bean.getLocalPath() + "/paint.svg"));
                            // Parsing calls onPath for each SVG path, which collects outlines into
                            // lines.
                            SvgParser svgRender = new ByteSvgParser(svgBuf);
                            svgRender.setHandler(ColoringFinishView.this);
                            svgRender.parse();
                            // match colored regions and select regions
                            matchRegions(ColoringFinishView.this);

                        } catch (OutOfMemoryError e) {
                            // RxJava treats OutOfMemoryError as fatal and rethrows it; wrapped in
                            // an Exception, it reaches onError instead, which only logs the
                            // message.
                            throw new Exception(e);
                        }
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImageBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so that release can dispose the load before it finishes.
                        mainSubscription = d;
                    }

                    @Override
                    public void onNext(@NonNull ImageBean bean) {
                        // This runs on the main thread after loading finishes. The zoomer feeds
                        // transform through the listeners set here, fit state is applied, and
                        // setCanTouch(false) passes false to setFitToView.
                        transform = new Matrix();
                        zoomer = new PhotoViewAttacher(ColoringFinishView.this, bitmapWidth, bitmapHeight);
                        zoomer.setDisplayMatrix(transform);
                        zoomer.setMaximumScale(4);
                        zoomer.photoTapListener = ColoringFinishView.this;
                        zoomer.matrixChangeListener = ColoringFinishView.this;
                        zoomer.scaleListener = ColoringFinishView.this;
                        zoomer.photoViewCallback = ColoringFinishView.this;
                        zoomer.setDisplayMatrix(transform);
                        zoomer.applyFitState();
                        setCanTouch(false);

                        paused = false;
                        // Starts the render loop, which runs until release or startAnimation sets
                        // stopped.
                        new Thread(ColoringFinishView.this).start();

                        if (loadEndListener != null) {
                            int count = regions.size();
                            // When this fires, regions, colorInfos, selectedRegions and lines have
                            // already been filled.
                            loadEndListener.onLoadEnd();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed load is only logged: no zoomer or render thread is created, and
                        // loading stays true until release.
                        LogUtils.log(LogUtils.V, null, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Ends the render loop, cancels pending work and frees loaded data; afterwards the list fields
     * stay null until the next loadImage replaces them.
     */
    public void release() {
        loading = false;
        try {
            stopped = true;

            // Only the latest fillRegion subscription is held, since each call overwrites
            // regionSubscription.
            if (regionSubscription != null && !regionSubscription.isDisposed()) {
                regionSubscription.dispose();
            }

            if (mainSubscription != null && !mainSubscription.isDisposed()) {
                mainSubscription.dispose();
                mainSubscription = null;
            }

            // The render loop holds this monitor while drawing, so taking it here waits for a
            // frame in progress and colorBitmap is never recycled mid-draw.
            synchronized (this) {

                if (colorBitmap != null && !colorBitmap.isRecycled()) {
                    colorBitmap.recycle();
                    colorBitmap = null;
                }

                if (lines != null) {
                    lines.clear();
                    lines = null;
                }

                if (regionBeans != null) {
                    regionBeans.clear();
                    regionBeans = null;
                }

                if (colorInfos != null) {
                    colorInfos.clear();
                    colorInfos = null;
                }

                if (selectedRegions != null){
                    selectedRegions.clear();
                    selectedRegions = null;
                }

                if (pendingRegions != null){
                    pendingRegions.clear();
                    pendingRegions = null;
                }

                if (regions != null){
                    regions.clear();
                    regions = null;
                }

                finishPixels = null;
                colorPixels = null;
            }
        } catch (Exception e) {
        }

        // This step sits outside the try, so an exception above does not skip zoomer cleanup.
        if (zoomer != null) {
            zoomer.cleanup();
        }
    }

    /**
     * Rebuilds selectedRegions from the regions stored in RegionCache for this image. Each saved
     * number is replaced by the first instance in view.regions with the same number, found by a
     * linear scan. Saved numbers absent from the config are dropped, and any exception leaves the
     * list partly filled. It must run after loadConfig has filled regions.
     */
    public static void matchRegions(ColoringFinishView view) {
        try {
            if (view.selectedRegions != null) {
                view.selectedRegions.clear();
                if (view.regionStore == null) {
                    view.regionStore = new RegionCache(0);
                }

                List<RegionInfo> regionInfos = view.regionStore.queryByImageId(view.imageBean.getId());

                if (regionInfos.size() > 0) {
                    for (RegionInfo region : regionInfos) {
                        int number = region.number;
                        RegionInfo r = null;
                        ArrayList<RegionInfo> rl = view.regions;
                        if (rl != null) {
                            try {
                                if (rl.size() > 0) {
                                    int size = rl.size();
                                    for (int i = 0; i < size; i++) {
                                        RegionInfo rr = rl.get(i);
                                        if (rr != null && rr.number == number) {
                                            r = rr;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (r != null) {
                            view.selectedRegions.add(r);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // region config json
    public static void loadConfig(ColoringFinishView view, ImageBean bean, int scale) {
        // Reads config.json, joining its lines without separators, which JSON tolerates. It builds
        // regionBeans from cells, and colorInfos and regions from colorGroup. A parsing failure is
        // printed and keeps whatever was added before it.
        try {
            StringBuilder sb = new StringBuilder();
            byte[] configBuffer = FileUtils.readBytes(FileUtils.getFileByPath(bean.getLocalPath() + "/config.json"));
            BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(configBuffer)));
            String str;
            while ((str = in.readLine()) != null) {
                sb.append(str);
            }

            String configJson = sb.toString();
            JSONObject configContent = new JSONObject(configJson);
            // cells maps each region number, as a string key, to its bounding box, topLeft, label
            // textPos and textSize in full-size map pixels.
            JSONObject cellsObject = configContent.getJSONObject("cells");
            // iterate the json object
            Iterator<String> cellsIterator = cellsObject.keys();
            while (cellsIterator.hasNext()) {
                // number
                String number = cellsIterator.next();
                // json content
                JSONObject cellObject = cellsObject.getJSONObject(number);
                JSONArray topLeftArray = cellObject.getJSONArray("topLeft");
                PaintRegionBean cellBean = new PaintRegionBean();

                // Integer division truncates: on a tablet, width 101 becomes 50 and topLeft [301,
                // 40] becomes x 150, y 20.
                cellBean.width = cellObject.getInt("width") / scale;
                cellBean.height = cellObject.getInt("height") / scale;

                int textSize = cellObject.getInt("textSize");
                JSONArray textPosArray = cellObject.getJSONArray("textPos");

                // JSONArray.get returns the stored object, so these casts need integer JSON
                // numbers; a decimal value throws ClassCastException and ends the load.
                cellBean.x = (Integer) topLeftArray.get(0) / scale;
                cellBean.y = (Integer) topLeftArray.get(1) / scale;

                cellBean.textX = (Integer) textPosArray.get(0) / scale;
                cellBean.textY = (Integer) textPosArray.get(1) / scale;
                cellBean.textSize = (int) (textSize / scale);

                view.regionBeans.put(number, cellBean);
            }

            // Each colorGroup entry gives one palette color and the region numbers painted in it.
            JSONArray colorGroup = configContent.getJSONArray("colorGroup");
            for (int colorIndex = 0; colorIndex < colorGroup.length(); colorIndex++) {
                ColorInfo colorInfo = new ColorInfo();
                JSONObject object = colorGroup.getJSONObject(colorIndex);
                colorInfo.color = object.getString("color");
                ArrayList<RegionInfo> regions = new ArrayList<>();
                JSONArray array = object.getJSONArray("regions");
                for (int i = 0; i < array.length(); i++) {
                    RegionInfo region = new RegionInfo();
                    int numberId = array.getInt(i);
                    region.number = numberId;
                    region.imageId = bean.getId();
                    regions.add(region);
                    // Each region goes both into its color's list and into view.regions, which
                    // matchRegions searches later.
                    view.regions.add(region);
                    String imageId = region.imageId;
                    int number = region.number;
                    if (view.regionStore == null) {
                        view.regionStore = new RegionCache(0);
                    }

                    RegionCache regionHelper = view.regionStore;
                    RegionInfo ri = null;
                    // A region counts as finished when the DAO finds a saved row for this image id
                    // and number; the lookup is skipped for an empty id or a negative number.
                    if (!TextUtils.isEmpty(imageId) && number >= 0) {
                        ri = ((RegionInfoDao) regionHelper.source).find(imageId, number);
                    }
                    if (ri != null) {
                        // Every finished region number must also be a key of cells; otherwise get
                        // returns null and the exception ends the rest of the config load.
                        view.regionBeans.get(String.valueOf(numberId)).isColored = true;
                        colorInfo.finishedCount++;
                    }
                }
                // Colors are numbered from 1 in colorGroup order; totalCount counts every listed
                // number, duplicates included.
                colorInfo.number = colorIndex + 1;
                colorInfo.totalCount = regions.size();
                colorInfo.regions = regions;
                view.colorInfos.add(colorInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reveals one region on a computation thread. Inside the region's cell box, each pixel whose
     * map number equals region.number takes its finished color, and then all of colorPixels is
     * copied into colorBitmap for the render loop. It needs a completed load and activityEvent.
     */
    public void fillRegion(final RegionInfo region) {
        Observable.just(region)
                .compose(activityEvent).subscribeOn(Schedulers.computation()).subscribe(new Observer<RegionInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                regionSubscription = d;
            }

            @Override
            public void onNext(@NonNull RegionInfo r) {
                try {
                    // A number with no cells entry gives a null bean; the resulting exception is
                    // printed and the region stays unfilled.
                    PaintRegionBean bean = regionBeans.get(String.valueOf(r.number));
                    bean.isColored = true;
                    // paste it
                    for (int row = 0; row < bean.height; row++) {
                        for (int col = 0; col < bean.width; col++) {
                            int x = bean.x + col;
                            int y = bean.y + row;
                            int index = y * bitmapWidth + x;
                            // this move convert from char to int as same as number in map image data
                            int number = (numberCodes[index] - 48) << 16 >>> 16;
                            // The masking undoes char wrap-around: low bits 65504 were stored as
                            // (char)65552, which is 16, and 16 - 48 = -32 keeps 65504 in its low
                            // 16 bits.
                            if (number == region.number) {
                                colorPixels[index] = finishPixels[index];
                            }
                        }
                    }

                    // move it to bitmap
                    if (colorBitmap != null && !colorBitmap.isRecycled()) {
                        // setPixels copies the whole array each time, not just the cell.
                        colorBitmap.setPixels(colorPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself when the surface
        // is destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {

    }

    public void onBeforeDraw(@NonNull Canvas canvas) {

    }

    public void onAfterDraw(@NonNull Canvas canvas) {

    }

    /**
     * Collects stroked paths, and filled paths that carry pathInfo, into lines. Each pathId is
     * collected once. Paths without a pathId are all kept.
     * Paths are scaled in place and always returned unchanged.
     */
    public Object onDrawPath(@Nullable String pathId, @NonNull Object pathObject,
                             @Nullable Object pathInfo, @NonNull Canvas canvas, @Nullable Paint pathPaint) {
        // Only Path objects that come with a paint are collected; anything else goes back to the
        // caller untouched.
        if (pathPaint == null
                || !(pathObject instanceof android.graphics.Path)) {
            return pathObject;
        }

        // A pathId already present in lines means this path was collected before; the scan stops
        // at the first match.
        if (lines != null) {
            boolean exist = false;

            for (LineInfo line : lines) {
                if (pathId != null && TextUtils.equals(line.pathId, pathId)) {
                    exist = true;
                    break;
                }
            }
            if (exist) {
                return pathObject;
            }
        }

        // Stroked paths are kept with a copied Paint, so the stored paint is a separate object
        // from the caller's.
        if (pathPaint.getStyle() == Paint.Style.STROKE) {
            LineInfo info = new LineInfo();
            info.pathId = pathId;
            info.paint = new Paint(pathPaint);
            info.path = (android.graphics.Path) pathObject;
            // transform changes the caller's own Path in place, so the returned pathObject is
            // scaled too.
            info.path.transform(scaleMatrix);
            lines.add(info);
        } else if (pathInfo != null) {
            LineInfo lineInfo = new LineInfo();
            lineInfo.pathId = pathId;
            lineInfo.paint = new Paint(pathPaint);
            lineInfo.path = (android.graphics.Path) pathObject;
            lineInfo.path.transform(scaleMatrix);
            lines.add(lineInfo);
        }

        return pathObject;
    }

    /** A path of paint.svg, read by the SVG parser: collected as onDrawPath does. */
    @Override
    public void onPath(@Nullable String pathId, @NonNull android.graphics.Path path, @NonNull Paint pathPaint) {
        // canvas is passed as null; onDrawPath never reads it.
        onDrawPath(pathId, path, null, null, pathPaint);
    }

    public void onDrawOverlay(@NonNull Canvas canvas) {

    }

    @Override
    public void onPhotoTap(float x, float y, float xPercentage, float yPercentage) {

    }

    @Override
    public boolean onLongClick(float x, float y) {
        return true;
    }

    @Override
    public void onMatrixChanged() {
        // Copies the zoomer's draw matrix into transform, which the render loop reads each frame.
        transform.set(zoomer.getDrawMatrix());
    }

    @Override
    public void onScaleBegin() {
        // From here on, transform is the zoomer's drawMatrix object itself, so the render loop
        // sees the zoomer's changes directly.
        transform = zoomer.drawMatrix;
    }

    @Override
    public void onScaleEnd() {

    }

    /**
     * Returns 1 until a load has created the zoomer.
     */
    public float getScale() {
        if (zoomer != null) {
            return zoomer.getScale();
        }

        return 1.0f;
    }

    @Override
    public void run() {
        // Runs on the thread started in loadImage's onNext; each pass holds the view's monitor, so
        // release cannot recycle colorBitmap or clear lines mid-frame.
        while (!stopped) {
            synchronized (this) {
                try {
                    // These continue statements skip the sleep below, so while paused or missing a
                    // transform, bitmap or canvas, the loop retries at once.
                    if (paused || transform == null) {
                        continue;
                    }

                    if (colorBitmap == null || colorBitmap.isRecycled()) {
                        continue;
                    }

                    // lockCanvas returns null while no surface is available.
                    Canvas canvas = lockCanvas();
                    if (canvas == null) {
                        continue;
                    }

                    try {
                        // transform maps bitmap pixels to the screen. drawColor ignores the matrix
                        // and whitens the whole surface, then the bitmap and the outlines are
                        // drawn on top.
                        canvas.concat(transform);
                        canvas.drawColor(Color.WHITE);
                        if (colorBitmap != null && !colorBitmap.isRecycled()) {
                            canvas.drawBitmap(colorBitmap, 0, 0, null);
                        }

                        drawLines(canvas);
                    } finally {
                        // Posting in finally gives the canvas back even when drawing throws.
                        unlockCanvasAndPost(canvas);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Sleeping 5 ms caps the loop at about 200 frames per second; the monitor is
                    // still held, so release may wait through the sleep.
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Draws the outlines in bitmap coordinates, so the caller must already have applied transform;
     * run calls it after the bitmap so they appear on top.
     */
    public void drawLines(Canvas canvas) {
        if (lines != null && lines.size() > 0) {
            for (LineInfo lineInfo : lines) {
                if (lineInfo.paint == null) {
                    lineInfo.paint = new Paint();
                    // A line without a copied paint is drawn with a default Paint and no
                    // anti-aliasing.
                    lineInfo.paint.reset();
                    lineInfo.paint.setAntiAlias(false);
                }
                canvas.drawPath(lineInfo.path, lineInfo.paint);
            }
        }
    }

    public void setCanTouch(boolean canTouch) {
        if (zoomer != null) {
            // Passes the flag straight to the zoomer's fit-to-view setting and has no effect
            // before a load.
            zoomer.setFitToView(canTouch);
        }
    }

    public void setColorProgressCallback(ProgressListener colorProgressCallback) {
        this.colorProgressCallback = colorProgressCallback;
    }

    public List<ColorInfo> getColorInfoList() {
        // Returns the live list, which release clears and sets to null.
        return colorInfos;
    }

    public int getRegionCount() {
        // Reads regions, which release sets to null.
        return regions.size();
    }


    /** Shows one more painted region of the finished page's replay. */
    public void highlightRegion(RegionInfo region) {
        fillRegion(region);
    }

    /** Ends the replay once every region is shown: the render loop stops (the view is hidden by then). */
    public void startAnimation() {
        stopped = true;
    }

    public void setOnLoadEndListener(OnLoadEndListener loadEndListener) {
        this.loadEndListener = loadEndListener;
    }


    public interface OnLoadEndListener {
        void onLoadEnd();
    }

    /**
     * Must be called before loadImage or fillRegion, whose compose calls reject null.
     */
    public void setActivityEvent(LifecycleTransformer activityEvent) {
        this.activityEvent = activityEvent;
    }

}
