/*
 * Marker object that names the shift group in the reference cache.
 */
package com.sysavik.delivery.courier.schedule.data.cache

import com.sysavik.delivery.courier.sdk.referenceCache.Reference

object ShiftCache : Reference
