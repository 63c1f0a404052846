/*
 * Pairs a session string with a node string, the same values Connect carries.
 */
package com.sysavik.delivery.courier.chat.sse.data.models

data class SessionInfo(
    val session: String,
    val node: String
)
