package com.sysavik.delivery.courier.orders.main.data.repository

import com.sysavik.delivery.courier.communications.domain.repository.OrdersScreenPushRepository
import com.sysavik.delivery.courier.orders.main.domain.repository.OrdersScreenStateRepository

/**
 * One object serves both interfaces, so the push side reads the flag that the orders screen sets.
 */
class OrdersScreenStateRepositoryImpl : OrdersScreenStateRepository, OrdersScreenPushRepository {

    /**
     * The flag stays false until the screen reports itself active.
     */
    override var screenIsActive: Boolean = false

    override fun setOrdersScreenActiveState(screenIsActive: Boolean) {
        this.screenIsActive = screenIsActive
    }
}
