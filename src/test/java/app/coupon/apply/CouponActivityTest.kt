package app.coupon.apply

import android.content.Context
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.data.AppDataManager
import co.classplus.app.ClassplusApplication
import co.shield.zitdx.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.api.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class CouponActivityTest {
    private val app = ClassplusApplication.getInstance()
    private lateinit var api: ApiStandIn

    @Before
    fun start() {
        api = ApiStandIn.start(app.getString(R.string.api_base_url))
        app.getSharedPreferences(AppDataManager.PREF_NAME, Context.MODE_PRIVATE).edit()
            .putString(AppDataManager.PREF_KEY_ACCESS_TOKEN, "token-1").commit()
    }

    @After
    fun stop() = api.stop()

    /** Applies the code and waits until a result text or a toast arrives; returns the result text. */
    private fun apply(code: String): String {
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_coupon_code).setText(code)
        activity.findViewById<TextView>(R.id.btn_apply).performClick()
        val result = activity.findViewById<TextView>(R.id.tv_result)
        val end = System.currentTimeMillis() + 10_000
        while (result.text.isEmpty() && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.text.toString()
    }

    @Test
    fun sendsTokenAndCodeAndShowsCoupon() {
        api.answer("POST /graphql", 200, "{\"data\":{\"coupon\":{\"id\":31}}}")
        assertEquals(app.getString(R.string.coupon_applied), apply("SAVE10"))
        val sent = JsonParser.parseString(api.requests.single().body).asJsonObject
        assertEquals("{\"token\":\"token-1\",\"code\":\"SAVE10\"}", sent["variables"].toString())
        assertEquals(true, sent["query"].asString.startsWith("query(\$token : String! ,\$code : String!)"))
    }

    @Test
    fun serverErrorsToastTheFirstMessageOnly() {
        api.answer("POST /graphql", 200, "{\"errors\":[{\"message\":\"Coupon expired\"},{\"message\":\"Other\"}],\"data\":{}}")
        assertEquals("", apply("OLD"))
        assertEquals("Coupon expired", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedRequestShowsTheCode() {
        api.answer("POST /graphql", 500, "{\"message\":\"Server down\"}")
        assertEquals(app.getString(R.string.coupon_not_applied, "SAVE10"), apply("SAVE10"))
    }
}
