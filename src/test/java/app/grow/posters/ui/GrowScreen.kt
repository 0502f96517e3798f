package app.grow.posters.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.AppDataManager
import co.classplus.app.ClassplusApplication
import co.shield.zitdx.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.api.ApiStandIn

/** Starts GrowMarketingActivity with the API stand-in's answers and waits for what it shows. */
class GrowScreen(answers: Map<String, Pair<Int, String>>, vararg extras: Pair<String, String>) {
    val app: ClassplusApplication = ClassplusApplication.getInstance()
    val api: ApiStandIn = ApiStandIn.start(app.getString(R.string.api_base_url))
    val activity: GrowMarketingActivity

    init {
        // Each key reads like "GET /grow/posters/filters" and maps to a (status, body) pair.
        answers.forEach { (key, answer) -> api.answer(key, answer.first, answer.second) }
        // The token is committed synchronously before launch, so the first request already carries
        // it; tests check that the x-access-token header equals "token-1".
        app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit()
            .putString(AppDataManager.PREF_KEY_ACCESS_TOKEN, "token-1").commit()
        val intent = Intent(app, GrowMarketingActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup() takes the activity through create, start and resume, so its first requests go
        // out before the constructor returns.
        activity = Robolectric.buildActivity(GrowMarketingActivity::class.java, intent).setup().get()
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun list(id: Int): RecyclerView = view<RecyclerView>(id).apply {
        // Gives the list an exact 320 by 470 pixel size and lays it out, so that childCount and
        // findViewHolderForAdapterPosition see real children; callers repeat this after every
        // scroll.
        measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY))
        layout(0, 0, 320, 470)
    }

    /** Lets the requests finish and their results reach the screen, until done holds. */
    fun waitFor(millis: Long = 5_000, done: () -> Boolean = { false }) {
        // The loop runs at least once and gives up silently at the deadline; with the default done
        // it waits the full time, so waitFor(300) is a plain 300 ms pause.
        val end = System.currentTimeMillis() + millis
        do {
            // Runs the work posted to the main thread, and the 20 ms sleep lets background request
            // threads post their results for the next pass.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < end)
    }

    /** Runs the list's scroll listeners as a scroll does. */
    fun scrolled(rv: RecyclerView) {
        // The private listener list is copied with toList before the calls, so a listener that
        // removes itself cannot disturb the iteration; dx and dy are both 0.
        val field = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(rv) as List<RecyclerView.OnScrollListener>).toList().forEach { it.onScrolled(rv, 0, 0) }
    }

    /** A pull on the list's SwipeRefreshLayout: it shows refreshing, then tells its listener. */
    fun pullToRefresh() {
        val layout = view<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // The spinner is turned on first, as a real pull would do, so tests can wait for the
        // screen to turn it off again.
        layout.isRefreshing = true
        val field = layout.javaClass.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    fun paths() = api.requests.map { it.path }

    fun stop() = api.stop()
}
