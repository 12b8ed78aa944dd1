/*
 * Checks the A/B test manager against a local stub API server that is started for each test with
 * its own temporary state folder. The two startup tests set the base URL system property and let
 * Robolectric create the application lazily, so the app starts only after the property is set.
 * They then wait until the HTTP client has no calls left before they read the key-value store. The
 * third test builds the Retrofit API by hand and checks how the server answers an unknown product.
 */
package app.abtest

import app.core.KvStore
import app.core2.ClientUtils
import com.fenlazo.abtest.bean.TestInfo
import com.fenlazo.abtest.utils.TestSPUtil
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import retrofit2.HttpException
import stubs.api.ApiServer
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class AbTestManagerTest {
    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
    }

    @After
    fun stop() {
        server.stop()
        // Cleared so the app in the next test does not pick up the address of a stopped server.
        System.clearProperty("api.base.url")
    }

    /** Starts the app on [baseUrl] and waits until the server chain has had its answer or its failure. */
    private fun startApp(baseUrl: String): KvStore {
        System.setProperty("api.base.url", baseUrl)
        // With LazyApplication on, this call creates the application, after the base URL above is
        // already set.
        RuntimeEnvironment.getApplication()
        val dispatcher = ClientUtils.httpClient!!.dispatcher
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms until no call is running or queued, and gives up after 10 s. A timeout
        // shows up as a failed assertion on the store, not as a hang.
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        return KvStore.getInstance()
    }

    /** The local config's group for this user: one of its two, with its tag. */
    private fun assertLocalGroup(json: String): String {
        val local = Gson().fromJson(json, TestInfo::class.java)
        val group = local.data["guide"] as String
        // The group is drawn for each user, so only its two possible values are checked; the group
        // is passed as the assertion message.
        assertTrue(group, group == "a" || group == "b")
        assertEquals("guide_$group", local.getTag("guide"))
        return group
    }

    private fun tags(store: KvStore) = Gson().fromJson(store.getString(TestSPUtil.KEY_TAGS, ""), Map::class.java)

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun startKeepsTheLocalGroupsThenTheServersAnswerWithItsTags() {
        val store = startApp(server.url())
        assertLocalGroup(store.getString("sp_curr_ab_test_key", ""))
        val answer = Gson().fromJson(store.getString("sp_latest_ab_test_key", ""), TestInfo::class.java)
        // The server's answer keeps its own group, b, and its own tags, which add hint_4 to the
        // guide tag.
        assertEquals("b", answer.data["guide_style"])
        assertEquals(mapOf("guide" to "guide_b", "hint" to "hint_4"), tags(store))
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun withoutTheServerTheLocalGroupsStand() {
        val store = startApp("http://127.0.0.1:9")
        val local = store.getString("sp_latest_ab_test_key", "")
        // With no answer, the latest config is the same as the local one.
        assertEquals(local, store.getString("sp_curr_ab_test_key", ""))
        val group = assertLocalGroup(local)
        assertEquals(mapOf("guide" to "guide_$group"), tags(store))
    }

    @Test
    fun unknownProductIsAnError() {
        val manager = AbTestManager()
        manager.api = manager.getBuilder().baseUrl(server.url()).build().create(AbTestApi::class.java)
        // Maps an error to its class name and HTTP code, so blockingFirst returns a string instead
        // of throwing. An unexpected success becomes the string answer and fails the check.
        val error = manager.api.getTestInfo("no_such_product", "user-1", "US", "1.0.0", "3")
            .map { "answer" }.onErrorReturn { it.javaClass.simpleName + " " + (it as? HttpException)?.code() }
            .blockingFirst()
        assertTrue(error, error.startsWith("HttpException 404"))
    }
}
