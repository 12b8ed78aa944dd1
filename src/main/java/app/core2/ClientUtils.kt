/*
 * Builds OkHttp clients with optional device-describing parameters, plus helpers for opening the
 * app's settings page, parsing and verifying RSA signatures, fetching a key by id from the
 * Facebook OpenID keys endpoint, pulsing a view and scheduling a next-day reminder.
 * createHttpClient reads stored values from KvStore and device state each time it is called. The
 * key helpers pair up: fetchPublicKey returns a PEM-style string, parsePublicKey turns it into a
 * PublicKey, and verifySignature checks a URL-safe Base64 signature against it.
 */
package app.core2

import app.core.AdSettings2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.view.View
import app.core.KvStore
import app.core.getCountryCode
import app.core.getSystemLocale
import android.util.Log
import java.net.HttpURLConnection
import kotlin.concurrent.withLock
import org.json.JSONObject
import c3.SslParams
import com.facebook.FacebookSdk
import com.safedk.android.utils.Logger
import f3.HeaderInterceptor
import java.net.URL
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import appcontext.AppContextHolder
import okhttp3.OkHttpClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

/**
 * 名称: ClientUtils <br>
 * 描述: Shared HTTP client and helpers. <br>
 */
object ClientUtils {

    /**
     * createHttpClient returns a new client on every call and does not assign this field.
     */
    var httpClient: OkHttpClient? = null

    /**
     * All three timeouts share one value in seconds, so the default of 5 caps connect, read and
     * write at 5 s each.
     */
    fun createHttpClient(
        userId: String? = null,
        logSwitch: Boolean = false,
        tag: String = "http",
        timeout: Long = 5L,
        addDeviceInfo: Boolean = true

    ): OkHttpClient {

        val sslParams = SslParams.getSslParams()

        val builder = OkHttpClient.Builder()
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)

        /*request的组装*/
        if (addDeviceInfo) {
            val context = AppContextHolder.getContext()
            val params = HashMap<String, String>()
            val currentTime = System.currentTimeMillis()

            // The current time is the fallback, so a missing install time makes both times passed
            // to daysBetween equal.
            val userInstalledTime = KvStore.getInstance().getLong(
                "user_installed_time", currentTime)

            val testMode = KvStore.getInstance().getBooleanOrDefault("open_test_mode", false)

            params["packageName"] = context.packageName

            // The package name is passed to getPackageInfo so that its versionName can be read; a
            // null versionName or a lookup failure both yield "".
            val versionName: String = context.packageName

            val appVersion = if (TextUtils.isEmpty(versionName)) {
                ""
            } else {
                try {
                    context.packageManager.getPackageInfo(versionName, 0)?.versionName ?: ""
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    ""
                }
            }

            params["appVersion"] = appVersion

            //获取国家码
            params["country"] = getCountryCode(context)

            val systemLocale = getSystemLocale()

            // Only Chinese gets a script suffix: zh with country CN gives "ZH_HANS", zh with TW
            // gives "ZH_HANT", and en-US gives just "EN".
            var language = systemLocale.language.uppercase()
            val lc = StringBuilder(language)

            language = language.uppercase()
            if (language == "ZH") {
                lc.append("_")
                var country = systemLocale.country.uppercase()
                lc.append(if (country == "CN") "HANS" else "HANT")
            }
            params["language"] = lc.toString()

            val timeZone = TimeZone.getDefault().id
            params["timezone"] = timeZone

            val days = AdSettings2.daysBetween(userInstalledTime, currentTime)
            params["day"] = days.toString()
            params["userId"] = userId ?: ""

            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            am.getMemoryInfo(memoryInfo)

            // totalMem is in bytes, so dividing three times by 1024 gives GiB; 4 GiB gives 4.0 and
            // "high", while exactly 3.0 fails the strict check and gives "low".
            val totalMemoryGB: Float = memoryInfo.totalMem / 1024.0f / 1024.0f / 1024.0f

            params["performance"] = if (totalMemoryGB > 3) "high" else "low"

            if (testMode) {
                params["mode"] = "debug"
            }

            // The map is built once here, so values such as day and performance stay fixed for the
            // client's whole life.
            builder.addInterceptor(HeaderInterceptor(params))
        }

