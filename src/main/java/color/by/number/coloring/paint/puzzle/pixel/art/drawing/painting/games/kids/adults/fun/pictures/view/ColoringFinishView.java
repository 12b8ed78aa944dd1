/*
 * Shows a colored picture as finished by drawing a bitmap and recorded vector lines through the
 * current display matrix on a TextureView. Paths that reach the renderer callback `a` are
 * captured: stroked paths, and filled paths that come with an element. Each is transformed once by
 * drawMatrix and kept in lines, and ids already kept are skipped. loadConfig reads a picture's
 * config.json into per-cell layout beans and color groups, marking regions already stored by
 * PaintDataHelper as colored, and refreshFinishedRegions rebuilds finishedRegions from those
 * stored regions. run is a render loop for its own thread: it draws only once matrix and bitmap
 * are set, and it ends when stopped is true.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean.ColorInfo;
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean.ImageBean;
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean.LineInfo;
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.bean.PaintRegionBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.ColorProgressCallback;
import callback.ScaleChangeListener;
import data.PaintDataHelper;
import event.ActivityEventListener;
import model.Region;
import photoview.DrawListener;
import photoview.PhotoView;
import touch.TouchListener;
import util.ThrowHelper;

public class ColoringFinishView extends TextureView implements TextureView.SurfaceTextureListener, com.pixplicity.sharp.a_2, PhotoView.OnMatrixChangedListener, PhotoView.OnGestureListener, Runnable, PhotoView.OnPhotoTapListener, DrawListener {
    public static final int DEFAULT_PEN_STATE = 0;

    //用来存放每个区域
    public List<Region> regions = new ArrayList<>();
    //用来存放每个线条
    public List<LineInfo> lines = new ArrayList<>();
    //存放已经染色的区域
    public List<Region> finishedRegions = new ArrayList<>();

    public PhotoView photoView;
    public TouchListener touchListener;
    public Paint fillPaint;
    /**
     * Keyed by the cell number string from config.json, with every size and position already
     * divided by loadConfig's size argument.
     */
    public Map<String, PaintRegionBean> paintRegionMap = new HashMap<>();
    /**
     * One entry per colorGroup element, in array order, numbered from 1.
     */
    public List<ColorInfo> colorInfoList = new ArrayList<>();
    public int pixelWidth;
    public int pixelHeight;
    public Bitmap bitmap;
    public Bitmap overlayBitmap;

    public int[] colorPixels;
    public int[] regionPixels;
    public ImageBean imageBean;
    public Matrix matrix;
    public TouchListener secondaryTouchListener;
    /**
     * Applied once to each captured path when it is recorded, so later changes to this matrix do
     * not move lines already kept.
     */
    public Matrix drawMatrix;
    public OnLoadEndListener onLoadEndListener;
    public List<Region> allRegions = new ArrayList<>();
    public PaintDataHelper paintDataHelper;
    public char[] textBuffer;
    /**
     * Read by run while it holds this view's monitor: paused skips drawing and stopped ends the
     * loop.
     */
    public boolean paused;
    public boolean stopped;
    public boolean dirty;

    public ColoringFinishView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        initView(context);
        initView(context);
    }

    public final void initView(Context con) {
        WindowManager wm = (WindowManager) con.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE
        );
        wm.getDefaultDisplay().getWidth();
        setOpaque(false);
        setLayerType(LAYER_TYPE_HARDWARE, null);


        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // The surface callbacks do nothing; returning true from onSurfaceTextureDestroyed lets the
        // system release the SurfaceTexture itself.
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {


    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }

    /**
     * Returns t unchanged in every case, so the renderer goes on drawing. Only a Path with a
     * non-null paint is recorded. A non-null id already in lines returns early, so rendering the
     * same picture twice adds no duplicates, while a null id never matches and is always recorded.
     */
    @Override
    public <T> T a(@Nullable String s, @NonNull T t, @Nullable RectF rectF, @Nullable com.pixplicity.sharp.b_2.c_2 sharpElement, @NonNull Canvas canvas, @Nullable RectF rectF1, @Nullable Paint paint) {

        if (paint != null && t instanceof Path) {
            if (lines != null) {
                for (LineInfo lineInfo : lines) {
                    if (s != null && TextUtils.equals(lineInfo.pathId, s)) {
                        return t;
                    }
                }
            }
            if (paint.getStyle() == Paint.Style.STROKE) {
                LineInfo lineInfo = new LineInfo();
                // Copying the paint keeps the line's color, style and width fixed even if the
                // renderer changes its own paint afterwards.
                lineInfo.paint = new Paint(paint);
                lineInfo.pathId = s;
                lineInfo.path = (Path) t;
                // The transform happens in place, so the caller's Path object is transformed too.
                lineInfo.path.transform(drawMatrix);
                lines.add(lineInfo);


                return t;
            } else {

                // Fill-style paths are kept only when element data accompanies them.
                if (sharpElement != null) {
                    LineInfo lineInfo = new LineInfo();
                    lineInfo.paint = new Paint(paint);
                    lineInfo.pathId = s;
                    lineInfo.path = (Path) t;
                    lineInfo.path.transform(drawMatrix);
                    lines.add(lineInfo);

                }

            }

        }
        return t;
    }

    @Override
    public void e(@NonNull Canvas canvas, @Nullable RectF rectF) {

    }

    @Override
    public <T> void f(@Nullable String s, @NonNull T t, @NonNull Canvas canvas, @Nullable Paint paint) {

    }

    @Override
    public void g(@NonNull Canvas canvas, @Nullable RectF rectF) {

    }

    public interface OnLoadEndListener {
    }

    public List<ColorInfo> getColorInfoList() {
        return colorInfoList;
    }

    public int getRegionCount() {
        return regions.size();
    }

    @Override
    public void onMatrixChanged(RectF rect) {

        // Copies values into the existing matrix, so matrix must already be non-null, for example
        // after onScaleChanged has assigned it.
        matrix.set(photoView.getDisplayMatrix());

    }

    public void setOnScaleChangeListener(ScaleChangeListener scaleChangeListener) {
        this.scaleChangeListener = scaleChangeListener;
    }

    public void setOnLoadEndListener(OnLoadEndListener onLoadEndListener) {
        this.onLoadEndListener = onLoadEndListener;
    }

    @Override
    public void onFling(View view, float f, float f2, float f3, float f4) {

    }

    @Override
    public boolean onDrag(View view, float f, float f2) {


        return true;
    }

    /**
     * Reports 1 until a PhotoView is attached.
     */
    public float getScale() {
        if (photoView != null) {
            return photoView.getScale();
        }
        return 1;

    }

    @Override
    public void onScale(float v, float v1, float v2) {

    }

    @Override
    public void onScaleChanged(float scale, float focusX, float focusY) {

        // Shares the PhotoView's matrix object rather than copying it, so the render loop sees
        // later changes to it without another callback.
        matrix = photoView.photoMatrix;

    }


    public final void drawLines(Canvas canvas) {
        // Lines are drawn in capture order, so paths recorded later appear on top.
        if (lines != null && lines.size() > 0) {
            for (LineInfo lineInfo : lines) {
                if (lineInfo.paint == null) {
                    lineInfo.paint = new Paint();
                }
                // The captured colour, style and width are kept, so every line is drawn as it was
                // recorded.
                canvas.drawPath(lineInfo.path, lineInfo.paint);
            }
        }


    }

    /**
     * Clears finishedRegions and refills it from the stored regions of the current picture. Each
     * stored region is matched by number against view.regions with a linear search, and a stored
     * number with no match is skipped. An exception stops the rebuild and leaves whatever was
     * added so far.
     */
    public static void refreshFinishedRegions(ColoringFinishView view) {
        try {
            if (view.finishedRegions != null) {
                view.finishedRegions.clear();
                if (view.paintDataHelper == null) {
                    // Created on first use and kept on the view, so later calls reuse it.
                    view.paintDataHelper = new PaintDataHelper(1);
                }
                List<Region> alllist = view.paintDataHelper.getRegions(view.imageBean.getId());
                if (alllist != null && alllist.size() > 0) {
                    for (Region region : alllist) {
                        List<Region> regions = view.regions;
                        int regionNumber = region.number;
                        Region region1 = null;
                        if (regions != null) {
                            try {
                                if (regions.size() > 0) {
                                    for (int i = 0, size = regions.size(); i < size; i++) {
                                        final Region r = regions.get(i);
                                        // The first region with the same number wins.
                                        if (r != null && r.number == regionNumber) {
                                            region1 = r;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                        if (region1 != null) {
                            view.finishedRegions.add(region1);
                        }
                    }
                }
            }

        } catch (Exception e) {
        }


    }

    /**
     * Reads config.json from the picture's local folder and joins its lines without separators.
     * Every cell value is divided by size with integer division, so a width of 301 with size 2
     * becomes 150, and a size of 0 throws and stops loading. Results are appended to
     * paintRegionMap, regions and colorInfoList without clearing them first, and any exception
     * leaves the data that was parsed before it.
     */
    public static void loadConfig(ColoringFinishView view, ImageBean bean, int size) {


        try {
            StringBuilder builder = new StringBuilder();
            String configFile = bean.getLocalPath() + "/config.json";

            byte[] byteArray = ThrowHelper.readBytes(ThrowHelper.toFile(configFile));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(byteArray)));

            String str;
            while ((str = bufferedReader.readLine()) != null) {
                builder.append(str);
            }
            String json = builder.toString();
            JSONObject jsonObject = new JSONObject(json);


            JSONObject jsonCells = jsonObject.getJSONObject("cells");
            for (Iterator<String> itCells = jsonCells.keys(); itCells.hasNext(); ) {
                String number = itCells.next();
                JSONObject jsonCell = jsonCells.getJSONObject(number);
                JSONArray posTopLeft = jsonCell.getJSONArray("topLeft");
                PaintRegionBean info = new PaintRegionBean();
                info.width = jsonCell.getInt("width") / size;
                info.height = jsonCell.getInt("height") / size;
                int textSize = jsonCell.getInt("textSize");
                JSONArray posText = jsonCell.getJSONArray("textPos");

                // The casts need whole-number JSON values in int range; other values throw and end
                // the load.
                info.x = (Integer) posTopLeft.get(0) / size;
                info.y = (Integer) posTopLeft.get(1) / size;
                info.textX = (Integer) posText.get(0) / size;
                info.textY = (Integer) posText.get(1) / size;
                info.textSize = textSize / size;
                view.paintRegionMap.put(number, info);
            }


            JSONArray jsonArrayColor = jsonObject.getJSONArray("colorGroup");

            for (int i = 0; i < jsonArrayColor.length(); i++) {
                ColorInfo color = new ColorInfo();
                JSONObject jsonColors = jsonArrayColor.getJSONObject(i);
                color.color = jsonColors.getString("color");
                ArrayList<Region> list = new ArrayList<>();
                JSONArray array = jsonColors.getJSONArray("regions");
                for (int m = 0; m < array.length(); m++) {
                    Region region = new Region();
                    int regionNumber = region.number = array.getInt(m);
                    region.imageId = bean.getId();
                    list.add(region);
                    view.regions.add(region);

                    String imageId = region.imageId;
                    int regionNum = region.number;
                    if (view.paintDataHelper == null) {
                        view.paintDataHelper = new PaintDataHelper(1);
                    }
                    if (view.paintDataHelper.getRegion(imageId, regionNum) != null) {
                        // Needs a cell with this region number in "cells"; without one, get
                        // returns null and the rest of the load is abandoned.
                        view.paintRegionMap.get(String.valueOf(regionNumber)).isColored = true;
                        color.finishedCount = color.finishedCount + 1;
                    }

                }

                // totalCount counts every region listed in the group, and finishedCount counts
                // those that PaintDataHelper already stores.
                color.number = i + 1;
                color.totalCount = list.size();
                color.regions = list;
                view.colorInfoList.add(color);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void run() {
        // The monitor is held while drawing and during the 5 ms sleep, so other code synchronizing
        // on this view waits up to a frame plus that pause.
        while (!stopped) {
            synchronized (this) {
                try {
                    // skipping here also skips the sleep below
                    if (paused || matrix == null || bitmap == null || bitmap.isRecycled()) {
                        continue;
                    }
                    Canvas canvas = lockCanvas();
                    if (canvas == null) {
                        continue;
                    }
                    try {
                        // Each frame fills with white after applying the matrix, then draws the
                        // bitmap at its origin, then the lines on top.
                        canvas.concat(matrix);
                        canvas.drawColor(Color.WHITE);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            canvas.drawBitmap(bitmap, 0, 0, null);
                        }

                        drawLines(canvas);
                    } finally {
                        // Posting in finally keeps the surface from staying locked when drawing
                        // throws.
                        unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public ActivityEventListener activityEventListener;
    public ScaleChangeListener scaleChangeListener;
    public ColorProgressCallback colorProgressCallback;

    public void setActivityEvent(ActivityEventListener activityEventListener) {


        this.activityEventListener = activityEventListener;
    }

    public void setColorProgressCallback(ColorProgressCallback colorProgressCallback) {


        this.colorProgressCallback = colorProgressCallback;
    }

    public void setCanTouch(boolean canTouch) {

        // Does nothing until photoView is set.
        if (photoView != null) {
            photoView.canTouch = canTouch;
            photoView.update();
        }
    }
}
