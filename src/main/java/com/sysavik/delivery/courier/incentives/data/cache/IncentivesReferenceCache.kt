/*
 * Bodiless Reference implementation, passed as the reference for the incentives counter cache.
 */
package com.sysavik.delivery.courier.incentives.data.cache

import com.sysavik.delivery.courier.sdk.referenceCache.Reference

object IncentivesReferenceCache : Reference
