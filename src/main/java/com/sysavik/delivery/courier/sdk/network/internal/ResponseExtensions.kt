/*
 * Reads an error body as text and decodes it into ErrorResponse, giving null for JSON null or for
 * any decoding failure.
 */
package com.sysavik.delivery.courier.sdk.network.internal

import com.sysavik.delivery.courier.sdk.network.model.ErrorResponse

import java.io.IOException

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

import okhttp3.ResponseBody

@Throws(IOException::class)
internal fun ResponseBody.convertToErrorResponse(json: Json): ErrorResponse? {
    // Consumes the whole body, and an IOException from reading is not caught, so it reaches the
    // caller.
    val responseString = string()
    return try {
        json.decodeFromString(
            ErrorResponse.serializer().nullable,
            responseString
        )
    } catch (e: Exception) {
        null
    }
}
