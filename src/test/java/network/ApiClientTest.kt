/*
 * Checks the API client against a local API replacement server. Before each test the server starts
 * on a free port with fresh state, api.base.url is pointed at it, and the cached API instance is
 * cleared; after each test the server stops. The tests cover category loading, paging and an error
 * for an unknown picture.
 */
package network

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
class ApiClientTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Port 0 lets the server pick any free port, and a new temp directory keeps each test's
        // server state apart.
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        System.setProperty("api.base.url", server.url())
        // Reset after the URL property is set, so the getApi calls below start from a null
        // instance.
        ApiClient.apiInstance = null
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun loadsTheCategoriesAndPagesOfACategory() {
        val categories = ApiClient.getApi().getCategoryList().blockingFirst().data!!.categoryList!!
        assertTrue(categories.size > 1)
        val id = categories.first().id
        val first = ApiClient.getApi().getLibraryImages(id, 4, 0, null).blockingFirst().data!!
        // Only non-featured items are counted, so a page of 4 may also hold featured ones.
        assertEquals(4, first.imageList!!.count { !it.checkFeaturedTag() })
        // The second page starts at the skip value the server returned for the first page.
        val second = ApiClient.getApi().getLibraryImages(id, 4, first.skip, null).blockingFirst().data!!
        assertTrue(second.imageList!!.none { page2 -> first.imageList!!.any { it.id == page2.id } })
    }

    @Test(expected = HttpException::class)
    fun anUnknownPictureIsAnError() {
        ApiClient.getApi().getImageDetail("no-such-picture").blockingFirst()
    }
}
