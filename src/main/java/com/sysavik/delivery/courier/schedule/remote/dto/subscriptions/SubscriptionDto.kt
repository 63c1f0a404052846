/*
 * Serializable base type for subscription records, encoded polymorphically through its subclasses.
 */
package com.sysavik.delivery.courier.schedule.remote.dto.subscriptions

import kotlinx.serialization.Serializable

/**
 * kotlinx encodes sealed subclasses with a type discriminator.
 */
@Serializable
sealed class SubscriptionDto
