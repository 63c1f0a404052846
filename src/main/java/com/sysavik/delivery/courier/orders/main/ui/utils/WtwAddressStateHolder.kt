/*
 * Turns the cached where-to-wait address into a UI model with a navigation action. Each value from
 * the cache's value flow is mapped: null stays null, and an Address becomes a delegate showing its
 * full text, whose nav click sends its coordinates as WhereToWaitAddressClicked through
 * onEventOccurred. updateWtwAddress asks the repository to load the address.
 */
package com.sysavik.delivery.courier.orders.main.ui.utils

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.delegate.address.AddressWithNavUiDelegate
import com.sysavik.delivery.courier.orders.core.domain.model.operation.Address
import com.sysavik.delivery.courier.orders.main.data.repository.WhereToWaitRepositoryImpl
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenEvent
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.map

class WtwAddressStateHolder(
    val whereToWaitRepository: WhereToWaitRepositoryImpl,
) {
    /**
     * Read at click time, so it can be set after collecting starts; while null, nav clicks do
     * nothing.
     */
    var onEventOccurred: ((OrdersScreenEvent) -> Unit)? = null

    val wtwAddressStateFlow =
        whereToWaitRepository.cacheHolder.areasDelegate.getValueFlow()
            .map { address: Address? ->
                address?.let { nonNullAddress: Address ->
                    AddressWithNavUiDelegate(
                        titleResId = R.string.order_address__full_label,
                        address = nonNullAddress.full,
                        onNavClick = {
                            onEventOccurred?.invoke(
                                OrdersScreenEvent.WhereToWaitAddressClicked(
                                    latitude = nonNullAddress.coordinates.latitude,
                                    longitude = nonNullAddress.coordinates.longitude
                                )
                            )
                        },
                    )
                }
            }

    // Loads the where-to-wait address in a child coroutine of the caller's scope.
    suspend fun updateWtwAddress() = coroutineScope {
        // coroutineScope waits for this child, so the function suspends until loading ends and
        // returns an already completed Deferred; a failure rethrows from coroutineScope.
        async { whereToWaitRepository.getWhereToWaitAddress() }
    }
}
