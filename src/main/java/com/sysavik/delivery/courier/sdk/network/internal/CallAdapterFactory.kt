/*
 * Wraps Retrofit calls so that asynchronous results reach the caller on the Android main thread,
 * with every failure turned into one of the SDK's domain exceptions. Retrofit asks get for an
 * adapter for each service method, and only Call return types are claimed. Each adapted call
 * becomes an ExecutorCallbackCall around Retrofit's own call. Transport errors are classified by
 * exception type, and unsuccessful responses by status code and, for 422 and 426, by the parsed
 * error body. The result is then delivered through MainThreadExecutor.
 */
package com.sysavik.delivery.courier.sdk.network.internal

import android.os.Handler
import android.os.Looper

import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.exceptions.network.UnexpectedException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.CourierLeadSysavikIdNotSetException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.CourierWorkDisabledException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.IncorrectSessionStatusException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.OrderProcessException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.PhotoAlreadyUploadedException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.PhotoControlNotFinishedException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.ShiftAlreadyStartedException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.TakeSlotException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.TokenValidationException
import com.sysavik.delivery.courier.sdk.logger.Logger
import com.sysavik.delivery.courier.sdk.network.model.UpdateRequiredResponse

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Objects
import java.util.concurrent.Executor

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

import okhttp3.Request

import okio.Timeout

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

