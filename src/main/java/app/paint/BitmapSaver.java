/*
 * Saves a bitmap as a PNG, either through MediaStore or, via BitmapSaveSubscriber, straight to
 * disk. Callers start with saveBitmapAsync, which emits the target directory on an io scheduler.
 * On API 29 and above the subscriber then calls back into saveBitmapToMediaStore. Results reach
 * the SaveCallback through runnables posted with runOnUiThread.
 */
package app.paint;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.a_2;

import java.io.OutputStream;
import java.lang.ref.SoftReference;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import tasks.ViewPostTask;

public final class BitmapSaver {

    // Saves through MediaStore under DCIM/<last segment of rootDirectory>.
    public static void saveBitmapToMediaStore(SoftReference<Activity> activityRef,
                                               String rootDirectory, String filePrefix, Bitmap bitmap, SaveCallback callback) {
        try {
            // Appending System.currentTimeMillis gives names like "colorMaster" plus the
            // millisecond count plus ".png", which differ for saves made at least a millisecond
            // apart.
            String fileName = filePrefix + System.currentTimeMillis() + ".png";

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

            // Traces: "/sdcard/Paint" gives RELATIVE_PATH "DCIM/Paint". "/sdcard/Paint/" searches
            // again before the trailing slash and gives "DCIM/Paint/". A string with no slash
            // gives index -1, so the whole string is used. "/" alone gives "DCIM/".
            int index = rootDirectory.lastIndexOf("/");
            // A trailing slash: take the segment before it.
            if (index > 0 && index == rootDirectory.length() - 1) {
                index = rootDirectory.substring(0, --index).lastIndexOf("/");
            }
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/"
                    + rootDirectory.substring(index + 1));

            Uri relativeUri;
            Uri saveUri;
            ContentResolver resolver = activityRef.get().getContentResolver();
            // The external images collection is used while shared storage is mounted; otherwise
            // the row goes to the internal collection.
            boolean available = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
            if (available) {
                relativeUri = MediaStore.Images.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL);
            } else {
                relativeUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }
            saveUri = resolver.insert(relativeUri, contentValues);
            // A null uri means no row was created, so the failure runnable is posted and no bytes
            // are written.
            if (saveUri == null) {
                activityRef.get().runOnUiThread(new a_2(callback, 7));
            } else {
                // try-with-resources closes the stream even if compress throws; the null check is
                // there because openOutputStream can return null.
                try (OutputStream stream = resolver.openOutputStream(saveUri)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    if (stream != null) {
                        stream.flush();
                        stream.close();
                    }
                }
                // Opcode 0 makes TaskRunnable resolve saveUri to a file path and report success or
                // failure. The activity reference is passed as its target and the uri as its
                // payload.
                activityRef.get().runOnUiThread(new TaskRunnable(activityRef, saveUri, callback, 0));
            }
        } catch (Exception e) {
            // Any exception from building the values, inserting the row or writing it is printed
            // and then handed to the callback on the UI thread.
            e.printStackTrace();
            activityRef.get().runOnUiThread(new ViewPostTask(callback, e, 2));
        }
    }

    public static void saveBitmapAsync(Activity activity, String parentPath,
                                        Bitmap bitmap, SaveCallback callback) {
        // The SoftReference lets the activity be collected while the save is still running in the
        // background.
        SoftReference<Activity> activityRef = new SoftReference<>(activity);
        // Both subscribeOn and observeOn use io, so onNext and its disk work run off the main
        // thread. No Disposable is returned here; it reaches the callback only through
        // onSubscribe.
        Observable.just(parentPath)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BitmapSaveSubscriber(callback, activityRef, bitmap));
    }
}
