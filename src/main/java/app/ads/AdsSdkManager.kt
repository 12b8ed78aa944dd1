/*
 * Sets up the ad SDKs in a fixed order: OpenWrap application info, then Amazon registration, then
 * the AppLovin SDK. AppLovin initializes asynchronously and finishes by posting an AdReadyEvent on
 * the default EventBus. The shared instance holds the AppLovin SDK object that other ad classes
 * pass to their ad units, and isInitialized reports its state. Loads that start before initSdk
 * completes therefore have to wait and retry.
 */
package app.ads

import android.content.Context
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.facebook.ads.AdSettings
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import java.net.MalformedURLException
import java.net.URL
import com.blankj.utilcode.util.LogUtils
import adsdk.AdReadyEvent
import org.greenrobot.eventbus.EventBus
class AdsSdkManager {
    var sdk: AppLovinSdk? = null

    fun initSdk(application: Context, sdk_key: String?, initializationIds: List<String>) {
        // Initialize the OpenWrap SDK
        val applicationInfo = POBApplicationInfo()
        try {
            // The store URL is built from the app's package name; if URL parsing throws, storeURL
            // stays unset and setup carries on.
            applicationInfo.storeURL = URL("https://play.google.com/store/apps/details?id=${application.packageName}&pli=1")
        } catch (ignore: MalformedURLException) {
        }
        OpenWrapSDK.setApplicationInfo(applicationInfo)
        OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.Off)

        AdRegistration.getInstance("YOUR_AMAZON_APP_KEY", application)
        AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        AdSettings.setDataProcessingOptions(arrayOf())

        LogUtils.log(LogUtils.V, "SDK-AD", "----max init  $initializationIds")
        val initConfigBuilder = AppLovinSdkSettings(application)
        // These unit IDs are passed to the SDK so they are prepared during initialization.
        initConfigBuilder.initializationAdUnitIds = initializationIds
        initConfigBuilder.setMuted(true)
        sdk = AppLovinSdk.getInstance(sdk_key, initConfigBuilder, application)
        sdk?.setMediationProvider("max")
        sdk?.initializeSdk { LogUtils.log(LogUtils.V, "SDK-AD", "----max init success"); EventBus.getDefault().post(AdReadyEvent()) }
    }

    /**
     * Returns false while sdk is null, before initSdk runs, and until the SDK reports that
     * initialization has finished.
     */
    fun isInitialized(): Boolean {
        return sdk?.isInitialized ?: false
    }

    companion object {
        @JvmField
        var instance: AdsSdkManager = AdsSdkManager()

        @Synchronized
        fun getInstance(): AdsSdkManager {
            if (instance == null) {
                instance = AdsSdkManager()
            }
            return instance!!
        }
    }


}
