/*
 * Wraps a caller-supplied code and message as an unprocessable-entity HTTP error by passing both
 * unchanged to HttpException.UnprocessableEntity.
 */
package com.sysavik.delivery.courier.core.exceptions.unprocessableEntity

import com.sysavik.delivery.courier.core.exceptions.network.HttpException

class CourierLeadSysavikIdNotSetException(
    override val code: String, override val message: String,
) : HttpException.UnprocessableEntity(code, message)
