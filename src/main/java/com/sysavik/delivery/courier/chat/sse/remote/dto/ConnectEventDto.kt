package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.Serializable

/**
 * {
 *  "id": <long>,
 *  "connect": {
 *      "client": "<client>",
 *      "version": "<version>",
 *      "ping": <int>,
 *      "pong": <boolean>,
 *      "session": "<session>",
 *      "node": "<node>"
 *      }
 * }
 */

@Serializable
data class ConnectEventDto(
    val id: Long,
    val connect: ConnectData
) {

    /**
     * Every field lacks a default, so decoding throws if the "connect" object omits any of these
     * keys.
     */
    @Serializable
    data class ConnectData(
        val client: String,
        val version: String,
        val ping: Int,
        val pong: Boolean,
        val session: String,
        val node: String
    )
}
