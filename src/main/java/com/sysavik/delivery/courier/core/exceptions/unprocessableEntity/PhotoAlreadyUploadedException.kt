/*
 * Raises an unprocessable-entity HTTP error built from a caller-supplied code and message, both
 * handed straight to the parent.
 */
package com.sysavik.delivery.courier.core.exceptions.unprocessableEntity

import com.sysavik.delivery.courier.core.exceptions.network.HttpException

class PhotoAlreadyUploadedException(
    override val code: String, override val message: String,
) : HttpException.UnprocessableEntity(code, message)
