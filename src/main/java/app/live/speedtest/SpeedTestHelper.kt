package app.live.speedtest

import app.live.session.LiveSessionViewModel
import app.live.utils.SpeedTestType
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.antmedia.URLInfo
import co.shield.zitdx.R
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The speed test's look-ups, each on a thread of its own: the config (the device's coordinates,
 * handed to resolveLocality) and the list of test servers near a city (handed to handleUrlInfo,
 * keyed by URL, nearest first). The speed-test service is reached at the API base URL setting.
 */
class SpeedTestHelper {
    private val http = OkHttpClient()

    fun execute(type: Int, viewModel: LiveSessionViewModel, city: String?) {
        Thread {
            try {
                when (type) {
                    SpeedTestType.SPEED_TEST_CONFIG.ordinal -> {
                        val client = JsonParser.parseString(get("speedtest/config", null)).asJsonObject
                        viewModel.resolveLocality(hashMapOf(
                            "lat" to client.get("lat")?.asString, "lon" to client.get("lon")?.asString))
                    }
                    SpeedTestType.SPEED_TEST_SERVERS.ordinal -> {
                        val servers = LinkedHashMap<String?, URLInfo?>()
                        JsonParser.parseString(get("speedtest/servers", city)).asJsonArray.forEach {
                            servers[it.asJsonObject.get("url").asString] = Gson().fromJson(it, URLInfo::class.java)
                        }
                        viewModel.handleUrlInfo(servers)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    private fun get(path: String, search: String?): String {
        val url = HttpUrl.get(ClassplusApplication.context.getString(R.string.api_base_url) + path).newBuilder()
        search?.let { url.addQueryParameter("search", it) }
        http.newCall(Request.Builder().url(url.build()).build()).execute().use {
            return it.body()!!.string()
        }
    }
}
