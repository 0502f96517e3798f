/*
 * Defines the callbacks the overview presenter drives: overview states, bundle data or its
 * absence, coupons, order status, a verified transaction and error messages.
 */
package course.overview.presenter

import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import app.base.MvpView

interface OnlineOverviewView : MvpView {
    fun showOverview(overview: GetOverviewModel.States)
    fun showOrderStatus(orderId: String?, status: String)
    fun onTransactionVerified()
    fun showCourseCoupons(baseCouponModel: CourseCouponsModel?)
    fun showBundleData(model: BaseBundleModel)
    fun showNoBundleData()
    fun showError(message: String?)
}
