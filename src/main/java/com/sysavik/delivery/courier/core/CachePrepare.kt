/*
 * Declares one suspending operation that takes no arguments and returns nothing.
 */
package com.sysavik.delivery.courier.core

interface CachePrepare {

    suspend fun prepareCache()

}
