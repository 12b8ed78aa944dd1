/*
 * Derives a two-letter upper-case country code by trying sources in order. It tries the SIM's
 * country first. For CDMA phones it then tries the home operator, read by reflection on the system
 * properties; for other phones it tries the network's country. After that it tries the configured
 * locale, and finally falls back to US. A source counts only if it yields exactly two characters.
 * The second function returns the device model with its whitespace removed.
 */
@file:JvmName("DeviceInfoKt")

package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.lang.reflect.InvocationTargetException
import java.util.Locale
import java.util.regex.Pattern

@SuppressLint("MissingPermission")
fun getCountryCode(context: Context): String {
    var countryCode: String?
    val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    // Try to get country code from SIM card
    countryCode = telephonyManager.simCountryIso
    // A null or wrong-length value, such as an empty string, falls through to the operator lookup.
    if (countryCode != null && countryCode.length == 2) {
        return countryCode.uppercase()
    }

    // Try to get country code from cell network operator
    countryCode = when (telephonyManager.phoneType) {
        TelephonyManager.PHONE_TYPE_CDMA -> try {
            val systemPropertyClass = Class.forName("android.os.SystemProperties")
            val getMethod = systemPropertyClass.getMethod("get", String::class.java)
            val homeOperator = getMethod.invoke(
                systemPropertyClass,
                "ro.cdma.home.operator.numeric"
            ) as String
            if (!TextUtils.isEmpty(homeOperator)) {
                // The number is parsed whole first, then replaced by its first three digits when
                // longer. For example "46001" gives mcc 460, which the table below maps to "CN".
                var mcc = Integer.parseInt(homeOperator)

                if (homeOperator.length > 3) {
                    mcc = Integer.parseInt(
                        homeOperator.substring(0, 3)
                    )
                }
                // Values missing from the table give null, so the lookup moves on to the locale.
                when (mcc) {
                    204 -> "NL"
                    232 -> "AT"
                    247 -> "LV"
                    255 -> "UA"
                    262 -> "DE"
                    283 -> "AM"
                    310, 311, 312, 316 -> "US"
                    330 -> "PR"
                    414 -> "MM"
                    434 -> "UZ"
                    450 -> "KR"
                    455 -> "MO"
                    460 -> "CN"
                    619 -> "SL"
                    634 -> "SD"
                    else -> null
                }
            } else null
        } catch (e: ClassNotFoundException) {
            // Each reflection failure leaves the code null instead of throwing, so the locale step
            // still runs.
            null
        } catch (e: NoSuchMethodException) {
            null
        } catch (e: IllegalAccessException) {
            null
        } catch (e: InvocationTargetException) {
            null
        } catch (e: NullPointerException) {
            null
        }

        else -> {
            val networkCountry = telephonyManager.networkCountryIso
            if (!TextUtils.isEmpty(networkCountry)) {
                networkCountry.lowercase(Locale.getDefault())
            } else null
        }
    }

    // The operator step is accepted only when it yields exactly two characters; the lower-cased
    // network value is upper-cased here.
    if (!TextUtils.isEmpty(countryCode)) {
        if (countryCode != null && countryCode.length == 2) {
            return countryCode.uppercase()
        }
    }

    // If the country of user is not set in the SIM card, get it from system settings
    countryCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From Android N the first entry of the app's locale list is used. Its country may be
        // empty, as for a language-only locale.
        context.resources.configuration
            .locales[0].country
    } else {
        context.resources.configuration.locale.country
    }
    if (!TextUtils.isEmpty(countryCode)) {
        if (countryCode != null && countryCode.length == 2) {
            return countryCode.uppercase()
        }
    }

    // If everything fails, fall back to U.S.
    return "US"
}

// Device model, trimmed and with all whitespace removed
fun getDeviceModel(): String {
    // A null model becomes empty. For example " Model X 2 " trims to "Model X 2", and the pattern
    // removes each whitespace run, giving "ModelX2".
    val model = Build.MODEL ?: ""
    val regex = "\\s*"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(model.trim { it <= ' ' })
    return matcher.replaceAll("")
}
