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
import logging.Logger2;
import unnamed.LogBuilder;

/**
 * Callback for two outcomes of the library fragment's activity request. The variant picks the
 * branch, and value must match it: a Throwable for 0 and an ActivityResponse for any other
 * variant.
 */
public final class ActivityResponseConsumer implements tb.f_2 {
   // 0: loading failed, anything else: activity response received
   public final int variant;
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
         k3.a_2.g(fragment, "this$0");
         FragmentLibraryBinding binding = fragment.rootBinding;
         // A missing binding ends the handler with an exception, so none of the later view updates
         // run.
         if (binding == null) {
            k3.a_2.q("rootView");
            throw null;
         }

         View loadingRoot = binding.viewLoading.root;
         k3.a_2.f(loadingRoot, "rootView.viewLoading.root");
         // 8 is View.GONE, so the loading view is hidden on every failure.
         loadingRoot.setVisibility(8);
         // The empty placeholder (0 is View.VISIBLE) appears only when no categories were loaded,
         // so a failed refresh keeps existing content on screen.
         if (fragment.categories.isEmpty()) {
            FragmentLibraryBinding binding1 = fragment.rootBinding;
            if (binding1 == null) {
               k3.a_2.q("rootView");
               throw null;
            }

            View emptyRoot = binding1.viewEmpty.root;
            k3.a_2.f(emptyRoot, "rootView.viewEmpty.root");
            emptyRoot.setVisibility(0);
         }

         // String.valueOf turns a null message into the text "null".
         Log.d("TAB----", String.valueOf(error.getMessage()));
         return;
      }
      default: {
         LibraryFragment fragment = this.fragment;
         ActivityResponse response = (ActivityResponse) value;
         k3.a_2.g(fragment, "this$0");
         ActivityData suspend = response.getSuspend();
         // The activity layout is made visible only for these types; any other type, or no suspend
         // data, leaves its visibility unchanged.
         if (suspend != null) {
            int type = suspend.getType();
            if (type == 0 || type == 1 || type == 3 || type == 4 || type == 5 || type == 6) {
               FragmentLibraryBinding binding = fragment.rootBinding;
               if (binding == null) {
                  k3.a_2.q("rootView");
                  throw null;
               }

               binding.activityLayout.setVisibility(0);
               Context context = fragment.getContext();
               // The icon image is requested only while the fragment still has a context; the
               // event handling below is wired either way.
               if (context != null) {
                  com.bumptech.glide.k_2<Drawable> request = com.bumptech.glide.c_2.c(context).f(context)
                        .r(suspend.getIcon());
                  FragmentLibraryBinding binding1 = fragment.rootBinding;
                  if (binding1 == null) {
                     k3.a_2.q("rootView");
                     throw null;
                  }

                  request.L(binding1.ivActivity);
               }

               FragmentLibraryBinding binding1 = fragment.rootBinding;
               if (binding1 == null) {
                  k3.a_2.q("rootView");
                  throw null;
               }

               ImageView ivActivity = binding1.ivActivity;
               k3.a_2.f(ivActivity, "rootView.ivActivity");
               // Only the first event in each second from ivActivity gets through, and each one is
               // handled by variant 0 of AbTestConsumer.
               s7.a_2.a(ivActivity).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new AbTestConsumer(suspend, fragment, 0));
            }
         }

         Iterable popups = response.getPopup();
         if (popups != null) {
            // Shows at most one popup, the first one whose frequency rule allows it
            popupLoop:
            for (ActivityPopup popup : (Iterable<ActivityPopup>) popups) {
               // The stored time is read under "activity_img_" plus the popup id, with 0 when
               // absent. Frequency 0 shows only when no time is stored, frequency 1 also shows
               // when the stored time is not today, frequency 2 always shows, and other values
               // never show.
               long shownAt = KvStore.Companion.getInstance()
                     .getLong(LogBuilder.newBuilder("activity_img_").append(popup.getId()).toString(), 0L);
               switch (popup.getFrequency()) {
               case 0:
                  if (ViewUtilsKt.isNullOrZero(shownAt)) {
                     Logger2.log(2, "popup", "只弹一次");
                     Activity activity = fragment.getActivity();
                     // A null activity still passes these checks; only a finishing or destroyed
                     // activity skips the dialog.
                     if (!(activity != null && activity.isFinishing())) {
                        Activity activity1 = fragment.getActivity();
                        if (!(activity1 != null && activity1.isDestroyed())) {
                           ActivityPopupDialog.Companion.show(fragment.getChildFragmentManager(), popup);
                        }
                     }
                     // The loop stops once a popup qualifies, even when its dialog was skipped, so
                     // later popups in the list are not tried.
                     break popupLoop;
                  }
                  break;
               case 1:
                  if (ViewUtilsKt.isNullOrZero(shownAt)) {
                     Logger2.log(2, "popup", "每天只弹一次，首次");
                     Activity activity = fragment.getActivity();
                     if (!(activity != null && activity.isFinishing())) {
                        Activity activity1 = fragment.getActivity();
                        if (!(activity1 != null && activity1.isDestroyed())) {
                           ActivityPopupDialog.Companion.show(fragment.getChildFragmentManager(), popup);
                        }
                     }
                     break popupLoop;
                  }

                  if (!AdSettings2.isToday(shownAt)) {
                     Logger2.log(2, "popup", "每天只弹一次，当天首次");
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
                  Logger2.log(2, "popup", "每次都弹");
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

         // A null list keeps the earlier app-wide subscriptions; any non-null list, empty
         // included, replaces them.
         ArrayList<ActivitySubscription> subscriptions = response.getSubscriptions();
         if (subscriptions != null) {
            ColorPaintApplication.Companion companion = ColorPaintApplication.Companion;
            ColorPaintApplication.activitySubscriptions = subscriptions;
         }
         return;
      }
      }
   }
}
