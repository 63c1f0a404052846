package com.sysavik.delivery.courier.core.exceptions.unprocessableEntity

import com.sysavik.delivery.courier.core.exceptions.network.HttpException

/**
 * A slot could not be taken: the server answered 422 with one of
 * HttpExceptionFactory.takeSlotErrors as its code.
 */
class TakeSlotException(
    override val code: String,
    override val message: String?
) : HttpException.UnprocessableEntity(code, message)
