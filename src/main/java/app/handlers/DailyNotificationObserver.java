/*
 * Reacts to application lifecycle changes. On start, it posts a BackgroundAdEvent on the default
 * EventBus if the app has been in the background before. On stop, it records the background state
 * in ColorPaintApplication's static flags, stops the TimingRegistry timer and schedules the daily
 * notification alarm. The flags are static fields, so other code can read them between these
 * callbacks.
 */
package app.handlers;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import color.by.number.coloring.pictures.ColorPaintApplication;

import app.alarm.AlarmScheduler;
import app.alarm.DefaultAlarmScheduler;

import app.core.TimingRegistry;

import event.BackgroundAdEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

// 应用生命周期感知类
public final class DailyNotificationObserver implements LifecycleEventObserver {
    /**
     * Serves both as the Context for scheduling the alarm and as the value checked first in
     * onStateChanged.
     */
    public final ColorPaintApplication application;

    public DailyNotificationObserver(ColorPaintApplication application) {
        this.application = application;
    }

    // 状态变化处理逻辑
    @Override
    public void onStateChanged(LifecycleOwner virtualAppOwner, Lifecycle.Event event) {
        Context context = application;
        ColorPaintApplication.Companion companion = ColorPaintApplication.Companion;

        // These Kotlin Intrinsics checks throw if any argument is null, so a null owner or event
        // ends the callback before any state changes.
        Intrinsics.checkNotNullParameter(context, "this$0");
        Intrinsics.checkNotNullParameter(virtualAppOwner, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(event, "event");
        // Only ON_START and ON_STOP do any work; every other lifecycle event passes through the
        // switch with no effect.
        switch (event) {
            case ON_START:
                // 曾进入过后台时发送事件
                if (ColorPaintApplication.wasStopped) {
                    EventBus.getDefault().post(new BackgroundAdEvent());
                }
                break;
            case ON_STOP:
                // 后台暂停处理
                ColorPaintApplication.wasStopped = true;
                ColorPaintApplication.isForeground = false;
                ColorPaintApplication.isBackground = true;
                TimingRegistry.Timer timingRegistry = TimingRegistry.Timer;
                // The timer is told about the stop before the alarm is built, so it runs even if
                // scheduling fails later.
                timingRegistry.onStop();
                Context applicationContext = context.getApplicationContext();
                AlarmScheduler alarmScheduler = new DefaultAlarmScheduler();

                Log.d("dailyNotification---", "scheduleAlarmDef");
                // The target starts as 20:00:00 today and moves forward one day if that moment has
                // passed. For example, a stop at 21:15 schedules tomorrow and a stop at 19:30
                // schedules today.
                Calendar instance = Calendar.getInstance();
                instance.set(Calendar.HOUR_OF_DAY, 20); // 设置小时（24小时制）
                instance.set(Calendar.MINUTE, 0);       // 设置分钟
                instance.set(Calendar.SECOND, 0);       // 设置秒
                if (Calendar.getInstance().after(instance)) {
                    instance.add(Calendar.DATE, 1);
                }
                // The minute is randomized only after the past-time check, to 0 or 1, so the alarm
                // fires at 20:00 or 20:01 on the chosen day.
                instance.set(Calendar.MINUTE, new Random().nextInt(2));
                alarmScheduler.scheduleAlarm(applicationContext, instance, 1, true);
                break;
        }
    }
}
