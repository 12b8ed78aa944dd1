/*
 * Sends RxJava values to one of five behaviours, chosen by the kind given at construction and
 * offered as static instances. Kind 0 reports leaving the paint page to EventTracker, kinds 1 and
 * 2 log throwables, kind 3 stores a hint style in KvStore, and kind 4 does nothing. Each kind
 * casts the message to the type it expects, so a mismatched stream fails with ClassCastException.
 */
package app.handlers;

import android.util.Log;

import color.by.number.coloring.pictures.ui.mine.SettingActivity;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;

import app.core.KvStore;
import app.core.LoadFilteredPageCoroutine;

import library.LibraryFragment;

import com.blankj.utilcode.util.LogUtils;

import http.ApiException;

import app.paint.EventTracker;
import app.paint.UserTypeHolder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

public final class PaintPageConsumer implements Consumer {
    /**
     * Values 0 to 3 choose a case; any other value takes the default branch, which has no effect.
     */
    public final int kind;

    public PaintPageConsumer(int kind) {
        this.kind = kind;
    }

    // 消费逻辑（根据类型路由）
    @Override
    public void accept(Object message) {
        switch (kind) {
            case 0:
                String event = (String) message;
                // Works like the start report in PaintLifecycleConsumer. Only when the checker
                // returns false is "paint_page_stop" logged, with LoadFilteredPageCoroutine's
                // current value rather than the incoming string.
                if (!UserTypeHolder.checker.check()) {
                    LogUtils.log(LogUtils.V, "reportLog", "离开涂色页面 stop");
                    if (EventTracker.instance == null) {
                        EventTracker.instance = new EventTracker();
                    }
                    EventTracker tracker = EventTracker.instance;
                    if (tracker !=  null) {
                        tracker.logStringValue("paint_page_stop", LoadFilteredPageCoroutine.getValue());
                    }
                }
                break;

            case 1:
                Throwable e = (Throwable) message;
                // Throws if the throwable is null, before anything is logged.
                Intrinsics.checkNotNullParameter(e, "e");
                // Logs at error level and passes the throwable along, so its stack trace is
                // included in the log.
                Log.e("PaintPageConsumer", String.valueOf(e.getMessage()), e);
                if (e instanceof ApiException) {
                    ApiException cause = (ApiException) e;
                }
                break;

            case 2:
                Throwable tabError = (Throwable) message;
                LibraryFragment.Companion libraryValue = LibraryFragment.Companion;
                // Logs only the message text at debug level, under a different tag from the other
                // branches.
                Log.d("TAB----", String.valueOf(tabError.getMessage()));
                break;

            case 3:
                Unit unit = (Unit) message;
                int zero = SettingActivity.ZERO;
                KvStore.Companion accessor2 = KvStore.Companion;
                // Hint type 4 uses the same colour string for both keys and replaces any hint
                // style another consumer stored.
                accessor2.getInstance().putInt("hint_type", 4);
                accessor2.getInstance().putString("hintColor-1", "#e69F9F9F");
                accessor2.getInstance().putString("hintColor-2", "#e69F9F9F");
                break;

            default:
                Throwable surfaceError = (Throwable) message;
                int surfaceValue = ColoringSurefaceView.DEFAULT_INDEX;
                break;
        }
    }

    /**
     * One static instance exists for each kind from 0 to 4.
     */
    public static final PaintPageConsumer paintStopReporter = new PaintPageConsumer(0);
    public static final PaintPageConsumer paintErrorChecker = new PaintPageConsumer(1);
    public static final PaintPageConsumer tabLogHandler = new PaintPageConsumer(2);
    public static final PaintPageConsumer grayHintConfigHandler = new PaintPageConsumer(3);
    public static final PaintPageConsumer viewConstantHandler = new PaintPageConsumer(4);
}
