/*
 * Adds reads with a fallback to the base delegate: both the direct getter and the flow return the
 * given default whenever the cache holds no value or null for the key.
 */
package com.sysavik.delivery.courier.sdk.referenceCache.delegate

import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

open class ReferenceCacheDelegate<T>(
    private val key: String,
    private val reference: Reference,
    private val default: T,
    private val cache: ReferencesCache
) : BaseReferenceCacheDelegate<T>(key, reference, cache) {

    final override fun getValue(thisRef: Any, property: KProperty<*>): T {
        synchronized(lock) {
            // A missing reference map, a missing key or a stored null all yield default.
            val data: T = (cache.hashMap[reference])
                ?.get(key) as T
                ?: default

            return data
        }
    }

    final override fun getValueFlow(): Flow<T> {
        return super.getValueFlow().map {
            if (it == null) {
                default
            } else {
                it
            }
        }
    }
}
