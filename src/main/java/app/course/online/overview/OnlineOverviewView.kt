package app.course.online.overview

import android.content.Context
import app.base.MvpView
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings

/**
 * The online course screen as its presenter updates it.
 */
interface OnlineOverviewView : MvpView {
    fun getViewContext(): Context

    fun showMessageDialog(message: String?, buttonText: String)

    fun refreshCourseDetails()

    fun updateFeaturedStatus(isFeatured: Boolean)

    fun showPublishModal(isOpenModal: Boolean)

    fun setBatchTabs(settings: BatchTabsOrderSettings)

    fun setBatchTabsOrder(settings: BatchTabsOrderSettings)

    fun showSurvey(surveyHash: String?)

    /** The order is created; the view takes the payment for it. */
    fun onOrderCreated(orderId: String?)

    fun onOrderSuccess()
}
