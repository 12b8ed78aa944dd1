/*
 * Keeps the ad configuration in memory and drives the loading and showing of ads from it.
 * applyConfig fills two maps from parsed ADData: placement to group, and channel to ad type to
 * unit ids. loadConfig reads that data from a bundled asset before passing it on. The later calls
 * all depend on those maps: initMediation reads the Max unit ids, requestAd and
 * loadMediationBannerAd load the units of a placement's group, and showMediationAd walks the same
 * units to show the first ready one. A single shared instance is reached through the companion
 * object.
 */
package ad.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdsSdkManager
import app.ads.InterstitialManager
import app.ads.RewardAdManager
import analytics.Analytics
import app.core.KvStore
import com.fenlazo.ad.applovin.ApplovinBannerAd
import com.fenlazo.ad.bean.ADData
import com.fenlazo.ad.bean.BaseGroup
import com.fenlazo.ad.bean.Mediation
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Maybe
import java.lang.ref.WeakReference
import com.blankj.utilcode.util.LogUtils

class AdManager {
    // channel -> ad type -> ad unit ids
    val mediationUnits: HashMap<String, HashMap<String, ArrayList<String>>> by lazy {
        HashMap()
    }

    // placement -> group
    val placementGroups: HashMap<String, BaseGroup> by lazy {
        HashMap()
    }

