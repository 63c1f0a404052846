/*
 * Groups HTTP failures as nested subtypes, each carrying its status code as a string: fixed codes
 * for the known cases, caller-supplied codes for unprocessable, server and undefined errors.
 */
package com.sysavik.delivery.courier.core.exceptions.network

abstract class HttpException(open val code: String?, override val message: String?) : Exception(message) {
    data class BadRequest(override val message: String?) : HttpException("400",null)
    data object Unauthorized : HttpException("401",null)
    data class DataNotFound(override val message: String?) : HttpException("404",null)
    data class Conflict(override val message: String?) : HttpException("409",null)
    /**
     * Carries a type value instead of text, so its message stays null.
     */
    data class UpdateRequired(val type: String) : HttpException("426",null)
    /**
     * Left open so callers can subclass it, and the code is supplied by the caller.
     */
    open class UnprocessableEntity(override val code: String, override val message: String?) :
        HttpException(code,message)
    data class ServerError(override val message: String?, override val code: String?) : HttpException(code,message)
    data class Undefined(override val code: String,override val message: String?) :
        HttpException(code,message)
}
