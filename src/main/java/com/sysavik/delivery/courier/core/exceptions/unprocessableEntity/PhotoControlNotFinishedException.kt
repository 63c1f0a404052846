/*
 * Unprocessable-entity HTTP error whose code and message are supplied by the caller and forwarded
 * unchanged to HttpException.UnprocessableEntity.
 */
package com.sysavik.delivery.courier.core.exceptions.unprocessableEntity

import com.sysavik.delivery.courier.core.exceptions.network.HttpException

class PhotoControlNotFinishedException(
    override val code: String, override val message: String,
) : HttpException.UnprocessableEntity(code, message)
