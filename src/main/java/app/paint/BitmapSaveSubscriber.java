/*
 * Writes a bitmap as a PNG once an RxJava stream emits the target directory, and reports the
 * outcome to a SaveCallback through runOnUiThread. From API 29 it hands the work to
 * BitmapSaver.saveBitmapToMediaStore. Below that it creates the file itself and can media-scan it.
 * The activity is reached only through a SoftReference.
 */
package app.paint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;

import androidx.browser.trusted.d_2;
import androidx.core.widget.a_2;
import androidx.profileinstaller.e_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public final class BitmapSaveSubscriber implements Observer {
    public final Bitmap bitmap;
    public final SoftReference<Activity> activityRef;
    public final String filePrefix;
    public final SaveCallback callback;
    public final boolean scanMedia;

    @Override
    public void onSubscribe(Disposable d) {
        // Forwarding the Disposable gives the callback owner the only handle for cancelling this
        // subscription.
        callback.onSubscribe(d);
    }

    @Override
    public void onNext(Object o) {
        // The emitted item is the directory path given to Observable.just in
        // BitmapSaver.saveBitmapAsync.
        String rootDirectory = (String) o;
        try {
            // A level above P means API 29 or later.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                BitmapSaver.saveBitmapToMediaStore(
                        activityRef, rootDirectory, filePrefix, bitmap, callback);
            } else {
                File targetDir = new File(rootDirectory);
                // Continues if the path is already a directory or if mkdirs can create it;
                // otherwise the failure runnable is posted and nothing is written.
                if ((targetDir.exists() && targetDir.isDirectory()) || targetDir.mkdirs()) {
                    // createTempFile puts generated characters between the prefix and the suffix,
                    // so repeated saves into one directory do not overwrite each other.
                    File file = File.createTempFile(filePrefix, ".png", targetDir);
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    if (scanMedia) {
                        Context context = activityRef.get();
                        File[] files = {file};
                        for (int i = 0; i < files.length; i++) {
                            String[] paths = new String[]{files[i].getAbsolutePath()};
                            // Registers each new path with the media scanner so that gallery apps
                            // can list it.
                            MediaScannerConnection.scanFile(context.getApplicationContext(), paths,
                                    null, null);
                        }
                    }
                    activityRef.get().runOnUiThread(new d_2(callback, file, 3));
                } else {
                    activityRef.get().runOnUiThread(new a_2(callback, 1));
                }
            }
        } catch (IOException e) {
            // IOExceptions from creating or writing the file reach the callback on the UI thread.
            activityRef.get().runOnUiThread(new e_2(callback, e, 2));
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    public BitmapSaveSubscriber(SaveCallback callback, SoftReference<Activity> activityRef,
            Bitmap bitmap) {
        this.callback = callback;
        this.activityRef = activityRef;
        this.filePrefix = "colorMaster";
        this.bitmap = bitmap;
        this.scanMedia = true;
    }
}
