package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Puts [fragment] into the container [containerId], replacing what it shows. */
fun FragmentActivity.replaceFragment(fragment: Fragment, containerId: Int) {
    supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
}

/** Takes [fragment] off the screen; nothing happens if it is not added. */
fun FragmentActivity.removeFragment(fragment: Fragment) {
    if (fragment.isAdded) {
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}

@JvmName("removeFragmentOf")
fun removeFragment(activity: FragmentActivity, fragment: Fragment) = activity.removeFragment(fragment)
