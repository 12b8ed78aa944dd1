/*
 * Robolectric tests of SplashActivity: the startup chain it runs, and how it checks a goods link's
 * signature before building a bonus. launch builds the splash, optionally with an ACTION_VIEW
 * intent carrying a URI. sha1 makes the lowercase hex digest of a string, which the tests put into
 * the link.
 */
package color.by.number.coloring.pictures.ui.main

import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import color.by.number.coloring.pictures.ColorPaintApplication
import com.fenlazo.BaseSdkStartup
import com.fenlazo.BaseStartup
import com.rousetime.android_startup.StartupCacheManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun launch(uri: String? = null): SplashActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        if (uri != null) intent.action = Intent.ACTION_VIEW
        // With no uri the data is set to null, and the action is left unset.
        intent.data = uri?.let { Uri.parse(it) }
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    private fun sha1(text: String) =
        MessageDigest.getInstance("SHA1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun startRunsTheStartupChainAndShowsTheSplash() {
        val activity = launch()
        assertTrue(activity.application is ColorPaintApplication)
        val done = StartupCacheManager.instance.initializedComponents
        // Both startup classes must be recorded as initialized by the time setup returns.
        assertTrue(done.containsKey(BaseStartup::class.java) && done.containsKey(BaseSdkStartup::class.java))
        assertNotNull(activity.binding.animation.parent)
    }

    @Test
    fun goodsLinkGivesItsBonusOnlyWithTheRightSignature() {
        val content = "id=7,diamond=30,hint=2"
        // A valid signature is the SHA-1 of the content followed by the salt. The link's id,
        // diamond and hint values then fill the bonus.
        val good = launch("https://coloring.example/bonus/goods?content=$content&signature=${sha1(content + "SIGNATURE_SALT_PLACEHOLDER")}")
        assertEquals(1, good.bonusBean.type)
        assertEquals("30", good.bonusBean.diamond)
        val forged = launch("https://coloring.example/bonus/goods?content=$content&signature=${sha1(content)}")
        // A signature over the bare content is refused: type stays -1.
        assertEquals(-1, forged.bonusBean.type)
        assertEquals("", forged.bonusBean.diamond)
    }
}
