/*
 * Builds the Bundle for an app-events request, attaching for custom events a JSON array made from
 * the filtered event list; any throwable along the way is reported and turns into null. wrapResult
 * and unwrapResult form a pair around QueryParams, and the object also serves as a switch listener
 * that stores the hide_finished_img flag and then broadcasts a change event.
 */
package app.analytics.events

import android.os.Bundle
import app.api.ApiConfig
import app.core.KvStore
import app.crash2.CrashReporter
import event.SwitchShowCompletedImagesEvent
import analytics.DeprecatedEventFilter
import app.misc.CompletedValue
import app.misc.QueryParams
import color.by.number.coloring.pictures.view.SwitchView
import com.facebook.appevents.AppEvent
import com.facebook.internal.o_2
import com.facebook.internal.p_2
import app.mine.v_2
import org.json.JSONArray
import org.greenrobot.eventbus.EventBus

object AppEventsHelper : SwitchView.OnSwitchListener {
    const val FLAG_NONE = 0

    /**
     * Returns the Graph API base URL
     */
    @JvmStatic
    fun getGraphUrl(): String {
        return String.format("https://graph.%s", ApiConfig.getGraphDomain())
    }

    /**
     * Returns the mobile host for [ApiConfig.domain]
     */
    @JvmStatic
    fun getMobileDomain(): String {
        return String.format("m.%s", ApiConfig.domain)
    }

    /**
     * Returns the mobile host for [ApiConfig.webDomain]
     */
    @JvmStatic
    fun getMobileWebDomain(): String {
        return String.format("m.%s", ApiConfig.webDomain)
    }

    @JvmStatic
    fun wrapEvent(appEventType: AppEventsService.AppEventType, eventName: String, list: List<AppEvent>): Bundle? {
        // While CrashReporter reports this class as tracked, the caller gets null, the same result
        // as a failure.
        if(CrashReporter.isTracked(AppEventsHelper::class.java)) return null;
        try {
            val bundle = Bundle()
            bundle.putString("event", appEventType.value)
            // eventName is stored under app_id and is also passed on as applicationId below.
            bundle.putString("app_id", eventName)
            if (AppEventsService.AppEventType.CUSTOM_APP_EVENTS == appEventType) {
                val customEventsArray = buildCustomEventsArray(list, eventName)
                // If filtering leaves no events, null is returned instead of a bundle with an
                // empty array.
                if (customEventsArray!!.length() == 0) return null
                bundle.putString("custom_events", customEventsArray.toString())
            }
            return bundle
        } catch (e: Throwable) {
            CrashReporter.reportCrash(e, AppEventsHelper::class.java)
        }

        return null
    }

    fun buildCustomEventsArray(ml: List<AppEvent>, applicationId: String): JSONArray? {
        if(CrashReporter.isTracked(this)) return null;
        try {

            val array = JSONArray()
            // A fresh list, so DeprecatedEventFilter never works on the caller's list.
            val list = ml.toMutableList()
            DeprecatedEventFilter.filterDeprecatedEvents(list)
            var hasProductImpactDataUsePermission = false
            // The permission flag stays false if this lookup is skipped, returns null or throws,
            // and a failure here is reported without aborting the array.
            if(!CrashReporter.isTracked(this)) {
                try {
                    val settings: o_2? = p_2.f(applicationId, false)
                    if (settings != null) {
                        hasProductImpactDataUsePermission = settings.a
                    }
                } catch (e: Throwable) {
                    CrashReporter.reportCrash(e, this)
                }
            }

            for(event in list)
            {
                if (event.a()) {
                    // Reduces to event.b && !hasProductImpactDataUsePermission: an event with b
                    // set is dropped unless the permission flag is true.
                    if (event.b && (!event.b || !hasProductImpactDataUsePermission)) {
                        continue
                    }
                    array.put(event.a)
                } else {
                    "Event with invalid checksum: $event"
                }
            }
            return array
        } catch (e: Throwable) {
            CrashReporter.reportCrash(e, this)
        }

        return null
    }

    @JvmStatic
    fun unwrapResult(value: Any?):Any?
    {
        return if (value is QueryParams) {
            v_2.G(value.cause)
        } else {
            value
        }
    }

    @JvmStatic
    fun wrapResult(value: Any?, callback: Function1<*, *>?):Any?{
        // A non-null sc.l_2.a(value) is wrapped in QueryParams for unwrapResult to recognize;
        // otherwise the value comes back as is, or inside CompletedValue if a callback is given,
        // e.g. 5 with no callback and a null check result gives 5.
        val ex = sc.l_2.a(value)
        if(ex == null)
        {
            if(callback != null) return CompletedValue(value, callback)
            else return value
        }
        else
            return QueryParams(ex)
    }

    override fun onSwitchOn(view: SwitchView) {
        view.setOpened(true)
        // The posted event carries no data, so the new state lives only in this flag, which is
        // written before posting.
        KvStore.getInstance().putBoolean("hide_finished_img", true)
        EventBus.getDefault().post(SwitchShowCompletedImagesEvent())
    }

    override fun onSwitchOff(view: SwitchView) {
        view.setOpened(false)
        KvStore.getInstance().putBoolean("hide_finished_img", false)
        EventBus.getDefault().post(SwitchShowCompletedImagesEvent())
    }
}
