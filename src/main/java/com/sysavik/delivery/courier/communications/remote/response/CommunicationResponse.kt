/*
 * Serializable sealed base whose subclasses are decoded polymorphically by serial name.
 */
package com.sysavik.delivery.courier.communications.remote.response

import kotlinx.serialization.Serializable

@Serializable
sealed class CommunicationResponse
