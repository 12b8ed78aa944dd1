/*
 * Runs one of three callbacks, chosen by the integer kind; the kind also fixes the types of the
 * first and second fields. Kind 0 reacts to a Unit event: it may show a reward dialog and then
 * resets the activity's inactivity timer. Kind 1 ignores the emitted value and saves the region
 * list it was built with. It looks up the stored rows for those numbers, copies the new colours
 * onto them and updates them, then inserts the entries that had no stored row. Any other kind
 * either shares the finished GIF through a chooser intent or starts the video save coroutine on
 * the IO dispatcher.
 */
package app.paint.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import app.dialog2.GiftRewardDialog;
import app.dialog2.SaveVideoCoroutine;
import app.dialog2.ShareDialog;

import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.ui.paint.PaintActivity;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;

import color.by.number.coloring.pictures.R;
import com.safedk.android.utils.Logger;

import databinding.ActivityPaintBinding;

import app.paint.InactivityTimer;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;

import s.RegionInfoDao;

import app.data.RegionCache;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Merged as 3 actions:
 * 1. Show the reward tip dialog when the activity's flags allow it, then reset the inactivity timer.
 * 2. Store the regions of a [ColoringSurefaceView]: update the existing ones, insert the rest.
 * 3. Share the finished GIF from [ShareDialog], or start saving the video.
 */
public final class MultiActionConsumer implements Consumer {

    /**
     * Selects the branch in accept: 0 is the reward tip, 1 is region storage, and any other value
     * is share or save. A kind that does not match the types of first and second makes the casts
     * in accept throw ClassCastException.
     */
    public final int kind;
    // Action 1: first is the activity, second is the rootBinding.
    // Action 2: first is the ColoringSurefaceView, second is the region list.
    // Action 3: first is the ShareDialog, second is the progress bar.
    public final Object first;
    public final Object second;

    /**
     * Nothing is checked here; a wrong pairing only fails when accept casts the fields.
     */
    public MultiActionConsumer(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                PaintActivity paintActivity = (PaintActivity) this.first;
                ActivityPaintBinding rootBinding = (ActivityPaintBinding) this.second;
                // The value is only cast and never read, so any non-null value that is not a Unit
                // throws here.
                Unit unit = (Unit) value;
                PaintActivity.Launcher launcher = PaintActivity.launcher;
                Intrinsics.checkNotNullParameter(paintActivity, "this$0");
                Intrinsics.checkNotNullParameter(rootBinding, "$this_apply");
                // The dialog needs both conditions, but the timer below is reset either way. For
                // example, inactiveFlag true and animFinished true shows no dialog and still
                // resets the timer.
                if (paintActivity.inactiveFlag && !paintActivity.animFinished) {
                    RewardTipListener listener = new RewardTipListener(paintActivity, rootBinding);
                    (new GiftRewardDialog(paintActivity, listener)).show();
                }

                // The timer may be unset; in that case nothing is reset and the branch just
                // returns.
                InactivityTimer inactivityTimer = paintActivity.inactivityTimer;
                if (inactivityTimer != null) {
                    inactivityTimer.resetTimer();
                }

                return;
            }

