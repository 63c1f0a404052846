/*
 * Immutable value holding the remote draft lifetime, message length limit and feature flags.
 */
package com.sysavik.delivery.courier.chat.config

public data class ChatRemoteConfig(
    val draftTtlMillis: Long,
    val maxMessageLength: Int,
    val isTimestampEnabled: Boolean,
    val isSendMediaEnabled: Boolean,
)
