/*
 * Looks up a coupon code with a GraphQL-style request. applyCoupon builds a body holding the query
 * text plus the token and code as variables, then sends it via getCouponDetails. The result is
 * routed three ways: server errors go to a toast, any other response goes to showCoupon, and
 * failures go to showError with the code.
 */
package app.coupon.apply

import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CouponPresenter<V : CouponMvpView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider,
                                                             compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponMvpPresenter<V> {

    /**
     * Asks for the coupon id under the token's user. The trailing mapper block reshapes the reply
     * to data.coupon, returning an empty array when no coupon is found.
     */
    private val couponQuery = "query(\$token : String! ,\$code : String!){\n  withAuth(token:\$token){\n    user{\n      coupon(code:\$code)\n      {\n        id\n      }\n    }\n  }\n}\nmapper<safejs-\n" +
            "       if(!data.withAuth.user.coupon){\n" +
            "       return {data:{coupon:[]}} }\n" +
            "      return {data: {coupon: data.withAuth.user.coupon}} -js>"

    override fun applyCoupon(couponCode: String) {
        getCompositeDisposable().add(getDataManager().getCouponDetails(buildCouponRequest(couponCode))
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({
                // The first error's message wins even if data is present. With no errors list, the
                // response goes to showCoupon. Only a null response reaches showError.
                it?.errors?.let { errors -> getView()?.showToast(errors[0].message) }
                    ?: it?.let { response -> getView().showCoupon(response) } ?: kotlin.run { getView().showError(couponCode) }
            }, {
                // Network or parsing failures pass the coupon code itself to showError, not an
                // error message.
                getView().showError(couponCode)
            }
            ))
    }

    /**
     * The access token is read at request time, so each apply sends the current one.
     */
    private fun buildCouponRequest(couponCode: String):JsonObject{
        val couponReq = JsonObject()
        val variables=JsonObject()
        variables.addProperty("token",getDataManager().getAccessToken())
        variables.addProperty("code",couponCode)
        couponReq.add("variables",variables)
        couponReq.addProperty("query",couponQuery)
        return couponReq
    }
}
