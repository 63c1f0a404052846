/*
 * Property delegate base that stores writes and clears in the shared cache under one key and
 * reference, and exposes the cache's flow for that slot; subclasses supply the reads.
 */
package com.sysavik.delivery.courier.sdk.referenceCache.delegate

import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.Flow

abstract class BaseReferenceCacheDelegate<T>(
    private val key: String,
    private val reference: Reference,
    private val cache: ReferencesCache
) : ReadWriteProperty<Any, T> {

    /**
     * Each delegate has its own lock, so it orders only calls made through this same delegate
     * instance.
     */
    protected val lock = Any()

    final override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        synchronized(lock) {
            cache.setValue(key, reference, value)
        }
    }

    fun clear() {
        synchronized(lock) {
            cache.setValue(key, reference, null)
        }
    }

    open fun getValueFlow(): Flow<T> {
        return cache.getValueFlow(key, reference)
    }
}
