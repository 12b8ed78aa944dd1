/*
 * Routes values from RxJava streams to one of nine behaviours, chosen by the kind given at
 * construction and offered as ready-made static instances. Each kind casts the message to the type
 * it expects (String, Unit or Throwable), so subscribing an instance to the wrong stream fails
 * with ClassCastException. The behaviours report the paint-page start to EventTracker, store a
 * hint style in KvStore, log or print errors, or post a reward event on EventBus.
 * PaintPageConsumer and ResultConsumer write the same hint-style keys, so whichever runs last
 * decides the stored style.
 */
package app.handlers;

import android.util.Log;

import color.by.number.coloring.pictures.ui.mine.SettingActivity;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;

import app.core.KvStore;
import app.core.LoadFilteredPageCoroutine;

import app.dialog2.DailyChallengeRewardDialog;

import event.RewardAdEvent;
import library.LibraryFragment;

import com.blankj.utilcode.util.LogUtils;

import app.paint.EventTracker;
import app.paint.UserTypeHolder;

import app.ui.placeholder.StatusPlaceholder;

import ad.mediation.AdManager;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

import unnamed.LogBuilder;
import unnamed.LogMessageFormatter;

/**
 * 消费逻辑（根据类型路由）
 */
public final class PaintLifecycleConsumer implements Consumer {
    /**
     * Chooses the branch in accept. Values 0 to 7 have their own case; any other value, including
     * 8, takes the default branch.
     */
    public final int kind;

    public PaintLifecycleConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object message) {
        switch (kind) {
            case 0:
                String startMessage = (String) message;
                // The start report is made only when the checker returns false; otherwise the
                // message is dropped without logging.
                if (!UserTypeHolder.checker.check()) {
                    LogUtils.log(LogUtils.V, "reportLog", "进入涂色页面 start");
                    // If EventTracker.instance is missing, it is created here and kept for later
                    // calls, including the stop report in PaintPageConsumer.
                    if (EventTracker.instance == null) {
                        EventTracker.instance = new EventTracker();
                    }
                    EventTracker tracker = EventTracker.instance;
                    if (tracker != null) {
                        // The logged value is read from LoadFilteredPageCoroutine at the time of
                        // the call; the incoming string is not used.
                        tracker.logStringValue("paint_page_restart", LoadFilteredPageCoroutine.getValue());
                    }
                }
                break;

            case 1:
                Unit unit = (Unit) message;
                int defaultIndex = StatusPlaceholder.DEFAULT_INDEX;
                break;

            case 2:
                Throwable e3 = (Throwable) message;
                LibraryFragment.Companion libraryValue = LibraryFragment.Companion;
                // Logs only the message text at debug level; a null message becomes the string
                // "null".
                Log.d("getCategoryList", String.valueOf(e3.getMessage()));
                break;

            case 3:
                Unit unit2 = (Unit) message;
                int zero = SettingActivity.ZERO;
                KvStore.Companion accessor = KvStore.Companion;
                // Writes hint type 3 and its two #AARRGGBB colour strings, replacing any hint
                // settings stored earlier under these keys.
                accessor.getInstance().putInt("hint_type", 3);
                accessor.getInstance().putString("hintColor-1", "#E688898A");
                accessor.getInstance().putString("hintColor-2", "#E6C4C4C4");
                break;

            case 4:
                Throwable dataError = (Throwable) message;
                ProgressFinishedActivity2.Launcher launcher = ProgressFinishedActivity2.launcher;
                // Logs at warning level, with the throwable formatted after a fixed prefix.
                LogUtils.log(LogUtils.W, LogMessageFormatter.format(dataError, LogBuilder.create("请求发现数据错误 ")));
                break;

            case 5:
                Throwable errorLog = (Throwable) message;
                break;  // 静默忽略错误

            case 6:
                // 错误堆栈打印
                Throwable throwable = (Throwable) message;
                // Prints only the stack trace, and nothing is passed to LogUtils.
                throwable.printStackTrace();
                break;

            case 7:
                Unit unit3 = (Unit) message;
                DailyChallengeRewardDialog.Companion companion2 = DailyChallengeRewardDialog.companion;
                // Posts a RewardAdEvent tagged dailyTask and daily_reward_card each time this consumer
                // receives a value.
                EventBus.getDefault().post(new RewardAdEvent("dailyTask", 0, 0, "daily_reward_card"));
                break;

            // Any kind outside 0 to 7 prints the stack trace and then logs the same fixed warning
            // about config/test.json, whatever the throwable contains.
            default:
                Throwable e4 = (Throwable) message;
                AdManager.Companion companion3 = AdManager.Companion;
                e4.printStackTrace();
                LogUtils.log(LogUtils.W, "SDK-AD", "config/test.json not found ");
                break;
        }
    }

    /**
     * One static instance exists for each kind from 0 to 8. Behaviour depends only on the kind
     * number passed in, not on the field name.
     */
    public static final PaintLifecycleConsumer paintStartReporter = new PaintLifecycleConsumer(0);
    public static final PaintLifecycleConsumer categoryResultHandler = new PaintLifecycleConsumer(1);
    public static final PaintLifecycleConsumer categoryErrorLogHandler = new PaintLifecycleConsumer(2);
    public static final PaintLifecycleConsumer blueHintConfigHandler = new PaintLifecycleConsumer(3);
    public static final PaintLifecycleConsumer dataErrorLogHandler = new PaintLifecycleConsumer(4);
    public static final PaintLifecycleConsumer silentErrorHandler = new PaintLifecycleConsumer(5);
    public static final PaintLifecycleConsumer stackTracePrinter = new PaintLifecycleConsumer(6);
    public static final PaintLifecycleConsumer rewardCardHandler = new PaintLifecycleConsumer(7);
    public static final PaintLifecycleConsumer adConfigErrorHandler = new PaintLifecycleConsumer(8);
}
