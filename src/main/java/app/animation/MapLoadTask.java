/*
 * Loads one picture into the coloring view when subscribed, running every step inside one try
 * block. It reads the two hint colors from KvStore and swaps in another pair for gray-background
 * pictures that still use the default. It then decodes map.webp into the view's region map, the
 * finished image into finishPixels, and gray.webp or plain white into paintPixels, all at the
 * map's size. Next it parses paint.svg with the view as the parser callback, calls prepareRegions,
 * starts auto-painting and emits one empty string. An out-of-memory error restarts the app's task;
 * any other error goes to onError.
 */
package app.animation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.core.app.ActivityCompat;

import app.core.KvStore;
import app.files.FileUtils;
import app.paint.BitmapUtils;
import app.paint.EventTracker;
import kotlin.jvm.internal.Intrinsics;
import color.by.number.coloring.pictures.ColorPaintApplication;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;

import com.safedk.android.utils.Logger;

import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import svg.SvgBytesParser;
import svg.SvgParser;

import java.util.ArrayList;
import java.util.Arrays;

public final class MapLoadTask implements ObservableOnSubscribe {
    public final ColoringSurefaceView surfaceView;
    public final ImageBean imageBean;

    public MapLoadTask(ColoringSurefaceView coloringSurefaceView, ImageBean imageBean) {
        this.surfaceView = coloringSurefaceView;
        this.imageBean = imageBean;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        ColoringSurefaceView coloringSurefaceView = this.surfaceView;
        ImageBean imageBean = this.imageBean;
        try {
            // Stored values are color strings. One that Color.parseColor cannot read throws
            // IllegalArgumentException, which the outer catch sends to onError.
            coloringSurefaceView.hintColorFirst = Color.parseColor(KvStore.Companion.getInstance().getStringOrDefault("hintColor-1", "#E688898A"));
            coloringSurefaceView.hintColorSecond = Color.parseColor(KvStore.Companion.getInstance().getStringOrDefault("hintColor-2", "#E6C4C4C4"));
            coloringSurefaceView.transformMatrix = new Matrix();
            if (imageBean.checkGrayBgType()) {
                coloringSurefaceView.isGrayBg = true;
                LogUtils.log(LogUtils.V, "ColoringTextureView", "isGrayBgType");
                // The replacement pair is used only when the first color still equals its default.
                // A non-default first color keeps both stored colors.
                if (coloringSurefaceView.hintColorFirst == Color.parseColor("#E688898A")) {
                    coloringSurefaceView.hintColorFirst = Color.parseColor("#e6bfd1f5");
                    coloringSurefaceView.hintColorSecond = Color.parseColor("#e67ca0ea");
                }
            }
            coloringSurefaceView.setImageBean(imageBean);
            coloringSurefaceView.numberPaint.setTextAlign(Paint.Align.CENTER);
            coloringSurefaceView.numberPaint.setAntiAlias(true);
            coloringSurefaceView.numberPaint.setColor(-16777216);
            String mapPath = imageBean.getLocalPath() + "/map.webp";
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // Bounds-only decode: decodeByteArray fills outWidth and outHeight without allocating
            // pixels and returns null, which is ignored.
            options.inJustDecodeBounds = true;
            byte[] mapBytes = FileUtils.readBytes(FileUtils.getFileByPath(mapPath));
            BitmapFactory.decodeByteArray(mapBytes, 0, mapBytes.length, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            Bitmap mapBitmap = BitmapUtils.decode(mapBytes, outWidth / 1, outHeight / 1, Bitmap.Config.ARGB_8888);
            int height = mapBitmap.getHeight();
            // The map size is taken from the decoded bitmap, and every later buffer is sized
            // mapWidth * mapHeight from it.
            coloringSurefaceView.mapWidth = (int) mapBitmap.getWidth();
            coloringSurefaceView.mapHeight = (int) height;
            // The array stays all zeros if the bitmap is already recycled.
            int[] mapPixels = new int[(coloringSurefaceView.mapWidth * height)];
            if (!mapBitmap.isRecycled()) {
                mapBitmap.getPixels(mapPixels, 0, coloringSurefaceView.mapWidth, 0, 0, coloringSurefaceView.mapWidth, coloringSurefaceView.mapHeight);
            }
            mapBitmap.recycle();
            coloringSurefaceView.regionMap = new char[(coloringSurefaceView.mapWidth * coloringSurefaceView.mapHeight)];
            int index = 0;
            while (true) {
                char[] regionMap = coloringSurefaceView.regionMap;
                if (index >= regionMap.length) {
                    break;
                }
                int width = coloringSurefaceView.mapWidth;
                // For any index inside the array, row and col fall inside the map, because the
                // index is below mapWidth * mapHeight. For example, width 100 and index 250 give
                // row 2 and col 50, and the source index is recomputed as 250.
                int row = index / width;
                int col = index % width;
                // The char cast keeps only the low 16 bits of the ARGB map pixel plus 48. A pixel
                // of 0xFF000005 becomes char 53, and subtracting 48 gives 5 again.
                if (row >= 0 && row < coloringSurefaceView.mapHeight && col >= 0 && col < width) {
                    // region numbers are stored offset by 48
                    regionMap[index] = (char) (mapPixels[(width * row) + col] + 48);
                }
                index++;
            }

            // The finished picture is requested at the map's size, so finishPixels uses the same
            // row-major indexing as the region map.
            Bitmap finishBitmap = BitmapUtils.decode(imageBean.getFinishImgByteArrayWithOutGif(), coloringSurefaceView.mapWidth, coloringSurefaceView.mapHeight, Bitmap.Config.RGB_565);
            coloringSurefaceView.finishPixels = new int[(coloringSurefaceView.mapWidth * coloringSurefaceView.mapHeight)];
            if (!finishBitmap.isRecycled()) {
                finishBitmap.getPixels(coloringSurefaceView.finishPixels, 0, coloringSurefaceView.mapWidth, 0, 0, coloringSurefaceView.mapWidth, coloringSurefaceView.mapHeight);
            }
            finishBitmap.recycle();
            coloringSurefaceView.paintBitmap = Bitmap.createBitmap(coloringSurefaceView.mapWidth, coloringSurefaceView.mapHeight, Bitmap.Config.RGB_565);
            coloringSurefaceView.paintPixels = new int[(coloringSurefaceView.mapWidth * coloringSurefaceView.mapHeight)];
            // A gray background starts from the gray image; otherwise every pixel is -1, opaque
            // white. If the gray decode runs out of memory, the error is passed on to the outer
            // catch.
            if (coloringSurefaceView.isGrayBg) {
                try {
                    Bitmap grayBitmap = BitmapUtils.decode(FileUtils.readBytes(FileUtils.getFileByPath(imageBean.getLocalPath() + "/gray.webp")), coloringSurefaceView.mapWidth, coloringSurefaceView.mapHeight, Bitmap.Config.RGB_565);
                    coloringSurefaceView.grayPixels = new int[(coloringSurefaceView.mapWidth * coloringSurefaceView.mapHeight)];
                    if (!grayBitmap.isRecycled()) {
                        grayBitmap.getPixels(coloringSurefaceView.grayPixels, 0, coloringSurefaceView.mapWidth, 0, 0, coloringSurefaceView.mapWidth, coloringSurefaceView.mapHeight);
                    }
                    grayBitmap.recycle();

                    for (int pixel = 0; pixel < coloringSurefaceView.grayPixels.length; pixel++) {
                        coloringSurefaceView.paintPixels[pixel] = coloringSurefaceView.grayPixels[pixel];
                    }
                } catch (OutOfMemoryError e) {
                    // The error is rethrown after a collection is requested, so it still reaches
                    // the out-of-memory restart branch in the outer catch.
                    System.gc();
                    throw e;
                }
            } else {
                Arrays.fill(coloringSurefaceView.paintPixels, 0, coloringSurefaceView.paintPixels.length, -1);
            }

            // The parser gets the view as its callback, and prepareRegions is called only after
            // parse returns.
            byte[] svgBytes = FileUtils.readBytes(FileUtils.getFileByPath(imageBean.getLocalPath() + "/paint.svg"));
            SvgParser parser = new SvgBytesParser(svgBytes);
            parser.callback = coloringSurefaceView;
            parser.parse();
            coloringSurefaceView.prepareRegions();
            ArrayList autoPaintList = coloringSurefaceView.autoPaintList;
            LogUtils.log(LogUtils.V, "ColoringTextureView", "autoPaintStart");
            // With no auto-paint list, auto-painting is skipped and loading still finishes
            // normally. The auto-paint subscription is not kept.
            if (autoPaintList != null) {
                Observable.fromIterable(autoPaintList).compose(coloringSurefaceView.schedulerTransformer).flatMap(new AutoPaintMapper(coloringSurefaceView)).subscribe(new AutoPaintObserver(coloringSurefaceView));
            }
            // The single empty-string item tells the subscriber that loading succeeded; its value
            // carries nothing.
            emitter.onNext("");
        } catch (Throwable error) {
            LogUtils.log(LogUtils.V, "ColoringTextureView   initMapError", error.getMessage());
            error.printStackTrace();
            // Out of memory is not passed downstream: the task's activities are finished and the
            // launcher intent restarts the app.
            if (error instanceof OutOfMemoryError) {
                // Creates the shared tracker lazily if none exists yet.
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                EventTracker.instance.logStringValue("OOMRestartApp", error.getMessage());
                ColorPaintApplication.Companion coloringPaintApplicationCompanion = ColorPaintApplication.Companion;
                Activity activity = ColorPaintApplication.currentActivity.get();
                // This throws if there is no current activity. The throw leaves this catch block,
                // so the restart and the onComplete below are skipped, and RxJava's create
                // operator routes the error to onError.
                Intrinsics.checkNotNullParameter(activity, "activity");
                String packageName = activity.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "activity.packageName");
                Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    // CLEAR_TOP is added only when the package has a launch intent. A null intent
                    // still reaches safedkStartActivity, which then starts nothing.
                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity before the launch activity is started.
                ActivityCompat.finishAffinity(activity);
                safedkStartActivity(activity, launchIntentForPackage);
            } else {
                emitter.onError(error);
            }
        }
        // Reached after success, after onError and after the restart branch. Once onError has run,
        // RxJava's create emitter ignores this call.
        emitter.onComplete();
    }

    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // With no intent nothing is started, although the caller has already finished the
        // activities.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