        return builder.build()
    }

    fun createConfig(): Mutex {
        // Each call returns a new, unlocked Mutex, so callers share locking only if they share the
        // returned instance.
        return Mutex(false)
    }

    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package:<name>" URI selects this app's own details page.
        val uri: Uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        safeStartActivity(context, intent)
    }

    fun parsePublicKey(key: String): PublicKey {

        // Newlines and the PEM header and footer are stripped so that only the Base64 body is
        // decoded into X.509 key bytes. Malformed Base64 or a non-RSA key makes the decode or
        // generatePublic throw, and that exception reaches the caller.
        val publicKeyData = key.replace("\n", "")
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")

        val decodedKey = Base64.decode(publicKeyData, Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(decodedKey)
        val keyFactory: java.security.KeyFactory =
        java.security.KeyFactory.getInstance("RSA")

        return keyFactory.generatePublic(keySpec)
    }

    /**
     * Blocks the calling thread for up to 5000 ms while the executor reads the key set. It returns
     * null if the read fails or has not finished in time, and "" if the JSON has no entry for kid,
     * because optString returns an empty string then.
     */
    fun fetchPublicKey(kid: String): String? {

        val url = URL("https", "www.${FacebookSdk.getFacebookDomain()}",
            "/.well-known/oauth/openid/keys/")
        val lock = ReentrantLock()
        val condition = lock.newCondition()
        val result = Ref.ObjectRef<String?>()

        FacebookSdk.getExecutor().execute(
            Runnable {
                // Fills result from the key endpoint, then always signals the waiting thread.
                val urlConnection = url.openConnection() as HttpURLConnection
                try {
                    result.element = JSONObject(urlConnection.inputStream.bufferedReader().readText()).optString(kid)
                } catch (e: Exception) {
                    Log.d(ClientUtils::class.java.name, e.message ?: "Error getting public key")
                } finally {
                    urlConnection.disconnect()
                    lock.withLock { condition.signal() }
                }
            }
        )

        lock.lock()

        try {
            // Call await with a timeout value.
            condition.await(5000, TimeUnit.MILLISECONDS)

        } finally {
            lock.unlock()
        }

        return result.element
    }

    /**
     * Both axes step through the same keyframes, scale→1→1→scale→scale→1→1→scale, across one
     * duration and repeat forever. The set is already started when returned, so callers must
     * cancel it to stop the pulse.
     */
    fun pulseAnimation(view: View, scale: Float, duration: Int) : AnimatorSet {

        val scaleUp = ObjectAnimator.ofFloat(
        view, "scaleX", scale,1.0f, 1.0f,
        scale, scale, 1.0f, 1.0f, scale)
        scaleUp.repeatCount = ValueAnimator.INFINITE

        val scaleUpY = ObjectAnimator.ofFloat(
            view, "scaleY", scale,1.0f, 1.0f,
            scale, scale, 1.0f, 1.0f, scale)
        scaleUpY.repeatCount = ValueAnimator.INFINITE

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleUp).with(scaleUpY)
        animatorSet.duration = duration.toLong()

        return animatorSet.apply { start() }
    }

    fun verifySignature(
        publicKey: PublicKey?,
        data: String,
        signature: String): Boolean {

        // Any failure, including a bad key, a bad algorithm or bad Base64, becomes false, so
        // callers cannot tell an invalid signature from an error.
        return try {
            val signatureObj = Signature.getInstance("SHA256withRSA")
            signatureObj.initVerify(publicKey)
            signatureObj.update(data.toByteArray())
            // The signature is decoded with the URL-safe alphabet; data is hashed as its
            // default-charset bytes.
            signatureObj.verify(Base64.decode(signature, Base64.URL_SAFE))
        } catch (e: Exception) {
            false
        }
    }

    fun safeStartActivity(context: Context, intent: Intent?) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if(intent == null) return
        context.startActivity(intent)
    }

    /**
     * Reminds the user a day later of the picture left unfinished (alarm type 2; the reminder reads
     * the picture from "last_unfinished_draw").
     */
    fun scheduleNotification(context: Context, imageId: String) {
        val time = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, 1) }
        // The alarm fires one calendar day from now, at the same time of day.
        app.alarm.DefaultAlarmScheduler().scheduleAlarm(context, time, 2, false)
    }
}
