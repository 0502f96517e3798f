package app.live.speedtest

import app.live.session.LiveSessionViewModel
import java.net.URL
import java.util.Locale

/**
 * Downloads the test file from the speed-test server at baseUrl, count times, and reports the
 * speed in Mbit/s and the bytes read to the view model.
 */
class DownloadTestThread(private val baseUrl: String, private val viewModel: LiveSessionViewModel,
                         private val count: Int) : Thread() {
    override fun run() {
        try {
            repeat(count) {
                val start = System.nanoTime()
                val bytes = URL(baseUrl + "random4000x4000.jpg").openStream().use { it.readBytes().size }
                val seconds = (System.nanoTime() - start) / 1e9
                if (isInterrupted) return
                viewModel.onDownloadProgress(String.format(Locale.US, "%.2f", bytes * 8 / 1e6 / seconds), bytes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
