package com.sysavik.delivery.courier.orders.main.data.cache

import com.sysavik.delivery.courier.orders.core.domain.model.operation.Address
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheNullableDelegate

class WhereToWaitCacheHolder(cache: ReferencesCache) {

    /**
     * The address is stored under this key in WhereToWaitCache. If the key changes, an address
     * saved under the old key is no longer read.
     */
    val areasDelegate = ReferenceCacheNullableDelegate<Address?>(
        key = "where_to_wait_address_key",
        reference = WhereToWaitCache,
        cache = cache
    )

}
