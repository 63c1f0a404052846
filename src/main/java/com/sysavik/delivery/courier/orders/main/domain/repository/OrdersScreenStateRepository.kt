package com.sysavik.delivery.courier.orders.main.domain.repository

/**
 * Репозиторий состояния экрана заявок.
 */
internal interface OrdersScreenStateRepository {

    /**
     * Обновление состояния экрана заявок.
     */
    fun setOrdersScreenActiveState(state: Boolean)
}
