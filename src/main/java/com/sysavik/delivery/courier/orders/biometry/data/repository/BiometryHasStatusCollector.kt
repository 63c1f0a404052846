/*
 * Adapts a stream of nullable biometry statuses into booleans, sending true downstream for each
 * non-null status and false for null.
 */
package com.sysavik.delivery.courier.orders.biometry.data.repository

import com.sysavik.delivery.courier.orders.biometry.domain.model.BiometryStatus

import kotlinx.coroutines.flow.FlowCollector

internal class BiometryHasStatusCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<BiometryStatus?> {

    override suspend fun emit(
        value: BiometryStatus?
    ): Unit = downstream.emit(
        value = value != null
    )

}
