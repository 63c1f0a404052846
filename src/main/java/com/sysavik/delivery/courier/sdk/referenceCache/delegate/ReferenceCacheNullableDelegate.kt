/*
 * Nullable cache delegate: the getter returns the cached value, or null when the reference map or
 * key is absent, while requiredValue defers to the cache's requireValue under the same lock.
 */
package com.sysavik.delivery.courier.sdk.referenceCache.delegate

import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import kotlin.reflect.KProperty

class ReferenceCacheNullableDelegate<T>(
    private val key: String,
    private val reference: Reference,
    private val cache: ReferencesCache
) : BaseReferenceCacheDelegate<T>(key, reference, cache) {

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        synchronized(lock) {
            val data: T? = (cache.hashMap[reference])
                ?.get(key) as T?
            return data as T
        }
    }

    fun requiredValue(): T {
        synchronized(lock) {
            return cache.requireValue(key, reference) as T
        }
    }
}
