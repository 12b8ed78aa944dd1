package color.by.number.coloring.pictures

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import app.abtest.AbTestApi
import app.abtest.AbTestManager
import app.core.AdSettings2
import app.core.KvStore
import app.core.StartupApplication
import app.core.getCountryCode
import app.core.userId
import app.dispatch2.ActionConsumer
import app.handlers.DailyNotificationObserver
import app.handlers.ResultConsumer
import color.by.number.coloring.pictures.bean.ActivitySubscription
import io.reactivex.rxjava3.core.Maybe
import library.AbTestConsumer
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * The app's Application: runs StartupApplication's startup chain, then keeps the app-wide state that the
 * screens share (VIP and subscription flags, screen sizes, the foreground activity, lifecycle flags).
 */
class ColorPaintApplication : StartupApplication() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        // The install's user id: analytics, rewards, A/B tests and the cloud backup's metadata read it.
        val store = KvStore.getInstance()
        if (store.getString("uuid", "").isEmpty()) {
            store.putString("uuid", UUID.randomUUID().toString())
        }
        StartupApplication.mmkvRoot = store.getString("uuid", "")
        // The a/b tests for this user: the groups the local config gives, then the server's answer.
        Maybe.just("config/test.json")
            .map { path -> assets.open(path).bufferedReader().use { it.readText() } }
            .subscribe(AbTestConsumer(this, StartupApplication.userId, 1), ActionConsumer.KIND_4)
        val abTest = AbTestManager()
        abTest.api = abTest.getBuilder().baseUrl(System.getProperty("api.base.url", "https://api.coloring.example"))
            .build().create(AbTestApi::class.java)
        val now = System.currentTimeMillis()
        val installDay = AdSettings2.daysBetween(store.getLong("user_installed_time", now), now)
        abTest.api.getTestInfo("color_paint", StartupApplication.userId, getCountryCode(this),
            packageManager.getPackageInfo(packageName, 0).versionName ?: "", installDay.toString())
            .subscribe(ResultConsumer.abTestResultHandler, ResultConsumer.noopErrorHandler)
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(statusBarId)
        }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = WeakReference(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference(activity)
                isForeground = true
                isBackground = false
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        ProcessLifecycleOwner.get().lifecycle.addObserver(DailyNotificationObserver(this))
    }

    companion object {
        lateinit var instance: ColorPaintApplication

        @JvmField
        var appContext: Context? = null

        /** In memory only: the start-up billing check and the debug switches set it. */
        @JvmField
        var isVip = false

        @JvmStatic
        fun setVip(vip: Boolean) {
            isVip = vip
        }

        @JvmField
        var isSubscribed = false

        @JvmStatic
        fun setSubscribed(subscribed: Boolean) {
            isSubscribed = subscribed
        }

        /** Passed as the reconnect flag of a purchase. */
        @JvmField
        var isDebug = false

        /** Subscription plans sent by the server's activity answer; null until one arrives. */
        @JvmField
        var activitySubscriptions: ArrayList<ActivitySubscription>? = null

        @JvmField
        var needRecordStartup = true

        @JvmField
        var isColdLaunch = true

        @JvmField
        var isAdReady = false

        @JvmField
        var isReady = false

        @JvmField
        var hidePuzzle = false

        @JvmField
        var isDiscountActivityOn = false

        @JvmField
        var wasStopped = false

        @JvmField
        var isForeground = false

        @JvmField
        var isBackground = false

        @JvmField
        var currentActivity = WeakReference<Activity>(null)

        @JvmField
        var screenWidth = 0

        @JvmField
        var screenHeight = 0

        @JvmField
        var statusBarHeight = 0

        /** Image paths of finished pictures, filled by the splash from the database. */
        @JvmField
        val imageColors = HashMap<String, Int>()
    }

    init {
        instance = this
    }
}
