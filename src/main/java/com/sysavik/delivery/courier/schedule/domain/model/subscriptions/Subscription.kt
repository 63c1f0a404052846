/*
 * Sealed marker for subscriptions, so a `when` over it can be exhaustive; implementers must sit in
 * this module and package.
 */
package com.sysavik.delivery.courier.schedule.domain.model.subscriptions

sealed interface Subscription