            case 1: {
                // update the stored regions and insert the new ones.
                ColoringSurefaceView coloringSurefaceView = (ColoringSurefaceView) this.first;
                // The list may be null; the guard below then skips all database work.
                ArrayList<RegionInfo> regionInfoList = (ArrayList<RegionInfo>) this.second;
                RegionCache cache = coloringSurefaceView.regionRepository;
                // Nothing is read or written without a repository or a non-empty list.
                if (cache != null && regionInfoList != null && !regionInfoList.isEmpty()) {
                    // The first entry's imageId is used for the whole lookup, so every number is
                    // searched under that single image.
                    String imageId = regionInfoList.get(0).imageId;
                    // The capacity equals the list size. Numbers are collected in list order, and
                    // duplicates are kept.
                    ArrayList<Integer> numbers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(regionInfoList, 10));
                    Iterator<RegionInfo> iterator = regionInfoList.iterator();

                    while (iterator.hasNext()) {
                        RegionInfo regionInfo = iterator.next();
                        Integer number = regionInfo.number;
                        numbers.add(number);
                    }

                    // The stored rows for this image whose number appears in numbers; these are
                    // the rows to update rather than insert.
                    List<RegionInfo> infoList = ((RegionInfoDao) cache.source).findByNumbers(imageId, numbers);
                    Intrinsics.checkNotNullExpressionValue(infoList, "existInfos");

                    if (!infoList.isEmpty()) {
                        // each stored region takes the colour of its matching new region.
                        existing:
                        for (RegionInfo existingInfo : infoList) {
                            for (RegionInfo newInfo : regionInfoList) {
                                // The first new entry with an equal imageId and number supplies
                                // the colour, and the loop moves on to the next stored row.
                                if (Intrinsics.areEqual(newInfo.imageId, existingInfo.imageId) && newInfo.number == existingInfo.number) {
                                    existingInfo.color = newInfo.color;
                                    continue existing;
                                }
                            }

                            // A stored row with no matching new entry throws here. Neither the
                            // update nor the insert then runs.
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }

                        RegionInfoDao regionDao = (RegionInfoDao) cache.source;
                        RegionInfo[] updated = infoList.toArray(new RegionInfo[0]);
                        // The array is passed as varargs, so all matched rows are updated in one
                        // call.
                        regionDao.update(Arrays.copyOf(updated, updated.length));
                    }

                    // Whatever is left after removing the stored rows gets inserted. Which entries
                    // count as removed depends on how RegionInfo's equals compares a new entry
                    // with a stored row.
                    Collection remaining = CollectionsKt.toMutableList(regionInfoList);
                    remaining.removeAll(infoList);
                    Collection insertInfos = CollectionsKt.toList(remaining);

                    // If every entry already had a stored row, no insert is made.
                    if (!insertInfos.isEmpty()) {
                        RegionInfoDao regionDao = (RegionInfoDao) cache.source;
                        RegionInfo[] inserted = (RegionInfo[]) insertInfos.toArray(new RegionInfo[0]);
                        regionDao.insert(Arrays.copyOf(inserted, inserted.length));
                    }
                }

                return;
            }

            default: {
                // share the GIF, or save the video.
                ShareDialog shareDialog = (ShareDialog) this.first;
                ProgressBar progressBar = (ProgressBar) this.second;
                // Like kind 0, the emitted value is cast but never used.
                Unit unit = (Unit) value;

                int style = ShareDialog.style;
                Intrinsics.checkNotNullParameter(shareDialog, "this$0");
                ImageBean imageBean = shareDialog.imageBean;
                // Type 30 takes the share path. A null imageBean or any other type falls through
                // to saving the video.
                if (imageBean != null && imageBean.getType() == 30) {
                    Activity activity = shareDialog.activity;
                    ImageBean finishedBean = shareDialog.imageBean;
                    Intrinsics.checkNotNull(finishedBean);
                    String gifPath = finishedBean.getFinishedDecryptGifPath();
                    File shareFile = (new File(gifPath)).getAbsoluteFile();
                    Intrinsics.checkNotNullExpressionValue(shareFile, "File(imageBean!!.getFini\u2026ptGifPath()).absoluteFile");

                    Intrinsics.checkNotNullParameter(activity, "context");
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    Uri contentUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", shareFile);
                    } else {
                        // Older versions accept a plain file URI.
                        contentUri = Uri.fromFile(shareFile);
                    }

                    shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                    shareIntent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.app_name));
                    shareIntent.setType("image/gif");
                    // The chosen app may read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser title comes from share_title, and the app name is sent as the
                    // text extra.
                    safeStartActivity(activity, Intent.createChooser(shareIntent, activity.getString(R.string.share_title)));
                    // The dialog closes right after the chooser is started.
                    shareDialog.dismiss();
                } else if (!shareDialog.saving) {
                    // The saving flag makes a repeat tap during a save do nothing. Otherwise
                    // SaveVideoCoroutine runs in the dialog's scope on the IO dispatcher, with the
                    // progress bar passed along.
                    BuildersKt.launch(shareDialog.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveVideoCoroutine(shareDialog, progressBar, null));
                }

                return;
            }
        }

    }

    /**
     * Logs the call and starts the activity, skipping a null intent.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        // The log is written before the null check, so even a skipped call is logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
