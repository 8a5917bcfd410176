/*
 * Calls MyApi against the stub backend. It saves an education record and reads it back using the
 * logged-in session's token, then checks that a call made with an unknown token gets 401. setUp
 * starts the backend and tearDown stops it around each test. runBlocking runs the API calls as
 * coroutines on the test thread.
 */
package `in`.soldatia.dlone.network

import `in`.soldatia.dlone.TestBackend
import `in`.soldatia.dlone.network.responses.AddEducationRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubbackend.StubBackend

@RunWith(RobolectricTestRunner::class)
class MyApiTest {

    private lateinit var backend: StubBackend

    @Before
    fun setUp() {
        backend = TestBackend.start()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun savedEducationDocumentsAreReadBackWithTheSessionToken() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val session = TestBackend.logIn(context, backend)
        // The interceptor carries the session token. The !! fails the test at once if the login
        // produced no token.
        val api = MyApi(NetworkConnectionInterceptor(context, session.sessionToken!!))

        val saved = api.saveEducationDetails(AddEducationRequest(session.workforceId, "https://files.example/10th.pdf",
            null, null, null, null, "tenth", "127.0.0.1"))
        // The read uses the same workforce id. single() further down also requires that exactly
        // one education record exists.
        val read = api.getEducationDetails(session.workforceId).body()!!

        assertTrue(saved.isSuccessful)
        assertEquals("success", saved.body()!!.status)
        assertEquals("https://files.example/10th.pdf", read.data!!.single().tenthUrl)
        // A rejected token comes back as a response with code 401 rather than as a thrown
        // exception, so code() can be read directly.
        assertEquals(401, MyApi(NetworkConnectionInterceptor(context, "expired")).getEducationDetails(1L).code())
    }
}
