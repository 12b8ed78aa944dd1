/*
 * Sends RxJava values to one of eight behaviours, chosen by the kind given at construction and
 * offered as static instances. Most kinds log or drop a throwable, and kind 3 stores hint style 1
 * in KvStore. Kind 7, the default branch, saves an A/B test result: its JSON goes into two KvStore
 * slots, where the current slot trails the latest by one delivery, and its tag map is inverted and
 * passed to TestSPUtil. Each kind casts the message to the type it expects, so a mismatched stream
 * fails with ClassCastException.
 */
package app.handlers;

import android.text.TextUtils;

import color.by.number.coloring.pictures.ColorPaintApplication;
import color.by.number.coloring.pictures.ui.main.MainActivity;
import color.by.number.coloring.pictures.ui.mine.SettingActivity;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;

import app.core.KvStore;

import com.blankj.utilcode.util.LogUtils;

import app.ui.placeholder.PlaceholderFragment;

import com.fenlazo.abtest.bean.TestInfo;
import com.fenlazo.abtest.utils.TestSPUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

import unnamed.LogBuilder;
import unnamed.LogMessageFormatter;

// 结果消费者封装类
public final class ResultConsumer implements Consumer {
    /**
     * Kinds 0 to 6 have their own case; 7 and any other value treat the message as a TestInfo.
     */
    public final int kind;
    public ResultConsumer(int kind) { this.kind = kind; }

    @Override
    public void accept(Object message) {
        switch (kind) {
            case 0:
                // 忽略错误
                Throwable error = (Throwable) message;
                ColorPaintApplication.Companion companion = ColorPaintApplication.Companion;
                break;

            case 1:
                Unit unit = (Unit) message;
                int defaultIndex = PlaceholderFragment.DEFAULT_INDEX;
                break;

            case 2:
                // 图片错误处理
                Throwable e = (Throwable) message;
                MainActivity.Companion companion2 = MainActivity.companion;
                // Logs only the message text at verbose level; the stack trace is not recorded.
                LogUtils.log(LogUtils.V, "getImageById", e.getMessage());
                break;

            case 3:
                // 设置提示类型与颜色
                Unit unit2 = (Unit) message;
                int zero = SettingActivity.ZERO;
                KvStore.Companion accessor = KvStore.Companion;
                // Stores hint type 1 with two colour strings. PaintLifecycleConsumer writes type 3
                // and PaintPageConsumer type 4 to the same keys, so the last one run wins.
                accessor.getInstance().putInt("hint_type", 1);
                accessor.getInstance().putString("hintColor-1", "#e6ffd5d5");
                accessor.getInstance().putString("hintColor-2", "#e6d77979");
                break;

            case 4:
                Throwable e2 = (Throwable) message;
                ProgressFinishedActivity.Companion companion3 = ProgressFinishedActivity.companion;
                LogUtils.log(LogUtils.W, LogMessageFormatter.format(e2, LogBuilder.create("请求发现数据错误 ")));
                break;

            case 5:
                Throwable e3 = (Throwable) message;
                ProgressFinishedActivity2.Launcher launcher = ProgressFinishedActivity2.launcher;
                // Logs only the message text at verbose level, with no tag or prefix.
                LogUtils.log(LogUtils.V, e3.getMessage());
                break;   // 带错误日志的记录

            case 6:
                Throwable e4 = (Throwable) message;
                break;  // 静默错误处理

            default:
                TestInfo testInfo = (TestInfo) message;
                LogUtils.log(LogUtils.W, "abtest---", String.valueOf(testInfo));
                String json = new Gson().toJson(testInfo);
                // If serialization gives an empty string, nothing is stored: neither the JSON
                // slots nor the tags.
                if (!TextUtils.isEmpty(json)) {
                    KvStore.Companion accessor2 = KvStore.Companion;
                    String latestJson = accessor2.getInstance().getStringOrDefault("sp_latest_ab_test_key", "");
                    String currentJson = accessor2.getInstance().getString("sp_curr_ab_test_key");
                    // A stored latest becomes current, and current is set from this result only
                    // when both slots are empty. Trace: first result A gives current=A, latest=A;
                    // then B gives current=A, latest=B; then C gives current=B, latest=C.
                    if (!TextUtils.isEmpty(latestJson)) {
                        accessor2.getInstance().putString("sp_curr_ab_test_key", latestJson);
                    } else if (TextUtils.isEmpty(currentJson)) {
                        accessor2.getInstance().putString("sp_curr_ab_test_key", json);
                    }
                    accessor2.getInstance().putString("sp_latest_ab_test_key", json);

                    HashMap hashMap = new HashMap();
                    HashMap<String, ArrayList<String>> tags = testInfo.getTags();
                    // Null tags throw here, after both JSON slots have already been written.
                    Intrinsics.checkNotNull(tags);
                    // Inverts group-to-list into value-to-group; for example {"g1":["a","b"]}
                    // becomes {a:g1, b:g1}. A value listed under two groups keeps whichever group
                    // HashMap iteration reaches last, and that order is not fixed.
                    for (Map.Entry<String, ArrayList<String>> entry : tags.entrySet()) {
                        Intrinsics.checkNotNullExpressionValue(entry, "testInfo.tags!!.entries");
                        String key = entry.getKey();
                        Iterator<String> it = entry.getValue().iterator();
                        while (it.hasNext()) {
                            String type = it.next();
                            Intrinsics.checkNotNullExpressionValue(type, "key");
                            Intrinsics.checkNotNullExpressionValue(key, "key1");
                            hashMap.put(type, key);
                        }
                    }
                    // The inverted map is passed on in one call, after every entry has been added.
                    TestSPUtil.saveTags(hashMap);
                }
                break;
        }
    }

    /**
     * One static instance exists for each kind from 0 to 7; kind 7 is the one that accepts
     * TestInfo messages.
     */
    public static final ResultConsumer noopErrorHandler = new ResultConsumer(0);
    public static final ResultConsumer ignoredResultHandler = new ResultConsumer(1);
    public static final ResultConsumer imageErrorHandler = new ResultConsumer(2);
    public static final ResultConsumer hintConfigHandler = new ResultConsumer(3);
    public static final ResultConsumer dataErrorToastHandler = new ResultConsumer(4);
    public static final ResultConsumer errorMessageHandler = new ResultConsumer(5);
    public static final ResultConsumer silentErrorHandler = new ResultConsumer(6);
    public static final ResultConsumer abTestResultHandler = new ResultConsumer(7);
}