    companion object {
        /**
         * A SYNCHRONIZED lazy creates exactly one AdManager even if several threads first read
         * instance at the same moment.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdManager() }

        val instance: AdManager by instanceLazy
    }

    fun initMediation(context: Context, mediation: Mediation,islogconsole:Boolean){
        if(mediation.channel == "Max" ){
            LogUtils.log(LogUtils.V, "SDK-AD", "当前选择了Max")
            // Without a non-empty sdk_key the Max SDK is not initialized at all, and the unit ids
            // are not gathered.
            if ((mediation.config["sdk_key"] as CharSequence?).isNullOrEmpty()) return
            val interstitialAdUnitIds = mediationUnits.get("Max")?.get(
                "interstitial")
            val rewardedAdUnitIds = mediationUnits.get("Max")?.get(
                "reward")
            val bannerAdUnitIds = mediationUnits.get("Max")?.get(
                "banner")
            // Ids are gathered as interstitial, then reward, then banner; for example interstitial
            // [A], reward [B] and no banner gives allIds [A, B].
            val allIds = ArrayList<String>()
            if(!interstitialAdUnitIds.isNullOrEmpty()) allIds.addAll(interstitialAdUnitIds)
            if(!rewardedAdUnitIds.isNullOrEmpty()) allIds.addAll(rewardedAdUnitIds)
            if(!bannerAdUnitIds.isNullOrEmpty()) allIds.addAll(bannerAdUnitIds)
            LogUtils.log(LogUtils.V, "SDK-AD", "allids = $allIds")
            // Both branches initialize the SDK with the same key and ids; islogconsole only adds a
            // log line before it.
            if(!islogconsole){
                AdsSdkManager.instance.initSdk(context, mediation.config["sdk_key"]!! as String,allIds)
            }
            else{
                LogUtils.log(LogUtils.V, "SDK-AD", "mediation.config ${mediation.config["sdk_key"]!! as String}")
            AdsSdkManager.instance.initSdk(context, mediation.config["sdk_key"]!! as String,allIds)
            }
        }
        else if(mediation.channel == "Ironsource" ){
            LogUtils.log(LogUtils.V, "SDK-AD", "当前选择了Ironsource")
        }

    }
    /**
     * The asset is parsed with Gson and the result goes to applyConfig with the application
     * context. No scheduler is set, so reading and parsing run on the calling thread. A missing
     * file or bad JSON only prints a stack trace and leaves the maps as they were.
     */
    fun loadConfig(context: Context,withLocalAd: Boolean=true,islogconsole:Boolean){
        Maybe.just("config/localAdConfig.json")
            .map { path ->
                val json = context.assets.open(path).bufferedReader().use { it.readText() }
                val adData = Gson().fromJson(json, ADData::class.java)
                return@map adData
            }
            .subscribe({
                applyConfig(context.applicationContext, it, withLocalAd,islogconsole, false)
            }, {
                it.printStackTrace()
            })
    }
    /**
     * Both maps are added to and never cleared, so each call builds on what earlier calls left.
     * With withLocalAd false the method stops once the maps are filled, skipping SDK init and
     * persistence.
     */
    fun applyConfig(context: Context, adData: ADData, withLocalAd: Boolean=true,islogconsole:Boolean, reserved: Boolean) {
        for (item in adData.groups) {
            for (placement in item.placements) {
                if (placement.isBlank()) continue
                // A placement listed in two groups ends up mapped to the later group.
                placementGroups[placement] = item
            }
        }

        for (group in adData.groups) {
            // Every group must have non-null units here, or !! throws. Each unit id goes under its
            // own channel and its group's type: a reward group with units Max:R1 and Max:R2 gives
            // mediationUnits["Max"]["reward"] = [R1, R2].
            for (unit in group.units!!) {
                // A missing or empty inner map or list is created fresh; an existing non-empty one
                // is kept and appended to.
                if (mediationUnits[unit.channel]?.isEmpty() != false) {
                    mediationUnits[unit.channel] = HashMap()
                }
                if (mediationUnits[unit.channel]?.get(group.type)?.isEmpty() != false) {
                    mediationUnits[unit.channel]?.put(group.type,ArrayList())
                }
                val list = mediationUnits[unit.channel]?.get(group.type)
                list?.add(unit.unitId)
            }
        }

        if (!withLocalAd) return
        // This runs only after both maps are filled, because initMediation reads the Max unit ids
        // from mediationUnits.
        if (adData.mediations.isNotEmpty()) {
            for (mediation in adData.mediations) {
                initMediation(context, mediation,islogconsole)
            }
        }
        // The parsed config and both maps are stored as JSON strings; each map is written only
        // when it is non-empty.
        KvStore.getInstance().putString("mediationConfig", Gson().toJson(adData))
        if (mediationUnits.isNotEmpty()) {
            KvStore.getInstance().putString("mediationAdUnitIdList", Gson().toJson(mediationUnits))
        }
        if (placementGroups.isNotEmpty()) {
            KvStore.getInstance().putString("placementAdUnitIdList", Gson().toJson(placementGroups))
        }
        if (KvStore.getInstance().getBoolean("mediationConfig")) KvStore.getInstance().remove("mediationConfig")
        if (KvStore.getInstance().getBoolean("mediationAdUnitIdList")) KvStore.getInstance().remove("mediationAdUnitIdList")
        if (KvStore.getInstance().getBoolean("placementAdUnitIdList")) KvStore.getInstance().remove("placementAdUnitIdList")
    }

    /**
     * 请求广告结果上报
     */
    fun reportRequestResult(requestSuccess:Int) {
        LogUtils.log(LogUtils.V, "SDK-AD", "上报埋点 requestSuccess =  $requestSuccess")
        val bundle = Bundle()
        bundle.putInt("isNew", requestSuccess)
        Analytics.logEvent("adsdk_init", bundle)
    }
    /**
     * Loads a banner for the "banner" placement into viewgroup, using one shared ApplovinBannerAd
     * for each Max unit of a group typed banner. Other channels and group types are skipped. The
     * activity is passed on only through a WeakReference, and the method returns this so calls can
     * be chained.
     */
    fun loadMediationBannerAd(activity: AppCompatActivity, viewgroup: ViewGroup):AdManager{
        val weakReference = WeakReference(activity)
        val group = getAvailableAdBannerGroup("banner")
        if(group!=null) {
            for (id in group.units!!) {
                if(id.channel == "Max"  && group.type ==  "banner" ){
                    LogUtils.log(LogUtils.V, "SDK-AD", "创建banner bannerId = " + id.unitId)
                    val instance: ApplovinBannerAd
                    // Get-or-create happens under ApplovinBannerAd.lock, so concurrent callers all
                    // end up with the same instance.
                    synchronized(ApplovinBannerAd.lock) {
                        if (ApplovinBannerAd.instance == null) {
                            ApplovinBannerAd.instance = ApplovinBannerAd()
                        }
                        instance = ApplovinBannerAd.instance!!
                    }
                    instance.loadBanner(
                        weakReference,
                        group.fake,
                        viewgroup,
                        id.unitId,
                        "banner",
                        null
                    )

                }

            }
        }
        return this
    }
    // Returns the placement's group only when it has at least one unit
    fun getAvailableAdBannerGroup(type: String): BaseGroup? {
        // The lookup key is a placement name. A missing key, a null value, or a group whose units
        // are null or empty all give null.
        if (!placementGroups.containsKey(type)) return null
        val group = placementGroups[type] ?: return null

        if (group.units.isNullOrEmpty()) {
            return null
        }
        return group
    }

    /**
     * Starts loading each unit of the placement's group: Max interstitials through
     * InterstitialManager and Max rewards through RewardAdManager, with adListener passed along.
     * Other channels and types are ignored, and a placement without units returns silently.
     */
    fun requestAd(activity: Activity, placement: String,adListener:AdCallback?=null) {
        val group = getAvailableAdBannerGroup(placement) ?: return

        for (unit in group.units!!) {
            when (unit.channel) {
                "Max" -> {
                    when(group.type) {
                        "interstitial" ->{
                            LogUtils.log(LogUtils.V, "SDK-AD", "请求创建applovin interstitial ad")
                            InterstitialManager.instance.load(WeakReference(activity),unit.unitId,adListener)
                        }
                        "reward" ->{
                            LogUtils.log(LogUtils.V, "SDK-AD", "请求创建applovin reward ad,id = " + unit.unitId)
                            val callback =adListener
                            RewardAdManager.getInstance().loadAd(WeakReference(activity), unit.unitId, adListener = callback, null)
                        }
                    }
                }
            }
        }
    }

    fun register(activity: Activity, placement: String, adListener: AdCallback?) = requestAd(activity, placement, adListener)

    fun showAd(placement: String) = showMediationAd(placement)

    /**
     * A MaxShowAction with no callback is passed, so the ad's current listener is left unchanged.
     */
    fun showMediationAd(placement: String): Boolean {
        return anyUnitMatches(placement, MaxShowAction(placement, null))
    }
    // Tries the units of the placement's group in order; only the first one is passed restart = true
    fun anyUnitMatches(placement: String, action: (String, String, String, Boolean) -> Boolean): Boolean {
        // Example: with units [Max:A, Max:B] where A is not ready, action runs for A with restart
        // true, then for B with false, and B's result is returned. No group, or no unit matching,
        // gives false.
        val group = getAvailableAdBannerGroup(placement) ?: return false
        with(group) {
            units!!.forEachIndexed { index, unit ->
                val result = action.invoke(unit.channel, type, unit.unitId, index == 0)
                if (result) return true
            }
            return false
        }
    }
}