internal class CallAdapterFactory(
    private val executor: MainThreadExecutor,
    private val json: Json
) : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next registered factory, so methods whose raw type
        // is not Call are left to other adapters.
        if (getRawType(returnType) != Call::class.java) {
            return null
        }

        // A raw Call carries no body type, so Retrofit could not pick a converter; failing here
        // reports it when the adapter is requested rather than at response time.
        if (returnType !is ParameterizedType) {
            throw IllegalStateException("Call return type must be parameterized")
        }

        // Takes the first type argument, or its upper bound for a wildcard: for Call<List<Order>>
        // this is List<Order>, which Retrofit hands to its body converter.
        val responseType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, Call<*>> {
            override fun responseType(): Type = responseType
            override fun adapt(call: Call<Any>): Call<*> {
                return ExecutorCallbackCall(call, executor, retrofit, json)
            }
        }
    }

    // Delivers responses on the given executor and maps failures to domain exceptions.
    private class ExecutorCallbackCall<T>(
        private val delegateCall: Call<T>,
        private val executor: Executor,
        private val retrofit: Retrofit,
        private val json: Json
    ) : Call<T> {
        /**
         * Only this asynchronous path switches threads and maps exceptions; every outcome is
         * forwarded through the executor, with the wrapper rather than the delegate passed as the
         * call.
         */
        override fun enqueue(callback: Callback<T>) {
            delegateCall.enqueue(object : Callback<T> {
                // Transport failures are logged and handed to the callback through the executor.
                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Logging runs on the network thread before the thread switch, and only
                    // transport failures are logged; HTTP error statuses are not.
                    Logger.error("SysavikCourierLog", t)
                    // Order matters because ConnectException is a SocketException and all four
                    // network types are IOExceptions; for example, a refused connection maps to
                    // Timeout, not BadInternet, and anything outside IOException becomes
                    // UnexpectedException.
                    val failure = when {
                        t is UnknownHostException -> NetworkException.NoInternet
                        t is SocketTimeoutException -> NetworkException.Timeout
                        t is ConnectException -> NetworkException.Timeout
                        t is SocketException -> NetworkException.BadInternet
                        t is IOException -> NetworkException.Undefined
                        else -> UnexpectedException(t.message)
                    }
                    executor.execute { callback.onFailure(this@ExecutorCallbackCall, failure) }
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val callbackExecutor = executor
                    callbackExecutor.execute {
                        // Status checks and body parsing run inside the posted runnable, on the
                        // main thread; a 2xx response is passed through unchanged.
                        if (response.isSuccessful) {
                            callback.onResponse(this@ExecutorCallbackCall, response)
                        } else {
                            // Each branch yields one exception for the single onFailure below,
                            // except 426, which may deliver its own and return; unlisted statuses
                            // such as 403 or 507 become Undefined with the code as text.
                            val exception = when (response.code()) {
                                401 -> HttpException.Unauthorized
                                400 -> {
                                    // The message comes from the parsed error body when it has
                                    // one, otherwise from the HTTP reason phrase; reading consumes
                                    // the body, so it is read only once per branch.
                                    val errorResponse = response.errorBody()?.convertToErrorResponse(json)?.message
                                    val errorMessage = errorResponse ?: response.message()
                                    HttpException.BadRequest(errorMessage)
                                }
                                404 -> {
                                    val errorResponse = response.errorBody()?.convertToErrorResponse(json)?.message
                                    val errorMessage = errorResponse ?: response.message()
                                    HttpException.DataNotFound(errorMessage)
                                }
                                // Only 500 to 505 count as server errors, and the status travels
                                // as text, so 503 becomes "503"; other 5xx codes fall through to
                                // Undefined.
                                500, 501, 502, 503, 504, 505 -> {
                                    val errorResponse = response.errorBody()?.convertToErrorResponse(json)?.message
                                    val errorMessage = errorResponse ?: response.message()
                                    HttpException.ServerError(errorMessage, response.code().toString())
                                }
                                409 -> {
                                    val errorResponse = response.errorBody()?.convertToErrorResponse(json)?.message
                                    val errorMessage = errorResponse ?: response.message()
                                    HttpException.Conflict(errorMessage)
                                }
                                422 -> {
                                    val errorResponseData = response.errorBody()?.convertToErrorResponse(json)
                                    // The body's code string selects the exception; a missing or
                                    // unparseable body leaves both code and message null, which
                                    // leads to UnprocessableEntity with an empty code.
                                    val errorCode = errorResponseData?.code
                                    val errorMessage = errorResponseData?.message ?: response.message()

                                    when {
                                        errorCode == "TOKEN_VALIDATION_ERROR" -> {
                                            TokenValidationException(errorCode, errorMessage)
                                        }

                                        errorCode == "COURIER_LEAD_SYSAVIK_ID_NOT_SET" -> {
                                            CourierLeadSysavikIdNotSetException(
                                                errorCode,
                                                errorMessage
                                            )
                                        }

                                        errorCode == "PHOTO_CONTROL_NOT_FINISHED" -> {
                                            PhotoControlNotFinishedException(errorCode, errorMessage)
                                        }

                                        errorCode == "ALREADY_UPLOADED" -> {
                                            PhotoAlreadyUploadedException(errorCode, errorMessage)
                                        }

                                        errorCode == "COURIER_WORK_DISABLED" -> {
                                            CourierWorkDisabledException(errorCode, errorMessage)
                                        }

                                        errorCode == "SHIFT_ALREADY_STARTED" -> {
                                            ShiftAlreadyStartedException(errorCode, errorMessage)
                                        }

                                        errorCode == "ACTION_BLOCKED" -> {
                                            OrderProcessException(
                                                errorCode,
                                                errorMessage
                                            )
                                        }

                                        // This exception keeps only the code; the message from the
                                        // body is dropped.
                                        errorCode == "INCORRECT_STATUS" -> {
                                            IncorrectSessionStatusException(errorCode)
                                        }

                                        // contains is false for a null code because the set holds
                                        // only four strings, so the !! below is reached only with
                                        // one of them and cannot throw.
                                        HttpExceptionFactory.takeSlotErrors
                                            .contains(errorCode) -> {
                                            TakeSlotException(errorCode!!, errorMessage)
                                        }

                                        else -> {
                                            HttpException.UnprocessableEntity(
                                                errorCode ?: "",
                                                errorMessage
                                            )
                                        }
                                    }
                                }
                                426 -> {
                                    // The 426 body is parsed with its own model rather than the
                                    // shared error shape; bad JSON is swallowed to null so the
                                    // status still produces a failure.
                                    val errorUpdateJson = response.errorBody()?.string()
                                    val parsedResponse = errorUpdateJson?.let {
                                        try {
                                            json.decodeFromString(
                                                UpdateRequiredResponse.serializer().nullable,
                                                it
                                            )
                                        } catch (e: Exception) {
                                            null
                                        }
                                    }

                                    // A body whose data carries a type yields UpdateRequired with
                                    // that type; a missing body, bad JSON or null type falls
                                    // through to Undefined with code "426".
                                    val appType = parsedResponse?.data?.type

                                    if (appType != null) {
                                        callback.onFailure(
                                            this@ExecutorCallbackCall,
                                            HttpException.UpdateRequired(type = appType)
                                        )
                                        // Leaves the runnable so the shared onFailure below does
                                        // not send a second failure for the same call.
                                        return@execute
                                    }
                                    HttpException.Undefined(
                                        response.code().toString(),
                                        response.message()
                                    )
                                }
                                else -> HttpException.Undefined(
                                    response.code().toString(),
                                    response.message()
                                )
                            }
                            callback.onFailure(this@ExecutorCallbackCall, exception)
                        }
                    }
                }
            })
        }

        /**
         * A clone wraps a fresh clone of the delegate with the same executor and Json, so retries
         * keep the thread switch and mapping; requireNonNull throws if the delegate returns null.
         */
        override fun clone(): Call<T> =
            ExecutorCallbackCall(Objects.requireNonNull(delegateCall.clone()), executor, retrofit, json)

        /**
         * Synchronous execution returns the raw Retrofit response on the caller's thread, with no
         * exception mapping and no main-thread dispatch.
         */
        override fun execute(): Response<T> = delegateCall.execute()

        override fun isExecuted(): Boolean = delegateCall.isExecuted

        override fun cancel() {
            delegateCall.cancel()
        }

        override fun isCanceled(): Boolean = delegateCall.isCanceled

        override fun request(): Request = delegateCall.request()
        override fun timeout(): Timeout = delegateCall.timeout()
    }

    /**
     * Runs each runnable later on the main looper in posting order; execute returns at once
     * without waiting.
     */
    class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(runnable: Runnable) {
            handler.post(runnable)
        }
    }
}
