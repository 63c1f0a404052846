/*
 * Singleton Reference that OrdersCacheHolder passes to its route cache delegate.
 */
package com.sysavik.delivery.courier.orders.core.data.cache

import com.sysavik.delivery.courier.sdk.referenceCache.Reference

object OrdersCache : Reference
