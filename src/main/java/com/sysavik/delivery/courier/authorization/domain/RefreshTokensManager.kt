/*
 * Contract with two calls to register and unregister a refresh-token task.
 */
package com.sysavik.delivery.courier.authorization.domain

interface RefreshTokensManager {

    fun registerRefreshTokenTask()
    fun unregisterRefreshTokenTask()
}
