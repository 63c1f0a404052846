package com.sysavik.delivery.courier.sdk.referenceCache

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * In-memory values of the app's caches, one map of keys to values for each [Reference].
 */
@Singleton
class ReferencesCache @Inject constructor() {

    val hashMap: HashMap<Reference, HashMap<String, Any?>> = HashMap()

    /** Counts the writes, so that value flows read the map again after each. */
    private val version = MutableStateFlow(0L)

    fun setValue(key: String, reference: Reference, value: Any?) {
        synchronized(hashMap) {
            hashMap.getOrPut(reference) { HashMap() }[key] = value
        }
        version.value++
    }

    /**
     * Throws IllegalStateException when nothing (or null) is stored under key.
     */
    fun requireValue(key: String, reference: Reference): Any =
        checkNotNull(synchronized(hashMap) { hashMap[reference]?.get(key) }) {
            "No value for $key in ${reference::class.simpleName}"
        }

    @Suppress("UNCHECKED_CAST")
    fun <T> getValueFlow(key: String, reference: Reference): Flow<T> =
        version.map { synchronized(hashMap) { hashMap[reference]?.get(key) } as T }
            .distinctUntilChanged()
}
