/*
 * Reports, through one read-only flag, whether the orders screen is active.
 */
package com.sysavik.delivery.courier.communications.domain.repository

interface OrdersScreenPushRepository {

    val screenIsActive: Boolean
}
