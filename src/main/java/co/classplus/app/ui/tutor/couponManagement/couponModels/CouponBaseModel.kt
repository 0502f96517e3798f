package co.classplus.app.ui.tutor.couponManagement.couponModels

import com.google.gson.JsonObject

/**
 * The GraphQL answer to a coupon query: the errors the server reported, or the data.
 */
class CouponBaseModel {
    var errors: List<Error>? = null
    var data: JsonObject? = null

    class Error {
        var message: String? = null
    }
}
