/*
 * Unprocessable-entity HTTP error carrying the given code and message, forwarded as they are to
 * HttpException.UnprocessableEntity.
 */
package com.sysavik.delivery.courier.core.exceptions.unprocessableEntity

import com.sysavik.delivery.courier.core.exceptions.network.HttpException

class OrderProcessException(
    override val code: String, override val message: String,
) : HttpException.UnprocessableEntity(code, message)
