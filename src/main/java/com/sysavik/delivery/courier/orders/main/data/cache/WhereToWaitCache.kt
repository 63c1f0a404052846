package com.sysavik.delivery.courier.orders.main.data.cache

import com.sysavik.delivery.courier.sdk.referenceCache.Reference

/**
 * Кэш для адреса куда идти гиг воркеру.
 */
object WhereToWaitCache : Reference
