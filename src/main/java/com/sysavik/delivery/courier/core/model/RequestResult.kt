/*
 * Wraps a request outcome as Success with data or Error with optional data and throwable, plus
 * helpers to read the throwable and replace the data.
 */
package com.sysavik.delivery.courier.core.model

sealed class RequestResult<out T>(open val data: T?) {
    data class Success<out T>(override val data: T) : RequestResult<T>(data)
    data class Error<out T>(override val data: T? = null, val error: Throwable? = null) : RequestResult<T>(data)
}

val RequestResult<*>.error: Throwable? get() = when (this) {
    is RequestResult.Success -> null
    is RequestResult.Error -> this.error
}

/**
 * Keeps the Success or Error case and any throwable, swapping only the payload.
 */
fun <R> RequestResult<*>.map(data: R): RequestResult<R> {
    return when (this) {
        is RequestResult.Success -> RequestResult.Success(data)
        is RequestResult.Error -> RequestResult.Error(data, this.error)
    }
}
