/*
 * An RxJava consumer for the library screen's activity request. Variant 0 handles a failed load:
 * it hides the loading view and shows the error layout, but only if no categories are on screen.
 * Any other variant applies an ActivityResponse in three steps. It shows the floating activity
 * icon for supported suspend types and sends throttled taps to AbTestConsumer variant 0. It shows
 * at most one popup, following each popup's frequency and its last-shown time in KvStore. It
 * publishes the response's subscriptions to a static field on ColorPaintApplication.
 */
package library;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.core.AdSettings2;
import app.core.KvStore;
import app.core.ViewUtilsKt;
import color.by.number.coloring.pictures.ColorPaintApplication;
import color.by.number.coloring.pictures.bean.ActivityData;
import color.by.number.coloring.pictures.bean.ActivityPopup;
import color.by.number.coloring.pictures.bean.ActivityResponse;
import color.by.number.coloring.pictures.bean.ActivitySubscription;

import databinding.FragmentLibraryBinding;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.dialog2.ActivityPopupDialog;
import unnamed.LogBuilder;
import kotlin.jvm.internal.Intrinsics;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.functions.Consumer;
import com.jakewharton.rxbinding4.view.RxView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class ActivityResponseConsumer implements Consumer {
   // 0: loading failed, anything else: activity response received
   public final int variant;
   /**
    * Every branch reaches the views through rootBinding, so this consumer must only receive values
    * after the fragment has created its binding.
    */
   public final LibraryFragment fragment;

   public ActivityResponseConsumer(LibraryFragment fragment, int variant) {
      this.variant = variant;
      this.fragment = fragment;
   }

   @Override
   public final void accept(Object value) {
      switch (this.variant) {
      case 0: {
         LibraryFragment fragment = this.fragment;
         Throwable error = (Throwable) value;
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         FragmentLibraryBinding binding = fragment.rootBinding;
         if (binding == null) {
            // An unset binding ends in UninitializedPropertyAccessException instead of a silent
            // skip.
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
         }

         View loadingRoot = binding.layoutLoading.root;
         Intrinsics.checkNotNullExpressionValue(loadingRoot, "rootView.layoutLoading.root");
         // The loading view is hidden on every failure.
         loadingRoot.setVisibility(View.GONE);
         // The empty placeholder appears only when no categories were loaded,
         // so a failed refresh keeps existing content on screen.
         if (fragment.categories.isEmpty()) {
            FragmentLibraryBinding binding1 = fragment.rootBinding;
            if (binding1 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rootView");
               throw null;
            }

            View emptyRoot = binding1.layoutError.root;
            Intrinsics.checkNotNullExpressionValue(emptyRoot, "rootView.layoutError.root");
            emptyRoot.setVisibility(View.VISIBLE);
         }

         Log.d("TAB----", String.valueOf(error.getMessage()));
         return;
      }
      default: {
         LibraryFragment fragment = this.fragment;
         ActivityResponse response = (ActivityResponse) value;
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         ActivityData suspend = response.getSuspend();
         if (suspend != null) {
            int type = suspend.getType();
            // For any other type, including 2, the activity layout's visibility is left unchanged
            // and no click handler is attached.
            if (type == 0 || type == 1 || type == 3 || type == 4 || type == 5 || type == 6) {
               FragmentLibraryBinding binding = fragment.rootBinding;
               if (binding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("rootView");
                  throw null;
               }

               binding.activityLayout.setVisibility(View.VISIBLE);
               // If the fragment is detached, getContext returns null and the icon image is not
               // loaded, but the click handler below is still attached.
               Context context = fragment.getContext();
               if (context != null) {
                  RequestBuilder<Drawable> request = Glide.with(context)
                        .load(suspend.getIcon());
                  FragmentLibraryBinding binding1 = fragment.rootBinding;
                  if (binding1 == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("rootView");
                     throw null;
                  }

                  request.into(binding1.ivActivity);
               }

               FragmentLibraryBinding binding1 = fragment.rootBinding;
               if (binding1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("rootView");
                  throw null;
               }

               ImageView ivActivity = binding1.ivActivity;
               Intrinsics.checkNotNullExpressionValue(ivActivity, "rootView.ivActivity");
               // throttleFirst passes the first tap and ignores any further taps within the next
               // second. The suspend data and the fragment become AbTestConsumer's first and
               // second.
               RxView.clicks(ivActivity).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new AbTestConsumer(suspend, fragment, 0));
            }
         }

         Iterable popups = response.getPopup();
         if (popups != null) {
            // Shows at most one popup, the first one whose frequency rule allows it
            popupLoop:
            for (ActivityPopup popup : (Iterable<ActivityPopup>) popups) {
               // The last-shown time is read under "activity_img_" plus the popup id, with 0
               // meaning never shown. This class only reads the value.
               long shownAt = KvStore.Companion.getInstance()
                     .getLong(LogBuilder.create("activity_img_").append(popup.getId()).toString(), 0L);
               // Frequency 0 shows the popup once ever, 1 shows it once per calendar day, and 2
               // shows it every time. Any other value skips the popup.
               switch (popup.getFrequency()) {
               case 0:
                  if (ViewUtilsKt.isNullOrZero(shownAt)) {
                     LogUtils.log(LogUtils.V, "popup", "只弹一次");
                     Activity activity = fragment.getActivity();
                     // The dialog is skipped while the host activity is finishing or destroyed,
                     // but break popupLoop still runs, so no later popup gets a turn in this
                     // response.
                     if (!(activity != null && activity.isFinishing())) {
                        Activity activity1 = fragment.getActivity();
                        if (!(activity1 != null && activity1.isDestroyed())) {
                           ActivityPopupDialog.Companion.show(fragment.getChildFragmentManager(), popup);
                        }
                     }
                     break popupLoop;
                  }
                  // A once-only popup that was already shown falls through to the next popup in
                  // the list.
                  break;
               case 1:
                  if (ViewUtilsKt.isNullOrZero(shownAt)) {
                     LogUtils.log(LogUtils.V, "popup", "每天只弹一次，首次");
                     Activity activity = fragment.getActivity();
                     if (!(activity != null && activity.isFinishing())) {
                        Activity activity1 = fragment.getActivity();
                        if (!(activity1 != null && activity1.isDestroyed())) {
                           ActivityPopupDialog.Companion.show(fragment.getChildFragmentManager(), popup);
                        }
                     }
                     break popupLoop;
                  }

                  // A non-zero time that AdSettings2.isToday does not place in the current day
                  // lets the daily popup show again.
                  if (!AdSettings2.isToday(shownAt)) {
                     LogUtils.log(LogUtils.V, "popup", "每天只弹一次，当天首次");
                     Activity activity = fragment.getActivity();
                     if (!(activity != null && activity.isFinishing())) {
                        Activity activity1 = fragment.getActivity();
                        if (!(activity1 != null && activity1.isDestroyed())) {
                           ActivityPopupDialog.Companion.show(fragment.getChildFragmentManager(), popup);
                        }
                     }
                     break popupLoop;
                  }
                  break;
               case 2:
                  LogUtils.log(LogUtils.V, "popup", "每次都弹");
                  Activity activity = fragment.getActivity();
                  if (!(activity != null && activity.isFinishing())) {
                     Activity activity1 = fragment.getActivity();
                     if (!(activity1 != null && activity1.isDestroyed())) {
                        ActivityPopupDialog.Companion.show(fragment.getChildFragmentManager(), popup);
                     }
                  }
                  break popupLoop;
               default:
                  break;
               }
            }
         }

         ArrayList<ActivitySubscription> subscriptions = response.getSubscriptions();
         // A null list keeps whatever subscriptions were published before. A non-null list
         // replaces them.
         if (subscriptions != null) {
            ColorPaintApplication.Companion companion = ColorPaintApplication.Companion;
            ColorPaintApplication.activitySubscriptions = subscriptions;
         }
         return;
      }
      }
   }
}
