/*
 * Shows a notification for each push message by one of three paths: image, icon, or text only. The
 * tap Intent, carrying the message id, targets MessageBroadCastReceiver below Android 12 and
 * SplashActivity from Android 12 on. The image and icon paths run the URL through a mapping
 * function on an Rx chain with a 5-second timeout, passing the result to a success consumer and
 * errors to a fallback consumer. If building or subscribing that chain throws, a text-only
 * notification is shown and the outcome reported to EventTracker. onNewToken forwards each new
 * push token to Adjust.
 */
package color.by.number.coloring.pictures.service

import app.paint.EventTracker
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.receiver.MessageBroadCastReceiver
import color.by.number.coloring.pictures.ui.main.SplashActivity
import com.adjust.sdk.Adjust
import app.core.NotificationUtils
import app.messaging.PushMessagingService
import notify.tasks.AnalyticsEventAction
import notify.tasks.BitmapLoaderFunction
import notify.tasks.NotificationBitmapConsumer
import notify.tasks.NotificationFallbackConsumer
import notify.tasks.NotificationFallbackLogConsumer
import notify.tasks.NotificationImageConsumer
import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class MyFirebaseMessagingService: PushMessagingService() {

    companion object {
        /** Read by the notification tasks (notify.tasks) on their first use of this class. */
        const val DEFAULT_TYPE = 0
    }

    @SuppressLint("CheckResult")
    override fun showNotification(messageId: String, image: String?, title: String, content: String, icon: String?, type: String?) {
        // Below Android 12 (S) a tap goes to the broadcast receiver; from S on it opens
        // SplashActivity directly.
        val intent: Intent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Intent(this, MessageBroadCastReceiver::class.java).apply {
                putExtra("id", messageId)
            }
        } else {
            Intent(this, SplashActivity::class.java).apply {
                putExtra("id", messageId)
            }
        }
        // EventTracker.instance may be null, so every tracking call below uses a safe call and is
        // skipped in that case.
        val eventTracker: EventTracker? = EventTracker.instance
        eventTracker?.logEvent("notification_receive", Bundle().apply {
            putString("id", messageId)
        })
        // The elapsed-realtime timestamp serves as both request id and beginTime for the consumers
        // and tracking calls; being monotonic, it is unaffected by wall-clock changes.
        val requestId = SystemClock.elapsedRealtime()
        // Image takes precedence: the icon is used only when image is null or blank, and text only
        // when both are.
        if (!image.isNullOrBlank()) {
            // runCatching catches only exceptions thrown while building or subscribing the chain;
            // errors emitted later, including the timeout, reach the fallback consumer instead.
            kotlin.runCatching {
                LogUtils.log(LogUtils.V, "FCM-", "reportNotificationReceive")
                // With no subscribeOn, the map runs on the calling thread during subscribe;
                // timeout sends a TimeoutException to the error consumer if no item arrives within
                // 5 seconds.
                Observable.just(image)
                    .map(
                        AnalyticsEventAction(
                            messageId,
                            requestId,image
                        )
                    )
                    .timeout(5, TimeUnit.SECONDS)
                    .subscribe(
                        NotificationBitmapConsumer(
                            this,
                            title,
                            content,
                            intent,
                            messageId,
                            requestId
                        ),
                        NotificationFallbackLogConsumer(
                            this,
                            type,
                            title,
                            content,
                            intent,
                            messageId,
                            requestId
                        )
                    )
            }.onFailure { oneException ->
                kotlin.runCatching {
                    //回落到只含文本消息
                    showTextNotification(type, title, content, intent)
                    LogUtils.log(LogUtils.V, "FCM-", "onFailure  createOnlyTextNotification")
                }.onFailure { twoException ->
                    LogUtils.log(
                        2, "FCM-", "NOTIFICATION_ERROR_2   oneException->【${
                            oneException.message
                        }】，twoException->【${twoException.message ?: "unknown exception"}"
                    )
                    // Both the chain and the text fallback failed, so both exception messages are
                    // recorded as one notification error.
                    eventTracker?.logNotificationError(errorMsg = *arrayOf("createMsg---Exception: oneException->【${oneException.message}】，twoException->【${twoException.message?:"unknown exception"}】"), id = messageId, beginTime = requestId)
                    //关键异常，打日志并记录事件
                }.onSuccess {
                    LogUtils.log(
                        2, "FCM-", "NOTIFICATION_SHOW_2  oneException->【${
                            oneException.message ?: "unknown exception"
                        }】"
                    )
                    // The text fallback was shown, so the result is recorded as shown under
                    // notification_show_2, carrying the first exception's message.
                    eventTracker?.logNotificationResult(
                        key = "notification_show_2",
                        id = messageId,
                        beginTime = requestId,
                        isResultOk = true,
                        errorMsg = *arrayOf("generateMsg---Exception: oneException->【${oneException.message ?: "unknown exception"}】")
                    )
                }
            }
        } else if (!icon.isNullOrBlank()) {
            // Same shape as the image path, using BitmapLoaderFunction and the image and fallback
            // consumers, but without the LogUtils lines.
            kotlin.runCatching {
                Observable.just(icon)
                    .map(
                        BitmapLoaderFunction(
                            messageId,
                            requestId
                        )
                    )
                    .timeout(5, TimeUnit.SECONDS)
                    .subscribe(
                        NotificationImageConsumer(
                            this,
                            title,
                            content,
                            intent,
                            messageId,
                            requestId
                        ),
                        NotificationFallbackConsumer(
                            this,
                            type,
                            title,
                            content,
                            intent,
                            messageId,
                            requestId
                        )
                    )
            }.onFailure { oneException ->
                kotlin.runCatching {
                    showTextNotification(type, title, content, intent)
                }.onFailure { twoException ->
                    //关键异常，打日志并记录事件
                    eventTracker?.logNotificationError(errorMsg = *arrayOf("createMsg---Exception: oneException->【${oneException.message}】，twoException->【${twoException.message?:"unknown exception"}】"), id = messageId, beginTime = requestId)
                }.onSuccess {
                    eventTracker?.logNotificationResult(
                        key = "notification_show_2",
                        id = messageId,
                        beginTime = requestId,
                        isResultOk = true,
                        errorMsg = *arrayOf("generateMsg---Exception: oneException->【${oneException.message ?: "unknown exception"}】")
                    )
                }
            }
        } else { //降级只含单纯文本的消息
            // Text-only delivery is recorded under notification_show with isResultOk false and no
            // error message.
            showTextNotification(type, title, content, intent)
            eventTracker?.logNotificationResult(
                key = "notification_show",
                id = messageId,
                beginTime = requestId,
                isResultOk = false
            )
        }
    }

    /**
     * A non-blank type is passed as bigText together with a fixed accent color; otherwise the
     * utility's default styling is used.
     */
    fun showTextNotification(type: String?, title: String, content: String, intent: Intent) {
        if (!type.isNullOrBlank()) {
            val color = Color.parseColor("#7853E6")
            NotificationUtils.showNotification(this, title, content, intent, bigText = type, color = color)
        } else {
            NotificationUtils.showNotification(this, title, content, intent)
        }
    }

    /**
     * The application instance is passed to Adjust when available; otherwise the single-argument
     * overload is used.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val application = ColorPaintApplication.instance
        if (application != null) {
            Adjust.setPushToken(token, application)
        } else {
            Adjust.setPushToken(token)
        }
    }
}
