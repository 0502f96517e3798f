package app.base

import android.os.Bundle
import co.classplus.app.data.network.retrofit.RetrofitException

/**
 * A view model that takes failed requests and their retries through a LiveSessionBase.
 */
interface SessionViewContract {
    fun handleError(exception: RetrofitException?, bundle: Bundle?, apiTag: String?)

    fun retryApiCall(bundle: Bundle?, apiTag: String?)
}
