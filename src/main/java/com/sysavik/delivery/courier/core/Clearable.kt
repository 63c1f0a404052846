/*
 * Declares one suspending clear operation with no arguments or result.
 */
package com.sysavik.delivery.courier.core

interface Clearable {
    suspend fun clear()
}
