/*
 * Signals an unprocessable-entity error with a fixed message about the biometry session status and
 * a code the caller may override.
 */
package com.sysavik.delivery.courier.core.exceptions.unprocessableEntity

import com.sysavik.delivery.courier.core.exceptions.network.HttpException

class IncorrectSessionStatusException(
    override val code: String
) : HttpException.UnprocessableEntity(code, "Incorrect biometry session status") {
    /**
     * With no arguments, the code defaults to INCORRECT_STATUS.
     */
    constructor() : this("INCORRECT_STATUS")
}
