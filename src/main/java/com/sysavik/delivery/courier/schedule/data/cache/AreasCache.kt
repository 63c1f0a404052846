/*
 * Marker object that tags the area-selection entries in the reference cache.
 */
package com.sysavik.delivery.courier.schedule.data.cache

import com.sysavik.delivery.courier.sdk.referenceCache.Reference

object AreasCache : Reference
