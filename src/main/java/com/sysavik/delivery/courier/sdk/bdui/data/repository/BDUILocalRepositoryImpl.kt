/*
 * Holds the shared ReferencesCache and the BDUICache reference under which screens are stored.
 */
package com.sysavik.delivery.courier.sdk.bdui.data.repository

import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache

class BDUILocalRepositoryImpl(val cache: ReferencesCache) {
    object BDUICache : Reference
}
