/*
 * List-typed cache delegate; the three-argument constructor passes emptyList() as the default, so
 * reading an unset or cleared key gives an empty list instead of null.
 */
package com.sysavik.delivery.courier.sdk.referenceCache.delegate

import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache

class ListReferenceCacheDelegate<T> : ReferenceCacheDelegate<List<T>> {

    constructor(
        key: String,
        reference: Reference,
        default: List<T>,
        cache: ReferencesCache
    ) : super(
        key, reference, default, cache
    )

    constructor(
        key: String,
        reference: Reference,
        cache: ReferencesCache
    ) : super(
        key, reference, emptyList(), cache
    )
}
