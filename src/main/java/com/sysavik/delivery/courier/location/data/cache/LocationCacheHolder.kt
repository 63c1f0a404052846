/*
 * Wraps the injected references cache in a Boolean delegate keyed by a fixed string and tied to
 * the LocationCache marker object.
 */
package com.sysavik.delivery.courier.location.data.cache

import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate
import javax.inject.Inject

internal class LocationCacheHolder @Inject constructor(
    cache: ReferencesCache,
) : Reference {

    /**
     * Marker reference with no members, handed to the delegate below as its scope.
     */
    object LocationCache : Reference

    /**
     * The false argument is passed to the delegate alongside the key. The cache comes from
     * injection, so this holder keeps no storage of its own.
     */
    val isTimeoutSendingErrorCacheDelegate: ReferenceCacheDelegate<Boolean> =
        ReferenceCacheDelegate(
            "is_timeout_sending_error_key",
            LocationCache,
            false,
            cache,
        )
}
