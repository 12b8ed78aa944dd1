/*
 * Keeps one shared Firebase Analytics handle, created lazily from the app context, and turns on
 * analytics and Crashlytics collection with an optional user id. initFirebase checks that the
 * default FirebaseApp exists, initializes it when getInstance throws, and then creates the
 * analytics handle if it is missing. uploadFcmToken posts the messaging token as JSON and stores
 * it in KvStore only when the reply has status code 0.
 */
package app.firebase

import android.content.Context
import android.util.Log

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import app.core.KvStore


import appcontext.AppContextHolder
import com.blankj.utilcode.util.LogUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import network.ApiClient

class FirebaseManager {

    var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * getAnalytics and initStoredUser read this. An empty value means no user id is set, and
     * initFirebase's parameter of the same name does not update it.
     */
    var mUserId: String = ""

    /**
     * initialize always assigns firebaseAnalytics, so requireAnalytics cannot throw after this
     * step.
     */
    fun getAnalytics(): FirebaseAnalytics {
        if (firebaseAnalytics == null) {
            initialize(AppContextHolder.getContext(), mUserId)
        }
        return requireAnalytics()
    }

    companion object {
        val instance: FirebaseManager by lazy { FirebaseManager() }
    }

    /**
     * Returns true only when the default app already existed. The recovery path returns false even
     * after the app has been initialized again.
     */
    fun initFirebase(mUserId: String): Boolean {
        try {
            FirebaseApp.getInstance()
            if (firebaseAnalytics == null) {
                initialize(AppContextHolder.getContext(), mUserId)
            }
            Log.d("init--", "firebase init success, Init")
            return true
        } catch (t: Throwable) {
            val e = Result.failure<Unit>(t).exceptionOrNull()
            if (e != null){
                FirebaseApp.initializeApp(AppContextHolder.getContext())
                Log.d("init--", "firebase init failure, reInit")
                if (firebaseAnalytics == null) {
                    initialize(AppContextHolder.getContext(), mUserId)
                }
            }
            return false
        }
    }

    fun initialize(context: Context, userId: String) {
        Log.d("init--", "firebaseManager init")
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // An empty id skips setting the user id, but collection is still enabled below.
        if (userId.isNotEmpty()) {
            requireAnalytics().setUserId(userId)
            FirebaseCrashlytics.getInstance().setUserId(userId)
        }
        requireAnalytics().setAnalyticsCollectionEnabled(true)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    fun uploadFcmToken(token: String) {
        LogUtils.log(LogUtils.V, "FCM-", "上报firebase message token ,source")
        val params = HashMap<String, String>()
        params["fcm_token"] = token
        val content = Gson().toJson(params)
        val requestBody = content.toRequestBody("application/json;charset=UTF-8".toMediaType())
        // Sent through the app's shared API client. The result goes only to the consumers, and
        // this function returns nothing.
        ApiClient.getApi().uploadToken(requestBody)
            .subscribe({ if (it.status.code == 0) KvStore.getInstance().putString("FirebaseMessagingToken", token) }, { it.printStackTrace() })
    }

    /**
     * Throws UninitializedPropertyAccessException when called before initialize has run.
     */
    fun requireAnalytics(): FirebaseAnalytics {
        return firebaseAnalytics
            ?: throw UninitializedPropertyAccessException("firebaseAnalytics")
    }

    fun initStoredUser(): Boolean {
        return initFirebase(mUserId)
    }

}
