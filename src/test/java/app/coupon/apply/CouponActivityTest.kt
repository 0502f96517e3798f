/*
 * Checks CouponActivity's apply flow: it posts a GraphQL request with the token and the typed
 * code. It then shows the coupon, a no-match text, the first server error as a toast, or a
 * not-applied text on HTTP failure.
 */
package app.coupon.apply

import android.widget.EditText
import android.widget.TextView
import co.shield.zitdx.R
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import support.StandInTest

@RunWith(RobolectricTestRunner::class)
class CouponActivityTest : StandInTest() {

    /** Applies the code and waits until a result text or a toast arrives; returns the result text. */
    private fun apply(code: String): String {
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_coupon_code).setText(code)
        activity.findViewById<TextView>(R.id.btn_apply).performClick()
        val result = activity.findViewById<TextView>(R.id.tv_result)
        // A result shows either in tv_result or only as a toast, so waiting on the text alone
        // would time out in the error case.
        waitFor { result.text.isNotEmpty() || ShadowToast.getLatestToast() != null }
        return result.text.toString()
    }

    @Test
    fun sendsTokenAndCodeAndShowsCoupon() {
        api.answer("POST /graphql", 200, "{\"data\":{\"coupon\":{\"id\":31}}}")
        assertEquals("Coupon 31 applied", apply("SAVE10"))
        val sent = JsonParser.parseString(api.requests.single().body).asJsonObject
        // The variables carry the token first, then the typed code.
        assertEquals("{\"token\":\"token-1\",\"code\":\"SAVE10\"}", sent["variables"].toString())
        assertEquals(true, sent["query"].asString.startsWith("query(\$token : String! ,\$code : String!)"))
    }

    @Test
    fun emptyCouponListSaysNoCouponHasTheCode() {
        api.answer("POST /graphql", 200, "{\"data\":{\"coupon\":[]}}")
        assertEquals("No coupon has the code FEST50", apply("FEST50"))
    }

    @Test
    fun serverErrorsToastTheFirstMessageOnly() {
        api.answer("POST /graphql", 200, "{\"errors\":[{\"message\":\"Coupon expired\"},{\"message\":\"Other\"}],\"data\":{}}")
        // Only the first of the two error messages is toasted, and tv_result stays empty.
        assertEquals("", apply("OLD"))
        assertEquals("Coupon expired", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedRequestShowsTheCode() {
        api.answer("POST /graphql", 500, "{\"message\":\"Server down\"}")
        // On HTTP 500 the server's message is ignored, and the text is the coupon_not_applied
        // string formatted with the typed code.
        assertEquals(app.getString(R.string.coupon_not_applied, "SAVE10"), apply("SAVE10"))
    }
}
