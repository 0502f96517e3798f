package app.live.speedtest

import app.live.session.LiveSessionViewModel
import java.net.HttpURLConnection
import java.net.URL

/**
 * Uploads a block of test data to the speed-test server's URL and reports the speed in Mbit/s to
 * the view model. It reports only while thread still names it, so clearing thread stops it.
 */
class UploadTestThread(private val url: String?, private val viewModel: LiveSessionViewModel) : Thread() {
    var thread: UploadTestThread? = null

    override fun run() {
        try {
            val data = ByteArray(1024 * 1024)
            val start = System.nanoTime()
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(data) }
            connection.inputStream.use { it.readBytes() }
            val seconds = (System.nanoTime() - start) / 1e9
            if (thread === this && !isInterrupted) viewModel.onUploadProgress(data.size * 8 / 1e6 / seconds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
