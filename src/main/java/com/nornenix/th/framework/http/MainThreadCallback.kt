package com.nornenix.th.framework.http

import android.content.Context
import com.nornenix.th.domain.common.Error
import com.nornenix.th.framework.services.ServiceLocator
import com.google.gson.Gson
import retrofit2.Response

/**
 * Request callback for screens: 2xx replies go to onSuccess with the body, other replies to
 * onError with the Error the server sent, network failures to onFailure. The optional
 * progress bar (disposable) is shown while the call runs.
 */
abstract class MainThreadCallback<T>(context: Context?, disposable: ProgressBarOwn? = null) :
    HttpCallback<T>(context, disposable) {

    /**
     * A body that is not an Error (or no body) gives an Error made of the HTTP status and message.
     */
    override fun parseError(response: Response<T>): Error {
        // Any exception while reading or parsing the error body yields null, which falls through
        // to the status-based Error.
        val parsed = try {
            response.errorBody()?.charStream()?.let {
                ServiceLocator.getInstance().getService(Gson::class.java).fromJson(it, Error::class.java)
            }
        } catch (e: Exception) {
            null
        }
        // Example: a 502 with an HTML body fails to parse and gives Error(errorCode = 502,
        // errorMessage = response.message()). An empty body makes fromJson return null, with the
        // same result.
        return parsed ?: Error(errorCode = response.code(), errorMessage = response.message())
    }
}
