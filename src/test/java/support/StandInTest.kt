package support

import android.content.Context
import android.os.Looper
import app.data.AppDataManager
import co.classplus.app.ClassplusApplication
import co.shield.zitdx.R
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import stub.api.ApiStandIn

/** A screen test: each test runs with the API stand-in started and the access token "token-1" stored. */
abstract class StandInTest {
    protected val app: ClassplusApplication = ClassplusApplication.getInstance()
    protected lateinit var api: ApiStandIn

    @Before
    fun startStandIn() {
        api = ApiStandIn.start(app.getString(R.string.api_base_url))
        app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit()
            .putString(AppDataManager.PREF_KEY_ACCESS_TOKEN, "token-1").commit()
    }

    @After
    fun stopStandIn() = api.stop()

    /** Runs the main looper until done() holds or millis pass, so answers reach the screen. */
    protected fun waitFor(millis: Long = 10_000, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
