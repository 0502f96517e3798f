package app.base

import co.classplus.app.data.network.retrofit.RetrofitException

enum class ResourceStatus { LOADING, SUCCESS, ERROR }

/** A view model's answer to a load: loading, its data, or its error. */
data class Resource<out T>(val status: ResourceStatus, val data: T?, val error: Throwable?) {
    companion object {
        fun <T> loading(data: T? = null): Resource<T> = Resource(ResourceStatus.LOADING, data, null)

        fun <T> success(data: T?): Resource<T> = Resource(ResourceStatus.SUCCESS, data, null)

        fun <T> error(error: Throwable?, data: T? = null): Resource<T> = Resource(ResourceStatus.ERROR, data, error)
    }
}

/** A failed API call, as the screens read it. */
class ApiError(val retrofitException: RetrofitException?) : Exception(retrofitException) {
    val errorInfo: RetrofitException?
        get() = retrofitException
}
