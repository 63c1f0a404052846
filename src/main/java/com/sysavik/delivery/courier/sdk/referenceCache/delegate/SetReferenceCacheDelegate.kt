/*
 * Set-typed cache delegate; unlike the list variant it has no constructor without a default, so
 * callers must always pass one.
 */
package com.sysavik.delivery.courier.sdk.referenceCache.delegate

import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache

class SetReferenceCacheDelegate<T> : ReferenceCacheDelegate<Set<T>> {

    constructor(
        key: String,
        reference: Reference,
        default: Set<T>,
        cache: ReferencesCache
    ) : super(
        key, reference, default, cache
    )
}
