/*
 * Small helpers for activities and views: fragment changes that commit even after state is saved,
 * the full display size in pixels, a fixed easing curve, and null-or-zero tests.
 */
@file:JvmName("ViewUtilsKt")

package app.core

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import android.view.animation.Interpolator
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.Fragment

/**
 * commitAllowingStateLoss does not throw after onSaveInstanceState, but the change can be lost if
 * the activity is restored.
 */
fun AppCompatActivity.removeFragment(fragment: Fragment) {
    supportFragmentManager.beginTransaction().let {
        it.remove(fragment)
        it.commitAllowingStateLoss()
    }
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, @IdRes id: Int) {
    supportFragmentManager.beginTransaction().let {
        it.replace(id, fragment)
        it.commitAllowingStateLoss()
    }
}

fun getScreenHeight(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val size = Point()
    // getRealSize includes system decorations such as the navigation bar, unlike the app's usable
    // area.
    wm.defaultDisplay.getRealSize(size)
    return size.y
}

fun getScreenWidth(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val size = Point()
    wm.defaultDisplay.getRealSize(size)
    return size.x
}

/**
 * A cubic curve with control points (0.7, 0) and (0.8, 0.2): a slow start, then a steep finish.
 */
fun createPathInterpolator(): Interpolator {
    return PathInterpolatorCompat.create(
        0.7f, 0.0f, 0.8f, 0.2f
    )
}

/**
 * Both null and 0 give true.
 */
fun isNullOrZero(value: Int?): Boolean {
    return value == null || value == 0
}

fun isNullOrZero(value: Long?): Boolean {
    return value == null || value == 0L
}

/** The same test, as an extension. */
@JvmName("isNullOrZeroInt")
fun Int?.isNullOrZero(): Boolean = isNullOrZero(this)
