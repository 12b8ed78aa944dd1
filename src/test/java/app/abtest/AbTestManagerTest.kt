package app.abtest

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import stubs.api.ApiServer
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class AbTestManagerTest {
    private lateinit var server: ApiServer
    private lateinit var manager: AbTestManager

    @Before
    fun start() {
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        manager = AbTestManager()
        manager.api = manager.getBuilder().baseUrl(server.url()).build().create(AbTestApi::class.java)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun userGetsTheBucketOfTheReplacementsAnswer() {
        val info = manager.api.getTestInfo("color_paint", "user-1", "US", "1.0.0", "3").blockingFirst()
        assertEquals("hint_4", info.getTag("hint"))
        assertEquals("guide_b", info.getTag("guide"))
        assertEquals("b", info.data["guide_style"])
        assertEquals("", info.getTag("zoom"))
    }

    @Test
    fun unknownProductIsAnError() {
        val error = manager.api.getTestInfo("no_such_product", "user-1", "US", "1.0.0", "3")
            .map { "answer" }.onErrorReturn { it.javaClass.simpleName + " " + (it as? HttpException)?.code() }
            .blockingFirst()
        assertTrue(error, error.startsWith("HttpException 404"))
    }
}
