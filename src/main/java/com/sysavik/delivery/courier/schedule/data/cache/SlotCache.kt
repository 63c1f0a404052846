/*
 * Marker object that tags the slot-creation entries held by SlotCacheHolder.
 */
package com.sysavik.delivery.courier.schedule.data.cache

import com.sysavik.delivery.courier.sdk.referenceCache.Reference

object SlotCache : Reference
